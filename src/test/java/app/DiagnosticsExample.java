/*
 * Runs the three diagnostics fragments one after another in a single Robolectric FragmentActivity
 * and prints what each shows. It first puts an app ID and init flag into PrefsStore and sets
 * GlobalSetting's personalization, extra user data and privacy map, so the screens have settings
 * to display. It then registers one app and one ad position on a local ApiServer and points
 * NetworkTask.apiBase at it, so the fragments' requests get answers. After basic info loads, it
 * also types a position ID and queries it. The server is stopped in finally even when a step
 * throws.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrivio.administrator.QuickMemo.Screens;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.union.tools.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.info.ui.BasicInfoFragment;
import app.info.ui.ConfigCheckFragment;
import app.info.ui.MockFragment;
import app.network.NetworkTask;
import app.util.PrefsStore;
import example.api.ApiServer;

/**
 * A host app of the diagnostics fragments under Robolectric: sets the tool's settings and the ad SDK's
 * global settings, points the API at the stand-in server, shows each fragment in a FragmentActivity and
 * prints what it shows. Not a test: run it with mvn -q test -Dtest=DiagnosticsExample
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsExample {

    /**
     * Pairs consecutive arguments as key then value, in insertion order. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key. A repeated key overwrites the earlier value
     * but keeps the first position.
     */
    static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static void show(FragmentActivity host, Fragment fragment, BooleanSupplier loaded) {
        // commitNow attaches the fragment synchronously, so its view exists before the loaded
        // condition is first checked.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        Screens.await(loaded);
        // Printing happens only after Screens.await(loaded) returns, so the text reflects the
        // loaded screen.
        System.out.println("== " + fragment.getClass().getSimpleName());
        System.out.println(Screens.texts(fragment.getView()));
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Normal permissions of the manifest, which the installer grants.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.REORDER_TASKS, Manifest.permission.VIBRATE);
        // PrefsStore needs its SharedPreferences before any fragment reads a setting; this must
        // come before the first putString.
        PrefsStore.preferences = app.getSharedPreferences("union_tools", Context.MODE_PRIVATE);
        PrefsStore.putString("appId", "1110000001");
        PrefsStore.putString("isInit", "true");
        GlobalSetting.setPersonalizedState(1);
        GlobalSetting.setExtraUserData(map("shakable", "0", "lat", "39.9"));
        // An entry set to false in agree_privacy makes the config check treat that field as not
        // allowed.
        GlobalSetting.getSettings().put("agree_privacy", new JSONObject().put("device_id", false));

        ApiServer server = new ApiServer();
        // Registered under the same app ID stored in PrefsStore, so the basic info query finds
        // this app's two maps.
        server.addApp("1110000001", map("团长ID", "3000001", "团长名称", "示例团长"),
                map("媒体名称", "随手便签", "媒体状态", "已通过"));
        server.addPosition("2000000001", map("广告位名称", "首页横幅", "广告位类型", "Banner"));
        // Redirects every network task to the local server for the rest of the run.
        NetworkTask.apiBase = server.url();
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

            BasicInfoFragment basicInfo = new BasicInfoFragment();
            // Basic info counts as loaded once its member info progress bar is gone.
            show(host, basicInfo, () -> basicInfo.memberInfoProgressBar.getVisibility() == View.GONE);
            EditText posEdit = basicInfo.getView().findViewById(R.id.pos_edit);
            // Focus is set on the field and in Robolectric's record of the activity's focused
            // view, as a tapped field would have it.
            posEdit.requestFocus();
            shadowOf(host).setCurrentFocus(posEdit);
            posEdit.setText("2000000001");
            basicInfo.getView().findViewById(R.id.pos_query).performClick();
            // The position query has its own progress bar, which is awaited before the result rows
            // are printed.
            Screens.await(() -> basicInfo.posInfoProgressBar.getVisibility() == View.GONE);
            System.out.println("-- after querying position 2000000001");
            System.out.println(Screens.texts(basicInfo.posInfoContainer));

            // The config check needs no wait, so its condition is simply true.
            show(host, new ConfigCheckFragment(), () -> true);

            MockFragment mock = new MockFragment();
            // The mock screen counts as loaded once its ad type spinner becomes visible.
            show(host, mock, () -> mock.adTypeSpinner.getVisibility() == View.VISIBLE);
        } finally {
            server.stop();
        }
    }
}
