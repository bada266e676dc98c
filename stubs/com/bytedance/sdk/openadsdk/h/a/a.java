// Stand-in for the CSJ (com.bytedance) ad SDK: a download source.
package com.bytedance.sdk.openadsdk.h.a;

public class a {
}
