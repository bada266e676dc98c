// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The stand-in's shared parts: the main looper, the no-ad error and the placeholder views. */
public final class AdPlaceholder {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a stand-in video plays. */
    public static final long PLAY_MS = 15000;

    /** Posts the answer to a load: onNoAd with the no-ad error for an empty id, else onAd. */
    public static void answer(String posId, Runnable onAd, final NoAd onNoAd) {
        final boolean empty = TextUtils.isEmpty(posId);
        MAIN.post(empty ? () -> onNoAd.on(new AdError(1, "没有广告")) : onAd);
    }

    public interface NoAd {
        void on(AdError error);
    }

    /** Runs shown once, posted when the view is first attached to a window (exposure comes after the ad is handed on). */
    public static void onShown(View v, final Runnable shown) {
        if (v.isAttachedToWindow()) {
            MAIN.post(shown);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                MAIN.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /** A solid block with 广告; shown and click may be null. */
    public static TextView view(Context c, Runnable shown, View.OnClickListener click) {
        TextView v = new TextView(c);
        v.setText("广告");
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF6A9BD8);
        v.setTextColor(0xFFFFFFFF);
        if (click != null) {
            v.setOnClickListener(click);
        }
        if (shown != null) {
            onShown(v, shown);
        }
        return v;
    }

    /** Opens the block over the activity with a 关闭 control that takes it away and runs closed. */
    public static void overlay(Activity a, View.OnClickListener click, final Runnable closed) {
        FrameLayout f = new FrameLayout(a);
        f.addView(view(a, null, click));
        TextView close = new TextView(a);
        close.setText("关闭");
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> {
            View page = (View) v.getParent();
            ((ViewGroup) page.getParent()).removeView(page);
            closed.run();
        });
        f.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        a.addContentView(f, new ViewGroup.LayoutParams(-1, -1));
    }
}
