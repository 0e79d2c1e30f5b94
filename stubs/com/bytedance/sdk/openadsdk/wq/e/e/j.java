/*
 * Plain stand-in for the ad SDK's TTNativeExpressAd over a Bridge (the ad SDK is not served by any registry reached
 * here, and ad services are not rebuilt).
 */
package com.bytedance.sdk.openadsdk.wq.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class j implements TTNativeExpressAd {

    private final Bridge bridge;

    public j(Bridge bridge) {
        this.bridge = bridge;
    }
}
