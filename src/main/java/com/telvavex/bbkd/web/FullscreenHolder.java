/*
 * Black FrameLayout that holds full-screen video. onTouchEvent returns true, so it consumes every
 * touch that reaches it and none falls through to the views beneath.
 */
package com.telvavex.bbkd.web;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-window container for full-screen video; touches stop here.
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
