/*
 * Fixed integer ids that identify data-binding variables by name. Each name maps to one constant,
 * and code that refers to a bound variable uses these ids.
 */
package com.dorrivik.lekste;

/**
 * A convenient class to expose generated variables in the gen module.
 */
public class BR {
    /**
     * Id 0 is held by _all. The named ids then run from 1 to 21 in alphabetical order of their
     * names.
     */
    public static final int _all = 0;

    public static final int categorySubTitle = 1;

    public static final int categoryTitle = 2;

    public static final int check = 3;

    public static final int checked = 4;

    public static final int choicesAvailable = 5;

    public static final int choicesDone = 6;

    public static final int choicesText = 7;

    public static final int comment = 8;

    public static final int context = 9;

    public static final int day = 10;

    public static final int hours = 11;

    public static final int name = 12;

    public static final int orderItem = 13;

    public static final int owner = 14;

    public static final int price = 15;

    public static final int quantity = 16;

    public static final int separatorVisibility = 17;

    public static final int tag = 18;

    public static final int textColor = 19;

    public static final int user = 20;

    public static final int versionName = 21;

}
