// Stand-in for the CSJ (com.bytedance) ad SDK.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTDrawFeedAd {
    View getAdView();
}
