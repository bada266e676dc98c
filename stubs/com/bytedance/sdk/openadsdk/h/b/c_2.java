// Stand-in for the CSJ (com.bytedance) ad SDK: download config.
package com.bytedance.sdk.openadsdk.h.b;

public class c_2 {
}
