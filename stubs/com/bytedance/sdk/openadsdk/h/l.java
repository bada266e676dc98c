// Stand-in for the CSJ (com.bytedance) ad SDK: a download item.
package com.bytedance.sdk.openadsdk.h;

public class l {
    /** Request parameters: a is the url, b the key given to the address mappers. */
    public static class a {
        public String a;
        public String b;
    }
}
