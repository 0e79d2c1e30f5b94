package com.bytedance.sdk.openadsdk.z.e.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.wq.e.e.qt;

/**
 * Forwards Bridge calls to a FullScreenVideoAdListener. 132101 carries an error code and message,
 * 132102 and 132103 carry one bridge, and 132104 carries nothing.
 */
public class wq implements Bridge {

  private final TTAdNative.FullScreenVideoAdListener q_3;

  @SuppressWarnings("CanBeFinal")
  private ValueSet e;

  public wq(TTAdNative.FullScreenVideoAdListener listener) {
    this.q_3 = listener;
    this.e = com.bykv.e.e.e.e.q.e;
  }

  @Override
  public ValueSet values() {
    return e;
  }

  @Override
  public <T> T call(int id, ValueSet valueSet, Class<T> typeClass) {
    if (q_3 == null) return null;

    switch (id) {

      case 132101: {
        int code = valueSet.intValue(0);
        String message = valueSet.objectValue(1, String.class);

        q_3.onError(code, message);
        break;
      }
      case 132102: {
        Bridge bridge = valueSet.objectValue(0, Bridge.class);
        TTFullScreenVideoAd ad = new qt(bridge);

        q_3.onFullScreenVideoAdLoad(ad);
        break;
      }
      // Both cached ids reach onFullScreenVideoCached, one with the wrapped ad and one without.
      case 132103: {
        Bridge bridge = valueSet.objectValue(0, Bridge.class);
        TTFullScreenVideoAd ad = new qt(bridge);

        q_3.onFullScreenVideoCached(ad);
        break;
      }
      case 132104: {
        q_3.onFullScreenVideoCached();
        break;
      }
    }

    // Runs for every id, known or not. call always returns null.
    e(id, valueSet, typeClass);
    return null;
  }

  protected void e(int id,  ValueSet valueSet, Class typeClass) {

  }
}
