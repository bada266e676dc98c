// Stand-in for the xmads ad aggregator (com.xunmeng.xmads, "ks" source): answers from placeholders, fetches nothing.
package com.xunmeng.xmads.callback;

import com.xunmeng.xmads.adbean.XMAdHolder;

public class AdModel {

    public interface AdCallback {
        void callResult(int code, String msg, XMAdHolder holder);
    }
}
