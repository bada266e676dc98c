/*
 * The dp and px conversions use the system display density from Resources.getSystem, so they need
 * no Context. Screen sizes come either from the real display, system bars included, or from the
 * application's display metrics.
 */
package com.dravitro.adlibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

public class ADSizeUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int px) {
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18, and adding 0.5 then
        // truncating gives 10.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（含系统栏），单位 px
     */
    public static int getScreenWidth(Context context) {
        return getRealSize(context).x;
    }

    /**
     * 屏幕高度（含系统栏），单位 px
     */
    public static int getScreenHeight(Context context) {
        return getRealSize(context).y;
    }

    /**
     * 应用可用区域宽度，单位 px
     */
    public static int getAppScreenWidth() {
        return ADUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 应用可用区域高度，单位 px
     */
    public static int getAppScreenHeight() {
        return ADUtils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private static Point getRealSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
