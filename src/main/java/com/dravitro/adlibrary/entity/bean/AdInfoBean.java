/*
 * Holds one ad as a serializable bean: display data such as titles, descriptions, an image file
 * and button text, sizes, durations, identifiers and source, and lists of tracking links for
 * exposure, click, and video start, buffering and end. Its fields are public and also exposed
 * through plain getters and setters, so both paths read and write the same state. Only getPid and
 * getUuid normalise their value, returning "" when the field is null or empty; the other reference
 * getters can return null and the int getters return 0 when unset. Java serialization of the bean
 * works only if each List it holds is itself serializable.
 */
package com.dravitro.adlibrary.entity.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AdInfoBean implements Serializable {

  public String subType;  //子类型
  public String linkedType;
  public String clickLink;
  public String appId;
  public String url;
  public String dataType;
  /**
   * Seconds, per its comment: a value of 5 means the carousel shows for five seconds.
   */
  public int seconds; //轮播图展示时长 单位（S）
  public int playSec;
  public String pv;
  public String picDesc;
  /**
   * Read it through getPid to get "" instead of null.
   */
  public String pid;  //广告位id
  public String thirdAdPlatforms;
  public int renderWidth;
  public String click;
  public String pvEnd;
  public int renderHeight;
  public String source;  //广告来源（平台）
  public String deliveryId;
  public int width;
  public String uuid;
  public String name;
  public int action;
  public String styleId;
  public int seqId;
  /**
   * Kept as raw text; nothing in this class parses it.
   */
  public String dataJson;

  public String adid;

  /**
   * secondaryTitle, secondaryDesc and secondaryFile fill the reward video finish dialog: the first
   * two as text, and the file as a Glide image source that is skipped when empty.
   */
  public String secondaryTitle;

  public String secondaryDesc;

  public String secondaryFile;

  public String text; //按钮文字

  public String adTitle;


  public String targetWin;

  public String host;


  /**
   * Whole seconds only, per its comment, since the field is an int.
   */
  public int videoLength; //广告视频文件总时长

  public int height;

  /**
   * Each monitor list is stored by reference: a setter keeps the caller's list, so later edits to
   * it show up here, and a null list stays null.
   */
  public List<String> monitorLink; //曝光事件

  public List<String> clickMonitorLink; //点击事件
  public List<String> videoBeginMonitorLink; //视频开始曝光事件
  /**
   * videoBreadMonitorLink, per its comment, holds the links for buffering events.
   */
  public List<String> videoBreadMonitorLink;//视频缓冲曝光事件
  public List<String> videoEndMonitorLink; //视频结束曝光事件


  public String getSubType() {
    return subType;
  }

  public void setSubType(String subType) {
    this.subType = subType;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getVideoLength() {
    return videoLength;
  }


  public void setVideoLength(int videoLength) {
    this.videoLength = videoLength;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public String getAdTitle() {
    return adTitle;
  }

  public void setAdTitle(final String adTitle) {
    this.adTitle = adTitle;
  }


  public int getSeconds() {
    return seconds;
  }

  public void setSeconds(final int seconds) {
    this.seconds = seconds;
  }



  public int getPlaySec() {
    return playSec;
  }

  public void setPlaySec(final int playSec) {
    this.playSec = playSec;
  }

  public String getSecondaryTitle() {
    return secondaryTitle;
  }

  public void setSecondaryTitle(final String secondaryTitle) {
    this.secondaryTitle = secondaryTitle;
  }



  public String getSecondaryDesc() {
    return secondaryDesc;
  }

  public void setSecondaryDesc(final String secondaryDesc) {
    this.secondaryDesc = secondaryDesc;
  }

  public String getSecondaryFile() {
    return secondaryFile;
  }

  public void setSecondaryFile(final String secondaryFile) {
    this.secondaryFile = secondaryFile;
  }

  public String getText() {
    return text;
  }

  public void setText(final String text) {
    this.text = text;
  }

  public String getAdid() {
    return adid;
  }

  public void setAdid(final String adid) {
    this.adid = adid;
  }

  public String getTargetWin() {
    return targetWin;
  }

  public void setTargetWin(final String targetWin) {
    this.targetWin = targetWin;
  }

  /**
   * Returns the stored list itself, so a caller editing it changes this bean.
   */
  public List<String> getMonitorLink() {
    return monitorLink;
  }

  public void setMonitorLink(final List<String> monitorLink) {
    this.monitorLink = monitorLink;
  }

  public List<String> getClickMonitorLink() {
    return clickMonitorLink;
  }

  public void setClickMonitorLink(final List<String> clickMonitorLink) {
    this.clickMonitorLink = clickMonitorLink;
  }

  public List<String> getVideoBeginMonitorLink() {
    return videoBeginMonitorLink;
  }

  public void setVideoBeginMonitorLink(final List<String> videoBeginMonitorLink) {
    this.videoBeginMonitorLink = videoBeginMonitorLink;
  }

  public List<String> getVideoBreadMonitorLink() {
    return videoBreadMonitorLink;
  }

  public void setVideoBreadMonitorLink(final List<String> videoBreadMonitorLink) {
    this.videoBreadMonitorLink = videoBreadMonitorLink;
  }

  public List<String> getVideoEndMonitorLink() {
    return videoEndMonitorLink;
  }

  public void setVideoEndMonitorLink(final List<String> videoEndMonitorLink) {
    this.videoEndMonitorLink = videoEndMonitorLink;
  }


  public String getLinkedType() {
    return linkedType;
  }

  public void setLinkedType(String linkedType) {
    this.linkedType = linkedType;
  }

  public String getClickLink() {
    return clickLink;
  }

  public void setClickLink(String clickLink) {
    this.clickLink = clickLink;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public String getPv() {
    return pv;
  }

  public void setPv(String pv) {
    this.pv = pv;
  }

  public String getPicDesc() {
    return picDesc;
  }

  public void setPicDesc(String picDesc) {
    this.picDesc = picDesc;
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so the result is never null: null gives "", and
   * "12" gives "12".
   */
  public String getPid() {
    if(TextUtils.isEmpty(pid)){
      return "";
    }
    return pid;
  }


  /**
   * Stores null as given; only getPid replaces it, so a direct read of the public field can still
   * see null.
   */
  public void setPid(String pid) {
    this.pid = pid;
  }

  public String getThirdAdPlatforms() {
    return thirdAdPlatforms;
  }

  public void setThirdAdPlatforms(String thirdAdPlatforms) {
    this.thirdAdPlatforms = thirdAdPlatforms;
  }

  public int getRenderWidth() {
    return renderWidth;
  }

  public void setRenderWidth(int renderWidth) {
    this.renderWidth = renderWidth;
  }

  public String getClick() {
    return click;
  }

  public void setClick(String click) {
    this.click = click;
  }

  public String getPvEnd() {
    return pvEnd;
  }

  public void setPvEnd(String pvEnd) {
    this.pvEnd = pvEnd;
  }

  public int getRenderHeight() {
    return renderHeight;
  }

  public void setRenderHeight(int renderHeight) {
    this.renderHeight = renderHeight;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }


  public String getDeliveryId() {
    return deliveryId;
  }

  public void setDeliveryId(String deliveryId) {
    this.deliveryId = deliveryId;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public String getUuid() {
    // Same rule as getPid: null or "" becomes "", and any other value is returned unchanged.
    if(TextUtils.isEmpty(uuid)){
      return "";
    }
    return uuid;
  }

  /**
   * Stores null as given, so the public uuid field itself can still be null.
   */
  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getAction() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }

  public String getStyleId() {
    return styleId;
  }

  public void setStyleId(String styleId) {
    this.styleId = styleId;
  }

  public int getSeqId() {
    return seqId;
  }

  public void setSeqId(int seqId) {
    this.seqId = seqId;
  }

  public String getDataJson() {
    return dataJson;
  }

  public void setDataJson(String dataJson) {
    this.dataJson = dataJson;
  }


}
