// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view.feed;

import android.view.View;

public interface IFoxTempletInfoFeedAd {
    View getView();
}
