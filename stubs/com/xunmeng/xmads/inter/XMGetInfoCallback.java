// Stand-in for the xmads ad aggregator (com.xunmeng.xmads, "ks" source): answers from placeholders, fetches nothing.
package com.xunmeng.xmads.inter;

public interface XMGetInfoCallback {
    void callResult(int code, String msg);
}
