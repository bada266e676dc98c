// Stand-in for the CSJ (com.bytedance) ad SDK: download progress listener.
package com.bytedance.sdk.openadsdk.h.d;

import com.bytedance.sdk.openadsdk.h.l;

public interface a {
    void a(l item, int progress);
}
