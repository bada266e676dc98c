// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view;

import android.app.Application;

import com.lechuan.midunovel.base.util.FoxStandIn;

public class FoxSDK {
    /** Keeps the application; the splash holder builds its view with it. */
    public static void init(Application application) {
        FoxStandIn.app = application;
    }
}
