/*
 * Checks the basic info, config check and mock fragments inside a Robolectric FragmentActivity
 * against a local ApiServer: what they show, what they store in PrefsStore, and which files they
 * create or remove. Before each test, setup resets process-wide state that would otherwise carry
 * over: BasicInfoFragment.infoLoaded, MockFragment.ptMap, and GlobalSetting's privacy,
 * personalization and extra data. It then registers one app and one position on a fresh server,
 * which is stopped after each test. Helpers commit fragments synchronously, wait on progress bars
 * or flags, and write log files with chosen modification times so the merge order can be checked.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.Screens;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.union.tools.R;
import com.qq.e.union.tools.view.MockFloatWindowManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.info.ui.BasicInfoFragment;
import app.info.ui.ConfigCheckFragment;
import app.info.ui.MockConfigListener;
import app.info.ui.MockFragment;
import app.network.LogUploadTask;
import app.network.NetworkTask;
import app.util.PrefsStore;
import example.api.ApiServer;

/** The diagnostics fragments as a host shows them, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsJobsTest {

    /**
     * Matches the app registered on the server in host(); tests that store it in PrefsStore get
     * that app's member and media info.
     */
    private static final String APP_ID = "1110000001";
    private ApiServer server;
    private FragmentActivity host;
    private Context context;

    @Before
    public void host() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PrefsStore.preferences = context.getSharedPreferences("union_tools", Context.MODE_PRIVATE);
        // infoLoaded and ptMap are static and outlive any fragment; resetting them keeps one
        // test's loaded info or mock options out of the next.
        BasicInfoFragment.infoLoaded = false;
        MockFragment.ptMap = null;
        // GlobalSetting is process-wide too. This clears the privacy map and personalization,
        // empties the extra user data and marks the privacy strategy agreed, the state the privacy
        // rules test starts from.
        GlobalSetting.getSettings().remove("agree_privacy");
        GlobalSetting.setPersonalizedState(null);
        GlobalSetting.setExtraUserData(new HashMap<>());
        GlobalSetting.setAgreePrivacyStrategy(true);
        server = new ApiServer();
        server.addApp(APP_ID, DiagnosticsExample.map("团长ID", "3000001"), DiagnosticsExample.map("媒体名称", "随手便签"));
        server.addPosition("2000000001", DiagnosticsExample.map("广告位名称", "首页横幅", "广告位类型", "Banner"));
        // Each test starts pointed at this server; some later repoint apiBase at an address with
        // no listener or with unreadable replies.
        NetworkTask.apiBase = server.url();
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed to it right away.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private <T extends Fragment> T show(T fragment) {
        // Replacing android.R.id.content removes whatever fragment was shown before; the upload
        // test relies on this to leave the screen mid-task.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // Reads back the resource ID a drawable was created from, via Robolectric's shadow, so
        // icons can be compared with R.drawable constants.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A base address where nothing answers. */
    private static String nowhere() throws Exception {
        // Port 0 asks for a free loopback port; try-with-resources closes the socket on return,
        // leaving an address where nothing listens.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    private BasicInfoFragment basicInfo() {
        BasicInfoFragment fragment = show(new BasicInfoFragment());
        // Returns only once the member info progress bar is GONE, so assertions see the finished
        // query.
        Screens.await(() -> fragment.memberInfoProgressBar.getVisibility() == View.GONE);
        return fragment;
    }

    @Test
    public void basicInfoShowsAppRowsAndApiInfoAndThenReadsTheCache() {
        PrefsStore.putString("appId", APP_ID);
        PrefsStore.putString("isInit", "false");
        BasicInfoFragment first = basicInfo();
        RecyclerView rows = first.getView().findViewById(R.id.basic_info_recycler_view);
        List<String> shown = new ArrayList<>();
        // Rows are read child by child from the RecyclerView, and their texts alternate label then
        // value.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.addAll(Screens.texts(rows.getChildAt(i)));
        }
        assertEquals(List.of("包名", "com.cyrivio.administrator.QuickMemo", "App_ID", APP_ID, "SDK版本号", "0.0.0",
                "SDK类型", "normal", "SDK初始化状态", "false", "OS_Version", "15", "机型", "robolectric"), shown);
        // Row 4 is the init state row: with isInit "false" its value is drawn red, and after
        // isInit is set to "true" a new fragment draws it green.
        assertEquals(Color.RED, ((TextView) rows.getChildAt(4).findViewById(R.id.item_content)).getCurrentTextColor());
        assertTrue(Screens.texts(first.memberInfoContainer).containsAll(List.of("团长ID", "3000001")));
        assertTrue(Screens.texts(first.mediaInfoContainer).containsAll(List.of("媒体名称", "随手便签")));
        assertEquals(View.GONE, first.emptyTextView.getVisibility());

        // Stopping the server first shows that the second fragment's member info comes from the
        // cache. It is present right after commit, with no wait.
        server.stop();
        PrefsStore.putString("isInit", "true");
        BasicInfoFragment second = show(new BasicInfoFragment());
        assertTrue(Screens.texts(second.memberInfoContainer).containsAll(List.of("团长ID", "3000001")));
        RecyclerView again = second.getView().findViewById(R.id.basic_info_recycler_view);
        // The rows fill after commit, unlike the cached member info, so their count of 7 is
        // awaited.
        Screens.await(() -> again.getChildCount() == 7);
        assertEquals(Color.GREEN, ((TextView) again.getChildAt(4).findViewById(R.id.item_content)).getCurrentTextColor());

        // A query that gets no answer keeps the cached info for later opens.
        BasicInfoFragment.infoLoaded = false;
        // With infoLoaded cleared and the server down, the query fails and shows the empty text,
        // yet the next fragment still finds 3000001 in the cache.
        assertEquals(View.VISIBLE, basicInfo().emptyTextView.getVisibility());
        assertTrue(Screens.texts(show(new BasicInfoFragment()).memberInfoContainer).contains("3000001"));
    }

    @Test
    public void basicInfoShowsTheEmptyStateWithoutAppIdOrInfo() {
        // The literal string "null" counts as no app ID: both empty texts show and the progress
        // bar is already gone right after commit, with no wait.
        PrefsStore.putString("appId", "null");
        BasicInfoFragment noAppId = show(new BasicInfoFragment());
        assertEquals(View.VISIBLE, noAppId.emptyTextView.getVisibility());
        assertEquals(View.VISIBLE, noAppId.emptyMediaTextView.getVisibility());
        assertEquals(View.GONE, noAppId.memberInfoProgressBar.getVisibility());

        BasicInfoFragment.infoLoaded = false;
        // An ID the server does not know finishes its query but still shows both empty texts.
        PrefsStore.putString("appId", "1119999999");
        BasicInfoFragment unknown = basicInfo();
        assertEquals(View.VISIBLE, unknown.emptyTextView.getVisibility());
        assertEquals(View.VISIBLE, unknown.emptyMediaTextView.getVisibility());
        assertEquals(2, unknown.memberInfoContainer.getChildCount());
    }

    @Test
    public void fillSectionAndShowInfoEmptyStates() {
        PrefsStore.putString("appId", APP_ID);
        BasicInfoFragment fragment = basicInfo();
        LinearLayout rows = new LinearLayout(context);
        // fillSection returns false and adds no rows for null, invalid JSON, a missing or empty
        // section, or a reply without data. The 0 child count checks that all five left rows
        // empty.
        assertFalse(fragment.fillSection(null, "memberinfo", rows));
        assertFalse(fragment.fillSection("not json", "memberinfo", rows));
        assertFalse(fragment.fillSection("{\"data\":{}}", "memberinfo", rows));
        assertFalse(fragment.fillSection("{\"data\":{\"memberinfo\":{}}}", "memberinfo", rows));
        assertFalse(fragment.fillSection("{\"ret\":0}", "memberinfo", rows));
        assertEquals(0, rows.getChildCount());
        // A non-empty section adds one row per key, here two, and returns true.
        assertTrue(fragment.fillSection("{\"data\":{\"memberinfo\":{\"a\":1,\"b\":2}}}", "memberinfo", rows));
        assertEquals(2, rows.getChildCount());

        assertEquals(View.GONE, fragment.emptyTextView.getVisibility());
        // showInfo("") brings back both empty texts even after a successful load.
        fragment.showInfo("");
        assertEquals(View.VISIBLE, fragment.emptyTextView.getVisibility());
        assertEquals(View.VISIBLE, fragment.emptyMediaTextView.getVisibility());
    }

    private void query(BasicInfoFragment fragment, String posId) {
        EditText posEdit = fragment.posEdit;
        // Focus is set on the field and in the shadow activity before typing and clicking, then
        // the helper waits for the position progress bar to hide.
        posEdit.requestFocus();
        shadowOf(host).setCurrentFocus(posEdit);
        posEdit.setText(posId);
        fragment.getView().findViewById(R.id.pos_query).performClick();
        Screens.await(() -> fragment.posInfoProgressBar.getVisibility() == View.GONE);
    }

    @Test
    public void positionQueryListsRowsOrTheEmptyTextAndAnEmptyIdToasts() {
        BasicInfoFragment fragment = basicInfo();
        // With the field empty, the click only shows a toast, so the toast is checked without any
        // wait.
        fragment.getView().findViewById(R.id.pos_query).performClick();
        assertEquals("广告位不能为空", ShadowToast.getTextOfLatestToast());

        query(fragment, "2000000001");
        assertEquals(List.of("广告位名称", "首页横幅", "广告位类型", "Banner"), Screens.texts(fragment.posInfoContainer));
        // A not-found ID replaces the earlier rows with the single not-found text, though the
        // container holds two children.
        query(fragment, "2000000404");
        assertEquals(List.of("未查询到该广告位信息"), Screens.texts(fragment.posInfoContainer));
        assertEquals(2, fragment.posInfoContainer.getChildCount());

        // Found rows are listed when no view holds the focus.
        shadowOf(host).setCurrentFocus(null);
        // Clearing focus from the field as well as from the activity covers the case where nothing
        // is focused when the query runs.
        fragment.posEdit.clearFocus();
        fragment.posEdit.setText("2000000001");
        fragment.getView().findViewById(R.id.pos_query).performClick();
        Screens.await(() -> fragment.posInfoProgressBar.getVisibility() == View.GONE);
        assertEquals(List.of("广告位名称", "首页横幅", "广告位类型", "Banner"), Screens.texts(fragment.posInfoContainer));
    }

    @Test
    public void logSwitchSetsNeedRecord() {
        // needRecord is written as a boolean directly, since PrefsStore has no boolean helpers.
        // The switch starts checked from it, and each click flips the stored value. The reads use
        // the opposite default, so only a stored value can pass.
        PrefsStore.preferences.edit().putBoolean("needRecord", true).apply();
        BasicInfoFragment fragment = basicInfo();
        Switch logSwitch = fragment.getView().findViewById(R.id.log_switch);
        assertTrue(logSwitch.isChecked());
        logSwitch.performClick();
        assertFalse(PrefsStore.preferences.getBoolean("needRecord", true));
        logSwitch.performClick();
        assertTrue(PrefsStore.preferences.getBoolean("needRecord", false));
    }

    private File log(String name, String text, long modified) throws Exception {
        // Writes a file under cache/tools_log and sets its modification time, which the upload's
        // merge orders by.
        File file = new File(context.getCacheDir(), "tools_log/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
        return file;
    }

    private String upload(BasicInfoFragment fragment) {
        fragment.getView().findViewById(R.id.upload_log).performClick();
        // Waits until the fragment's uploading flag drops, then returns the status text shown in
        // logId.
        Screens.await(() -> !fragment.uploading);
        return fragment.logId.getText().toString();
    }

    @Test
    public void logUploadMergesOldestFirstUploadsAndRemovesTheLogs() throws Exception {
        PrefsStore.putString("appId", APP_ID);
        long now = System.currentTimeMillis();
        // A is a minute older than B, so the merged upload must be A's text followed by B's.
        File a = log("A", "first line\n", now - 60000);
        File b = log("B", "second line\n", now);
        BasicInfoFragment fragment = basicInfo();
        fragment.logDesc.setText("点击后闪退");
        fragment.getView().findViewById(R.id.upload_log).performClick();
        // The second click lands while the first upload is still running, so it only shows the
        // duplicate warning; one upload happens.
        fragment.getView().findViewById(R.id.upload_log).performClick();
        assertEquals("上传中，请勿重复提交！", ShadowToast.getTextOfLatestToast());
        Screens.await(() -> !fragment.uploading);

        String shown = fragment.logId.getText().toString();
        // The shown id starts with 1_. The server stored the merged body under that id and the
        // form fields as JSON in id.params, which carry the description and app ID.
        assertTrue(shown, shown.startsWith("日志上传成功，id为：1_"));
        String logId = shown.substring("日志上传成功，id为：".length());
        assertEquals("first line\nsecond line\n", new String(Files.readAllBytes(new File(server.uploads, logId).toPath()), StandardCharsets.UTF_8));
        JSONObject params = new JSONObject(new String(Files.readAllBytes(new File(server.uploads, logId + ".params").toPath()), StandardCharsets.UTF_8));
        assertEquals("点击后闪退", params.getString("desc"));
        assertEquals(APP_ID, params.getString("appid"));
        // After a successful upload the log files are deleted and the tools_log directory is left
        // empty.
        assertFalse(a.exists() || b.exists());
        assertEquals(0, a.getParentFile().list().length);
        // The progress bar is hidden again once the upload ends.
        assertEquals(View.GONE, fragment.logUploadProgressBar.getVisibility());

        // Leaving the screen while the logs merge skips the upload and keeps the logs.
        log("A", "third line\n", now);
        // Replacing the fragment while the logs merge stops the upload. A is kept, and the server
        // still holds only the two files from the first upload.
        fragment.getView().findViewById(R.id.upload_log).performClick();
        show(new Fragment());
        Screens.await(() -> !fragment.uploading);
        assertTrue(a.exists());
        assertEquals(2, server.uploads.list().length);
    }

    @Test
    public void logUploadWithoutLogsAsksToCaptureAndAllowsARetry() {
        BasicInfoFragment fragment = basicInfo();
        // Without any tools_log files, every attempt shows the same message. Clearing logId before
        // the second try shows the text is written again, not left over.
        assertEquals("日志文件不存在，请抓取日志后重试！", upload(fragment));
        fragment.logId.setText("");
        assertEquals("日志文件不存在，请抓取日志后重试！", upload(fragment));
    }

    @Test
    public void logUploadWithNoOrAnUnreadableAnswerShowsTheError() throws Exception {
        String error = context.getString(R.string.msg_log_upload_error);
        log("A", "line\n", System.currentTimeMillis());
        BasicInfoFragment fragment = basicInfo();
        // With no listener the connection fails and the generic upload error string shows.
        NetworkTask.apiBase = nowhere();
        assertEquals(error, upload(fragment));

        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A 200 reply with an HTML body instead of JSON gives the same error as no answer.
        garbled.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbled.start();
        try {
            NetworkTask.apiBase = "http://127.0.0.1:" + garbled.getAddress().getPort();
            // logId is cleared so this assertion reflects the second upload, not the first error.
            fragment.logId.setText("");
            assertEquals(error, upload(fragment));
        } finally {
            garbled.stop(0);
        }
    }

    @Test
    public void logsMergeWithBFirstWhenBIsOlder() throws Exception {
        long now = System.currentTimeMillis();
        log("A", "newer\n", now);
        log("B", "older\n", now - 60000);
        // Calls doInBackground directly with the directory path ending in a separator. B, a minute
        // older, is merged first although A comes first by name.
        LogUploadTask task = new LogUploadTask();
        File merged = task.doInBackground(new File(context.getCacheDir(), "tools_log") + File.separator);
        assertEquals("older\nnewer\n", new String(Files.readAllBytes(merged.toPath()), StandardCharsets.UTF_8));
        // A directory that does not exist yields null rather than an empty file.
        assertNull(new LogUploadTask().doInBackground(context.getCacheDir() + File.separator + "none" + File.separator));
    }

    @Test
    public void configCheckShowsMarkedRowsAndSectionsFold() {
        // Only INTERNET is granted, so it alone of the checked rows gets the selected icon, while
        // ACCESS_NETWORK_STATE and QUERY_ALL_PACKAGES show unselected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Personalized state 1 and shakable "0" are the inputs for the two privacy rows checked as
        // selected with 是.
        GlobalSetting.setPersonalizedState(1);
        GlobalSetting.setExtraUserData(DiagnosticsExample.map("shakable", "0"));
        View view = show(new ConfigCheckFragment()).getView();
        LinearLayout permissions = view.findViewById(R.id.children_group);
        assertEquals(9, permissions.getChildCount());
        assertEquals("INTERNET", text(permissions.getChildAt(0), R.id.item_title));
        assertEquals(R.drawable.gdt_item_select, icon(permissions.getChildAt(0), R.id.item_icon));
        assertEquals("ACCESS_NETWORK_STATE", text(permissions.getChildAt(1), R.id.item_title));
        assertEquals(R.drawable.gdt_item_unselect, icon(permissions.getChildAt(1), R.id.item_icon));
        assertEquals("QUERY_ALL_PACKAGES", text(permissions.getChildAt(5), R.id.item_title));
        assertEquals(R.drawable.gdt_item_unselect, icon(permissions.getChildAt(5), R.id.item_icon));

        LinearLayout privacy = view.findViewById(R.id.privacy_children_group);
        assertEquals(List.of("IS_LIMIT_PERSONALIZED", "是否屏蔽个性化推荐", "[gdt_item_select]", "是"),
                Screens.texts(privacy.getChildAt(1)));
        assertEquals(List.of("IS_LIMIT_SHAKABLE", "是否屏蔽摇一摇", "[gdt_item_select]", "是"),
                Screens.texts(privacy.getChildAt(2)));
        assertEquals(List.of("GET_WX_OPENID", "是否自主回传wx_openid", "[gdt_item_unselect]", "否"),
                Screens.texts(privacy.getChildAt(9)));

        LinearLayout components = view.findViewById(R.id.global_config_group);
        assertEquals(List.of("GDTFileProvider", "[gdt_item_unselect]"), Screens.texts(components.getChildAt(0)));
        // The components group has five rows; the first, GDTFileProvider, is unselected in this
        // environment.
        assertEquals(5, components.getChildCount());

        int[][] sections = {{R.id.header_icon, R.id.children_group}, {R.id.privacy_icon, R.id.privacy_children_group},
                {R.id.global_config_icon, R.id.global_config_group}};
        // Each header icon toggles its group: the first click hides it and shows the up arrow, and
        // the second shows it again with the down arrow.
        for (int[] section : sections) {
            view.findViewById(section[0]).performClick();
            assertEquals(View.GONE, view.findViewById(section[1]).getVisibility());
            assertEquals(R.drawable.gdt_arrow_up, icon(view, section[0]));
            view.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, view.findViewById(section[1]).getVisibility());
            assertEquals(R.drawable.gdt_arrow_down, icon(view, section[0]));
        }
    }

    @Test
    public void privacyRulesAndTheQueryAllPackagesRequest() throws Exception {
        ConfigCheckFragment fragment = show(new ConfigCheckFragment());
        // With no privacy map and the strategy agreed, a field is allowed.
        assertTrue(fragment.isAllowedByPrivacy("device_id"));
        // A false entry denies only its own field; fields absent from the map stay allowed.
        GlobalSetting.getSettings().put("agree_privacy", new JSONObject().put("wipaddr", false).put("device_id", true));
        assertFalse(fragment.isAllowedByPrivacy("wipaddr"));
        assertTrue(fragment.isAllowedByPrivacy("mipaddr"));
        assertTrue(fragment.isAllowedByPrivacy("device_id"));
        // With the strategy withdrawn, device_id and android_id are denied even though the map
        // says device_id is true, while cell_id stays allowed.
        GlobalSetting.setAgreePrivacyStrategy(false);
        assertFalse(fragment.isAllowedByPrivacy("device_id"));
        assertFalse(fragment.isAllowedByPrivacy("android_id"));
        assertTrue(fragment.isAllowedByPrivacy("cell_id"));

        // Declaring QUERY_ALL_PACKAGES in the package info turns row 5 selected on a newly shown
        // fragment.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .requestedPermissions = new String[]{"android.permission.QUERY_ALL_PACKAGES"};
        LinearLayout permissions = show(new ConfigCheckFragment()).getView().findViewById(R.id.children_group);
        assertEquals(R.drawable.gdt_item_select, icon(permissions.getChildAt(5), R.id.item_icon));
    }

    private MockFragment mock() {
        MockFragment fragment = show(new MockFragment());
        // The mock screen is ready once its ad type spinner becomes visible.
        Screens.await(() -> fragment.adTypeSpinner.getVisibility() == View.VISIBLE);
        return fragment;
    }

    private static List<String> options(Spinner spinner) {
        List<String> options = new ArrayList<>();
        // Collects each adapter item's text in order, so option lists can be compared whole.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            options.add(spinner.getAdapter().getItem(i).toString());
        }
        return options;
    }

    @Test
    public void mockSettingsConfirmCancelAndRestore() throws Exception {
        // An empty file in the adnet directory lets the test check that confirming a mock deletes
        // it.
        File adnet = context.getDir("adnet", Context.MODE_PRIVATE);
        File cached = new File(adnet, "ad.json");
        assertTrue(cached.createNewFile());
        MockFragment fragment = mock();
        assertEquals(List.of("不限", "下载", "落地页", "应用直达"), options(fragment.adTypeSpinner));
        assertEquals(List.of("不限", "横版大图", "竖版视频"), options(fragment.crtSizeSpinner));

        fragment.adTypeSpinner.setSelection(2);
        fragment.crtSizeSpinner.setSelection(1);
        fragment.scenesSpinner.setSelection(2);
        // The scene choice reaches selectedScenes through the spinner's selection callback, so it
        // is awaited before confirming.
        Screens.await(() -> "插屏".equals(fragment.selectedScenes));
        CheckBox fullscreen = fragment.fullscreenCheckBox;
        fullscreen.performClick();
        // Ticking fullscreen stores ifs = 1 at once, before confirm is pressed.
        assertEquals(1, PrefsStore.preferences.getInt("ifs", 0));
        fragment.getView().findViewById(R.id.confirm).performClick();
        assertEquals("mock成功！", ShadowToast.getTextOfLatestToast());
        // Confirm stores 1000 as pt for the chosen type, whose position is 2. It also stores the
        // size and scene positions and the three labels, deletes the cache file and turns the
        // float manager's mockOn on.
        assertEquals(1000, PrefsStore.preferences.getInt("pt", 0));
        assertEquals(1, PrefsStore.preferences.getInt("cs", 0));
        assertEquals(2, PrefsStore.preferences.getInt("scenes", 0));
        assertEquals("落地页", PrefsStore.getString("ptStr"));
        assertEquals("横版大图", PrefsStore.getString("csStr"));
        assertEquals("插屏", PrefsStore.getString("scenesStr"));
        assertFalse(cached.exists());
        assertTrue(MockFloatWindowManager.getInstance().mockOn);

        MockFragment reopened = mock();
        // A new fragment restores the three spinner positions and the checkbox from the stored
        // values.
        assertEquals(2, reopened.adTypeSpinner.getSelectedItemPosition());
        assertEquals(1, reopened.crtSizeSpinner.getSelectedItemPosition());
        assertEquals(2, reopened.scenesSpinner.getSelectedItemPosition());
        assertTrue(reopened.fullscreenCheckBox.isChecked());
        // The adapter's selectedPosition is set after the spinner's, so it is awaited before item
        // colours are checked.
        Screens.await(() -> reopened.adTypeAdapter.selectedPosition == 2);
        for (int i = 0; i < 4; i++) {
            TextView item = (TextView) reopened.adTypeAdapter.getDropDownView(i, null, reopened.adTypeSpinner);
            // The chosen item is drawn bold in the dark colour; Robolectric's Paint keeps only the colour.
            assertEquals(i == 2 ? 0xFF373741 : 0xFF6D6D6D, item.getCurrentTextColor());
        }

        // Cancel removes all seven keys, resets the spinner and checkbox and turns mockOn off.
        reopened.getView().findViewById(R.id.cancel).performClick();
        assertEquals("取消mock成功！", ShadowToast.getTextOfLatestToast());
        for (String key : new String[]{"pt", "cs", "scenes", "ptStr", "csStr", "scenesStr", "ifs"}) {
            assertFalse(key, PrefsStore.preferences.contains(key));
        }
        assertEquals(0, reopened.adTypeSpinner.getSelectedItemPosition());
        assertFalse(reopened.fullscreenCheckBox.isChecked());
        assertFalse(MockFloatWindowManager.getInstance().mockOn);
    }

    @Test
    public void mockUsesTheBuiltInOptionsWhenTheConfigCannotBeHad() throws Exception {
        // With no server answer, the ad type spinner falls back to five built-in options in their
        // own order.
        NetworkTask.apiBase = nowhere();
        // 插屏 is stored here so the restore step has a saved scene to look for among the built-in
        // options.
        PrefsStore.putString("scenesStr", "插屏");
        MockFragment fragment = mock();
        List<String> builtIn = List.of("不限", "应用直达", "下载", "落地页", "微信小游戏");
        assertEquals(builtIn, options(fragment.adTypeSpinner));
        // A saved choice that the built-in options lack leaves the first option to confirm.
        assertEquals(0, fragment.scenesSpinner.getSelectedItemPosition());
        Screens.await(() -> fragment.selectedScenes != null);
        fragment.getView().findViewById(R.id.confirm).performClick();
        // Confirm then stores scene position 0; the -1 default shows a value was actually written.
        assertEquals(0, PrefsStore.preferences.getInt("scenes", -1));

        // Each broken answer is fed straight to MockConfigListener.onResult. ptMap is cleared
        // first, so its keys come from this call alone and must equal the built-in options.
        for (String broken : new String[]{"not json", "{\"data\":{\"config\":{\"pt\":{}}}}",
                "{\"data\":{\"config\":{\"pt\":{\"android\":{\"下载\":\"x\"}}}}}"}) {
            MockFragment.ptMap = null;
            new MockConfigListener(fragment).onResult(broken);
            assertEquals(broken, builtIn, new ArrayList<>(MockFragment.ptMap.keySet()));
        }
    }
}
