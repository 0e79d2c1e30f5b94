/*
 * Builds a diagnostic screen with three collapsible lists: the host app's permission states,
 * privacy and feature switches read from GlobalSetting, and whether specific SDK components are
 * declared in the manifest. onCreate first loads the package's declared activities, providers and
 * services into fields. onCreateView then inflates the layout and calls initViews, which fills
 * three ordered maps and turns each entry into a row with a selected or unselected icon. The
 * fragment framework runs onCreate before onCreateView, so the component arrays are already set
 * when initViews reads them.
 */
package app.info.ui;

import static androidx.core.content.PermissionChecker.PERMISSION_GRANTED;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.union.tools.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.json.JSONObject;

public class ConfigCheckFragment extends Fragment{

    /**
     * Components declared in this app's manifest, set in onCreate. They stay null if the lookup
     * fails, and the checks below treat null as an empty array.
     */
    public ActivityInfo[] activities;
    public ProviderInfo[]  providers;
    public ServiceInfo[]   services;
    /**
     * Cache for canQueryAllPackage: null means not yet computed, and after that the first result
     * is reused.
     */
    public Boolean queryAllPackagesResult;

    /**
     * LinkedHashMap keeps insertion order, so the order of the put calls in initViews is the order
     * of the displayed rows.
     */
    public     Map<String, Integer> permissionStates = new LinkedHashMap<>();
    public     Map<String, Boolean> featureStates    = new LinkedHashMap<>();
    public     Map<String, Boolean> componentStates  = new LinkedHashMap<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.gdt_fragment_config_check, container, false);

        initViews(view, inflater);
        return view;
    }


    public final void initViews(View view, LayoutInflater inflater) {
        TextView headerTitle = view.findViewById(R.id.header_title);
        headerTitle.setText("权限检查");

        ImageView headerRightIcon = view.findViewById(R.id.header_icon);
        ImageView privacyRightIcon = view.findViewById(R.id.privacy_icon);
        ImageView globalConfigIcon = view.findViewById(R.id.global_config_icon);

        LinearLayout childrenGroup = view.findViewById(R.id.children_group);
        LinearLayout privacyChildrenGroup = view.findViewById(R.id.privacy_children_group);
        LinearLayout globalConfigGroup = view.findViewById(R.id.global_config_group);

        headerRightIcon.setImageResource(R.drawable.gdt_arrow_down);
        privacyRightIcon.setImageResource(R.drawable.gdt_arrow_down);
        globalConfigIcon.setImageResource(R.drawable.gdt_arrow_down);

        headerRightIcon.setOnClickListener(v -> {
            // gone is true when the group is currently visible, so a click hides it and shows the
            // up arrow, and a second click reverses both.
            boolean gone = childrenGroup.getVisibility() == View.VISIBLE;

            childrenGroup.setVisibility(gone ? View.GONE : View.VISIBLE);
            headerRightIcon.setImageResource(gone ? R.drawable.gdt_arrow_up : R.drawable.gdt_arrow_down);
        });

        privacyRightIcon.setOnClickListener(v -> {
            boolean gone = privacyChildrenGroup.getVisibility() == View.VISIBLE;

            privacyChildrenGroup.setVisibility(gone ? View.GONE : View.VISIBLE);
            privacyRightIcon.setImageResource(gone ? R.drawable.gdt_arrow_up : R.drawable.gdt_arrow_down);
        });

        globalConfigIcon.setOnClickListener(v -> {
            boolean gone = globalConfigGroup.getVisibility() == View.VISIBLE;

            globalConfigGroup.setVisibility(gone ? View.GONE : View.VISIBLE);
            globalConfigIcon.setImageResource(gone ? R.drawable.gdt_arrow_up : R.drawable.gdt_arrow_down);
        });


        // The maps are cleared first so that a repeated initViews call, for example after the view
        // is recreated, does not keep entries from the previous run.
        permissionStates.clear();
        // 权限检测（0 表示已授权，非 0 表示未授权）
        String[] AUTHS = new String[] {
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.REQUEST_INSTALL_PACKAGES",//安装权限
                "android.permission.CHANGE_NETWORK_STATE",
                "QUERY_ALL_PACKAGES",
                "android.permission.REORDER_TASKS",
                "android.permission.VIBRATE",
                "android.permission.ACCESS_COARSE_LOCATION"
        };

        // Each key is the third dot-separated segment: "android.permission.INTERNET" splits into
        // android, permission and INTERNET, giving INTERNET. Values are PermissionChecker results,
        // where PERMISSION_GRANTED (0) means granted.
        permissionStates.put(AUTHS[0].split("\\.")[2], PermissionChecker.checkSelfPermission(getContext(), AUTHS[0]));
        permissionStates.put(AUTHS[1].split("\\.")[2], PermissionChecker.checkSelfPermission(getContext(), AUTHS[1]));
        permissionStates.put(AUTHS[2].split("\\.")[2], PermissionChecker.checkSelfPermission(getContext(), AUTHS[2]));

        // 特化安装权限校验
        String permissionRequestInstall = "android.permission.REQUEST_INSTALL_PACKAGES";
        // From API 26, install permission is decided by canRequestPackageInstalls instead of a
        // permission check. 1 stands for not granted, and is also used when the call throws. Older
        // versions are always shown as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                boolean canRequestPackageInstalls = getContext().getPackageManager().canRequestPackageInstalls();
                permissionStates.put(permissionRequestInstall.split("\\.")[2], canRequestPackageInstalls ? PERMISSION_GRANTED: 1);
            } catch (Exception e) {
                permissionStates.put(permissionRequestInstall.split("\\.")[2], 1);
            }
        } else {
            permissionStates.put(permissionRequestInstall.split("\\.")[2], PERMISSION_GRANTED);
        }

        // The QUERY_ALL_PACKAGES row after this one is keyed by the raw string because it has no
        // dots: splitting it gives a single element, so index 2 would throw. Its state comes from
        // canQueryAllPackage.
        permissionStates.put(AUTHS[4].split("\\.")[2], PermissionChecker.checkSelfPermission(getContext(), AUTHS[4]));
        // 特化 QueryAllPackages 权限的检查
        permissionStates.put(AUTHS[5], canQueryAllPackage(getContext()) ? PERMISSION_GRANTED : 1);

        permissionStates.put(AUTHS[6].split("\\.")[2], PermissionChecker.checkSelfPermission(getContext(), AUTHS[6]));
        permissionStates.put(AUTHS[7].split("\\.")[2], PermissionChecker.checkSelfPermission(getContext(), AUTHS[7]));
        permissionStates.put(AUTHS[8].split("\\.")[2], PermissionChecker.checkSelfPermission(getContext(), AUTHS[8]));


        // Rows follow map order, and each shows the selected icon only when its value equals
        // PERMISSION_GRANTED.
        for (Map.Entry<String, Integer> authState : permissionStates.entrySet()) {
            // With a null parent, the item root's layout_ attributes are not applied, and addView
            // then supplies default layout params.
            View item = inflater.inflate(R.layout.gdt_text_icon_item, null);
            ((TextView) item.findViewById(R.id.item_title)).setText(authState.getKey());
            ((ImageView) item.findViewById(R.id.item_icon)).setImageResource(authState.getValue() == PERMISSION_GRANTED ? R.drawable.gdt_item_select : R.drawable.gdt_item_unselect);

            childrenGroup.addView(item);
        }

        featureStates.clear();
        // Install-state listening defaults to true when the settings lack conv_opt_info. Otherwise
        // it is that object's hieib flag, which itself defaults to true when absent.
        featureStates.put("IS_CAN_USE_APK_INSTALL_STATE", GlobalSetting.getSettings().optJSONObject("conv_opt_info") == null ? true : GlobalSetting.getSettings().optJSONObject("conv_opt_info").optBoolean("hieib", true));
        // Personalization counts as limited only when the state is exactly 1, and a null state
        // gives false.
        featureStates.put("IS_LIMIT_PERSONALIZED", GlobalSetting.getPersonalizedState() != null && GlobalSetting.getPersonalizedState() == 1);
        // Shake is limited only when the extra user data maps shakable to the string "0".
        featureStates.put("IS_LIMIT_SHAKABLE", GlobalSetting.getExtraUserData().containsKey("shakable") && GlobalSetting.getExtraUserData().get("shakable").equals("0"));
        // The privacy switches go through isAllowedByPrivacy, and the location switch reads the
        // cell_id key.
        featureStates.put("IS_CAN_USE_ANDROID_ID", isAllowedByPrivacy("android_id"));

        featureStates.put("IS_CAN_USE_DEVICE_ID", isAllowedByPrivacy("device_id"));
        featureStates.put("IS_CAN_USE_LOCATION", isAllowedByPrivacy("cell_id"));
        // Location counts as supplied when either lng or lat is present in the extra user data.
        featureStates.put("GET_LOCATION", GlobalSetting.getExtraUserData().containsKey("lng") || GlobalSetting.getExtraUserData().containsKey("lat"));
        featureStates.put("IS_CAN_USE_WIPADDR", isAllowedByPrivacy("wipaddr"));
        featureStates.put("IS_CAN_USE_MIPADDR", isAllowedByPrivacy("mipaddr"));
        featureStates.put("GET_WX_OPENID", GlobalSetting.getExtraUserData().containsKey("wxopenid"));

        // Feature rows also show a yes/no text for the value and a subtitle chosen by key.
        for (Map.Entry<String, Boolean> featureState : featureStates.entrySet()) {
            View item = inflater.inflate(R.layout.gdt_text_icon_item, null);

            TextView mainTitle = item.findViewById(R.id.item_title);
            TextView subTitle = item.findViewById(R.id.sub_item_title);
            TextView desc = item.findViewById(R.id.item_icon_desc);

            subTitle.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);


            mainTitle.setText(featureState.getKey());
            desc.setText(featureState.getValue() ? "是" : "否");
            // A key without a matching case falls to default, which hides the subtitle row.
            switch (featureState.getKey()) {
                case "IS_CAN_USE_MAC_ADDR":
                    subTitle.setText("是否允许SDK获取mac地址");
                    break;
                case "IS_CAN_USE_WIFI":
                    subTitle.setText("是否允许SDK获取WIFI信息");
                    break;
                case "IS_CAN_USE_APK_INSTALL_STATE":
                    subTitle.setText("是否允许SDK在后台监听应用安装和卸载状态");
                    break;
                case "IS_LIMIT_PERSONALIZED":
                    subTitle.setText("是否屏蔽个性化推荐");
                    break;
                case "IS_LIMIT_SHAKABLE":
                    subTitle.setText("是否屏蔽摇一摇");
                    break;
                case "IS_CAN_USE_ANDROID_ID":
                    subTitle.setText("是否允许SDK获取android_id");
                    break;
                case "IS_CAN_USE_DEVICE_ID":
                    subTitle.setText("是否允许SDK获取device_id（imei）");
                    break;
                case "IS_CAN_USE_LOCATION":
                    subTitle.setText("是否允许SDK获取粗略地理位置信息");
                    break;
                case "IS_CAN_USE_WIPADDR":
                    subTitle.setText("是否允许SDK获取WIFI网络下的IP地址");
                    break;
                case "IS_CAN_USE_MIPADDR":
                    subTitle.setText("是否允许SDK获取移动网络下的IP地址");
                    break;
                case "IS_CAN_USE_TAID":
                    subTitle.setText("是否允许SDK获取taid");
                    break;
                case "IS_CAN_USE_OAID":
                    subTitle.setText("是否允许SDK获取oaid");
                    break;
                case "IS_CAN_USE_APPLIST":
                    subTitle.setText("是否允许SDK获取应用安装列表");
                    break;
                case "GET_LOCATION":
                    subTitle.setText("是否自主回传粗略地址位置信息");
                    break;
                case "GET_WX_OPENID":
                    subTitle.setText("是否自主回传wx_openid");
                    break;
                case "IS_CAN_USE_NETOP":
                    subTitle.setText("是否允许SDK获取运营商信息");
                    break;
                default:
                    subTitle.setVisibility(View.GONE);
            }

            ((ImageView) item.findViewById(R.id.item_icon)).setImageResource(featureState.getValue() ? R.drawable.gdt_item_select : R.drawable.gdt_item_unselect);
            privacyChildrenGroup.addView(item);

        }


        componentStates.clear();
        // Providers and services are matched by substring of the component name. A null array
        // becomes an empty one, so a failed lookup in onCreate shows every component as missing.
        componentStates.put("GDTFileProvider", Arrays.stream(Optional.ofNullable(providers).orElse(new ProviderInfo[0])).anyMatch(it -> it.name.contains("com.qq.e.comm.GDTFileProvider")));
        componentStates.put("DownloadService", Arrays.stream(Optional.ofNullable(services).orElse(new ServiceInfo[0])).anyMatch(it -> it.name.contains("com.qq.e.comm.DownloadService")));

        componentStates.put("ADActivity", hasActivity("com.qq.e.ads.ADActivity"));
        componentStates.put("PortraitADActivity", hasActivity("com.qq.e.ads.PortraitADActivity"));
        componentStates.put("LandscapeADActivity", hasActivity("com.qq.e.ads.LandscapeADActivity"));


        // Component rows show the selected icon when the matching component was found.
        for (Map.Entry<String, Boolean> compState : componentStates.entrySet()) {
            View item = inflater.inflate(R.layout.gdt_text_icon_item, null);
            ((TextView) item.findViewById(R.id.item_title)).setText(compState.getKey());
            ((ImageView) item.findViewById(R.id.item_icon)).setImageResource(compState.getValue() ? R.drawable.gdt_item_select : R.drawable.gdt_item_unselect);

            globalConfigGroup.addView(item);
        }


    }


    /**
     * Returns true when the settings have no agree_privacy object. Otherwise device_id and
     * android_id also require isAgreePrivacyStrategy(), and every key needs its own agree_privacy
     * flag, which defaults to true. Example: with agree_privacy {"wipaddr": false} and privacy not
     * agreed, wipaddr and android_id give false while cell_id gives true.
     */
    public final boolean isAllowedByPrivacy(String key) {

        JSONObject privacySwitch = GlobalSetting.getSettings().optJSONObject("agree_privacy");
        if (privacySwitch == null) return true;

        return (GlobalSetting.isAgreePrivacyStrategy() ||
                !("device_id".equals(key) || "android_id".equals(key)))
                &&
                privacySwitch.optBoolean(key, true);
    }


    /**
     * Checks whether the manifest requests QUERY_ALL_PACKAGES, not whether it is granted. A null
     * context returns false without touching the cache.
     */
    private  boolean canQueryAllPackage(Context context) {
        if (null == context) {
            return false;
        }

        if (null == queryAllPackagesResult) {
            // Set to false before the lookup, so a missing package or an absent permission list
            // leaves a cached false rather than null.
            queryAllPackagesResult = false;
            String packageName = context.getPackageName();

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {

                    for (String requestedPermission : requestedPermissions) {
                        if ("android.permission.QUERY_ALL_PACKAGES".equals(requestedPermission)) {
                            queryAllPackagesResult = true;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return queryAllPackagesResult;
    }


    /**
     * Matches the given name as a substring of each declared activity name, and null activities
     * count as none.
     */
    public final boolean hasActivity(String className) {
        return Arrays.stream(Optional.ofNullable(activities).orElse(new ActivityInfo[0])).anyMatch(it -> it.name.contains(className));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The OR'd flags request activities, providers and services in one PackageInfo. Any
        // failure is printed and leaves all three fields null.
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_PROVIDERS | PackageManager.GET_SERVICES);
            activities = packageInfo.activities;
            providers = packageInfo.providers;
            services = packageInfo.services;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
