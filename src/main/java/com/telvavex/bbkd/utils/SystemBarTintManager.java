/*
 * Places a translucent black strip, as tall as the status bar, across the top of the activity's
 * decor view. The strip is created on the first enable, and later calls only change its
 * visibility.
 */
package com.telvavex.bbkd.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tint view over the status bar area, added to the window's decor view when enabled.
 */
public class SystemBarTintManager {
    private final Activity activity;
    private View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && statusBarTintView == null) {
            statusBarTintView = new View(activity);
            // ARGB colour: alpha 0x99 (153 of 255, about 60% opaque) over black.
            statusBarTintView.setBackgroundColor(0x99000000);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, TransparentBarUtil.getStatusBarHeight(), Gravity.TOP);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView, params);
        }
        // Disabling before any enable does nothing, because no view exists yet. Once the view
        // exists, calls switch it between VISIBLE and GONE.
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
