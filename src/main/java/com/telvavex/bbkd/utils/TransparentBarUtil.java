/*
 * Makes the status bar area transparent or tinted and sizes views to match it. setStatusBar is the
 * entry point. In translucent mode it picks a transparent or dark-grey bar from StatusBarUtil's
 * type, switches off SystemBarTintManager's tint and can apply dark mode; otherwise it hands off
 * to StatusBarUtil.setStatusBarMode. addStatusBar adds a view as tall as the bar to the content
 * frame and must run after the content view is set, because it reads the frame's first child. Bar
 * heights come from the system "status_bar_height" dimension, looked up through getDimenByName.
 */
package com.telvavex.bbkd.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class TransparentBarUtil {
    /**
     * On Lollipop and later, the layout extends under the status bar and the bar colour is set:
     * transparent when enableLightStatusBar is true, otherwise #333333. Older releases use the
     * translucent-status window flag instead, and the parameter has no effect there.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity activity, boolean enableLightStatusBar) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (enableLightStatusBar) {
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(android.graphics.Color.parseColor("#333333"));
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Add translucent view to occupy status bar's space. Default color is #00000000
     * <br/>
     * NOTE: call it after content view has set.
     *
     * @param activity activity
     * @return TranslucentView Instance
     */
    public static View addStatusBar(Activity activity) {
        // 1080 is the value that addStatusBar(Activity, int) treats as the fully transparent
        // default.
        return addStatusBar(activity, 1080);
    }


    public static void addStatusBarPadding(View rootView) {
        // All four paddings are replaced, so any existing left, right and bottom padding becomes
        // zero.
        rootView.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // Resources.getSystem() reads framework resources, so the result is in pixels, or 0 if the
        // dimension is not found.
        return getDimenByName(Resources.getSystem(), "status_bar_height");
    }

    public static void setStatusBar(Activity activity, boolean isTran, boolean isDark, int color) {
        if (isTran) {
            // Type 0 gets the dark-grey bar; any other type gets a transparent one.
            final int type = StatusBarUtil.getStatusBarType();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (type == 0) {
                    setTransparentStatusBar(activity, false);
                } else {
                    setTransparentStatusBar(activity, true);
                }

                // A new manager is built here only to switch its tint off for this activity.
                SystemBarTintManager manager = new SystemBarTintManager(activity);
                manager.setStatusBarTintEnabled(false);
            }
            if (isDark) {
                StatusBarUtil.setStatusBarDarkMode(activity);
            }

        } else {
            StatusBarUtil.setStatusBarMode(activity, isDark, color);
        }
    }

    /**
     * 切换顶部状态栏
     */
    public void toggleStatusBar(Activity activity, boolean show) {
        // When show is true FLAG_FULLSCREEN is cleared and the status bar is shown; when false it is
        // hidden.
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (!show) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The changed flags take effect only when the attributes are written back with
        // setAttributes.
        window.setAttributes(attrs);
    }

    /**
     * 添加透明的状态栏
     *
     * @param color 1080 表示使用默认的透明色
     */
    public static View addStatusBar(Activity activity, int color) {
        View mTranslucentView = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            int statusBarHeight = getStatusBarHeight();

            mTranslucentView = new View(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            // Any colour other than 1080 is used as given, so 1080 itself cannot be chosen as a
            // literal colour.
            mTranslucentView.setBackgroundColor(color != 1080 ? color : Color.parseColor("#00000000"));
            // The bar view is added after the existing children of android.R.id.content.
            contentView.addView(mTranslucentView, layoutParams);

            // Child 0 is the layout set by setContentView, so a content view must already be set
            // and its root must be a ViewGroup. fitsSystemWindows then pads the root below the
            // bar.
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }

        // Returns null below KitKat, where nothing is added.
        return mTranslucentView;
    }

    /***
     * 根据属性名称获取Resources中定义的数值 如status_bar_height
     */
    public static int getDimenByName(Resources r, String name) {
        // Looks the name up as a dimen in the android package; an unknown name gives id 0, so the
        // method returns 0 rather than throwing.
        int id = r.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            return r.getDimensionPixelSize(id);
        }
        return 0;
    }

}
