package app.util;

import android.content.SharedPreferences;

/**
 * The tool's settings store. The host app sets preferences before showing the fragments; a missing
 * string reads as "".
 */
public class PrefsStore {
    public static SharedPreferences preferences;

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
