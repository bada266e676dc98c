/*
 * Builds and shows a full-screen pop-up that wraps one native ad. The constructor inflates the
 * layout, binds the views and fills them from the JSON in the SchemeBean through applyContent. It
 * then asks the ad SDK for one self-rendered native ad through loadNativeAd. When the SDK answers,
 * the load callback starts a looping colour-strip Lottie animation over the video area. Taps on
 * the close icon, the backdrop or either button pass the configured callback name to
 * WebviewAdPopListener and dismiss the dialog. The parsed entity is shared between applyContent,
 * which fills it, and onClick, which reads callback names from it.
 */
package com.telvavex.bbkd.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.view.BBNativeAdContainer;
import com.dravitro.adlibrary.utils.ADSizeUtils;
import com.google.gson.Gson;
import com.telvavex.bbkd.R;
import com.telvavex.bbkd.entity.SchemeBean;
import com.telvavex.bbkd.entity.WebViewAdDialogEntify;
import com.telvavex.bbkd.utils.ImageLoaderUtil;
import com.telvavex.bbkd.web.WebviewAdPopListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself so that one onClick can route every tappable area by view id.
 */
public class WebViewAdDialog extends BaseDialog implements View.OnClickListener {

    public ImageView closeImage;
    /**
     * Bound by initWindow from the inflated layout; every view field stays null until applyContent
     * has called setContentView and initWindow.
     */
    public ImageView p1Icon, p2Icon, p3Icon, btnIcon, btnTwoIcon;
    public LottieAnimationView popBgAnim;
    public TextView btnText, btnTwoText, p1Text, p2Text, p3Text;

    /**
     * bannerContainer is handed to the ad slot as its ad view, and adContainer is the root the SDK
     * renders into and the click views live in.
     */
    public FrameLayout btnLayout, contentLayout, bannerContainer, topLayout, bottomLayout, btnTwoLayout;
    /**
     * videoAdAnim is resized to a 16:9 box in loadNativeAd and runs the colour-strip animation
     * once an ad load callback arrives.
     */
    public LottieAnimationView animView, videoAdAnim, topAnim, btnAnim, btnTwoAnim;
    public RelativeLayout contentDialogLayout;
    public BBNativeAdContainer adContainer;
    /**
     * Asset path that startVideoAnimation loads into videoAdAnim.
     */
    public String colorStripAnimPath = "icon_dialog_ad_color_strip.json";
    public String[] drinkAnimPaths = {"ic_drink_topicon@2x.json", "img_drink_btn_bg.json", "img_drink_pop_bg.json"};
    /**
     * Parsed pop-up config. It stays null when the content JSON is empty or parsing throws, so
     * onClick checks it before reading callback names.
     */
    public WebViewAdDialogEntify entity;
    public LinearLayout bottomBtnBox, centerLayout, p1Layout, p2Layout, p3Layout;
    /**
     * Receives the callback names from button and close taps. It may be null, in which case taps
     * only dismiss.
     */
    public WebviewAdPopListener popListener;

    /**
     * The order is fixed: applyContent inflates the layout and binds every view field, and
     * loadNativeAd then reads videoAdAnim's layout params, so it must run second.
     */
    public WebViewAdDialog(Context context, SchemeBean entity, WebviewAdPopListener popListener) {
        // The dialog_with_alpha_anim style is passed to BaseDialog, so the window appearance comes
        // from that theme resource.
        super(context, R.style.dialog_with_alpha_anim);
        // Kept for the screen-width and dp conversions in loadNativeAd and for creating the ad
        // native.
        this.mContext = context;
        this.popListener = popListener;

        applyContent(entity);
        setGravity(Gravity.CENTER);
        // Taps outside the content do not cancel the dialog; it closes through the onClick paths.
        setCanceledOnTouchOutside(false);
        loadNativeAd(entity);
    }


    /**
     * Sizes the video placeholder, builds an ad slot sized to a 1280×720 aspect, and loads one
     * native ad. Whatever list comes back, onNativeAdLoad ends by starting the colour-strip
     * animation. onError does nothing, so on failure that animation is not started.
     */
    private void loadNativeAd(SchemeBean data) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoAdAnim.getLayoutParams();
        int screenWidth = ADSizeUtils.getScreenWidth(mContext);
        // Example: a 1080 px screen at density 3 gives 21 dp = 63 px, so contentWidth = 1080 - 126
        // = 954. The height below is 954 * 9 / 16 = 536 after integer division.
        int contentWidth = screenWidth - (ADSizeUtils.dp2px(21.0f) * 2);
        lp.height = (contentWidth * 9) / 16;
        videoAdAnim.setLayoutParams(lp);
        screenWidth = ADSizeUtils.getScreenWidth(mContext);
        // The requested ad size uses a 32 dp side margin instead of 21 dp. On the same screen,
        // width = 1080 - 192 = 888 and height = (int)(720 * 888 / 1280) = (int) 499.5 = 499.
        int width = screenWidth - (ADSizeUtils.dp2px(32.0f) * 2);
        int height = (int) (720.0f * width / 1280.0f);
        List<View> clickViews = new ArrayList<>();
        // Only jump ads register click views. Otherwise the list stays empty and the SDK is given
        // no views to treat as ad clicks.
        if (data.isJumpAd()) {
            clickViews.add(contentDialogLayout);
            clickViews.add(adContainer);
            clickViews.add(contentDialogLayout);
        }
        // The slot asks for a single ad (load count 1) and self-rendering. It is given both the
        // container that receives clicks and the banner view.
        BBAdSLot adSlot = new BBAdSLot.Builder()
                .setAdPid(data.getPid())
                .setWidth(width)
                .setHeight(height)
                .setLoadDataCount(1)
                .setSelfRendering(true)
                .setClickableViews(clickViews)
                .setAdContainer(adContainer)
                .setAdVidew(bannerContainer)
                .build();
        // The listener is an anonymous class holding a reference to this dialog, so the callback
        // can reach bannerContainer and the playVideoAd call.
        BBAdSdk.getAdManager().createAdNative(mContext).loadNativeAd(
                adSlot,
                new BBAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onNativeAdLoad(List<BBNativeAd> ad) {
                        // A null or empty list skips all ad handling but still falls through to
                        // playVideoAd below.
                        if (ad != null && ad.size() > 0) {
                            // Takes the last ad in the list. With a load count of 1 this is
                            // normally the only one.
                            final BBNativeAd nativeAd = ad.get(ad.size() - 1);
                            View nativeView = nativeAd.getNativeView();
                            // The slot was built with setSelfRendering(true), so the SDK's own
                            // view is placed only when the slot reports it is not self-rendering.
                            if (nativeView != null && !adSlot.isSelfRendering()) {
                                // A view can have only one parent. Clearing the old parent's
                                // children detaches it, so the addView below does not throw
                                // IllegalStateException.
                                if (nativeView.getParent() != null) {
                                    ((ViewGroup) nativeView.getParent()).removeAllViews();
                                }
                                // Re-checked after the detach, so the banner is replaced only once
                                // the view is free.
                                if (nativeView.getParent() == null) {
                                    bannerContainer.removeAllViews();
                                    bannerContainer.addView(nativeView);
                                }
                            }
                            // The interaction callbacks are registered with empty bodies, so
                            // clicks, shows, skips and time-outs cause no action in this dialog.
                            nativeAd.setInteractionListener(new BBNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(AdInfoBean adInfoBean) {
                                }

                                @Override
                                public void onAdShow(AdInfoBean adInfoBean) {
                                }

                                @Override
                                public void onAdSkip() {
                                }

                                @Override
                                public void onAdTimeOver() {
                                }
                            });
                        }
                        // Runs on every load callback, with or without an ad, and is the only
                        // place the colour-strip animation is started.
                        playVideoAd(WebViewAdDialog.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The close icon and the backdrop (rl_content_dialog) both report closeBtn's callback
        // name. The query string is always empty. Dismiss happens even when no callback is
        // configured.
        if (v.getId() == R.id.iv_close) {
            if (entity != null && entity.closeBtn != null && !TextUtils.isEmpty(entity.closeBtn.callbackName)) {
                if (popListener != null) {
                    SchemeBean data = new SchemeBean();
                    data.setCallbackName(entity.closeBtn.callbackName);
                    data.setQueryString("");
                    popListener.onBtnClickCallback(data);
                }
            }
            dismiss();
        } else if (v.getId() == R.id.flBtn) {
            if (entity != null && entity.btnList != null && entity.btnList.size() > 0) {
                if (!TextUtils.isEmpty(entity.btnList.get(0).callbackName)) {
                    if (popListener != null) {
                        SchemeBean data = new SchemeBean();
                        data.setCallbackName(entity.btnList.get(0).callbackName);
                        data.setQueryString("");
                        popListener.onBtnClickCallback(data);
                    }
                }
            }
            dismiss();
        } else if (v.getId() == R.id.flBtnTwo) {
            if (entity != null && entity.btnList != null && entity.btnList.size() > 1) {
                if (!TextUtils.isEmpty(entity.btnList.get(1).callbackName)) {
                    if (popListener != null) {
                        SchemeBean data = new SchemeBean();
                        data.setCallbackName(entity.btnList.get(1).callbackName);
                        data.setQueryString("");
                        popListener.onBtnClickCallback(data);
                    }
                }
            }
            dismiss();
        } else if (v.getId() == R.id.rl_content_dialog) {
            if (entity != null && entity.closeBtn != null && !TextUtils.isEmpty(entity.closeBtn.callbackName)) {
                if (popListener != null) {
                    SchemeBean data = new SchemeBean();
                    data.setCallbackName(entity.closeBtn.callbackName);
                    data.setQueryString("");
                    popListener.onBtnClickCallback(data);
                }
            }
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart so that every time the dialog is shown it hides the status and
        // navigation bars in immersive mode and lays out as if they were gone.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void setGravity(int gravity, float dimAmount) {
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = gravity;
        layoutParams.dimAmount = dimAmount;
        window.setAttributes(layoutParams);
    }


    /**
     * Must run after setContentView, since findViewById looks ids up in the inflated layout and
     * would return null before it.
     */
    private void initWindow() {
        closeImage = findViewById(R.id.iv_close);
        p1Icon = findViewById(R.id.iv_p1_icon);
        p1Text = findViewById(R.id.tv_p1_text);
        p1Layout = findViewById(R.id.ll_p1);
        p2Icon = findViewById(R.id.iv_p2_icon);
        p2Text = findViewById(R.id.tv_p2_text);
        p2Layout = findViewById(R.id.ll_p2);
        p3Icon = findViewById(R.id.iv_p3_icon);
        p3Text = findViewById(R.id.tv_p3_text);
        p3Layout = findViewById(R.id.ll_p3);
        btnIcon = findViewById(R.id.iv_btn_icon);
        popBgAnim = findViewById(R.id.iv_bg);
        btnText = findViewById(R.id.tv_btn_text);
        btnLayout = findViewById(R.id.flBtn);
        contentLayout = findViewById(R.id.fl_content);
        animView = findViewById(R.id.animView);
        bannerContainer = findViewById(R.id.flContainerBanner);
        videoAdAnim = findViewById(R.id.animVideAD);
        contentDialogLayout = findViewById(R.id.rl_content_dialog);
        adContainer = findViewById(R.id.bb_ad_fl_container_root);
        topAnim = findViewById(R.id.animTopView);
        topLayout = findViewById(R.id.flTop);
        centerLayout = findViewById(R.id.llCenter);
        bottomBtnBox = findViewById(R.id.llBottomBtnBox);
        btnTwoIcon = findViewById(R.id.iv_btn_icon_two);
        btnTwoText = findViewById(R.id.tv_btn_text_two);
        btnTwoLayout = findViewById(R.id.flBtnTwo);
        bottomLayout = findViewById(R.id.flBottom);
        btnTwoAnim = findViewById(R.id.animBtnTwo);
        btnAnim = findViewById(R.id.animBtn);

        // Five views are routed to onClick. The ad views are not registered here; the SDK handles
        // their clicks.
        closeImage.setOnClickListener(this);
        btnLayout.setOnClickListener(this);
        btnTwoLayout.setOnClickListener(this);
        contentDialogLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    private void startVideoAnimation() {
        // Removes listeners left from any earlier call before adding the new one, so repeated load
        // callbacks don't pile up listeners on the view.
        videoAdAnim.removeAllAnimatorListeners();
        videoAdAnim.setAnimation(colorStripAnimPath);
        // Loops the colour-strip asset without end until the view stops it.
        videoAdAnim.setRepeatCount(ValueAnimator.INFINITE);
        videoAdAnim.playAnimation();
        videoAdAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sizes and fills the pop-up from the JSON config. Every step sits inside one try. A bad
     * ratio, id or colour string throws, the exception is printed, the rest is skipped, and the
     * views keep what was set so far.
     */
    private void applyContent(SchemeBean data) {
        // Inflation and binding happen before any parsing, so the layout and its default sizes
        // exist even when the JSON is empty or invalid.
        setContentView(R.layout.module_task_dialog_webview_ad_dialog);
        initWindow();
        if (!TextUtils.isEmpty(data.getContentJson())) {
            try {
                // Gson maps the JSON string onto WebViewAdDialogEntify. Any parse error lands in
                // the catch below and leaves entity null.
                entity = new Gson().fromJson(data.getContentJson(), WebViewAdDialogEntify.class);

                // Pop-up width is the screen minus 32 dp on each side. At 1080 px and density 3
                // that is 1080 - 192 = 888 px, which all ratio sizing below scales from.
                int contentWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32.0f) * 2;
                int screenWidth = ScreenUtils.getScreenWidth();
                // These stay 0 unless popBg has both a url and a ratio. The text-icon sizes later
                // divide by popBgRatioW; the close button is sized only when it is set.
                int popBgRatioW = 0;
                int popBoxRatioH = 0;
                int topBoxRatioW = 0;
                int topBoxRatioH = 0;
                int btnBoxRatioW = 0;
                int btnBorRatioH = 0;
                int bottomBoxRatioW = 0;
                int bottomBoxRatioH = 0;
                if (entity.popBg != null && !TextUtils.isEmpty(entity.popBg.url)) {
                    if (!TextUtils.isEmpty(entity.popBg.ratio)) {
                        // Ratios are "W×H" strings split on the multiplication sign. A string
                        // using a plain letter x gives a one-element array, so reading index 1
                        // throws and the catch ends the setup.
                        String[] ratios = entity.popBg.ratio.split("×");
                        String[] topBoxRatios = entity.popBg.topBoxRatio.split("×");
                        String[] bottomRatios = entity.popBg.bottomBoxRatio.split("×");
                        String[] btnBoxratios = entity.popBg.btnBoxRatio.split("×");
                        // Only the main ratio's length is checked; the top, button-box and bottom
                        // ratios are indexed as given.
                        if (ratios.length == 2) {
                            popBgRatioW = Integer.valueOf(ratios[0]);
                            popBoxRatioH = Integer.valueOf(ratios[1]);

                            topBoxRatioW = Integer.valueOf(topBoxRatios[0]);
                            topBoxRatioH = Integer.valueOf(topBoxRatios[1]);

                            btnBoxRatioW = Integer.valueOf(btnBoxratios[0]);
                            btnBorRatioH = Integer.valueOf(btnBoxratios[1]);

                            bottomBoxRatioW = Integer.valueOf(bottomRatios[0]);
                            bottomBoxRatioH = Integer.valueOf(bottomRatios[1]);

                            // Every section keeps its own aspect at the shared width. With popBg
                            // 750×1000, popHeight = 1000 * 888 / 750 = 1184. With topBox 750×200,
                            // topHeight = 177600 / 750 = 236.
                            int popHeight = popBoxRatioH * contentWidth / popBgRatioW;
                            int topHeight = topBoxRatioH * contentWidth / topBoxRatioW;
                            int btnBoxHeight = btnBorRatioH * contentWidth / btnBoxRatioW;
                            int bottomBoxHeight = bottomBoxRatioH * contentWidth / bottomBoxRatioW;
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                            lp.width = contentWidth;
                            lp.height = popHeight;
                            contentLayout.setLayoutParams(lp);

                            LinearLayout.LayoutParams lpTop = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                            lpTop.height = topHeight;
                            topLayout.setLayoutParams(lpTop);

                            LinearLayout.LayoutParams lpCenter = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
                            // The centre takes whatever height is left after the top, button box
                            // and bottom are subtracted from the full pop-up height. The four
                            // sections therefore add up to popHeight.
                            lpCenter.height = popHeight - topHeight - btnBoxHeight - bottomBoxHeight;
                            centerLayout.setLayoutParams(lpCenter);

                            LinearLayout.LayoutParams lpBtnBox = (LinearLayout.LayoutParams) bottomBtnBox.getLayoutParams();
                            lpBtnBox.height = btnBoxHeight;
                            bottomBtnBox.setLayoutParams(lpBtnBox);

                            LinearLayout.LayoutParams lpBottom = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
                            lpBottom.height = bottomBoxHeight;
                            bottomLayout.setLayoutParams(lpBottom);
                        }
                    }
                    // isJson picks a Lottie animation loaded from the URL. Otherwise the URL is
                    // handed to ImageLoaderUtil as a background of the same view.
                    if (entity.popBg.isJson) {
                        popBgAnim.setAnimationFromUrl(entity.popBg.url);
                    } else {
                        ImageLoaderUtil.loadViewBg(entity.popBg.url, popBgAnim);
                    }
                }
                if (entity.closeBtn != null && !TextUtils.isEmpty(entity.closeBtn.url)) {
                    // Without popBg's ratio width the icon keeps its layout size.
                    if (!TextUtils.isEmpty(entity.closeBtn.ratio) && popBgRatioW > 0) {
                        String[] ratios = entity.closeBtn.ratio.split("×");
                        int ratioW = Integer.valueOf(ratios[0]);
                        int ratioH = Integer.valueOf(ratios[1]);
                        // The icon is sized as a share of the background's ratio width. A close
                        // ratio of 60×60 against popBg 750 gives 888 * 60 / 750 = 71 px wide and
                        // 71 * 60 / 60 = 71 px high.
                        int totalWidth = contentWidth * ratioW / popBgRatioW;
                        int height = totalWidth * ratioH / ratioW;

                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) closeImage.getLayoutParams();
                        lp.width = totalWidth;
                        lp.height = height;
                    }
                    // The close icon starts hidden and appears after delayTime seconds. A
                    // delayTime of 3 posts the reveal 3000 ms later, and 0 reveals it on the next
                    // main-loop pass.
                    closeImage.setVisibility(View.GONE);
                    ImageLoaderUtil.loadViewBg(entity.closeBtn.url, closeImage);
                    // new Handler() binds to the looper of the calling thread, so the reveal runs
                    // on the thread that built the dialog.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeImage.setVisibility(View.VISIBLE);
                        }
                    }, entity.closeBtn.delayTime * 1000);
                }
                if (entity.headBg != null && !TextUtils.isEmpty(entity.headBg.url)) {
                    // headBg.ratio is split without an emptiness check, so a head image whose
                    // ratio is missing or malformed throws and ends the setup.
                    String[] ratios = entity.headBg.ratio.split("×");
                    int ratioW = Integer.valueOf(ratios[0]);
                    int ratioH = Integer.valueOf(ratios[1]);
                    // The head image is 88 dp narrower on each side than the screen. At 1080 px
                    // that is 1080 - 528 = 552. With a 400×200 ratio, height = 552 * 200 / 400 =
                    // 276.
                    int totalWidth = screenWidth - SizeUtils.dp2px(88.0f) * 2;
                    int height = totalWidth * ratioH / ratioW;
                    // Width is recomputed from the truncated height, so width and height keep the
                    // exact ratio after integer division. In the example it stays 276 * 400 / 200
                    // = 552.
                    totalWidth = height * ratioW / ratioH;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topAnim.getLayoutParams();
                    lp.width = totalWidth;
                    lp.height = height;
                    // A negative top margin of half the height lifts the head image so it overlaps
                    // the pop-up's top edge by half. For 276 px high that is -138.
                    lp.setMargins(0, -height / 2, 0, 0);
                    topAnim.setLayoutParams(lp);

                    topAnim.setVisibility(View.VISIBLE);
                    if (entity.headBg.isJson) {
                        topAnim.setAnimationFromUrl(entity.headBg.url);
                    } else {
                        ImageLoaderUtil.loadViewBg(entity.headBg.url, topAnim);
                    }
                } else {
                    topAnim.setVisibility(View.GONE);
                }
                // All three text rows are hidden first, so only rows whose id appears in the list
                // are shown. Unknown ids are ignored, and a later entry with the same id
                // overwrites the earlier one.
                if (!(entity.textList == null || entity.textList.size() <= 0)) {
                    p1Layout.setVisibility(View.GONE);
                    p2Layout.setVisibility(View.GONE);
                    p3Layout.setVisibility(View.GONE);
                    for (WebViewAdDialogEntify.TextListBean bean : entity.textList) {
                        //P1
                        if (bean.id.equals("p1")) {
                            p1Layout.setVisibility(View.VISIBLE);
                            if (bean.textMarginTop > 0) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p1Layout.getLayoutParams();
                                lp.setMargins(0, SizeUtils.dp2px(bean.textMarginTop), 0, 0);
                            }
                            if (!TextUtils.isEmpty(bean.iconUrl)) {
                                p1Icon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(bean.iconRatio)) {
                                    String[] ratios = bean.iconRatio.split("×");
                                    int ratioW = Integer.valueOf(ratios[0]);
                                    int ratioH = Integer.valueOf(ratios[1]);
                                    // The icon width is the icon's ratio width as a share of
                                    // popBg's ratio width, times the pop-up width. With popBg 750
                                    // and an icon 75×30, that is 888 * 75 / 750 = 88 wide and 88 *
                                    // 30 / 75 = 35 high.
                                    int totalWidth = contentWidth * ratioW / popBgRatioW;
                                    int height = totalWidth * ratioH / ratioW;

                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p1Icon.getLayoutParams();
                                    lp.width = totalWidth;
                                    lp.height = height;
                                }
                                ImageLoaderUtil.loadViewBg(bean.iconUrl, p1Icon);
                            } else {
                                p1Icon.setVisibility(View.GONE);
                            }
                            // A p1 row with no text is hidden again, even when it has an icon.
                            if (TextUtils.isEmpty(bean.text)) {
                                p1Layout.setVisibility(View.GONE);
                            } else {
                                p1Text.setText(bean.text);
                                if (bean.textFontSize > 0) {
                                    p1Text.setTextSize(bean.textFontSize);
                                }
                                if (!TextUtils.isEmpty(bean.textColor)) {
                                    // Color.parseColor takes formats such as #RRGGBB or #AARRGGBB.
                                    // Anything else throws IllegalArgumentException, which ends
                                    // the setup here.
                                    p1Text.setTextColor(Color.parseColor(bean.textColor));
                                }
                            }

                        }
                        // p2
                        else if (bean.id.equals("p2")) {
                            p2Layout.setVisibility(View.VISIBLE);
                            if (bean.textMarginTop > 0) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p2Layout.getLayoutParams();
                                lp.setMargins(0, SizeUtils.dp2px(bean.textMarginTop), 0, 0);
                            }
                            if (!TextUtils.isEmpty(bean.iconUrl)) {
                                p2Icon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(bean.iconRatio)) {
                                    String[] ratios = bean.iconRatio.split("×");
                                    int ratioW = Integer.valueOf(ratios[0]);
                                    int ratioH = Integer.valueOf(ratios[1]);
                                    int totalWidth = contentWidth * ratioW / popBgRatioW;
                                    int height = totalWidth * ratioH / ratioW;

                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p2Icon.getLayoutParams();
                                    lp.width = totalWidth;
                                    lp.height = height;
                                }
                                ImageLoaderUtil.loadViewBg(bean.iconUrl, p2Icon);
                            } else {
                                p2Icon.setVisibility(View.GONE);
                            }
                            if (TextUtils.isEmpty(bean.text)) {
                                p2Layout.setVisibility(View.GONE);
                            } else {
                                p2Text.setText(bean.text);
                                if (bean.textFontSize > 0) {
                                    p2Text.setTextSize(bean.textFontSize);
                                }
                                if (!TextUtils.isEmpty(bean.textColor)) {
                                    p2Text.setTextColor(Color.parseColor(bean.textColor));
                                }
                            }
                        } //P3
                        else if (bean.id.equals("p3")) {
                            p3Layout.setVisibility(View.VISIBLE);
                            if (bean.textMarginTop > 0) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p3Layout.getLayoutParams();
                                lp.setMargins(0, SizeUtils.dp2px(bean.textMarginTop), 0, 0);
                            }
                            if (!TextUtils.isEmpty(bean.iconUrl)) {
                                p3Icon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(bean.iconRatio)) {
                                    String[] ratios = bean.iconRatio.split("×");
                                    int ratioW = Integer.valueOf(ratios[0]);
                                    int ratioH = Integer.valueOf(ratios[1]);
                                    int totalWidth = contentWidth * ratioW / popBgRatioW;
                                    int height = totalWidth * ratioH / ratioW;

                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p3Icon.getLayoutParams();
                                    lp.width = totalWidth;
                                    lp.height = height;
                                }
                                ImageLoaderUtil.loadViewBg(bean.iconUrl, p3Icon);
                            } else {
                                p3Icon.setVisibility(View.GONE);
                            }
                            p3Text.setText(bean.text);
                            if (bean.textFontSize > 0) {
                                p3Text.setTextSize(bean.textFontSize);
                            }
                            if (!TextUtils.isEmpty(bean.textColor)) {
                                p3Text.setTextColor(Color.parseColor(bean.textColor));
                            }
                        }
                    }
                }
                // Both buttons are hidden first, and only entries whose id is "btn1" or "btn2"
                // turn their button back on.
                if (!(entity.btnList == null || entity.btnList.size() <= 0)) {
                    btnLayout.setVisibility(View.GONE);
                    btnTwoLayout.setVisibility(View.GONE);
                    for (WebViewAdDialogEntify.BtnListBean bean : entity.btnList) {
                        if (bean.id.equals("btn1")) {
                            if (!TextUtils.isEmpty(bean.bgRatio)) {
                                String[] ratios = bean.bgRatio.split("×");
                                int ratioW = Integer.valueOf(ratios[0]);
                                int ratioH = Integer.valueOf(ratios[1]);
                                // Buttons are 82 dp narrower than the screen on each side. At 1080
                                // px that is 1080 - 492 = 588. With a 600×120 background ratio,
                                // height = 70560 / 600 = 117.
                                int width = screenWidth - SizeUtils.dp2px(82.0f) * 2;
                                int height = width * ratioH / ratioW;

                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
                                lp.width = width;
                                lp.height = height;

                                if (!TextUtils.isEmpty(bean.iconRatio)) {
                                    String[] iconRatios = bean.iconRatio.split("×");
                                    int iconRatioW = Integer.valueOf(iconRatios[0]);
                                    int iconRatioH = Integer.valueOf(iconRatios[1]);
                                    // The icon width is the icon's ratio width as a share of the
                                    // background's ratio width. With icon 100×100 on a 600
                                    // background, width = 588 * 100 / 600 = 98 and height = 98 *
                                    // 100 / 100 = 98.
                                    width = width * iconRatioW / ratioW;
                                    height = width * iconRatioH / iconRatioW;

                                    LinearLayout.LayoutParams lpBtnIcon = (LinearLayout.LayoutParams) btnIcon.getLayoutParams();
                                    lpBtnIcon.width = width;
                                    lpBtnIcon.height = height;
                                }

                            }
                            btnLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(bean.iconUrl)) {
                                btnIcon.setVisibility(View.GONE);
                            } else {
                                btnIcon.setVisibility(View.VISIBLE);
                                ImageLoaderUtil.loadViewBg(bean.iconUrl, btnIcon);
                            }
                            btnText.setText(bean.text);
                            if (bean.textFontSize > 0) {
                                btnText.setTextSize(bean.textFontSize);
                            }
                            if (!TextUtils.isEmpty(bean.textColor)) {
                                btnText.setTextColor(Color.parseColor(bean.textColor));
                            }
                            if (bean.isJson) {
                                btnAnim.setAnimationFromUrl(bean.bgUrl);
                            } else {
                                ImageLoaderUtil.loadViewBg(bean.bgUrl, btnAnim);
                            }
                        } else if (bean.id.equals("btn2")) {
                            // The second button shares the first's sizing rules. Its icon is first
                            // made visible inside the ratio branch, then hidden below when there
                            // is no icon URL.
                            btnTwoLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.bgRatio)) {
                                String[] ratios = bean.bgRatio.split("×");
                                int ratioW = Integer.valueOf(ratios[0]);
                                int ratioH = Integer.valueOf(ratios[1]);
                                int width = screenWidth - SizeUtils.dp2px(82.0f) * 2;
                                int height = width * ratioH / ratioW;

                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnTwoLayout.getLayoutParams();
                                lp.width = width;
                                lp.height = height;

                                btnTwoIcon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(bean.iconRatio)) {
                                    String[] iconRatios = bean.iconRatio.split("×");
                                    int iconRatioW = Integer.valueOf(iconRatios[0]);
                                    int iconRatioH = Integer.valueOf(iconRatios[1]);
                                    width = width * iconRatioW / ratioW;
                                    height = width * iconRatioH / iconRatioW;

                                    LinearLayout.LayoutParams lpBtnIcon = (LinearLayout.LayoutParams) btnTwoIcon.getLayoutParams();
                                    lpBtnIcon.width = width;
                                    lpBtnIcon.height = height;
                                }

                            }
                            // Without a background ratio the icon's visibility is left as it was,
                            // unless there is no URL, in which case it is hidden.
                            if (TextUtils.isEmpty(bean.iconUrl)) {
                                btnTwoIcon.setVisibility(View.GONE);
                            } else {
                                ImageLoaderUtil.loadViewBg(bean.iconUrl, btnTwoIcon);
                            }
                            btnTwoText.setText(bean.text);
                            if (bean.textFontSize > 0) {
                                btnTwoText.setTextSize(bean.textFontSize);
                            }
                            if (!TextUtils.isEmpty(bean.textColor)) {
                                btnTwoText.setTextColor(Color.parseColor(bean.textColor));
                            }
                            if (bean.isJson) {
                                btnTwoAnim.setAnimationFromUrl(bean.bgUrl);
                            } else {
                                ImageLoaderUtil.loadViewBg(bean.bgUrl, btnTwoAnim);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Every parse, ratio and colour failure ends here. The dialog keeps whatever sizes
                // and content were applied before the throw.
                e.printStackTrace();
            }
        }
    }

    /**
     * Static entry point taking the dialog as an argument. The load callback calls it with
     * WebViewAdDialog.this to start the colour-strip animation on that instance.
     */
    public static void playVideoAd(WebViewAdDialog resultDialog) {
        resultDialog.startVideoAnimation();
    }
}
