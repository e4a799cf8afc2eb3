/*
 * Declares no fields or methods, so only its default constructor exists.
 */
package com.dorrivik.lekste.util;

public class GaConstants {
}
