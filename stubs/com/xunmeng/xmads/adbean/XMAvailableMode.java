// Stand-in for the xmads ad aggregator (com.xunmeng.xmads, "ks" source): answers from placeholders, fetches nothing.
package com.xunmeng.xmads.adbean;

/** Which ad sources the app allows; the stand-in serves the "ks" source whatever it says, so it keeps nothing. */
public class XMAvailableMode {
    public XMAvailableMode(boolean first, boolean second, boolean third) {
    }
}
