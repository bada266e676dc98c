package com.telvavex.bbkd.utils;

import android.content.res.Resources;

public class DensityUtil {
    /**
     * dp to px with the display density, rounded.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
