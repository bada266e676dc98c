/*
 * Holds seven account string fields as a plain bean; each field is public and also has a matching
 * getter and setter, with no checks or other logic.
 */
package com.telvavex.bbkd.entity;

/**
 * description :提现
 **/
public class WithdrawResponse {
    /**
     * Only wxSex has an initializer, since in a declaration of several names each name needs its
     * own, so the other six fields start as null rather than "" and readers must allow for null.
     */
    public String wxOpenId,wxRefreshToken,wxHeadPic,wxAccessToken,wxNickname,wxUnionId,wxSex="";

    public String getWxAccessToken() {
        return wxAccessToken;
    }

    public String getWxHeadPic() {
        return wxHeadPic;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public String getWxRefreshToken() {
        return wxRefreshToken;
    }

    public String getWxSex() {
        return wxSex;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxAccessToken(String wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    public void setWxHeadPic(String wxHeadPic) {
        this.wxHeadPic = wxHeadPic;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public void setWxRefreshToken(String wxRefreshToken) {
        this.wxRefreshToken = wxRefreshToken;
    }

    public void setWxSex(String wxSex) {
        this.wxSex = wxSex;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }
}
