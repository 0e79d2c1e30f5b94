/*
 * Adapts a FullScreenVideoAdListener to the Bridge callback interface. call sends id 132101 to
 * onError with the int at index 0 and the String at index 1. It wraps the bridge at index 0 in a
 * new qt for 132102 (onFullScreenVideoAdLoad) and for 132103 (onFullScreenVideoCached). Every call
 * then reaches the hook e unless the listener is null, and call returns null.
 */
package com.bytedance.sdk.openadsdk.z.e.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.wq.e.e.qt;

public class wq implements Bridge {

  private final TTAdNative.FullScreenVideoAdListener listener;

  @SuppressWarnings("CanBeFinal")
  private ValueSet values;

  public wq(TTAdNative.FullScreenVideoAdListener listener) {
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

      case 132101: {
        int code = valueSet.intValue(0);
        String message = valueSet.objectValue(1, String.class);

        listener.onError(code, message);
        break;
      }
      case 132102: {
        Bridge bridge = valueSet.objectValue(0, Bridge.class);
        TTFullScreenVideoAd ad = new qt(bridge);

        listener.onFullScreenVideoAdLoad(ad);
        break;
      }
      case 132103: {
        Bridge bridge = valueSet.objectValue(0, Bridge.class);
        TTFullScreenVideoAd ad = new qt(bridge);

        listener.onFullScreenVideoCached(ad);
        break;
      }
      // Reads nothing from valueSet and calls the no-argument overload of onFullScreenVideoCached,
      // unlike 132103.
      case 132104: {
        listener.onFullScreenVideoCached();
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
