/*
 * Older base type for a plug-in ad loader that callers configure and then drive in order: init
 * (general, banner, splash or video), then load, then build or show, and finally onDestory. It
 * owns a Handler on the main looper, so messages posted from any thread reach handleADMessage on
 * the UI thread. It also keeps a bounded list of built ad views and provides a rectangle hit test
 * that subclasses use for onSingleTapEvent. The fluent setters style and padding return the same
 * instance so they can be chained before init. NULLWrapper is a do-nothing implementation whose
 * init methods return null.
 */
package com.dravitro.adlibrary.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.adlibrary.domain.ADPPlat;
import com.dravitro.adlibrary.manager.ADPlugManager;
import com.dravitro.adlibrary.widget.ADLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class IPlugADWrapper {
    
    public static final int AD_TIME_OUT = 2000;
    public int mPaddingTop = 0;
    public ADLayout mADView;

    public static final int MSG_INIT_AD = 0;

    public static final int MSG_VIDEO_START = 1;

    // 加载图片
    public static final int MSG_LOAD_IMAGE = 2;

    // 广告加载出错
    public static final int MSG_LODD_AD_ERROR = 3;

    public static final int MSG_LODD_AD_COMPLETE = 4;

    public ADHandler mHandler;

    /**
     * Binding to the main looper lets subclasses touch views inside handleADMessage even when the
     * ad network reports back on a worker thread.
     */
    public IPlugADWrapper(){
        mHandler = new ADHandler(Looper.getMainLooper());
    }

    public class ADHandler extends Handler {

        public ADHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg){
            handleADMessage(msg);
        }

    }

    public void handleADMessage(Message msg){
    }
    
    /**
     * Stores the platform settings and returns this instance so the call can be chained with
     * padding and the init methods.
     */
    public IPlugADWrapper style(ADPPlat platParam){
        this.mADPPlat = platParam;
        return this;
    }
    
    /**
     * Only the top value is kept, in mPaddingTop. Left, right and bottom are accepted and then
     * discarded.
     */
    public IPlugADWrapper padding(int left, int top, int right, int bottom){
        this.mPaddingTop = top;
        return this;
    }
    
    public abstract IPlugADWrapper initAD(Context context, String adpId, IPlugADCallBack callBack);
    
    /**
     * banner广告
     */
    public abstract IPlugADWrapper initBannerAD(Context context, ADPPlat adpPlat,  String adpId, ViewGroup adviewPannel, ADPlugManager adPlugManager, IPlugADCallBack callBack);

    public abstract IPlugADWrapper initSplashAD(Context context, String adpId, ViewGroup container, ISplashADCallBack callBack);

    public abstract void loadSplashAD();

    public abstract void loadBannerAD();

    public abstract IPlugADWrapper initVideoAD(Context context, String adpId, IPlugVideoADCallBack callBack);

    public abstract void loadRewardVideoAD();

    public abstract void showRewardVideoAD(Activity activity);

    public abstract void loadAD();

    public abstract View buildAD();

    public abstract void showAD(ViewGroup adviewPannel);

    public abstract View showAD();

    public abstract void onDestory();

    public abstract void clickAD();

    /**
     * Cap for mADViewList that addADView enforces by evicting the oldest view first.
     */
    public final int MAX_COUNT = 5;
    public List<View> mADViewList = new ArrayList<>();

    public ADPPlat mADPPlat;

    public Context mContext;

    public String mADpId;

    public ViewGroup mBannerContainer;

    public IPlugADCallBack mCallBack;

    public TextView mADTitleTv;

    public TextView mADDescTv;

    public RelativeLayout mADContentView;

    public ImageView mADImageIv;

    /**
     * 闪屏广告容器
     */
    public ViewGroup mSplashADContainer;

    /**
     * 闪屏广告回调接口
     */
    public ISplashADCallBack mSplashCallBack;

    public IPlugVideoADCallBack mVideoCallBack;
    
    
    /**
     * Keeps the list at no more than MAX_COUNT entries: when it already holds 5, the view at index
     * 0 is removed before the new one is appended. For example, with A, B, C, D, E stored, adding
     * F leaves B, C, D, E, F. The evicted view is not detached from any parent here.
     */
    public void addADView(View adView){
        if(mADViewList.size() >= MAX_COUNT){
            removeADView();
        }
        mADViewList.add(adView);
    }
    
    public void buildStyle(){
        if(null != mADView && mADPPlat == null){
            
        }
    }
    
    /**
     * 判断当前touch 能不能点击
     */
    public boolean isSingleTapEvent(View target, int x, int y, int scrollY) {
       
        boolean isClick = false;
        float destX = target.getX(), destY = target.getY()+scrollY ;
        float desX1 = destX+target.getWidth();
        float desY1 = destY+target.getHeight();

        if(x>=destX && x<=desX1){
            if(y>=destY && y<=desY1){
                isClick = true;
            }
        }
        
        return isClick;
    }
    
    public abstract boolean onSingleTapEvent(int x, int y, int scrollY);
    
    /**
     * Removes the oldest view, the one at index 0, and returns it. Returns null when the list is
     * empty, so callers must check the result.
     */
    public View removeADView(){
        if(mADViewList.size()>0)
            return mADViewList.remove(0);
        
        return null;
    }
    
    /**
     * Every init method here returns null rather than this instance, so a chained call such as
     * initAD(...).loadAD() on this object throws a NullPointerException.
     */
    public static IPlugADWrapper NULLWrapper = new IPlugADWrapper() {
        @Override
        public IPlugADWrapper initAD(Context context, String adpId, IPlugADCallBack callBack) {
            return null;
        }

        @Override
        public IPlugADWrapper initBannerAD(Context context, ADPPlat adpPlat, String adpId, ViewGroup adviewPannel, ADPlugManager adPlugManager,IPlugADCallBack callBack) {

            return null;
        }

        @Override
        public IPlugADWrapper initSplashAD(Context context, String adpId, ViewGroup container,ISplashADCallBack callBack) {
            return null;
        }

        @Override
        public void loadSplashAD() {

        }

        @Override
        public void loadBannerAD() {

        }

        @Override
        public IPlugADWrapper initVideoAD(Context context, String adpId, IPlugVideoADCallBack callBack) {
            return null;
        }

        @Override
        public void loadRewardVideoAD() {

        }

        @Override
        public void showRewardVideoAD(Activity activity) {

        }

        @Override
        public void loadAD() {
        }

        @Override
        public View buildAD() {
            return null;
        }
        
        @Override
        public void showAD(ViewGroup adviewPannel){
            
        }
        
        @Override
        public View showAD(){
            return null;
        }
        
        @Override
        public boolean onSingleTapEvent(int x, int y, int scrollY){
            return false;
        }

        @Override
        public void onDestory() {
            
        }

        @Override
        public void clickAD() {

        }

        // Unlike the base method, this override returns null and does not record the top padding.
        @Override
        public IPlugADWrapper padding(int left, int top, int right, int bottom) {
            return null;
        }

    };

    /**
     * Static, so one value is shared across all wrapper instances and subclasses.
     */
    public static IPlugADWrapper mPlugADWrapper;
}
