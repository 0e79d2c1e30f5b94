/*
 * Checks each of the six bridge classes by wrapping a listener that records every call it gets in
 * one list. Each bridge is called with fixed ValueSets, and the list is compared with the expected
 * calls in order. The four list bridges go through assertListBridge and the two video bridges
 * through assertVideoBridge, each with its own id base. A second bridge built with a null listener
 * must also answer null without throwing.
 */
package com.bytedance.sdk.openadsdk.z.e.e.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.wq.e.e.a_2;
import com.bytedance.sdk.openadsdk.wq.e.e.eu;
import com.bytedance.sdk.openadsdk.wq.e.e.j;
import com.bytedance.sdk.openadsdk.wq.e.e.qt;
import com.bytedance.sdk.openadsdk.wq.e.e.rr;
import com.bytedance.sdk.openadsdk.wq.e.e.v;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Each bridge class hands errors and loaded or cached ads to its listener. */
public class BridgeJobsTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty for each bridge's
     * expected sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private final ValueSet error = new MapValueSet().put(0, 40020).put(1, "no fill");
    private final ValueSet twoAds = new MapValueSet().put(0, Arrays.asList(new AdBridge(), new AdBridge()));
    /**
     * Empty set: key 0 reads as null, which the list bridges are expected to hand on as an empty
     * list, recorded as load 0.
     */
    private final ValueSet noList = new MapValueSet();
    private final ValueSet oneAd = new MapValueSet().put(0, new AdBridge());

    /**
     * Checks the class of every item, then records the count, e.g. the two AdBridge inputs record
     * load 2.
     */
    private String loaded(List<?> ads, Class<?> wrapper) {
        for (Object ad : ads) {
            assertTrue(wrapper.isInstance(ad));
        }
        return "load " + ads.size();
    }

    /**
     * Returns the fixed word ad, which the listeners prefix with load or cached.
     */
    private String single(Object ad, Class<?> wrapper) {
        assertTrue(wrapper.isInstance(ad));
        return "ad";
    }

    /** The list kinds: error, two ads, an absent list, an unknown id; call returns null throughout. */
    private void assertListBridge(Bridge bridge, int base, Bridge withoutListener) {
        assertNull(bridge.call(base + 101, error, Object.class));
        assertNull(bridge.call(base + 102, twoAds, Object.class));
        // This call is the source of load 0 in the expected list.
        assertNull(bridge.call(base + 102, noList, Object.class));
        // Base+103 is not an id these bridges act on, so nothing is added.
        assertNull(bridge.call(base + 103, twoAds, Object.class));
        assertEquals(Arrays.asList("error 40020 no fill", "load 2", "load 0"), calls);
        // With a null listener the error and load ids must still return null without throwing;
        // they can add nothing, so they come after the check of calls.
        assertNull(withoutListener.call(base + 101, error, Object.class));
        assertNull(withoutListener.call(base + 102, twoAds, Object.class));
    }

    /** The video kinds: error, the loaded ad, cached with and without the ad, an unknown id. */
    private void assertVideoBridge(Bridge bridge, int base, Bridge withoutListener) {
        assertNull(bridge.call(base + 101, error, Object.class));
        assertNull(bridge.call(base + 102, oneAd, Object.class));
        assertNull(bridge.call(base + 103, oneAd, Object.class));
        // Base+103 reaches the cached method that takes the ad, and base+104 the one without it,
        // matching the expected order below.
        assertNull(bridge.call(base + 104, oneAd, Object.class));
        // Base+105 adds nothing.
        assertNull(bridge.call(base + 105, oneAd, Object.class));
        assertEquals(Arrays.asList("error 40020 no fill", "load ad", "cached ad", "cached"), calls);
        // Here only the load id is tried without a listener.
        assertNull(withoutListener.call(base + 102, oneAd, Object.class));
    }

    @Test
    public void drawFeedBridge() {
        assertListBridge(new e(new TTAdNative.DrawFeedAdListener() {
            public void onError(int code, String message) { calls.add("error " + code + " " + message); }
            // Each listener kind is paired with the class its ads are expected to be and with its
            // own id base.
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) { calls.add(loaded(ads, rr.class)); }
        }), 172000, new e(null));
    }

    @Test
    public void nativeExpressBridge() {
        assertListBridge(new f(new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) { calls.add("error " + code + " " + message); }
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) { calls.add(loaded(ads, j.class)); }
        }), 153000, new f(null));
    }

    @Test
    public void nativeBridge() {
        assertListBridge(new g(new TTAdNative.NativeAdListener() {
            public void onError(int code, String message) { calls.add("error " + code + " " + message); }
            public void onNativeAdLoad(List<TTNativeAd> ads) { calls.add(loaded(ads, eu.class)); }
        }), 143000, new g(null));
    }

    @Test
    public void feedBridge() {
        assertListBridge(new q(new TTAdNative.FeedAdListener() {
            public void onError(int code, String message) { calls.add("error " + code + " " + message); }
            public void onFeedAdLoad(List<TTFeedAd> ads) { calls.add(loaded(ads, a_2.class)); }
        }), 164000, new q(null));
    }

    @Test
    public void rewardVideoBridge() {
        assertVideoBridge(new ot(new TTAdNative.RewardVideoAdListener() {
            public void onError(int code, String message) { calls.add("error " + code + " " + message); }
            // Video listeners check the single ad's class on both load and cached-with-ad.
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) { calls.add("load " + single(ad, v.class)); }
            public void onRewardVideoCached() { calls.add("cached"); }
            public void onRewardVideoCached(TTRewardVideoAd ad) { calls.add("cached " + single(ad, v.class)); }
        }), 124000, new ot(null));
    }

    @Test
    public void fullScreenVideoBridge() {
        assertVideoBridge(new wq(new TTAdNative.FullScreenVideoAdListener() {
            public void onError(int code, String message) { calls.add("error " + code + " " + message); }
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) { calls.add("load " + single(ad, qt.class)); }
            public void onFullScreenVideoCached() { calls.add("cached"); }
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) { calls.add("cached " + single(ad, qt.class)); }
        }), 132000, new wq(null));
    }
}
