// Stand-in for the CSJ (com.bytedance) ad SDK: an HTTP request.
package com.bytedance.sdk.openadsdk.h.e;

import java.util.Map;

public class f {
    /** Method: 0 GET, 4 HEAD. */
    public int a;
    /** Url. */
    public String b;
    /** Origin and backup addresses, from the address mappers (there are none). */
    public String c;
    public String d;
    /** Headers. */
    public Map<String, String> e;
}
