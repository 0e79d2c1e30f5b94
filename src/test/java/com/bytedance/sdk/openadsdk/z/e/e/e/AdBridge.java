package com.bytedance.sdk.openadsdk.z.e.e.e;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** A loaded ad as the SDK hands it to a bridge class: a Bridge of its own. */
public class AdBridge implements Bridge {
    @Override
    public ValueSet values() {
        return com.bykv.e.e.e.e.q.e;
    }

    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> typeClass) {
        return null;
    }
}
