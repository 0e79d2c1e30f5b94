/*
 * Plain stand-in for the ad SDK's TTFullScreenVideoAd over a Bridge (the ad SDK is not served by any registry reached
 * here, and ad services are not rebuilt).
 */
package com.bytedance.sdk.openadsdk.wq.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class qt implements TTFullScreenVideoAd {

    private final Bridge bridge;

    public qt(Bridge bridge) {
        this.bridge = bridge;
    }
}
