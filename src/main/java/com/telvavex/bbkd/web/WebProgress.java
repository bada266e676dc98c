/*
 * Draws a load bar whose filled width follows the last progress value. setWebProgress stores the
 * value and shows the view, and onDraw fills a rectangle from the left edge to that fraction of
 * the width. The gradient shader is built lazily in onDraw and dropped by setColor and
 * onSizeChanged, so the next draw rebuilds it for the current colours and width.
 */
package com.telvavex.bbkd.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load bar: a start-to-end colour gradient across the loaded part of the width; it
 * shows while loading and goes away at 100 or on hide().
 */
public class WebProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = 0xFF3F51B5;
    private int endColor = 0xFF3F51B5;
    private int progress;

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // A null shader makes onDraw build a new gradient with these colours.
        paint.setShader(null);
        invalidate();
    }

    /**
     * newProgress is 0..100.
     */
    public void setWebProgress(int newProgress) {
        // At 100 or more, hide() resets progress to 0, so a later call starts from an empty bar.
        if (newProgress >= 100) {
            hide();
            return;
        }
        progress = newProgress;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        progress = 0;
        setVisibility(GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from 0 to getWidth(), so it has to be rebuilt for the new width.
        paint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint.getShader() == null) {
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP));
        }
        // With a width of 1080 and progress 40, 1080 * 40 / 100f gives a filled rectangle 432 px
        // wide.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
