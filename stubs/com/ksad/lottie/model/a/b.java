// Stand-in for the KS SDK's animation library (com.ksad.lottie): a float ShapeStrokeParser reads; getValue serves ShapeStrokeParser's test.
package com.ksad.lottie.model.a;

/** A float value (such as a width). */
public class b {
    private final float value;

    public b(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
