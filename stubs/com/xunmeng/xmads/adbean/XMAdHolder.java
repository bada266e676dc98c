// Stand-in for the xmads ad aggregator (com.xunmeng.xmads, "ks" source): answers from placeholders, fetches nothing.
package com.xunmeng.xmads.adbean;

public class XMAdHolder {
    private final Object adObj;

    public XMAdHolder(Object adObj) {
        this.adObj = adObj;
    }

    /** A feed load holds a List of XMFeedAd, a draw load a List of KsDrawAd. */
    public Object getAdObj() {
        return adObj;
    }
}
