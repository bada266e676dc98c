// Stand-in for the CSJ (com.bytedance) ad SDK: shared placeholder views and main-looper posting.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandIn {
    static final int NO_AD = 404;
    static final String NO_AD_MSG = "没有广告";
    /** Fixed play time of a full-screen video. */
    static final long PLAY_MILLIS = 5000;
    /** Length of the splash count. */
    static final long SPLASH_MILLIS = 5000;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static int px(Context c, float dp) {
        return dp > 0 ? Math.round(dp * c.getResources().getDisplayMetrics().density) : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    static TextView placeholder(Context c, int w, int h) {
        TextView v = new TextView(c);
        v.setText("广告");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.GRAY);
        v.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        return v;
    }

    /** show runs (posted) each time v is attached to a window, click each time v is clicked. */
    static void onShowAndClick(View v, Runnable show, Runnable click) {
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        v.setOnClickListener(view -> click.run());
    }

    /** Opens content full screen over the activity with a 关闭 control that closes it and runs onClose. */
    static void showFullScreen(Activity activity, View content, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        root.addView(content, new FrameLayout.LayoutParams(lp.width, lp.height, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(30, 30, 30, 30);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.show();
    }
}
