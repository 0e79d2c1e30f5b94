/*
 * Builds each of the six bridge classes around a listener that prints what it receives. It then
 * calls each bridge with hand-made ValueSets: an error, a list of two ads, or one ad. The output
 * shows, per bridge, which listener method each call id reaches and what that method is handed.
 * Nothing is asserted, so a run fails only if a call throws.
 */
package com.bytedance.sdk.openadsdk.z.e.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A caller of the bridge classes: makes a listener of each kind, wraps it in its bridge and calls the
 * bridge with its own values (an error, a list of two ads, a cached ad), printing what each listener
 * receives. Not a test: run it with mvn -q test -Dtest=BridgeExample
 */
public class BridgeExample {

    /**
     * Sums up a list as its size and its items' simple class names, e.g. two items of a class
     * named Ad print as 2 ads [Ad, Ad].
     */
    static String ads(List<?> ads) {
        StringBuilder names = new StringBuilder();
        for (Object ad : ads) {
            // No separator before the first name, a comma and a space before each later one.
            names.append(names.length() == 0 ? "" : ", ").append(ad.getClass().getSimpleName());
        }
        return ads.size() + " ads [" + names + "]";
    }

    /**
     * Prints only the class of what a listener got, which shows what type the bridge passed on.
     */
    static String ad(Object ad) {
        return ad.getClass().getSimpleName();
    }

    static void print(String text) {
        System.out.println("  " + text);
    }

    /**
     * Annotated so the test runner can select and run it; it asserts nothing.
     */
    @Test
    public void run() {
        Bridge ad1 = new AdBridge();
        Bridge ad2 = new AdBridge();
        // Key 0 holds the error code and key 1 the message.
        ValueSet error = new MapValueSet().put(0, 40020).put(1, "no fill");
        // Key 0 holds the list of two bridges that the list listeners are handed.
        ValueSet loaded = new MapValueSet().put(0, Arrays.asList(ad1, ad2));
        // Key 0 holds one bridge, used for the video listeners' load and cached calls.
        ValueSet single = new MapValueSet().put(0, ad1);

        System.out.println("== e (DrawFeedAdListener)");
        Bridge draw = new e(new TTAdNative.DrawFeedAdListener() {
            public void onError(int code, String message) { print("onError(" + code + ", " + message + ")"); }
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) { print("onDrawFeedAdLoad: " + ads(ads)); }
        });
        // Each listener kind answers to its own id base. Here base+101 carries the error and
        // base+102 the loaded list. The type class is Void because the result is not used.
        draw.call(172101, error, Void.class);
        draw.call(172102, loaded, Void.class);

        System.out.println("== f (NativeExpressAdListener)");
        Bridge express = new f(new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) { print("onError(" + code + ", " + message + ")"); }
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) { print("onNativeExpressAdLoad: " + ads(ads)); }
        });
        express.call(153101, error, Void.class);
        express.call(153102, loaded, Void.class);

        System.out.println("== g (NativeAdListener)");
        Bridge nativeAd = new g(new TTAdNative.NativeAdListener() {
            public void onError(int code, String message) { print("onError(" + code + ", " + message + ")"); }
            public void onNativeAdLoad(List<TTNativeAd> ads) { print("onNativeAdLoad: " + ads(ads)); }
        });
        nativeAd.call(143101, error, Void.class);
        nativeAd.call(143102, loaded, Void.class);

        System.out.println("== q (FeedAdListener)");
        Bridge feed = new q(new TTAdNative.FeedAdListener() {
            public void onError(int code, String message) { print("onError(" + code + ", " + message + ")"); }
            public void onFeedAdLoad(List<TTFeedAd> ads) { print("onFeedAdLoad: " + ads(ads)); }
        });
        feed.call(164101, error, Void.class);
        feed.call(164102, loaded, Void.class);

        System.out.println("== ot (RewardVideoAdListener)");
        Bridge reward = new ot(new TTAdNative.RewardVideoAdListener() {
            public void onError(int code, String message) { print("onError(" + code + ", " + message + ")"); }
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) { print("onRewardVideoAdLoad: " + ad(ad)); }
            public void onRewardVideoCached() { print("onRewardVideoCached()"); }
            public void onRewardVideoCached(TTRewardVideoAd ad) { print("onRewardVideoCached: " + ad(ad)); }
        });
        reward.call(124101, error, Void.class);
        // Base+102, +103 and +104 reach load, cached with the ad, and cached without it, as
        // BridgeJobsTest checks; all three pass the same single set.
        reward.call(124102, single, Void.class);
        reward.call(124103, single, Void.class);
        reward.call(124104, single, Void.class);

        System.out.println("== wq (FullScreenVideoAdListener)");
        Bridge fullScreen = new wq(new TTAdNative.FullScreenVideoAdListener() {
            public void onError(int code, String message) { print("onError(" + code + ", " + message + ")"); }
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) { print("onFullScreenVideoAdLoad: " + ad(ad)); }
            public void onFullScreenVideoCached() { print("onFullScreenVideoCached()"); }
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) { print("onFullScreenVideoCached: " + ad(ad)); }
        });
        fullScreen.call(132101, error, Void.class);
        fullScreen.call(132102, single, Void.class);
        fullScreen.call(132103, single, Void.class);
        fullScreen.call(132104, single, Void.class);
    }
}
