/*
 * Shows a configurable overlay dialog: setData parses a JSON config carried by a SchemeBean with
 * Gson. It sizes the background, header, text rows and up to two buttons from "a×b" ratio strings
 * relative to a body width, and loads their images or Lottie animations from URLs. It then asks
 * the ad SDK for one native ad at that width. onClick reports the close or button callback names
 * to a WebviewAdPopListener as SchemeBeans and hides the overlay. The parsed config in
 * dialogEntity is shared state: setData writes it and onClick reads it, so a click before any
 * parse reports nothing.
 */
package com.telvavex.bbkd.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.view.BBNativeAdContainer;
import com.google.gson.Gson;
import com.telvavex.bbkd.R;
import com.telvavex.bbkd.entity.SchemeBean;
import com.telvavex.bbkd.entity.WebViewAdDialogEntify;
import com.telvavex.bbkd.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every inflated child is kept in a public field, bound once in initView; setData, loadAd and
 * onClick work on these references rather than looking views up again.
 */
public class CommWebDialogHolder extends FrameLayout implements View.OnClickListener {

    /**
     * setData hides this while a close image is configured and shows it again after
     * closeBtn.delayTime seconds; its click reports closeBtn.callbackName.
     */
    public ImageView closeIcon;
    /**
     * The p1, p2 and p3 rows each pair an icon with a text; setData hides all three when textList
     * is non-empty and re-shows only the rows whose id appears in it.
     */
    public ImageView p1Icon;
    public LinearLayout p1Layout;
    public ImageView p2Icon;
    public LinearLayout p2Layout;
    public ImageView p3Icon;
    public TextView p3Text;
    public LinearLayout p3Layout;
    /**
     * Tapped as the first button: onClick reads btnList index 0 for it, while setData styles it
     * from the item whose id is btn1.
     */
    public FrameLayout btnContainer;
    /**
     * Tapped as the second button: onClick reads btnList index 1, while setData styles it from the
     * item whose id is btn2.
     */
    public FrameLayout btnTwoContainer;
    public ImageView btnIcon;
    /**
     * Receives popBg either as a Lottie animation from its URL or, when isJson is false, through
     * ImageLoaderUtil.loadViewBg.
     */
    public LottieAnimationView bgAnimView;
    public LottieAnimationView btnAnimView;
    public LottieAnimationView btnTwoAnimView;
    public TextView btnText;
    public TextView p1Text;
    /**
     * setData sizes this to bodyBoxWidth by the popBg ratio height; its click listener matches no
     * branch in onClick.
     */
    public FrameLayout contentContainer;
    /**
     * The construction context, used in loadAd to create the ad native.
     */
    public Context mContext;
    public TextView p2Text;
    public LottieAnimationView contentAnimView;
    /**
     * Passed to the ad slot as its ad view, and holds the native view when the slot is not
     * self-rendered.
     */
    public FrameLayout bannerContainer;
    public LottieAnimationView videoAdAnimView;
    /**
     * Last config Gson produced in setData, null until then; onClick reads closeBtn and btnList
     * from it, and it stays set even when later setup steps throw.
     */
    public WebViewAdDialogEntify dialogEntity;
    /**
     * Null means clicks only hide the overlay without reporting any callback.
     */
    public WebviewAdPopListener popListener;
    /**
     * Tapping it reports the close callback and hides the overlay, like the close icon; for jump
     * ads loadAd also hands it to the ad slot as a clickable view.
     */
    public RelativeLayout dialogContentLayout;
    public BBNativeAdContainer adContainer;
    /**
     * Header image, sized from headBg and lifted by half its height; hidden when no headBg URL is
     * set.
     */
    public LottieAnimationView topAnimView;
    public FrameLayout topContainer;
    /**
     * Gets whatever height of the background remains after the top, button and bottom boxes.
     */
    public LinearLayout centerLayout;
    public LinearLayout bottomBtnBox;
    public FrameLayout bottomContainer;
    public String stripAnimFile = "icon_dialog_ad_color_strip.json";
    public ImageView btnTwoIcon;
    public TextView btnTwoText;
    /**
     * loadAd sets its width to bodyBoxWidth so the ad card matches the dialog body.
     */
    public CardView adCardView;

    /**
     * All three constructors end in initView, so the child fields are bound whether the view is
     * built in code or inflated from XML.
     */
    public CommWebDialogHolder(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommWebDialogHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommWebDialogHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflates into this view itself. The field types below must match the view types in that
        // layout, or they throw ClassCastException.
        LayoutInflater.from(context).inflate(R.layout.module_task_dialog_webview_ad_dialog, this);
        // Kept for loadAd, which needs a context to create the ad native.
        mContext = context;
        closeIcon = findViewById(R.id.iv_close);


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
        bgAnimView = findViewById(R.id.iv_bg);

        btnText = findViewById(R.id.tv_btn_text);

        btnContainer = findViewById(R.id.flBtn);

        contentContainer = findViewById(R.id.fl_content);
        contentAnimView = findViewById(R.id.animView);
        bannerContainer = findViewById(R.id.flContainerBanner);
        videoAdAnimView = findViewById(R.id.animVideAD);
        dialogContentLayout = findViewById(R.id.rl_content_dialog);
        adContainer = findViewById(R.id.bb_ad_fl_container_root);
        topAnimView = findViewById(R.id.animTopView);
        topContainer = findViewById(R.id.flTop);
        centerLayout = findViewById(R.id.llCenter);
        bottomBtnBox = findViewById(R.id.llBottomBtnBox);
        btnTwoIcon = findViewById(R.id.iv_btn_icon_two);
        btnTwoText = findViewById(R.id.tv_btn_text_two);

        btnTwoContainer = findViewById(R.id.flBtnTwo);
        bottomContainer = findViewById(R.id.flBottom);
        btnTwoAnimView = findViewById(R.id.animBtnTwo);
        btnAnimView = findViewById(R.id.animBtn);
        adCardView = findViewById(R.id.cbvAd);


        // Each listener routes to onClick, which tells the views apart by id.
        closeIcon.setOnClickListener(this);
        btnContainer.setOnClickListener(this);
        btnTwoContainer.setOnClickListener(this);
        dialogContentLayout.setOnClickListener(this);
        // fl_content gets this class as listener, but onClick has no branch for its id, so tapping
        // it neither reports a callback nor hides the overlay.
        contentContainer.setOnClickListener(this);
    }


    /**
     * Returning true consumes every touch that reaches this view and is not taken by a child, so
     * taps on empty parts of the overlay never reach views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Every handled branch hides the overlay after the optional callback, so a click hides it even
     * with no listener, no config or an empty callback name. Each callback is a new SchemeBean
     * carrying only the callback name and an empty query string.
     */
    @Override
    public void onClick(View v) {

        // The close icon reports closeBtn.callbackName only when a config, a close button entry, a
        // non-empty name and a listener are all present.
        if (v.getId() == R.id.iv_close) {
            //点击关闭按钮
            if (null != dialogEntity
                    && null != dialogEntity.closeBtn
                    && !TextUtils.isEmpty(dialogEntity.closeBtn.callbackName)) {

                if (popListener != null) {
                    SchemeBean scheme = new SchemeBean();
                    scheme.setCallbackName(dialogEntity.closeBtn.callbackName);
                    scheme.setQueryString("");
                    popListener.onBtnClickCallback(scheme);
                }
            }

            setVisibility(View.GONE);
        } else if (v.getId() == R.id.flBtn) {
            // Reads btnList by position, not by the btn1 id setData matched; if btnList lists btn2
            // first, this button reports btn2's callback. Needs at least one item.
            if (null != dialogEntity
                    && null != dialogEntity.btnList
                    && dialogEntity.btnList.size() > 0
                    && !TextUtils.isEmpty(dialogEntity.btnList.get(0).callbackName)) {

                if (popListener != null) {
                    SchemeBean scheme = new SchemeBean();
                    scheme.setCallbackName(dialogEntity.btnList.get(0).callbackName);
                    scheme.setQueryString("");

                    popListener.onBtnClickCallback(scheme);
                }
            }

            setVisibility(View.GONE);

        } else if (v.getId() == R.id.flBtnTwo) {
            // Needs at least two items, and reports the second item's callback whatever its id.
            if (null != dialogEntity
                    && null != dialogEntity.btnList
                    && dialogEntity.btnList.size() > 1
                    && !TextUtils.isEmpty(dialogEntity.btnList.get(1).callbackName)) {

                if (popListener != null) {
                    SchemeBean scheme = new SchemeBean();
                    scheme.setCallbackName(dialogEntity.btnList.get(1).callbackName);
                    scheme.setQueryString("");

                    popListener.onBtnClickCallback(scheme);
                }
            }

            setVisibility(View.GONE);

        } else if (v.getId() == R.id.rl_content_dialog) {


            // Tapping the content layout reports the same closeBtn callback as the close icon, so
            // the listener receives identical SchemeBeans for both.
            if (null != dialogEntity
                    && null != dialogEntity.closeBtn
                    && !TextUtils.isEmpty(dialogEntity.closeBtn.callbackName)) {

                if (popListener != null) {
                    SchemeBean scheme = new SchemeBean();
                    scheme.setCallbackName(dialogEntity.closeBtn.callbackName);
                    scheme.setQueryString("");
                    popListener.onBtnClickCallback(scheme);
                }
            }

            setVisibility(View.GONE);

        }
    }

    /**
     * popListener is read at click time, so it may be set before or after setData.
     */
    public void setPopListener(WebviewAdPopListener popListener) {
        this.popListener = popListener;
    }

    /**
     * Builds the dialog from contentJson by sizing parts from ratio strings of the form "a×b",
     * then always loads the ad. Ratios must use the multiplication sign "×": a string that splits
     * into fewer than two parts makes index 1 throw. The catch below then prints it and stops all
     * remaining setup, keeping whatever views were already changed. A NumberFormatException, a
     * missing field or a bad colour ends setup the same way. Must run on a thread with a Looper,
     * because of the Handler created for the close-button delay. When contentJson is empty,
     * dialogEntity keeps the value from an earlier call, and onClick still uses it.
     */
    public void setData(SchemeBean schemeBean) {
        // Default body width is the screen width less 32dp on each side: a 1080px screen at
        // density 3 gives 1080 - 96 * 2 = 888px. This value, or the spWidthRatio one below, also
        // reaches loadAd when parsing fails.
        int bodyBoxWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32) * 2;
        if (!TextUtils.isEmpty(schemeBean.getContentJson())) {
            try {
                // If fromJson throws, the assignment never happens, so dialogEntity keeps any
                // earlier config and no view has been changed yet.
                dialogEntity = new Gson().fromJson(schemeBean.getContentJson(), WebViewAdDialogEntify.class);

                int screenWidth = ScreenUtils.getScreenWidth();
                if (null != dialogEntity.popBg && !TextUtils.isEmpty(dialogEntity.popBg.spWidthRatio)) {
                    // spWidthRatio "a×b" gives width = screen × b / a; "10×9" on a 1080px screen
                    // gives 1080 * 9 / 10 = 972px, replacing the 888px default.
                    String[] wRatioArr = dialogEntity.popBg.spWidthRatio.split("×");
                    int wRatioLeft = Integer.valueOf(wRatioArr[0]);
                    int wRatioRight = Integer.valueOf(wRatioArr[1]);
                    bodyBoxWidth = screenWidth * wRatioRight / wRatioLeft;
                }


                //背景
                int bgRatioLeft = 0;
                // bgRatioLeft stays 0 unless popBg.ratio parses. The head, text icons and buttons
                // are sized by dividing by it, so with it still 0 they throw ArithmeticException
                // and setup ends there; the close button then keeps its layout size. Those
                // ratio-sized elements therefore need popBg.ratio.
                if (null != dialogEntity.popBg && !TextUtils.isEmpty(dialogEntity.popBg.url)) {
                    // All four ratio strings are split before the length check, so topBoxRatio,
                    // bottomBoxRatio and btnBoxRatio must be set whenever ratio is, or setup ends
                    // in the catch.
                    if (!TextUtils.isEmpty(dialogEntity.popBg.ratio)) {
                        String[] bgRatioArr = dialogEntity.popBg.ratio.split("×");
                        String[] topRatioArr = dialogEntity.popBg.topBoxRatio.split("×");
                        String[] bottomRatioArr = dialogEntity.popBg.bottomBoxRatio.split("×");
                        String[] btnRatioArr = dialogEntity.popBg.btnBoxRatio.split("×");
                        if (bgRatioArr.length == 2) {
                            int bgRatioRight = Integer.valueOf(bgRatioArr[1]);

                            bgRatioLeft = Integer.valueOf(bgRatioArr[0]);

                            // Each box height is b × bodyBoxWidth / a, multiplied before dividing
                            // so integer division keeps precision. At 888px, ratio "750×1000"
                            // gives 1184, top "750×200" 236, button "750×150" 177 and bottom
                            // "750×100" 118.
                            int bgBoxHeight = bgRatioRight * bodyBoxWidth / bgRatioLeft;

                            int topBoxRatioLeft = Integer.valueOf(topRatioArr[0]);
                            int topBoxRatioRight = Integer.valueOf(topRatioArr[1]);
                            int topBoxHeight = topBoxRatioRight * bodyBoxWidth / topBoxRatioLeft;

                            int btnBoxRatioLeft = Integer.valueOf(btnRatioArr[0]);
                            int btnBoxRatioRight = Integer.valueOf(btnRatioArr[1]);
                            int btnBoxHeight = btnBoxRatioRight * bodyBoxWidth / btnBoxRatioLeft;

                            int bottomRatioLeft = Integer.valueOf(bottomRatioArr[0]);
                            int bottomRatioRight = Integer.valueOf(bottomRatioArr[1]);
                            int bottomHeight = bottomRatioRight * bodyBoxWidth / bottomRatioLeft;


                            RelativeLayout.LayoutParams rl;
                            rl = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
                            rl.width = bodyBoxWidth;
                            rl.height = bgBoxHeight;
                            contentContainer.setLayoutParams(rl);

                            LinearLayout.LayoutParams flp;
                            flp = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
                            flp.height = topBoxHeight;
                            topContainer.setLayoutParams(flp);

                            LinearLayout.LayoutParams llCenterParams = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
                            // The center row takes the remainder so the four rows together fill
                            // the background height: 1184 - 236 - 177 - 118 = 653 in the example
                            // above.
                            llCenterParams.height = bgBoxHeight - topBoxHeight - btnBoxHeight - bottomHeight;
                            centerLayout.setLayoutParams(llCenterParams);
                            //底部按钮和间距区域
                            LinearLayout.LayoutParams llBottomBtnBoxParams = (LinearLayout.LayoutParams) bottomBtnBox.getLayoutParams();
                            llBottomBtnBoxParams.height = btnBoxHeight;
                            bottomBtnBox.setLayoutParams(llBottomBtnBoxParams);
                            LinearLayout.LayoutParams bottomContainerParams = (LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
                            bottomContainerParams.height = bottomHeight;
                            bottomContainer.setLayoutParams(bottomContainerParams);
                        }
                    }


                    // isJson picks Lottie playback from the URL; otherwise the same URL goes to
                    // ImageLoaderUtil.loadViewBg for this view.
                    if (dialogEntity.popBg.isJson == true) {
                        bgAnimView.setAnimationFromUrl(dialogEntity.popBg.url);
                    } else {
                        ImageLoaderUtil.loadViewBg(dialogEntity.popBg.url, bgAnimView);
                    }
                }

                //关闭按钮
                if (null != dialogEntity.closeBtn && !TextUtils.isEmpty(dialogEntity.closeBtn.url)) {
                    // Without popBg's ratio width the icon keeps its layout size.
                    if (!TextUtils.isEmpty(dialogEntity.closeBtn.ratio) && bgRatioLeft > 0) {
                        // Width is measured in the background's design units, bodyBoxWidth × a /
                        // bgRatioLeft, and height keeps the icon's own a:b. With popBg ratio
                        // "750×1000" at 888px, "60×60" gives 888 * 60 / 750 = 71 by 71.
                        String[] ratioArr = dialogEntity.closeBtn.ratio.split("×");
                        int cLeft = Integer.valueOf(ratioArr[0]);
                        int cRight = Integer.valueOf(ratioArr[1]);
                        int ciWidth = bodyBoxWidth * cLeft / bgRatioLeft;
                        int ciHeight = ciWidth * cRight / cLeft;
                        FrameLayout.LayoutParams clp;
                        clp = (FrameLayout.LayoutParams) closeIcon.getLayoutParams();
                        clp.width = ciWidth;
                        clp.height = ciHeight;
                    }
                    // Hidden before loading so the icon appears only once the delay below has
                    // passed.
                    closeIcon.setVisibility(View.GONE);
                    ImageLoaderUtil.loadViewBg(dialogEntity.closeBtn.url, closeIcon);
                    // delayTime is in seconds; even 0 shows the icon from a posted message, after
                    // setData returns. Each call posts its own Runnable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeIcon.setVisibility(View.VISIBLE);
                        }
                    }, dialogEntity.closeBtn.delayTime * 1000);
                }


                if (null != dialogEntity.headBg && !TextUtils.isEmpty(dialogEntity.headBg.url)) {
                    // headBg.ratio must be present whenever headBg.url is; a missing ratio ends
                    // setup in the catch.
                    String[] ratioArr = dialogEntity.headBg.ratio.split("×");
                    int hLeft = Integer.valueOf(ratioArr[0]);
                    int hRight = Integer.valueOf(ratioArr[1]);
                    //固定宽度
                    int hiWidth = bodyBoxWidth * hLeft / bgRatioLeft;
                    // Height comes from the scaled width, then width is recomputed from the
                    // truncated height so the pair keeps a:b exactly. "300×150" at 888px with
                    // bgRatioLeft 750 gives width 355, height 177, then width 177 * 300 / 150 =
                    // 354.
                    int hiHeight = hiWidth * hRight / hLeft;
                    //固定高度
                    hiWidth = hiHeight * hLeft / hRight;

                    //背景
                    RelativeLayout.LayoutParams rll;
                    rll = (RelativeLayout.LayoutParams) topAnimView.getLayoutParams();
                    rll.width = hiWidth;
                    rll.height = hiHeight;
                    // A top margin of minus half the height moves the header up so half of it sits
                    // above its anchor; a height of 177 gives -88.
                    rll.setMargins(0, -hiHeight / 2, 0, 0);
                    topAnimView.setLayoutParams(rll);
                    // Shown explicitly because the else branch, possibly from an earlier call, may
                    // have hidden it.
                    topAnimView.setVisibility(View.VISIBLE);
                    if (dialogEntity.headBg.isJson == true) {
                        topAnimView.setAnimationFromUrl(dialogEntity.headBg.url);
                    } else {
                        ImageLoaderUtil.loadViewBg(dialogEntity.headBg.url, topAnimView);
                    }
                } else {
                    // With no headBg URL the header is hidden, including one shown by an earlier
                    // call.
                    topAnimView.setVisibility(View.GONE);
                }

                if (null != dialogEntity.textList && dialogEntity.textList.size() > 0) {
                    // All rows start hidden, so rows missing from textList stay hidden; with a
                    // null or empty textList the rows keep whatever state they had.
                    p1Layout.setVisibility(View.GONE);
                    p2Layout.setVisibility(View.GONE);
                    p3Layout.setVisibility(View.GONE);
                    for (WebViewAdDialogEntify.TextListBean textItem : dialogEntity.textList) {
                        // Each item needs a non-null id; ids other than p1, p2 and p3 are skipped,
                        // and a repeated id overwrites what the earlier item set on that row.
                        if (textItem.id.equals("p1")) {
                            p1Layout.setVisibility(View.VISIBLE);

                            // textMarginTop is in dp and applied only when positive; zero or less
                            // keeps the layout's margin.
                            if (textItem.textMarginTop > 0) {
                                LinearLayout.LayoutParams llpLayout = (LinearLayout.LayoutParams) p1Layout.getLayoutParams();
                                llpLayout.setMargins(0, SizeUtils.dp2px(textItem.textMarginTop), 0, 0);
                            }


                            if (!TextUtils.isEmpty(textItem.iconUrl)) {
                                p1Icon.setVisibility(View.VISIBLE);
                                //图标
                                if (!TextUtils.isEmpty(textItem.iconRatio)) {
                                    // Row icons use the same design-unit scaling as the close
                                    // icon, so they depend on popBg.ratio too. Without iconRatio
                                    // the icon keeps its layout size.
                                    String[] ratioArr = textItem.iconRatio.split("×");
                                    int cLeft = Integer.valueOf(ratioArr[0]);
                                    int cRight = Integer.valueOf(ratioArr[1]);
                                    int ciWidth = bodyBoxWidth * cLeft / bgRatioLeft;
                                    int ciHeight = ciWidth * cRight / cLeft;
                                    LinearLayout.LayoutParams clp;
                                    clp = (LinearLayout.LayoutParams) p1Icon.getLayoutParams();
                                    clp.width = ciWidth;
                                    clp.height = ciHeight;
                                }
                                ImageLoaderUtil.loadViewBg(textItem.iconUrl, p1Icon);
                            } else {

                                p1Icon.setVisibility(View.GONE);
                            }


                            // p1 and p2 hide their whole row, icon included, when the text is
                            // empty.
                            if (TextUtils.isEmpty(textItem.text)) {
                                p1Layout.setVisibility(View.GONE);
                            } else {
                                p1Text.setText(textItem.text);
                                // textFontSize goes through TextView.setTextSize(float), which
                                // treats it as sp.
                                if (textItem.textFontSize > 0) {
                                    p1Text.setTextSize(textItem.textFontSize);
                                }
                                if (!TextUtils.isEmpty(textItem.textColor)) {
                                    p1Text.setTextColor(Color.parseColor(textItem.textColor));
                                }
                            }
                        } else if (textItem.id.equals("p2")) {
                            // p2 repeats the p1 steps on its own views: margin, icon sizing and
                            // loading, then text, size and colour.
                            p2Layout.setVisibility(View.VISIBLE);
                            if (textItem.textMarginTop > 0) {
                                LinearLayout.LayoutParams llpLayout = (LinearLayout.LayoutParams) p2Layout.getLayoutParams();
                                llpLayout.setMargins(0, SizeUtils.dp2px(textItem.textMarginTop), 0, 0);
                            }


                            if (!TextUtils.isEmpty(textItem.iconUrl)) {
                                this.p2Icon.setVisibility(View.VISIBLE);
                                //图标
                                if (!TextUtils.isEmpty(textItem.iconRatio)) {
                                    String[] ratioArr = textItem.iconRatio.split("×");
                                    int cLeft = Integer.valueOf(ratioArr[0]);
                                    int cRight = Integer.valueOf(ratioArr[1]);
                                    int ciWidth = bodyBoxWidth * cLeft / bgRatioLeft;
                                    int ciHeight = ciWidth * cRight / cLeft;
                                    LinearLayout.LayoutParams clp;
                                    clp = (LinearLayout.LayoutParams) this.p2Icon.getLayoutParams();
                                    clp.width = ciWidth;
                                    clp.height = ciHeight;
                                }
                                ImageLoaderUtil.loadViewBg(textItem.iconUrl, this.p2Icon);
                            } else {

                                this.p2Icon.setVisibility(View.GONE);
                            }

                            if (TextUtils.isEmpty(textItem.text)) {
                                p2Layout.setVisibility(View.GONE);
                            } else {
                                p2Text.setText(textItem.text);
                                if (textItem.textFontSize > 0) {
                                    p2Text.setTextSize(textItem.textFontSize);
                                }
                                if (!TextUtils.isEmpty(textItem.textColor)) {
                                    p2Text.setTextColor(Color.parseColor(textItem.textColor));
                                }
                            }
                        } else if (textItem.id.equals("p3")) {
                            // Unlike p1 and p2, p3 stays visible when its text is empty and gets
                            // the item's text as it is.
                            p3Layout.setVisibility(View.VISIBLE);
                            if (textItem.textMarginTop > 0) {
                                LinearLayout.LayoutParams llpLayout = (LinearLayout.LayoutParams) p3Layout.getLayoutParams();
                                llpLayout.setMargins(0, SizeUtils.dp2px(textItem.textMarginTop), 0, 0);
                            }

                            //图标
                            if (!TextUtils.isEmpty(textItem.iconUrl)) {
                                p3Icon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(textItem.iconRatio)) {
                                    String[] ratioArr = textItem.iconRatio.split("×");
                                    int cLeft = Integer.valueOf(ratioArr[0]);
                                    int cRight = Integer.valueOf(ratioArr[1]);
                                    int ciWidth = bodyBoxWidth * cLeft / bgRatioLeft;
                                    int ciHeight = ciWidth * cRight / cLeft;
                                    LinearLayout.LayoutParams clp;
                                    clp = (LinearLayout.LayoutParams) p3Icon.getLayoutParams();
                                    clp.width = ciWidth;
                                    clp.height = ciHeight;
                                }
                                ImageLoaderUtil.loadViewBg(textItem.iconUrl, p3Icon);
                            } else {

                                p3Icon.setVisibility(View.GONE);
                            }
                            p3Text.setText(textItem.text);
                            if (textItem.textFontSize > 0) {
                                p3Text.setTextSize(textItem.textFontSize);
                            }
                            if (!TextUtils.isEmpty(textItem.textColor)) {
                                p3Text.setTextColor(Color.parseColor(textItem.textColor));
                            }
                        }
                    }
                }

                if (null != dialogEntity.btnList && dialogEntity.btnList.size() > 0) {
                    //按钮
                    btnContainer.setVisibility(View.GONE);
                    // Both buttons start hidden; only items with id btn1 or btn2 re-show one.
                    btnTwoContainer.setVisibility(View.GONE);
                    for (WebViewAdDialogEntify.BtnListBean btnListItem : dialogEntity.btnList) {
                        if (btnListItem.id.equals("btn1")) {
                            if (!TextUtils.isEmpty(btnListItem.bgRatio)) {
                                String[] bgRatioBtnArr = btnListItem.bgRatio.split("×");
                                int btnBgRatioLeft = Integer.valueOf(bgRatioBtnArr[0]);
                                int btnBgRatioRight = Integer.valueOf(bgRatioBtnArr[1]);

                                // Button width is in background design units and height follows
                                // the button's own a:b. bgRatio "600×120" at 888px with
                                // bgRatioLeft 750 gives 888 * 600 / 750 = 710 by 710 * 120 / 600 =
                                // 142.
                                int btnBgitemWidth = bodyBoxWidth * btnBgRatioLeft / bgRatioLeft;
                                int btnBgitemHeight = btnBgitemWidth * btnBgRatioRight / btnBgRatioLeft;
                                //背景
                                LinearLayout.LayoutParams btnlp;
                                btnlp = (LinearLayout.LayoutParams) btnContainer.getLayoutParams();
                                btnlp.width = btnBgitemWidth;
                                btnlp.height = btnBgitemHeight;


                                if (!TextUtils.isEmpty(btnListItem.iconRatio)) {
                                    String[] ratioArr = btnListItem.iconRatio.split("×");
                                    int cLeft = Integer.valueOf(ratioArr[0]);
                                    int cRight = Integer.valueOf(ratioArr[1]);
                                    // The icon is scaled against the button's bgRatio width, not
                                    // the background: "60×60" in the 710px example gives 710 * 60
                                    // / 600 = 71 by 71.
                                    int ciWidth = btnBgitemWidth * cLeft / btnBgRatioLeft;
                                    int ciHeight = ciWidth * cRight / cLeft;
                                    LinearLayout.LayoutParams clp;
                                    clp = (LinearLayout.LayoutParams) btnIcon.getLayoutParams();
                                    clp.width = ciWidth;
                                    clp.height = ciHeight;
                                }
                            }

                            // Shown even without bgRatio, in which case it keeps its layout size.
                            btnContainer.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(btnListItem.iconUrl)) {
                                btnIcon.setVisibility(View.GONE);
                            } else {
                                btnIcon.setVisibility(View.VISIBLE);
                                ImageLoaderUtil.loadViewBg(btnListItem.iconUrl, btnIcon);
                            }


                            // Text, size (sp) and colour follow the same rules as the text rows.
                            btnText.setText(btnListItem.text);
                            if (btnListItem.textFontSize > 0) {
                                btnText.setTextSize(btnListItem.textFontSize);
                            }
                            if (!TextUtils.isEmpty(btnListItem.textColor)) {
                                btnText.setTextColor(Color.parseColor(btnListItem.textColor));
                            }
                            // The button background follows isJson the same way popBg does.
                            if (btnListItem.isJson == true) {
                                btnAnimView.setAnimationFromUrl(btnListItem.bgUrl);
                            } else {
                                ImageLoaderUtil.loadViewBg(btnListItem.bgUrl, btnAnimView);
                            }
                        } else if (btnListItem.id.equals("btn2")) {
                            //按钮
                            btnTwoContainer.setVisibility(View.VISIBLE);

                            // Same sizing as btn1: width in background design units, icon scaled
                            // against the button width.
                            if (!TextUtils.isEmpty(btnListItem.bgRatio)) {
                                String[] bgRatioBtnArr = btnListItem.bgRatio.split("×");
                                int btnBgRatioLeft = Integer.valueOf(bgRatioBtnArr[0]);
                                int btnBgRatioRight = Integer.valueOf(bgRatioBtnArr[1]);

                                int btnBgitemWidth = bodyBoxWidth * btnBgRatioLeft / bgRatioLeft;
                                int btnBgitemHeight = btnBgitemWidth * btnBgRatioRight / btnBgRatioLeft;
                                //背景
                                LinearLayout.LayoutParams btnlp;
                                btnlp = (LinearLayout.LayoutParams) btnTwoContainer.getLayoutParams();
                                btnlp.width = btnBgitemWidth;
                                btnlp.height = btnBgitemHeight;


                                // Made visible here, but the iconUrl check below sets the final
                                // state.
                                btnTwoIcon.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(btnListItem.iconRatio)) {
                                    String[] ratioArr = btnListItem.iconRatio.split("×");
                                    int cLeft = Integer.valueOf(ratioArr[0]);
                                    int cRight = Integer.valueOf(ratioArr[1]);
                                    int ciWidth = btnBgitemWidth * cLeft / btnBgRatioLeft;
                                    int ciHeight = ciWidth * cRight / cLeft;
                                    LinearLayout.LayoutParams clp;
                                    clp = (LinearLayout.LayoutParams) btnTwoIcon.getLayoutParams();
                                    clp.width = ciWidth;
                                    clp.height = ciHeight;
                                }
                            }

                            if (TextUtils.isEmpty(btnListItem.iconUrl)) {
                                btnTwoIcon.setVisibility(View.GONE);
                            } else {
                                btnTwoIcon.setVisibility(View.VISIBLE);
                                ImageLoaderUtil.loadViewBg(btnListItem.iconUrl, btnTwoIcon);
                            }

                            btnTwoText.setText(btnListItem.text);
                            if (btnListItem.textFontSize > 0) {
                                btnTwoText.setTextSize(btnListItem.textFontSize);
                            }
                            if (!TextUtils.isEmpty(btnListItem.textColor)) {
                                btnTwoText.setTextColor(Color.parseColor(btnListItem.textColor));
                            }
                            // The second button's background also follows isJson.
                            if (btnListItem.isJson == true) {
                                btnTwoAnimView.setAnimationFromUrl(btnListItem.bgUrl);
                            } else {
                                ImageLoaderUtil.loadViewBg(btnListItem.bgUrl, btnTwoAnimView);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Only printed; views keep what was set before the failure, and loadAd still runs.
                e.printStackTrace();
            }
        }
        // Runs whether contentJson was empty, parsed or failed, with the default or spWidthRatio
        // width.
        loadAd(schemeBean, bodyBoxWidth);
    }


    /**
     * Requests a native ad sized to the dialog body and placed through adContainer and
     * bannerContainer; neither its result nor its failure changes the rest of the dialog.
     */
    private void loadAd(final SchemeBean schemeBean, int bodyBoxWidth) {

        // The card width follows bodyBoxWidth while its height is left to the layout. The ad
        // request uses the same width with a 16:9 height, width × 720 / 1280, so 888px gives 499.
        RelativeLayout.LayoutParams adCardParams = (RelativeLayout.LayoutParams) adCardView.getLayoutParams();
        adCardParams.width = bodyBoxWidth;
        adCardView.setLayoutParams(adCardParams);
        //默认传入的宽高度
        int width = bodyBoxWidth;
        //根据宽度和比率获取高
        int height = (((int) ((float) width * ((float) 720 / 1280))));
        List<View> clickViews = new ArrayList<>();
        // For jump ads, the content layout and the ad container are handed to the slot as
        // clickable views; otherwise the list stays empty.
        if (schemeBean.isJumpAd()) {
            clickViews.add(dialogContentLayout);
            clickViews.add(adContainer);
            clickViews.add(dialogContentLayout);
        }


        // Requests one ad, self-rendered, with bannerContainer as the ad view and adContainer as
        // its container; the pid comes from the SchemeBean.
        final BBAdSLot adSlot = new BBAdSLot.Builder()
                .setAdPid(schemeBean.getPid())
                .setWidth(width)
                .setHeight(height)
                .setLoadDataCount(1)
                .setSelfRendering(true)
                .setClickableViews(clickViews)
                .setAdContainer(adContainer)
                .setAdVidew(bannerContainer)
                .build();

        // The listener below runs when the load ends, with either a list of ads or an error.
        BBAdSdk.getAdManager().createAdNative(mContext).loadNativeAd(adSlot, new BBAdNative.NativeAdListener() {
            @Override
            public void onNativeAdLoad(List<BBNativeAd> ads) {
                if (ads != null && ads.size() > 0) {
                    // Takes the last ad in the list.
                    final BBNativeAd ad = ads.get(ads.size() - 1);

                    View nativeAdView = ad.getNativeView();
                    if (nativeAdView != null) {
                        // This code places the view only when the slot does not report
                        // self-rendering, and this slot was built with setSelfRendering(true).
                        if (!adSlot.isSelfRendering()) {
                            //我们使用自渲染，不会添加到页面上
                            //先判断父节点是否被其他广告占用，如果是，先移除

                            if (nativeAdView.getParent() != null) {
                                ((ViewGroup) nativeAdView.getParent()).removeAllViews();
                            }
                            // After the view is detached from any old parent, whose children are
                            // all removed, bannerContainer is cleared so it holds just this ad
                            // view.
                            if (nativeAdView.getParent() == null) {
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(nativeAdView);
                            }
                        }
                    }
                    // All interaction callbacks are empty, so show, click, skip and time-over
                    // events change nothing in the dialog.
                    ad.setInteractionListener(new BBNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdShow(AdInfoBean adBean) {

                        }

                        @Override
                        public void onAdClicked(AdInfoBean adBean) {

                        }

                        @Override
                        public void onAdSkip() {

                        }

                        @Override
                        public void onAdTimeOver() {

                        }
                    });
                }
            }

            // Load failures are ignored; the dialog stays as setData built it, without an ad.
            @Override
            public void onError(int code, String message) {

            }
        });


    }
}
