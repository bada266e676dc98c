/*
 * Gson model for the version-check reply. Versions are kept as strings, so comparing them is left
 * to callers.
 */
package com.telvavex.bbkd.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//版本更新信息
public class VersionInfo {

    @SerializedName("cVersion")
    public String cVersion;
    @SerializedName("appScheme")
    public String appScheme;
    @SerializedName("curVersion")
    public String curVersion;
    @SerializedName("url")
    public String url;
    @SerializedName("content")
    public String content;
    @SerializedName("isHideHot")
    public boolean isHideHot;
    @SerializedName("isHideTemplate")
    public boolean isHideTemplate;
    @SerializedName("mantleFlag")
    public boolean mantleFlag;
    @SerializedName("minVersion")
    public String minVersion;
    /**
     * desRouts and cidlist are null, not empty, when their keys are absent.
     */
    @SerializedName("desRouts")
    public List<String> desRouts;
    @SerializedName("cidlist")
    public List<String> cidlist;
    /**
     * A whole number of seconds as sent; an absent key leaves 0.
     */
    @SerializedName("leftSecond")
    public int leftSecond;
    @SerializedName("notifyVersion")
    public String notifyVersion;
}
