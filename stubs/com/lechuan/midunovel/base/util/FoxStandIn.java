// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The stand-in's shared parts: the main looper, the application from FoxSDK.init and the placeholder views. */
public final class FoxStandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long the splash stays. */
    public static final long SPLASH_MS = 5000;
    public static Application app;

    /** A solid block with 广告 that runs shown once when first attached to a window; shown may be null. */
    public static TextView view(Context c, final Runnable shown, View.OnClickListener click) {
        TextView v = new TextView(c);
        v.setText("广告");
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFFD85A6A);
        v.setTextColor(0xFFFFFFFF);
        v.setOnClickListener(click);
        if (shown != null) {
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    shown.run();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
        return v;
    }

    /** The ad with a control named word in its top corner. */
    public static FrameLayout corner(View ad, String word, View.OnClickListener click) {
        FrameLayout f = new FrameLayout(ad.getContext());
        f.addView(ad);
        TextView control = new TextView(ad.getContext());
        control.setText(word);
        control.setPadding(24, 24, 24, 24);
        control.setOnClickListener(click);
        f.addView(control, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return f;
    }

    /** Opens the ad over the activity with a 关闭 control that takes it away and runs closed. */
    public static void overlay(Activity a, View.OnClickListener click, Runnable closed) {
        a.addContentView(corner(view(a, null, click), "关闭", v -> {
            View page = (View) v.getParent();
            ((ViewGroup) page.getParent()).removeView(page);
            closed.run();
        }), new ViewGroup.LayoutParams(-1, -1));
    }
}
