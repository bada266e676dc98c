// Stand-in for the CSJ (com.bytedance) ad SDK: a failed ad-network request.
package com.bytedance.sdk.adnet.err;

public class VAdError extends Exception {
    public VAdError(String message) {
        super(message);
    }
}
