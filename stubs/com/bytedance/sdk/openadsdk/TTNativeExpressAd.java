// Stand-in for the CSJ (com.bytedance) ad SDK: an express ad whose view is a placeholder of the slot's size.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.AdPlaceholder;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final AdSlot slot;
    private final View view;
    private final boolean renderFails;
    public ExpressAdInteractionListener interactionListener;

    TTNativeExpressAd(Context context, AdSlot slot, boolean renderFails) {
        this.slot = slot;
        this.renderFails = renderFails;
        view = AdPlaceholder.placeholder(new TextView(context));
        view.setLayoutParams(new ViewGroup.LayoutParams(AdPlaceholder.px(context, slot.expressViewWidth), AdPlaceholder.px(context, slot.expressViewHeight)));
        AdPlaceholder.onShowAndClick(view, () -> {
            if (interactionListener != null) interactionListener.onAdShow(view, 0);
        }, () -> {
            if (interactionListener != null) interactionListener.onAdClicked(view, 0);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Ignored; the SDK rotates a banner's ads at this interval.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Drops the listener, so no video callbacks ever come; the SDK reports a video ad's load,
     * play, progress and completion through it.
     */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setCanInterruptVideoPlay(boolean can) {
    }

    /** Answers render success with the slot's express size in dp, or render failure for an ad made to fail. */
    public void render() {
        AdPlaceholder.MAIN.post(() -> {
            if (interactionListener != null && renderFails) interactionListener.onRenderFail(view, "render failed", 107);
            else if (interactionListener != null) interactionListener.onRenderSuccess(view, slot.expressViewWidth, slot.expressViewHeight);
        });
    }

    /** Opens the ad view over the activity; its close control answers onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        AdPlaceholder.fullScreen(activity, view, true, () -> {
            if (interactionListener instanceof AdInteractionListener) ((AdInteractionListener) interactionListener).onAdDismiss();
        });
    }
}
