// Stand-in for the Baidu (com.baidu.mobads) ad SDK: shared placeholder views and main-looper posting.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {
    public static final String NO_AD = "没有广告";
    /** Fixed play time of a full-screen video. */
    public static final long PLAY_MILLIS = 5000;
    /** Length of the splash count. */
    public static final long SPLASH_MILLIS = 5000;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static TextView placeholder(TextView v) {
        v.setText("广告");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.GRAY);
        return v;
    }

    /** show runs (posted) each time v is attached to a window, click each time v is clicked. */
    public static void onShowAndClick(View v, Runnable show, Runnable click) {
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

    /** Opens a full-screen placeholder over the activity with a 关闭 control that closes it and runs onClose. */
    public static View showFullScreen(Activity activity, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        TextView ad = placeholder(new TextView(activity));
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        return ad;
    }
}
