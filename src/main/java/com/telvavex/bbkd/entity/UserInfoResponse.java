/*
 * Gson model for a user profile, each field bound to the JSON key of the same name. Keys missing
 * from the response leave the field null, 0 or false.
 */
package com.telvavex.bbkd.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {

    @SerializedName("headPic")
    public String headPic;
    @SerializedName("phoneNo")
    public String phoneNo;
    @SerializedName("nickName")
    public String nickName;
    /**
     * Times and birth stay raw strings; nothing here parses them.
     */
    @SerializedName("regTime")
    public String regTime;
    @SerializedName("firstLoginTime")
    public String firstLoginTime;
    /**
     * sex and userType are bare ints, and no meaning for their values is defined here.
     */
    @SerializedName("sex")
    public int sex;
    @SerializedName("birth")
    public String birth;
    @SerializedName("identifyFlag")
    public boolean identifyFlag;
    @SerializedName("identifyName")
    public String identifyName;
    @SerializedName("wxName")
    public String wxName;
    @SerializedName("qqName")
    public String qqName;
    @SerializedName("weiBoName")
    public String weiBoName;
    @SerializedName("signature")
    public String signature;
    /**
     * tags, tagNames and photos are each a single string rather than a list, so any separators
     * inside them are left to the reader.
     */
    @SerializedName("tags")
    public String tags;
    @SerializedName("tagNames")
    public String tagNames;
    @SerializedName("userType")
    public int userType;
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("photos")
    public String photos;
    @SerializedName("userPlan")
    public String userPlan;
    @SerializedName("newFlag")
    public boolean newFlag;
    @SerializedName("pandaAppScheme")
    public String pandaAppScheme;
    @SerializedName("userId")
    public String userId;
}
