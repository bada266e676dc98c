/*
 * Gson-mapped holder of four values, each bound to its JSON key: ratio arrives as text and
 * delayTime as an int.
 */
package com.telvavex.bbkd.entity;

import com.google.gson.annotations.SerializedName;

public class BannerAdStylyEntify {

    @SerializedName("callbackName")
    public String callbackName;
    @SerializedName("url")
    public String url;
    @SerializedName("ratio")
    public String ratio;
    @SerializedName("delayTime")
    public int delayTime;


}
