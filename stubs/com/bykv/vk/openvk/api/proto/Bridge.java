/*
 * Plain stand-in for the ad SDK's Bridge interface (the ad SDK is not served by any registry reached
 * here, and ad services are not rebuilt): a call by id with a ValueSet of arguments.
 */
package com.bykv.vk.openvk.api.proto;

public interface Bridge {

    ValueSet values();

    <T> T call(int id, ValueSet valueSet, Class<T> typeClass);
}
