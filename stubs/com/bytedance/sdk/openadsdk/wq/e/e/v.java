/*
 * Plain stand-in for the ad SDK's TTRewardVideoAd over a Bridge (the ad SDK is not served by any registry reached
 * here, and ad services are not rebuilt).
 */
package com.bytedance.sdk.openadsdk.wq.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class v implements TTRewardVideoAd {

    private final Bridge bridge;

    public v(Bridge bridge) {
        this.bridge = bridge;
    }
}
