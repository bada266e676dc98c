// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view;

public interface FoxNsTmListener {
    void onReceiveAd(String json);

    void onFailedToReceiveAd();

    void onAdActivityClose(String data);
}
