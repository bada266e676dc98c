/*
 * Self-rendered view for one third-party ad. The constructor inflates its layout into this frame,
 * fills the title and description from the DataBean, and makes the whole frame clickable. A click
 * goes through customerTm, which records the click and opens the activity url, and is then
 * reported through ADRequstDispatcher with the library's AdInfoBean.
 */
package com.dravitro.adlibrary.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

/**
 * 推啊自渲染广告：显示 DataBean 的标题和描述，点击时记录点击并打开推啊活动页。
 * 曝光由 BBTuiaPlugWrapper 在收到广告时记录。
 */
public class BBTuiaContainerLayout extends FrameLayout implements View.OnClickListener {
    public final BBAdSLot adSlot;
    public final AdInfoBean adInfo;
    public final FoxResponseBean.DataBean dataBean;
    public final FoxCustomerTm customerTm;

    public BBTuiaContainerLayout(Context context, BBAdSLot adSlot, AdInfoBean adInfo, FoxResponseBean.DataBean dataBean, FoxCustomerTm customerTm) {
        super(context);
        this.adSlot = adSlot;
        this.adInfo = adInfo;
        this.dataBean = dataBean;
        this.customerTm = customerTm;
        // With this as the root, the views become children of the frame, and v is this layout
        // itself.
        View v = inflate(context, R.layout.bb_tuia_container_layout, this);
        ((TextView) v.findViewById(R.id.bb_tv_tuia_title)).setText(dataBean.getExtTitle());
        ((TextView) v.findViewById(R.id.bb_tv_tuia_desc)).setText(dataBean.getExtDesc());
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The third-party click is recorded before the landing page opens.
        customerTm.adClicked();
        customerTm.openFoxActivity(dataBean.getActivityUrl());
        ADRequstDispatcher.reportClick(adInfo);
    }
}
