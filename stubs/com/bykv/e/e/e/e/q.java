/*
 * Plain stand-in for the ad SDK's holder of the empty ValueSet (the ad SDK is not served by any registry
 * reached here).
 */
package com.bykv.e.e.e.e;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class q {

    public static final ValueSet e = new ValueSet() {
        @Override
        public int intValue(int key) {
            return 0;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            return null;
        }
    };
}
