/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dorrivik.lekste.domain;

public class BtAndroidPay {
}
