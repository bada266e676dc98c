// Stand-in for the CSJ (com.bytedance) ad SDK: download settings.
package com.bytedance.sdk.openadsdk.h;

public class e_2 {
    /** Whether requests ask for no-cache. */
    public static boolean j;
    /** Progress update mode: 1 always, 2 only for local sources, other values never. */
    public static int k = 1;
}
