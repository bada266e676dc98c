// Stand-in for the KS SDK's animation library (com.ksad.lottie): only what ShapeStrokeParser uses.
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
