// Stand-in helper shared by the ad-SDK stand-ins: the no-ad message, video and splash lengths, placeholder ad views,
// main-looper posting, a full-screen ad window.
package standin;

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

public final class AdPlaceholder {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The message a load without an ad answers with. */
    public static final String NO_AD = "没有广告";
    /** How long a short stand-in video plays (CSJ, Baidu) and a long one (GDT, xmads). */
    public static final long SHORT_VIDEO_MILLIS = 5000;
    public static final long LONG_VIDEO_MILLIS = 15000;
    /** How long a splash stays. */
    public static final long SPLASH_MILLIS = 5000;

    /** dp in px; 0 or less is MATCH_PARENT. */
    public static int px(Context c, float dp) {
        return dp > 0 ? Math.round(dp * c.getResources().getDisplayMetrics().density) : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Makes v a solid block with 广告. */
    public static TextView placeholder(TextView v) {
        v.setText("广告");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.GRAY);
        return v;
    }

    /** A new 广告 block; shown runs (posted or at once) the first time it reaches a window. shown and click may be null. */
    public static TextView view(Context c, boolean post, Runnable shown, View.OnClickListener click) {
        TextView v = placeholder(new TextView(c));
        if (click != null) {
            v.setOnClickListener(click);
        }
        if (shown != null) {
            onShown(v, true, post, shown);
        }
        return v;
    }

    /**
     * Runs shown, posted or at once, when v reaches a window: once, the first time (now if v is there already),
     * or else every time.
     */
    public static void onShown(View v, boolean once, boolean post, Runnable shown) {
        Runnable r = post ? () -> MAIN.post(shown) : shown;
        if (once && v.isAttachedToWindow()) {
            r.run();
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (once) {
                    view.removeOnAttachStateChangeListener(this);
                }
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * A video that plays while v is in a window (now if it is there already): start on entering, done after
     * LONG_VIDEO_MILLIS, left instead of done when v leaves first.
     */
    public static void playWhileAttached(View v, Runnable start, Runnable done, Runnable left) {
        View.OnAttachStateChangeListener play = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                start.run();
                MAIN.postDelayed(done, LONG_VIDEO_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                MAIN.removeCallbacks(done);
                left.run();
            }
        };
        v.addOnAttachStateChangeListener(play);
        if (v.isAttachedToWindow()) {
            play.onViewAttachedToWindow(v);
        }
    }

    /** show runs (posted) each time v is attached to a window, click each time v is clicked. */
    public static void onShowAndClick(View v, Runnable show, Runnable click) {
        onShown(v, false, true, show);
        v.setOnClickListener(x -> click.run());
    }

    /** ad, centred in a frame, with a control named word in its top corner. */
    public static FrameLayout corner(View ad, String word, View.OnClickListener click) {
        FrameLayout f = new FrameLayout(ad.getContext());
        f.addView(ad);
        ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity = Gravity.CENTER;
        TextView control = new TextView(ad.getContext());
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setPadding(24, 24, 24, 24);
        control.setOnClickListener(click);
        f.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return f;
    }

    /**
     * Opens ad full screen over the activity, in a dialog of its own or else over the activity's content, with a 关闭
     * control that takes it away and then runs closed. Answers ad.
     */
    public static View fullScreen(Activity a, View ad, boolean dialog, Runnable closed) {
        Dialog d = dialog ? new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen) : null;
        FrameLayout page = corner(ad, "关闭", v -> {
            if (d != null) {
                d.dismiss();
            } else {
                View p = (View) v.getParent();
                ((ViewGroup) p.getParent()).removeView(p);
            }
            closed.run();
        });
        if (d == null) {
            a.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            d.setCancelable(false);
            d.setContentView(page);
            d.show();
        }
        return ad;
    }
}
