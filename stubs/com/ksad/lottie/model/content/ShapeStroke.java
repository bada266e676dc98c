// Stand-in for the KS SDK's animation library (com.ksad.lottie): the stroke ShapeStrokeParser builds; its getters serve ShapeStrokeParser's test.
package com.ksad.lottie.model.content;

import com.ksad.lottie.model.a.a;
import com.ksad.lottie.model.a.b;
import com.ksad.lottie.model.a.d;

import java.util.List;

/** A shape's stroke, as parsed; keeps what it is built with. */
public class ShapeStroke {
    /** In the order of the JSON's 1-based "lc". */
    public enum LineCapType { BUTT, ROUND, SQUARE }

    /** In the order of the JSON's 1-based "lj". */
    public enum LineJoinType { MITER, ROUND, BEVEL }

    private final String name;
    private final b dashOffset;
    private final List<b> lineDashPattern;
    private final a color;
    private final d opacity;
    private final b width;
    private final LineCapType capType;
    private final LineJoinType joinType;
    private final float miterLimit;

    public ShapeStroke(String name, b dashOffset, List<b> lineDashPattern, a color, d opacity, b width,
                       LineCapType capType, LineJoinType joinType, float miterLimit) {
        this.name = name;
        this.dashOffset = dashOffset;
        this.lineDashPattern = lineDashPattern;
        this.color = color;
        this.opacity = opacity;
        this.width = width;
        this.capType = capType;
        this.joinType = joinType;
        this.miterLimit = miterLimit;
    }

    public String getName() {
        return name;
    }

    public b getDashOffset() {
        return dashOffset;
    }

    public List<b> getLineDashPattern() {
        return lineDashPattern;
    }

    public a getColor() {
        return color;
    }

    public d getOpacity() {
        return opacity;
    }

    public b getWidth() {
        return width;
    }

    public LineCapType getCapType() {
        return capType;
    }

    public LineJoinType getJoinType() {
        return joinType;
    }

    public float getMiterLimit() {
        return miterLimit;
    }
}
