// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.base.util;

import android.app.Application;

/** The stand-in's own part: the application from FoxSDK.init (the splash time and the views come from standin.AdPlaceholder). */
public final class FoxStandIn {
    public static Application app;
}
