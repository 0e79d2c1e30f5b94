/*
 * Plain stand-in for the ad SDK's TTFeedAd over a Bridge (the ad SDK is not served by any registry reached
 * here, and ad services are not rebuilt).
 */
package com.bytedance.sdk.openadsdk.wq.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class a_2 implements TTFeedAd {

    private final Bridge bridge;

    public a_2(Bridge bridge) {
        this.bridge = bridge;
    }
}
