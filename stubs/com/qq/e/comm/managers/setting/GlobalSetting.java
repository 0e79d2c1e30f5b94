/*
 * Plain stand-in for the ad SDK's GlobalSetting (the ad SDK is not served by any registry reached here,
 * and ad services are not rebuilt): holds the privacy and personalisation settings that the host app
 * sets, for the diagnostics fragments to read.
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GlobalSetting {

    private static final JSONObject settings = new JSONObject();
    private static Integer personalizedState;
    private static Map<String, String> extraUserData = new HashMap<>();
    private static boolean agreePrivacyStrategy = true;

    /** The host puts its settings objects, such as "agree_privacy" and "conv_opt_info", in here. */
    public static JSONObject getSettings() {
        return settings;
    }

    public static Integer getPersonalizedState() {
        return personalizedState;
    }

    public static void setPersonalizedState(Integer state) {
        personalizedState = state;
    }

    public static Map<String, String> getExtraUserData() {
        return extraUserData;
    }

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData = data;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }
}
