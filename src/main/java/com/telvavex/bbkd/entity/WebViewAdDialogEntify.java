/*
 * Gson model for a configurable web-view ad dialog. The background, close button and header image
 * share the PopBgBean shape, and buttons and text lines arrive as lists. Ratios and colours stay
 * strings for the caller to parse.
 */
package com.telvavex.bbkd.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebViewAdDialogEntify {

    /**
     * popBg, closeBtn and headBg all use PopBgBean, so any of them can carry any of its nine keys;
     * keys missing from the JSON stay null, 0 or false.
     */
    @SerializedName("popBg")
    public PopBgBean popBg;
    @SerializedName("closeBtn")
    public PopBgBean closeBtn;
    /**
     * Both lists are null, not empty, when their keys are absent.
     */
    @SerializedName("btnList")
    public List<BtnListBean> btnList;
    @SerializedName("textList")
    public List<TextListBean> textList;
    @SerializedName("headBg")
    public PopBgBean headBg;

    public static class PopBgBean {

        @SerializedName("url")
        public String url;
        @SerializedName("ratio")
        public String ratio;
        @SerializedName("spWidthRatio")
        public String spWidthRatio;
        @SerializedName("callbackName")
        public String callbackName;
        @SerializedName("delayTime")
        public int delayTime;
        @SerializedName("isJson")
        public boolean isJson;
        @SerializedName("topBoxRatio")
        public String topBoxRatio;
        @SerializedName("bottomBoxRatio")
        public String bottomBoxRatio;
        @SerializedName("btnBoxRatio")
        public String btnBoxRatio;
    }

    /**
     * Shares six keys with TextListBean and adds callbackName, bgUrl, bgRatio and isJson;
     * TextListBean instead adds textMarginTop.
     */
    public static class BtnListBean {

        @SerializedName("id")
        public String id;
        @SerializedName("text")
        public String text;
        @SerializedName("iconRatio")
        public String iconRatio;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("textFontSize")
        public int textFontSize;
        @SerializedName("textColor")
        public String textColor;
        @SerializedName("callbackName")
        public String callbackName;
        @SerializedName("bgUrl")
        public String bgUrl;
        @SerializedName("bgRatio")
        public String bgRatio;
        @SerializedName("isJson")
        public boolean isJson;
    }
    public static class TextListBean {

        @SerializedName("id")
        public String id;
        @SerializedName("text")
        public String text;
        @SerializedName("iconRatio")
        public String iconRatio;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("textFontSize")
        public int textFontSize;
        @SerializedName("textColor")
        public String textColor;
        @SerializedName("textMarginTop")
        public int textMarginTop;
    }
}
