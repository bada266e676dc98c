package com.dravitro.adlibrary.plug;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.BBNativeVideoAd;
import com.dravitro.adlibrary.sdk.BBSplashAd;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls the ad library as the app does (BBAdSdk.getAdManager().createAdNative(activity).loadXxx) from an activity
 * with listeners that log what they hear as "pid:event".
 */
class AdRun {
    final FragmentActivity activity;
    final FrameLayout content;
    final List<String> events = new CopyOnWriteArrayList<>();

    AdRun() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    BBAdNative ads() {
        return BBAdSdk.getAdManager().createAdNative(activity);
    }

    static BBAdSLot slot(String pid) {
        return new BBAdSLot.Builder().setAdPid(pid).setWidth(640).setHeight(360).build();
    }

    /** Runs the main looper until some event of pid ends with what (true), or gives up after about seconds of real time. */
    boolean heard(String pid, String what, double seconds) {
        for (int i = 0; i < seconds * 50 && !has(pid, what); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return has(pid, what);
    }

    /** Lets main-looper time pass in steps of 0.25 s, with a little real time for background work in each. */
    void waitSeconds(double seconds) {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            heard("", "\u0000", 0.02);
        }
    }

    /** Fails unless pid's listener hears what within about 5 s. */
    void expect(String pid, String what) {
        if (!heard(pid, what, 5)) {
            throw new AssertionError(pid + " did not hear " + what + ": " + events);
        }
    }

    boolean has(String pid, String what) {
        for (String e : events) {
            if (e.startsWith(pid + ":") && e.endsWith(what)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps the first shown view with one of the names (text or id name), or its nearest clickable parent, as a finger
     * would: in a showing dialog first, then in the activity.
     */
    void tap(String... names) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(0, d.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        for (String name : names) {
            List<View> found = new ArrayList<>();
            for (View root : roots) {
                find(root, name, found);
            }
            for (View v : found) {
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    heard("", "\u0000", 0.2);
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap of " + String.join(",", names));
    }

    private static void find(View v, String name, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        boolean named = v instanceof TextView && ((TextView) v).getText().toString().equals(name);
        if (!named && v.getId() > 0) {
            try {
                named = v.getResources().getResourceEntryName(v.getId()).equals(name);
            } catch (RuntimeException notResource) {
                // an id made in code
            }
        }
        if (named) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), name, found);
        }
    }

    void log(String pid, String what) {
        events.add(pid + ":" + what);
    }

    BBAdNative.SplashAdListener splash(final String pid) {
        return new BBAdNative.SplashAdListener() {
            public void onAdClicked(AdInfoBean info) { log(pid, "click"); }
            public void onAdShow(AdInfoBean info) { log(pid, "show"); }
            public void onAdSkip() { log(pid, "skip"); }
            public void onAdTimeOver() { log(pid, "timeOver"); }
            public void onError(int code, String message) { log(pid, "error " + message); }
            public void onSplashAdLoad(BBSplashAd ad) { log(pid, "load"); }
        };
    }

    BBAdNative.RewardVideoAdListener reward(final String pid) {
        return new BBAdNative.RewardVideoAdListener() {
            public void onADClick(AdInfoBean info) { log(pid, "click"); }
            public void onADClose(AdInfoBean info) { log(pid, "close"); }
            public void onADExpose(AdInfoBean info) { log(pid, "expose"); }
            public void onADLoad() { log(pid, "load"); }
            public void onADShow(AdInfoBean info) { log(pid, "show"); }
            public void onError(int code, String message) { log(pid, "error " + message); }
            public void onRewardVerify(AdInfoBean info) { log(pid, "reward"); }
            public void onRewardVideoCached() { log(pid, "cached"); }
            public void onVideoComplete(AdInfoBean info) { log(pid, "complete"); }
        };
    }

    BBAdNative.InsertScreenADListener insert(final String pid) {
        return new BBAdNative.InsertScreenADListener() {
            public void onADClick(AdInfoBean info) { log(pid, "click"); }
            public void onADClose(AdInfoBean info) { log(pid, "close"); }
            public void onADExpose(AdInfoBean info) { log(pid, "show"); }
            public void onError(int code, String message) { log(pid, "error " + message); }
        };
    }

    /** Native and banner: each loaded ad gets an interaction listener and its view goes into the activity, as BannerAdHolder does. */
    BBAdNative.NativeAdListener nativeAds(final String pid) {
        return new BBAdNative.NativeAdListener() {
            public void onNativeAdLoad(List<BBNativeAd> ads) {
                log(pid, "load " + ads.size());
                for (BBNativeAd ad : ads) {
                    ad.setInteractionListener(new BBNativeAd.AdInteractionListener() {
                        public void onAdClicked(AdInfoBean info) { log(pid, "click"); }
                        public void onAdShow(AdInfoBean info) { log(pid, "show"); }
                        public void onAdSkip() { log(pid, "skip"); }
                        public void onAdTimeOver() { log(pid, "close"); }
                    });
                    attach(ad.getNativeView());
                }
            }

            public void onError(int code, String message) { log(pid, "error " + message); }
        };
    }

    BBAdNative.NativeVideoAdListner videoAds(final String pid) {
        return new BBAdNative.NativeVideoAdListner() {
            public void onNativeVideoAdLoad(List<BBNativeVideoAd> ads) {
                log(pid, "load " + ads.size());
                for (BBNativeVideoAd ad : ads) {
                    ad.setNativeVideoAdInteractionListener(new BBNativeVideoAd.NativeVideoAdInteractionListener() {
                        public void onAdClicked(AdInfoBean info) { log(pid, "click"); }
                        public void onAdShow(AdInfoBean info) { log(pid, "show"); }
                        public void onProgressUpdate(int progress) { log(pid, "progress"); }
                        public void onSkippedVideo() { log(pid, "skip"); }
                        public void onVideoComplete() { log(pid, "complete"); }
                        public void onVideoError() { log(pid, "videoError"); }
                    });
                    attach(ad.getNativeViewView());
                }
            }

            public void onError(int code, String message) { log(pid, "error " + message); }
        };
    }

    /** As the app does: a view not yet shown goes into the activity (a self-rendered ad is already in the slot's view). */
    private void attach(View view) {
        if (view != null && view.getParent() == null) {
            content.addView(view);
        }
    }
}
