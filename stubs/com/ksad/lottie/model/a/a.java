// Stand-in for the KS SDK's animation library (com.ksad.lottie): a colour ShapeStrokeParser reads; getValue serves ShapeStrokeParser's test.
package com.ksad.lottie.model.a;

/** A colour value (ARGB). */
public class a {
    private final int value;

    public a(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
