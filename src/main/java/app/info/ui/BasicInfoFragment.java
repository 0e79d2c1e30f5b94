/*
 * Builds a diagnostics screen with a local list of package, app id, SDK and device data, member
 * and media sections filled from a remote info query, a per-placement query, and log recording and
 * upload controls. initViews wires everything after inflation, and NetworkTask callbacks bring
 * results back to showInfo, showEmptyState and fillSection, which add key/value rows to the
 * containers. The remote info is requested only the first time initViews runs in the process,
 * guarded by the static infoLoaded. Later instances read the copy that InfoQueryCallback caches to
 * a file.
 */
package app.info.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.union.tools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.info.adapter.InfoAdapter;
import app.info.model.InfoItem;
import app.network.LogUploadTask;
import app.network.NetworkTask;
import app.util.LogArchive;
import app.util.PrefsStore;

/**
 * 基础信息界面：包名、App_ID
 * 基础信息接口：团长/媒体信息
 * 广告位查询接口：广告位信息
 */
public class BasicInfoFragment extends Fragment {
    /**
     * These view fields are assigned in initViews and read by the network callbacks, so they are
     * null until the view is created; showInfo, showEmptyState and the placement query null-check
     * them before use.
     */
    public TextView emptyTextView;
    public TextView emptyMediaTextView;
    public TextView emptyPosTextView;
    public LinearLayout memberInfoContainer;
    public LinearLayout mediaInfoContainer;
    public LinearLayout posInfoContainer;
    public ProgressBar memberInfoProgressBar;
    public ProgressBar mediaInfoProgressBar;
    public ProgressBar posInfoProgressBar;
    public EditText posEdit;

    public EditText logDesc;
    public TextView logId;
    public ProgressBar logUploadProgressBar;
    /**
     * Set when an upload starts and cleared by LogUploadCallback when the result arrives; while
     * true, further upload clicks are refused.
     */
    public boolean uploading;
    /**
     * Cache directory path with a trailing separator, rebuilt on each upload click and passed to
     * LogUploadTask.
     */
    public String logDir;

    /**
     * 免得切换到其它页面重新查询
     */
    public static boolean infoLoaded;

    public BasicInfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gdt_fragment_basic_info, container, false);
        initViews(view);
        return view;
    }

    /**
     * Must run after inflation because it looks up every child view. The arrow click lambdas read
     * containers that are assigned further down, which works because clicks can only arrive after
     * this method returns.
     */
    public final void initViews(View view) {
        // RecyclerView部分
        RecyclerView recyclerView = view.findViewById(R.id.basic_info_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recycle_list_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // These rows are built once from local sources and the adapter is never notified, so a
        // value saved later appears only when the view is recreated.
        List<InfoItem> infoItems = new ArrayList<>();
        InfoItem item;

        item = new InfoItem();
        item.title = "包名";
        item.content = Objects.requireNonNull(getContext()).getPackageName();
        infoItems.add(item);

        item = new InfoItem();
        item.title = "App_ID";
        item.content = PrefsStore.getString("appId");
        infoItems.add(item);

        item = new InfoItem();
        item.title = "SDK版本号";
        item.content = SDKStatus.getSDKVersion() + "." + SDKStatus.getPluginVersion();
        infoItems.add(item);

        item = new InfoItem();
        item.title = "SDK类型";
        item.content = "normal";
        infoItems.add(item);

        item = new InfoItem();
        item.title = "SDK初始化状态";
        // Stored as a string; InfoAdapter colors this row red only when it equals false.
        item.content = PrefsStore.getString("isInit");
        infoItems.add(item);

        item = new InfoItem();
        item.title = "OS_Version";
        item.content = String.valueOf(Build.VERSION.RELEASE);
        infoItems.add(item);

        item = new InfoItem();
        item.title = "机型";
        item.content = Build.MODEL;
        infoItems.add(item);

        InfoAdapter adapter = new InfoAdapter(infoItems);
        recyclerView.setAdapter(adapter);

        // header部分
        ((TextView)view.findViewById(R.id.tools_version)).append("2.5");
        ImageView headerIcon = view.findViewById(R.id.header_icon);
        headerIcon.setImageResource(R.drawable.gdt_arrow_up);
        // A visible member container is hidden and the icon set to the up arrow, and a hidden one
        // is shown with the down arrow; the media icon below does the same for its section.
        headerIcon.setOnClickListener(v -> {
            boolean isChildVisible = memberInfoContainer.getVisibility() == View.VISIBLE;
            memberInfoContainer.setVisibility(isChildVisible ? View.GONE : View.VISIBLE);
            headerIcon.setImageResource(isChildVisible ? R.drawable.gdt_arrow_up : R.drawable.gdt_arrow_down);
        });

        ImageView mediaIcon = view.findViewById(R.id.media_icon);
        mediaIcon.setImageResource(R.drawable.gdt_arrow_up);
        mediaIcon.setOnClickListener(v -> {
            boolean visible = mediaInfoContainer.getVisibility() == View.VISIBLE;
            mediaInfoContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
            mediaIcon.setImageResource(visible ? R.drawable.gdt_arrow_up : R.drawable.gdt_arrow_down);
        });

        emptyTextView = view.findViewById(R.id.empty_text_view);
        emptyMediaTextView = view.findViewById(R.id.empty_media_text_view);
        emptyPosTextView = view.findViewById(R.id.empty_pos_text_view);
        memberInfoContainer = view.findViewById(R.id.member_info_container);
        mediaInfoContainer = view.findViewById(R.id.media_info_container);
        posInfoContainer = view.findViewById(R.id.pos_info_container);
        memberInfoProgressBar = view.findViewById(R.id.member_info_progress_bar);
        mediaInfoProgressBar = view.findViewById(R.id.media_info_progress_bar);
        posInfoProgressBar = view.findViewById(R.id.pos_info_progress_bar);

        posEdit = view.findViewById(R.id.pos_edit);
        view.findViewById(R.id.pos_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String posId = posEdit.getText().toString();
                if (TextUtils.isEmpty(posId)) {
                    Toast.makeText(getActivity(), "广告位不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keeps the container's first two children and drops rows from any earlier query.
                // For example, 7 children gives removeViews(2, 5), leaving 2, so results do not
                // pile up.
                if (posInfoContainer != null && posInfoContainer.getChildCount() > 2) {
                    posInfoContainer.removeViews(2, posInfoContainer.getChildCount() - 2);
                }
                if (posInfoProgressBar != null) {
                    posInfoProgressBar.setVisibility(View.VISIBLE);
                }
                if (emptyPosTextView != null) {
                    emptyPosTextView.setVisibility(View.GONE);
                }
                NetworkTask task = new NetworkTask();
                task.callback = new NetworkTask.ResultCallback() {
                    @Override
                    public void onResult(String infoJson) {
                        // A missing, malformed or empty posid_info section shows the empty label.
                        // On success, the soft keyboard is hidden from the focused view if the
                        // activity and a focused view still exist.
                        if (!fillSection(infoJson, "posid_info", posInfoContainer)) {
                            if (emptyPosTextView != null) {
                                emptyPosTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        // The spinner is hidden in both outcomes.
                        if (posInfoProgressBar != null) {
                            posInfoProgressBar.setVisibility(View.GONE);
                        }
                    }
                };
                task.execute(NetworkTask.apiBase + "/v2/query/pinfo?posid=" + posId);
            }
        });

        if (!infoLoaded) { // 只查询一次，之后读取缓存
            infoLoaded = true;
            NetworkTask task = new NetworkTask();
            // An app id beginning with the text null gets the empty state and no request.
            // infoLoaded is already set, so later instances read the cache file instead of
            // retrying.
            String appId = PrefsStore.getString("appId");
            if (appId.startsWith("null")) {
                showEmptyState();
            } else {
                // InfoQueryCallback writes the response to the cache file before showing it; the
                // else branch below reads that file on later instances.
                task.callback = new InfoQueryCallback(BasicInfoFragment.this);
                task.execute(NetworkTask.apiBase + "/v2/query/info?appid=" + appId);
            }
        } else {
            // An empty read leads through showInfo to the empty state for both sections.
            showInfo(LogArchive.readFile(LogArchive.getCacheFile(getActivity())));
        }


        // 日志部分
        logDesc = view.findViewById(R.id.log_desc);

        Switch logSwitch = view.findViewById(R.id.log_switch);
        // needRecord defaults to false and is written back by saveRecordSetting on every click.
        logSwitch.setChecked(PrefsStore.preferences.getBoolean("needRecord", false));
        logSwitch.setOnClickListener(v -> saveRecordSetting(logSwitch, v));

        logId = view.findViewById(R.id.log_id);
        logUploadProgressBar = view.findViewById(R.id.log_upload_progress_bar);

        view.findViewById(R.id.upload_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second upload until LogUploadCallback clears uploading.
                if (uploading) {
                    Toast.makeText(getContext(), "上传中，请勿重复提交！", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploading = true;
                logDir = Objects.requireNonNull(getContext()).getCacheDir() + File.separator
                        + "tools_log" + File.separator;
                LogUploadTask task = new LogUploadTask();
                // The callback also receives the task, so that after a successful upload it can
                // delete the task's files.
                task.listener = new LogUploadCallback(BasicInfoFragment.this, task);
                task.execute(logDir);
            }
        });
    }

    /**
     * Fills the member section from data.memberinfo and the media section from data.appinfo. Each
     * section shows its empty label when fillSection fails, and both spinners are hidden whatever
     * the outcome. A null or empty string skips parsing and shows the empty state.
     */
    public final void showInfo(String infoJson) {
        if (TextUtils.isEmpty(infoJson)) {
            showEmptyState();
            return;
        }
        if (!fillSection(infoJson, "memberinfo", memberInfoContainer) && emptyTextView != null) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
        if (memberInfoProgressBar != null) {
            memberInfoProgressBar.setVisibility(View.GONE);
        }
        if (!fillSection(infoJson, "appinfo", mediaInfoContainer) && emptyMediaTextView != null) {
            emptyMediaTextView.setVisibility(View.VISIBLE);
        }
        if (mediaInfoProgressBar != null) {
            mediaInfoProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used when no info can be shown: hides both spinners and shows both empty labels, leaving the
     * placement section unchanged.
     */
    public final void showEmptyState() {
        if (memberInfoProgressBar != null) {
            memberInfoProgressBar.setVisibility(View.GONE);
        }
        if (mediaInfoProgressBar != null) {
            mediaInfoProgressBar.setVisibility(View.GONE);
        }
        if (emptyTextView != null) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
        if (emptyMediaTextView != null) {
            emptyMediaTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses infoJson and appends one gdt_text_item row per key of data.section to layout, titled
     * with the key and showing its value as a string. It returns false for an empty string,
     * malformed JSON, a missing data object or section, a section with no keys, or a detached
     * fragment. When layout is null, it only reports whether data exists.
     */
    public final boolean fillSection(String infoJson, String section, LinearLayout layout) {
        if (TextUtils.isEmpty(infoJson)) {
            return false;
        }
        try {
            JSONObject rootJson = new JSONObject(infoJson);
            JSONObject dataJson = rootJson.optJSONObject("data");
            if (dataJson == null || layout == null) {
                return dataJson != null;
            }
            // getJSONObject throws when the section is absent or is not an object, and the catch
            // turns that into false.
            JSONObject jsonObject = dataJson.getJSONObject(section);
            if (jsonObject != null) {
                Iterator iterator = jsonObject.keys();
                if (!iterator.hasNext()) {
                    return false;
                }
                while (iterator.hasNext()) {
                    // Checked on every key because the response can arrive after the fragment is
                    // detached; rows already added stay in the layout.
                    if (getActivity() == null) {
                        return false;
                    }
                    // Inflated without a parent, so the row's root layout parameters are dropped
                    // and the container's defaults apply.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.gdt_text_item, null);
                    TextView titleView = view.findViewById(R.id.item_title);
                    TextView contentView = view.findViewById(R.id.item_content);
                    String key = iterator.next().toString();
                    titleView.setText(key);
                    contentView.setText(jsonObject.optString(key));
                    layout.addView(view);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 保存录制日志操作
     */
    public static void saveRecordSetting(Switch logSwitch, View v) {
        // Saves the switch's new checked state, which initViews reads back as the starting state;
        // apply writes asynchronously.
        PrefsStore.preferences.edit().putBoolean("needRecord", logSwitch.isChecked()).apply();
    }
}
