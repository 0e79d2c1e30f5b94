/*
 * Adapts a NativeExpressAdListener to the Bridge callback interface. call sends the error id
 * 153101 to onError with the int at index 0 and the String at index 1. It sends the load id 153102
 * to onNativeExpressAdLoad, with a new j built from each bridge in the list at index 0. Every call
 * then reaches the hook e unless the listener is null, and call returns null.
 */
package com.bytedance.sdk.openadsdk.z.e.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.wq.e.e.j;

import java.util.ArrayList;
import java.util.List;

public class f implements Bridge {

  private final TTAdNative.NativeExpressAdListener listener;

  @SuppressWarnings("CanBeFinal")
  private ValueSet values;

  public f(TTAdNative.NativeExpressAdListener listener) {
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

      case 153101: {
        int code = valueSet.intValue(0);
        String message = valueSet.objectValue(1, String.class);

        listener.onError(code, message);
        break;
      }

      case 153102: {
        List<Bridge> bridges = valueSet.objectValue(0, List.class);
        // A missing list becomes an empty one, so onNativeExpressAdLoad still runs, with zero ads.
        if (bridges == null) {
          bridges = new ArrayList<Bridge>(0);
        }

        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (Bridge bridge : bridges) {
          TTNativeExpressAd ad = new j(bridge);
          ads.add(ad);
        }

        listener.onNativeExpressAdLoad(ads);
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
