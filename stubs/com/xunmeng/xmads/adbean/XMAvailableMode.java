// Stand-in for the xmads ad aggregator (com.xunmeng.xmads, "first" source): answers from placeholders, fetches nothing.
package com.xunmeng.xmads.adbean;

public class XMAvailableMode {
    public final boolean first;
    public final boolean second;
    public final boolean third;

    public XMAvailableMode(boolean first, boolean second, boolean third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
