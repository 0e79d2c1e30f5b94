/*
 * Adapts a RewardVideoAdListener to the Bridge callback interface. call sends id 124101 to onError
 * with the int at index 0 and the String at index 1. It wraps the bridge at index 0 in a new v for
 * 124102 (onRewardVideoAdLoad) and for 124103 (onRewardVideoCached). Every call then reaches the
 * hook e unless the listener is null, and call returns null.
 */
package com.bytedance.sdk.openadsdk.z.e.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.wq.e.e.v;

public class ot implements Bridge {

  private final TTAdNative.RewardVideoAdListener listener;

  @SuppressWarnings("CanBeFinal")
  private ValueSet values;

  public ot(TTAdNative.RewardVideoAdListener listener) {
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

      case 124101: {
        int code = valueSet.intValue(0);
        String message = valueSet.objectValue(1, String.class);

        listener.onError(code, message);
        break;
      }
      case 124102: {
        Bridge bridge = valueSet.objectValue(0, Bridge.class);
        TTRewardVideoAd ad = new v(bridge);

        listener.onRewardVideoAdLoad(ad);
        break;
      }
      case 124103: {
        Bridge bridge = valueSet.objectValue(0, Bridge.class);
        TTRewardVideoAd ad = new v(bridge);

        listener.onRewardVideoCached(ad);
        break;
      }
      // Reads nothing from valueSet and calls the no-argument overload of onRewardVideoCached,
      // unlike 124103.
      case 124104: {
        listener.onRewardVideoCached();
        break;
      }
    }

    e(id, valueSet, typeClass);
    return null;
  }

  /**
   * Empty hook; an override sees every id after the listener has run.
   */
  protected void e(int id,  ValueSet valueSet, Class typeClass) {

  }
}
