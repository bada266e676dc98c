/*
 * Listener for plugin-style ads: one generic event hook plus error, click, show, completion and
 * no-data notices, which the splash and video callbacks extend.
 */
package com.dravitro.adlibrary.listener;

import com.dravitro.adlibrary.domain.ADAction;
import com.dravitro.adlibrary.domain.ADResult;

public interface IPlugADCallBack {
    void onADEvent(ADAction action, Object... params);

    void onADError(int code, String msg);

    void onADClick(ADResult result);

    void onADShow(ADResult result);

    void onADComplete();

    void onADNoData();
}
