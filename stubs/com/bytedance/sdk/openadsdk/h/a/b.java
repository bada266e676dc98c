// Stand-in for the CSJ (com.bytedance) ad SDK: a local download source.
package com.bytedance.sdk.openadsdk.h.a;

public class b extends a {
}
