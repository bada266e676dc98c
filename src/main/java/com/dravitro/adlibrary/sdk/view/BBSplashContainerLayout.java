/*
 * Wraps a splash ad view with a skip/close label and a per-second countdown that ends by calling
 * onAdTimeOver on the SplashAdListener. Construction inflates the container, adds the given ad
 * view if there is one, and starts the countdown. The count starts from the slot's value, or from
 * 5 by default. Ticks pause while the window lacks focus. The label becomes clickable only after
 * more seconds have elapsed than the slot's skip time, or when the count reaches zero.
 */
package com.dravitro.adlibrary.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBHandler;
import com.dravitro.adlibrary.utils.LogUtils;

/**
 * 闪屏
 */
public class BBSplashContainerLayout extends FrameLayout implements View.OnClickListener, BBHandler.IMessage {
    public static String TAG = "BBSplashContainerLayout";
    public FrameLayout adContainer;
    public TextView skipView;
    /**
     * 倒计时
     */
    public final static int MSG_COUNTDOWN = 1;
    /**
     * Default length in seconds, replaced by the slot's countdown when that value is positive.
     */
    public int countdown = 5;
    public AdInfoBean adInfo;
    public BBAdSLot slot;
    /**
     * Seconds actually counted, not including time without focus. It is compared with the slot's
     * skip time to decide when the label becomes clickable.
     */
    public int elapsedTime = 0;
    public final Context context;
    /**
     * Starts true so that counting begins before the first focus event arrives.
     */
    public boolean windowFocused = true;
    public BBHandler handler = new BBHandler(Looper.getMainLooper(), this);
    public BBAdNative.SplashAdListener splashListener;

    public BBSplashContainerLayout(Context context, BBAdSLot slot, AdInfoBean adInfo, View adView, BBAdNative.SplashAdListener splashAdListener) {
        super(context);
        this.context = context;
        this.slot = slot;
        this.adInfo = adInfo;
        this.splashListener = splashAdListener;
        initView(adView);
    }

    /**
     * 设置控件
     */
    private void initView(View adView) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        View view = FrameLayout.inflate(context, R.layout.bb_splash_container_layout, this);
        skipView = view.findViewById(R.id.bb_tv_skip);
        adContainer = view.findViewById(R.id.fl_ad_container);
        if (null != adView) {
            // Without an ad view the container stays empty, but the countdown still runs.
            adContainer.addView(adView);
        }
        skipView.setOnClickListener(this);
        startCountdown();
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
        // Read by every tick, so losing focus freezes the count instead of cancelling it.
        windowFocused = hasFocus;
        LogUtils.i(TAG, "闪屏是否是当期页:" + hasFocus);
    }

    @Override
    public void handleMessage(Message msg) {
        /** 闪屏倒计时 */
        if (msg.what == MSG_COUNTDOWN) {
            /** 未处于焦点 暂停倒计时 */
            if (!windowFocused) {
                // Keeps polling once a second while unfocused, so counting resumes within a second
                // of focus returning, without skipping a step.
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                return;
            }
            /** 自定义倒计时 */
            countdown--;
            /** 已展示秒数 */
            elapsedTime++;
            if (countdown == 0) {
                setCoundown(countdown);
                if (null != splashListener) {
                    splashListener.onAdTimeOver();
                    LogUtils.i(TAG, "播放时间到");
                }
                // Clears the queue so that no tick runs after the time-over callback.
                handler.removeCallbacksAndMessages(null);

            } else if (countdown > 0) {
                setCoundown(countdown);
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bb_tv_skip) {
            if (null != splashListener) {
                splashListener.onAdSkip();
            }
        }
    }

    private void setCoundown(int countdown) {
        SpannableStringBuilder coundownText;
        if (countdown == 0) {
            coundownText = new SpannableStringBuilder(" 关闭 ");
            skipView.setClickable(true);
        } else {
            // Needs more elapsed seconds than the skip time. With 5 seconds and a skip time of 2,
            // the ticks show 4秒 and 3秒 unclickable, then "2秒 关闭" becomes clickable at elapsed 3.
            // Without a slot the label stays unclickable until the count reaches zero.
            if (null != slot && elapsedTime > slot.getSkipTime()) {
                skipView.setClickable(true);
                coundownText = new SpannableStringBuilder(countdown + "秒 关闭");
                // The span covers everything except the last two characters, so in "2秒 关闭" only
                // "2秒 " is coloured.
                coundownText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF26DF8C")), 0, coundownText.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                coundownText = new SpannableStringBuilder(countdown + "秒");
                // Until skipping is allowed, the label does not respond to taps.
                skipView.setClickable(false);
            }
        }
        skipView.setText(coundownText);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        if (slot != null && slot.getCountDown() > 0) {
            countdown = slot.getCountDown();
        }
        setCoundown(countdown);
        // The first tick comes one second after construction, so the starting number stays on
        // screen for a full second.
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A removed splash counts no further, so no tick or onAdTimeOver follows its removal.
        handler.removeCallbacksAndMessages(null);
    }

    public FrameLayout getFlAdView() {
        return adContainer;
    }

    public TextView getTvSkipView() {
        return skipView;
    }

    public BBSplashContainerLayout(Context context, BBAdSLot slot, AdInfoBean adInfo, BBAdNative.SplashAdListener splashAdListener) {
        super(context);
        this.context = context;
        this.slot = slot;
        this.adInfo = adInfo;
        this.splashListener = splashAdListener;
        initView(null);
    }

}
