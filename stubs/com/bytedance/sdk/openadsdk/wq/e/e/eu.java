/*
 * Plain stand-in for the ad SDK's TTNativeAd over a Bridge (the ad SDK is not served by any registry reached
 * here, and ad services are not rebuilt).
 */
package com.bytedance.sdk.openadsdk.wq.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeAd;

public class eu implements TTNativeAd {

    private final Bridge bridge;

    public eu(Bridge bridge) {
        this.bridge = bridge;
    }
}
