/*
 * Shows a single-image banner ad as a FrameLayout that implements BBNativeAd, and getNativeView
 * returns the layout itself. Construction inflates the banner layout. When a slot is given, it
 * sizes the image from the slot width and the ad's aspect ratio and records that render size on
 * the AdInfoBean. It then posts MSG_LOAD_IMAGE to a main-looper BBHandler, and handleMessage
 * passes the url to loadImg, which fetches the bitmap through ADImageUtil. Taps on the image
 * notify the interaction listener and then hand the ad to AdClickJumpUtils. Each change to VISIBLE
 * reports a show and a page view.
 */
package com.dravitro.adlibrary.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAppDownloadListener;
import com.dravitro.adlibrary.sdk.BBHandler;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.utils.AdClickJumpUtils;
import com.dravitro.adlibrary.utils.ADImageUtil;
import com.dravitro.adlibrary.utils.LogUtils;

public class BBBannerNativeAdLayout extends FrameLayout implements BBNativeAd, BBHandler.IMessage, View.OnClickListener {

    public static String TAG = "BBBannerNativeAdLayout";
    /**
     * 倒计时
     */
    public final static int MSG_COUNTDOWN = 1;

    /**
     * 加载图片
     */
    public final static int MSG_LOAD_IMAGE = 2;

    /**
     * 控件
     */
    public ImageView imageView;

    /**
     * Created during field initialisation, before the constructor body calls initView, so
     * refreshContent can already post to it; its messages run on the main thread.
     */
    public BBHandler handler = new BBHandler(Looper.getMainLooper(), this);

    /**
     * 数据对象
     */
    public AdInfoBean adInfo;

    /**
     * 广告请求类
     */
    public BBAdSLot slot;

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 下载监听
     */
    public BBAppDownloadListener downloadListener;

    public BBNativeAd nativeAd;

    /**
     * 广告交互监听
     */
    public AdInteractionListener interactionListener;



    /**
     * 设置广告数据
     *
     * @param adInfo
     */
    public BBBannerNativeAdLayout(@NonNull Context context, AdInfoBean adInfo) {
        super(context);
        this.context = context;
        this.adInfo = adInfo;
        // Without a slot, initView leaves the image at its inflated size and records no render
        // dimensions.
        initView();
    }

    /**
     * 设置广告数据
     *
     * @param adInfo
     */
    public BBBannerNativeAdLayout(@NonNull Context context, BBAdSLot slot, AdInfoBean adInfo) {
        super(context);
        this.context = context;
        this.adInfo = adInfo;
        // The slot must be assigned before initView, which reads it to size the image.
        this.slot = slot;
        initView();
    }

    /**
     * Does nothing when adInfo is null. Otherwise the listener hears of the click before
     * AdClickJumpUtils acts on it, and downloadListener is passed as it stands, possibly null.
     */
    private void handleAdClick() {
        if (adInfo != null) {
            if (null != interactionListener) {
                interactionListener.onAdClicked(adInfo);
            }
            AdClickJumpUtils.clickEven(context, adInfo, downloadListener);
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.i(TAG, "onVisibilityChanged visibility:" + visibility);
        // Runs on every change to VISIBLE, so hiding and showing the view again reports another
        // show and another page view. With no interaction listener set, neither is reported.
        if (VISIBLE == visibility && null != interactionListener) {
            LogUtils.i(TAG, "onAdShow 展示:" + this.hashCode());
            interactionListener.onAdShow(adInfo);
            ADRequstDispatcher.reportPv(adInfo);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtils.i(TAG, "onWindowVisibilityChanged visibility:" + visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.i(TAG, "onWindowVisibilityChanged hasWindowFocus :" + hasWindowFocus);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.i(TAG, "onDraw 渲染");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.i(TAG, "dispatchTouchEvent MotionEvent :" + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置控件
     */
    private void initView() {
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        View view = FrameLayout.inflate(context, R.layout.bb_banner_ad_layout, this);
        imageView = view.findViewById(R.id.bb_iv_img);
        if (null != slot) {
            // The cast gives write access to width and height. adInfo is read below without a null
            // check, so passing a slot requires a non-null adInfo.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            if (slot.getWidth() > 0) {
                layoutParams.width = slot.getWidth();
                if (adInfo.getWidth() > 0){
                    LogUtils.e("width=" + layoutParams.width + "_getHeight=" + adInfo.getHeight() + "__getWidth=" + adInfo.getWidth());
                    // Multiplying before dividing keeps precision in integer maths: a slot width
                    // of 1080 with a 640x100 ad gives 1080*100/640 = 168 (168.75 truncated). The
                    // ad-width check above avoids division by zero and leaves the inflated height.
                    layoutParams.height = layoutParams.width * adInfo.getHeight() / adInfo.getWidth();
                    LogUtils.e("height=" + layoutParams.height);
                }
                imageView.setLayoutParams(layoutParams);
            }
            // These values are recorded even when the slot width is not positive, in which case
            // they are the image's layout params unchanged.
            adInfo.setRenderWidth(layoutParams.width);
            adInfo.setRenderHeight(layoutParams.height);
        }
        // Only the image gets a click listener, so taps elsewhere in the banner never reach
        // handleAdClick.
        imageView.setOnClickListener(this);
        refreshContent();
    }

    /**
     * 刷新 广告数据
     */
    private void refreshContent() {
        if (adInfo != null) {
            // Video ads only hide the image, since this class shows no video. Ads matching neither
            // branch keep the image's inflated visibility and load nothing.
            if ("DEFAULT_VIDEO".equals(adInfo.getDataType()) ||
                    "video".equals(adInfo.getSubType())) {
                imageView.setVisibility(GONE);
            } else if ("DEFAULT_IMG".equals(adInfo.getDataType()) ||
                    "img".equals(adInfo.getSubType()) ||
                    ("DJS".equals(adInfo.getDataType()) && "img".equals(adInfo.getSubType()))) {
                imageView.setVisibility(VISIBLE);
                // Posting the load instead of running it inline defers it to a later main-thread
                // turn, after the constructor has returned.
                Message message = new Message();
                message.what = MSG_LOAD_IMAGE;
                Bundle data = new Bundle();
                data.putString("url", adInfo.getUrl());
                message.setData(data);
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    @NonNull
    public View getNativeView() {
        return this;
    }

    @Override
    public void setInteractionListener(AdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, AdInteractionListener interactionListener) {
    }

    @Override
    public void setDownloadListener(BBAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The url travels in the message Bundle under the same "url" key that refreshContent
            // used.
            case MSG_LOAD_IMAGE:
                Bundle data = msg.getData();
                String urlStr = data.getString("url");
                LogUtils.i(TAG, "开始加载图片:" + urlStr);
                loadImg(urlStr);
                break;
            case MSG_COUNTDOWN:
                break;
        }
    }

    @Override
    public void setNotAllowSdkCountdown() {
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constants in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.bb_iv_img) {
            handleAdClick();
        } else if (id != R.id.bb_iv_close && id == R.id.bb_ad_videoview) {
            handleAdClick();
        }
    }

    public void loadImg(String url) {
        // Returns without loading when the hosting Activity is null, finishing or destroyed. The
        // context is treated as an Activity here.
        if (context == null || isDestroy((Activity) context)) {
            return;
        }
        ADImageUtil.loadImage(context, url, new ADImageUtil.OnLoadADImageListener() {
            @Override
            public void onLoadImageSuccess(Bitmap bitmap) {
                LogUtils.i(getLogTag(), "onLoadImageSuccess 图片加载成功");
                setImageBitmap(bitmap);

            }

            @Override
            public void onLoadImageFailed(Drawable drawable) {
                // On failure the image keeps whatever it showed before, and only a log line is
                // written.
                LogUtils.i(getLogTag(), "onLoadImageFailed 图片加载失败:" + drawable);
            }
        });
    }

    /**
     * Returns true when the view has no visible part on screen, or when its visible rect is
     * narrower or shorter than its measured size, meaning part of it is clipped. A fully shown
     * view gives false.
     */
    public boolean isCover(View view) {
        Rect rect = new Rect();
        boolean isVisible = view.getGlobalVisibleRect(rect);
        if (!isVisible || rect.width() < view.getMeasuredWidth() || rect.height() < view.getMeasuredHeight()) {
            return true;
        }
        return !isVisible;
    }

    /**
     * Applies the same clipping test to this layout itself.
     */
    public boolean isCover() {
        Rect rect = new Rect();
        boolean isVisible = this.getGlobalVisibleRect(rect);
        if (!isVisible || rect.width() < this.getMeasuredWidth() || rect.height() < this.getMeasuredHeight()) {
            return true;
        }
        return !isVisible;
    }

    /**
     * isDestroyed exists only from API 17, so older devices rely on the null and isFinishing
     * checks alone.
     */
    public static boolean isDestroy(Activity mActivity) {
        return mActivity == null ||
                mActivity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }

    public void setImageBitmap(Bitmap bm) {
        imageView.setImageBitmap(bm);
    }

    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public AdInfoBean getAdInfo() {
        return adInfo;
    }

}
