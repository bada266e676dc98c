// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.base.util;

import android.app.Application;

/** The stand-in's own parts: the splash time and the application from FoxSDK.init (the views come from standin.AdPlaceholder). */
public final class FoxStandIn {
    /** How long the splash stays. */
    public static final long SPLASH_MS = 5000;
    public static Application app;
}
