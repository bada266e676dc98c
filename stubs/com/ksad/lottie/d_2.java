// Stand-in for the KS SDK's animation library (com.ksad.lottie): only what ShapeStrokeParser uses.
package com.ksad.lottie;

/** The composition being parsed; the stand-in keeps nothing in it. */
public class d_2 {
}
