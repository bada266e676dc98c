// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.util.AttributeSet;

/** Ad wall view; loads like the banner view. */
public class FoxWallView extends FoxStreamerView {
    public FoxWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
