/*
 * Keeps one Bridge call's arguments in a HashMap by int key; put returns this, so a whole set
 * builds in one chained expression.
 */
package com.bytedance.sdk.openadsdk.z.e.e.e;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

/** A caller's own ValueSet: the arguments of one Bridge call, by key. */
public class MapValueSet implements ValueSet {
    private final Map<Integer, Object> values = new HashMap<>();

    public MapValueSet put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public int intValue(int key) {
        Object value = values.get(key);
        // An absent key reads as 0; a non-Integer value throws ClassCastException.
        return value == null ? 0 : (Integer) value;
    }

    @Override
    public <T> T objectValue(int key, Class<T> type) {
        return type.cast(values.get(key));
    }
}
