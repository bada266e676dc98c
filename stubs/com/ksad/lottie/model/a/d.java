// Stand-in for the KS SDK's animation library (com.ksad.lottie): a whole number ShapeStrokeParser reads; getValue serves ShapeStrokeParser's test.
package com.ksad.lottie.model.a;

/** A whole-number value (such as an opacity from 0 to 100). */
public class d {
    private final int value;

    public d(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
