package com.dorrivik.lekste.domain;

import java.io.Serializable;

/**
 * A dietary or special tag of a product version or extra. It is filled in by the app, never read
 * from JSON, and carries no data yet.
 */
public class SpecialCategory implements Serializable {
}
