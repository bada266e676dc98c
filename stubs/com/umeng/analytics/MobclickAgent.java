// Stand-in for the UMeng analytics SDK (com.umeng.analytics): keeps what it is given, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode { AUTO }

    public static PageMode pageMode;
    /** The context of the last onResume, null after its onPause. */
    public static Context resumed;
    public static String profileId;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
    }
}
