// Stand-in for the xmads ad aggregator (com.xunmeng.xmads, "ks" source): answers from placeholders, fetches nothing.
package com.xunmeng.xmads.adbean;

public class XMFeedAd {
    private final Object ad;

    public XMFeedAd(Object ad) {
        this.ad = ad;
    }

    /** The KsFeedAd. */
    public Object getAd() {
        return ad;
    }
}
