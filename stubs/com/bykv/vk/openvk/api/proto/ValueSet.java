/*
 * Plain stand-in for the ad SDK's ValueSet (the ad SDK is not served by any registry reached here): the
 * arguments of a Bridge call, read by key.
 */
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {

    int intValue(int key);

    <T> T objectValue(int key, Class<T> type);
}
