/*
 * Process-wide entry point that picks an ad loader by network type string and relays ad events to
 * a single downstream listener. plugADWrapper creates each network's wrapper lazily and caches it,
 * so repeated requests for one group share the same instance. ADPlugManager implements the
 * general, video and splash callback interfaces itself, and each callback passes straight on to
 * the callBack field. The load methods return this without using their arguments.
 */
package com.dravitro.adlibrary.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.dravitro.adlibrary.domain.ADAction;
import com.dravitro.adlibrary.domain.ADResult;
import com.dravitro.adlibrary.listener.IBBPlugADWrapper;
import com.dravitro.adlibrary.listener.IPlugADCallBack;
import com.dravitro.adlibrary.listener.IPlugADManager;
import com.dravitro.adlibrary.listener.IPlugVideoADCallBack;
import com.dravitro.adlibrary.listener.ISplashADCallBack;
import com.dravitro.adlibrary.plug.BBGDTPlugWrapper;
import com.dravitro.adlibrary.plug.BBPlugWrapper;
import com.dravitro.adlibrary.plug.BBTTPlugWrapper;
import com.dravitro.adlibrary.sdk.BBAdSLot;

public class ADPlugManager implements IPlugADManager, IPlugADCallBack,IPlugVideoADCallBack,ISplashADCallBack {
	/**
	 * The single target for every forwarded event; while it is null, every callback method here
	 * does nothing. The video and splash callbacks cast it, so it must implement
	 * IPlugVideoADCallBack or ISplashADCallBack before those events arrive, or a
	 * ClassCastException is thrown.
	 */
	public IPlugADCallBack callBack;
	public BBGDTPlugWrapper gdtWrapper;
	public BBTTPlugWrapper ttWrapper;
	public BBPlugWrapper plugWrapper;
    public static IPlugADManager instance;
    
    /**
     * Lazy singleton; the method is synchronized so that concurrent first calls still create only
     * one instance.
     */
    public static synchronized IPlugADManager plug() {
		if (instance == null) {
		    instance = new ADPlugManager();
		}
		return instance;
    }
	
	@Override
	public IPlugADManager loadBannerAD(Context context,BBAdSLot adspot, final ViewGroup container, final IPlugADCallBack callBack) {
		return this;
	}

	@Override
	public IPlugADManager loadSplashAD(Context context,BBAdSLot adspot, ViewGroup container, ISplashADCallBack callBack) {
		return this;
	}

	@Override
	public IPlugADManager loadVideoAD(Context context,BBAdSLot adspot, IPlugVideoADCallBack callBack) {
		return this;
	}
	
	/**
	 * Maps a type string to a cached wrapper. GDT and CSJ each get their own instance, while DJS,
	 * APP_RECOMMEND, DEFAULT_VIDEO, DEFAULT_IMG and SDK all share one BBPlugWrapper. For example,
	 * asking for SDK and then DEFAULT_IMG returns the same object. Matching is exact and
	 * case-sensitive, any other string yields NULLWrapper, and a null entityType throws a
	 * NullPointerException from the string switch.
	 */
	public synchronized IBBPlugADWrapper plugADWrapper(String entityType){
		switch (entityType) {
		case "GDT":
			if(gdtWrapper==null){
				gdtWrapper = new BBGDTPlugWrapper();
			}
			return gdtWrapper;
		case "CSJ":
			if(ttWrapper==null){
				ttWrapper = new BBTTPlugWrapper();
			}
			return ttWrapper;
		case "DJS":
		case "APP_RECOMMEND":
		case "DEFAULT_VIDEO":
		case "DEFAULT_IMG":
		case "SDK":
			if(plugWrapper==null){
				plugWrapper = new BBPlugWrapper();
			}
			return plugWrapper;
		default:
			break;
		}
		
		return IBBPlugADWrapper.NULLWrapper;
	}

	@Override
	public void onADEvent(ADAction action, Object... params) {
		if(null != callBack){
			callBack.onADEvent(action, params);
		}
	}

	@Override
	public void onADError(int code, String msg) {
		if(null != callBack){
			callBack.onADError(code, msg);
		}
	}

	@Override
	public void onADClick(ADResult result) {
		if(null != callBack){
			callBack.onADClick(result);
		}
	}

	@Override
	public void onADShow(ADResult result) {
		if(null != callBack){
			callBack.onADShow(result);
		}
	}

	@Override
	public void onADComplete() {
		if(null != callBack){
			callBack.onADComplete();
		}
	}

	@Override
	public void onADNoData() {
		if(null != callBack){
			callBack.onADNoData();
		}
	}

	/**
	 * The cast here also applies to the two video callbacks after it and the three splash
	 * callbacks, using their own interfaces.
	 */
	@Override
	public void onVideoClose() {
		if(null != callBack){
			((IPlugVideoADCallBack)callBack).onVideoClose();
		}
	}

	@Override
	public void onVideoLoad() {
		if(null != callBack){
			((IPlugVideoADCallBack)callBack).onVideoLoad();
		}
	}

	@Override
	public void onVideoReward(boolean isValid, int rewardAmount, String rewardName) {
		if(null != callBack){
			((IPlugVideoADCallBack)callBack).onVideoReward(isValid,rewardAmount,rewardName);
		}
	}

	@Override
	public void onSplashADNext() {
		if(null != callBack){
			((ISplashADCallBack)callBack).onSplashADNext();
		}
	}

	@Override
	public void onSplashADPresent() {
		if(null != callBack){
			((ISplashADCallBack)callBack).onSplashADPresent();
		}
	}

	@Override
	public void onSplashADTick(long millisUntilFinished) {
		if(null != callBack){
			((ISplashADCallBack)callBack).onSplashADTick(millisUntilFinished);
		}
	}
	
	
}
