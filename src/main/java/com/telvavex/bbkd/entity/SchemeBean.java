/*
 * Mutable carrier for the parameters of a scheme action: callback names, query strings, target
 * URL, popup and params JSON, timing values and download options. It is read and written through
 * getters and setters or directly through its public fields. Some values have more than one path.
 * getUrl and getWebUrl share url, and two differently cased accessor pairs share squareindex. The
 * scheme name sits in two fields that differ only in case, reconciled by getSchemeName and
 * setSchemeName.
 */
package com.telvavex.bbkd.entity;

import android.text.TextUtils;

import java.util.List;

public class SchemeBean {

    public String callbackName;
    public String queryString;
    public String pid;
    public String url;
    public String title;
    public String taskId;
    /**
     * Two fields differing only in case hold the scheme name. setSchemeName writes both, but
     * direct field writes can leave them different.
     */
    public String SchemeName;
    public String schemeName;
    public String dynamicId;
    public String popupJson;
    public String paramsJson;
    public String reqUrl;
    public String responseData;
    public String failCallbackName;
    public String failQueryString;
    public String ext;
    /**
     * A boxed Boolean, so besides true and false it can be null. Unboxing it while it is null
     * throws NullPointerException.
     */
    public Boolean isSet;
    public String content;
    public String callupLink;
    public boolean isWifi;
    public long startTime;
    public long endTime;
    public long interval;
    public String cameraType;
    public String recordId;
    public String pageName;
    public String popupName;
    public String contentJson;
    public int squareindex;

    /**
     * Flags start false and numbers 0. Strings and downloadUrls stay null until set.
     */
    public boolean isJumpAd = false;
    public boolean isInstall = false;
    public boolean hasQuery = false;
    public int urlType;
    public boolean isSilenceDownload = false;
    public List<String> downloadUrls;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean. The
     * setter likewise keeps the caller's list rather than a copy.
     */
    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public String getPopupName() {
        return popupName;
    }

    public void setPopupName(String popupName) {
        this.popupName = popupName;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    /**
     * pageName has no setter and is assigned only through the public field; urlType below is the
     * same.
     */
    public String getPageName() {
        return pageName;
    }

    public boolean isSilenceDownload() {
        return isSilenceDownload;
    }

    public void setSilenceDownload(boolean silenceDownload) {
        isSilenceDownload = silenceDownload;
    }

    /**
     * getSquareIndex/setSquareIndex and getSquareindex/setSquareindex all read or write the one
     * squareindex field.
     */
    public int getSquareIndex() {
        return squareindex;
    }

    public void setSquareIndex(int squareIndex) {
        this.squareindex = squareIndex;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public String getFailCallbackName() {
        return failCallbackName;
    }

    public void setFailCallbackName(String failCallbackName) {
        this.failCallbackName = failCallbackName;
    }

    public String getFailQueryString() {
        return failQueryString;
    }

    public void setFailQueryString(String failQueryString) {
        this.failQueryString = failQueryString;
    }

    public int getUrlType() {
        return urlType;
    }

    /**
     * Unlike the other setters, this returns the bean, so calls can be chained.
     */
    public SchemeBean setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
        return this;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    public boolean isHasQuery() {
        return hasQuery;
    }

    public void setHasQuery(boolean hasQuery) {
        this.hasQuery = hasQuery;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    public boolean isJumpAd() {
        return isJumpAd;
    }

    public void setJumpAd(boolean jumpAd) {
        isJumpAd = jumpAd;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Alias of getUrl; the web-URL pair reads and writes the same url field.
     */
    public String getWebUrl() {
        return url;
    }

    public void setWebUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSchemeName() {
        // The lowercase field wins unless it is null or empty. schemeName "" with SchemeName
        // "open" gives "open", and both null gives null.
        return TextUtils.isEmpty(schemeName) ? SchemeName : schemeName;
    }

    public void setSchemeName(String name) {
        SchemeName = schemeName = name;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getPopupJson() {
        return popupJson;
    }

    public void setPopupJson(String popupJson) {
        this.popupJson = popupJson;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * May return null, so check before using it as a boolean condition.
     */
    public Boolean getSet() {
        return isSet;
    }

    public void setSet(Boolean set) {
        isSet = set;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCallupLink() {
        return callupLink;
    }

    public void setCallupLink(String callupLink) {
        this.callupLink = callupLink;
    }


    public boolean isWifi() {
        return isWifi;
    }

    public void setWifi(boolean wifi) {
        isWifi = wifi;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Same field as getSquareIndex; either spelling sees the other's writes.
     */
    public int getSquareindex() {
        return squareindex;
    }

    public void setSquareindex(int squareindex) {
        this.squareindex = squareindex;
    }

    /**
     * Prints 24 of the 35 fields. It leaves out isWifi, isJumpAd, isInstall, hasQuery,
     * isSilenceDownload, pageName, popupName, contentJson, squareindex, urlType and downloadUrls,
     * and prints the numeric startTime, endTime and interval inside quotes.
     */
    @Override
    public String toString() {
        return "SchemeBean{" +
                "callbackName='" + callbackName + '\'' +
                ", queryString='" + queryString + '\'' +
                ", pid='" + pid + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", SchemeName='" + SchemeName + '\'' +
                ", schemeName='" + schemeName + '\'' +
                ", dynamicId='" + dynamicId + '\'' +
                ", popupJson='" + popupJson + '\'' +
                ", paramsJson='" + paramsJson + '\'' +
                ", reqUrl='" + reqUrl + '\'' +
                ", responseData='" + responseData + '\'' +
                ", taskId='" + taskId + '\'' +
                ", failCallbackName='" + failCallbackName + '\'' +
                ", failQueryString='" + failQueryString + '\'' +
                ", ext='" + ext + '\'' +
                ", isSet=" + isSet +
                ", content='" + content + '\'' +
                ", callupLink='" + callupLink + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", interval='" + interval + '\'' +
                ", cameraType='" + cameraType + '\'' +
                ", recordId='" + recordId + '\'' +
                '}';
    }
}
