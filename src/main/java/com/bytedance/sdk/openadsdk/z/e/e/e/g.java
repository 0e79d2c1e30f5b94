/*
 * Adapts a NativeAdListener to the Bridge callback interface. call sends the error id 143101 to
 * onError with the int at index 0 and the String at index 1. It sends the load id 143102 to
 * onNativeAdLoad, with a new eu built from each bridge in the list at index 0. Every call then
 * reaches the hook e unless the listener is null, and call returns null.
 */
package com.bytedance.sdk.openadsdk.z.e.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.wq.e.e.eu;

import java.util.ArrayList;
import java.util.List;

public class g implements Bridge {

  private final TTAdNative.NativeAdListener listener;

  @SuppressWarnings("CanBeFinal")
  private ValueSet values;

  public g(TTAdNative.NativeAdListener listener) {
    this.listener = listener;
    this.values = com.bykv.e.e.e.e.q.e;
  }

  @Override
  public ValueSet values() {
    return values;
  }

  @Override
  public <T> T call(int id, ValueSet valueSet, Class<T> typeClass) {
    if (listener == null) return null;

    switch (id) {

      case 143101: {
        int code = valueSet.intValue(0);
        String message = valueSet.objectValue(1, String.class);

        listener.onError(code, message);
        break;
      }

      case 143102: {
        List<Bridge> bridges = valueSet.objectValue(0, List.class);
        // A missing list becomes an empty one, so onNativeAdLoad still runs, with zero ads.
        if (bridges == null) {
          bridges = new ArrayList<Bridge>(0);
        }

        List<TTNativeAd> ads = new ArrayList<>();
        for (Bridge bridge : bridges) {
          TTNativeAd ad = new eu(bridge);
          ads.add(ad);
        }

        listener.onNativeAdLoad(ads);
        break;
      }
    }

    e(id, valueSet, typeClass);
    return null;
  }

  /**
   * Empty hook; an override sees every id after the listener has run, including unmatched ones.
   */
  protected void e(int id,  ValueSet valueSet, Class typeClass) {

  }
}
