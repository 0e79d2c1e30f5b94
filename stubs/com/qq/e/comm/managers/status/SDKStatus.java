/*
 * Plain stand-in for the ad SDK's SDKStatus (the ad SDK is not served by any registry reached here, and
 * ad services are not rebuilt): reports this stand-in's own version.
 */
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static String getSDKVersion() {
        return "0.0";
    }

    public static int getPluginVersion() {
        return 0;
    }
}
