/* Plain stand-in for the ad SDK's ad type TTDrawFeedAd (the ad SDK is not served by any registry reached here). */
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd {
}
