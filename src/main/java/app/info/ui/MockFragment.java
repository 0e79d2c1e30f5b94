/*
 * Screen for choosing mock values for three ad settings and a fullscreen flag, then saving them to
 * or clearing them from PrefsStore. Each setting has a static map from display label to integer
 * code, shared by every instance and filled either from the network through MockConfigListener or
 * from its fallback. initViews binds the views, then either requests the config or, when the maps
 * are already loaded, fills the spinners at once. populateSpinners builds adapters from the map
 * keys and restores saved labels; confirm stores each code and its label, and cancel removes them.
 */
package app.info.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.qq.e.union.tools.R;
import com.qq.e.union.tools.view.MockFloatWindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.info.adapter.DropDownAdapter;
import app.network.NetworkTask;
import app.util.PrefsStore;
import app.util.LogArchive;

public class MockFragment extends Fragment {
    /**
     * Static, so a loaded config outlives the fragment being recreated; null until the first
     * config response, which is what the confirm, cancel and initViews checks test.
     */
    public static Map<String, Integer> ptMap;
    public static Map<String, Integer> crtSizeMap;
    public static Map<String, Integer> scenesMap;

    public Spinner adTypeSpinner;
    public Spinner crtSizeSpinner;
    public Spinner scenesSpinner;
    public CheckBox fullscreenCheckBox;

    public ProgressBar ptProgressBar;
    public ProgressBar crtSizeProgressBar;
    public ProgressBar scenesProgressBar;

    /**
     * Labels of the currently selected spinner items, kept current by the item-selected listeners
     * and looked up in the maps on confirm.
     */
    public String selectedPt;
    public String selectedCrtSize;
    public String selectedScenes;
    public DropDownAdapter adTypeAdapter;
    public DropDownAdapter crtSizeAdapter;
    public DropDownAdapter scenesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gdt_fragment_mock, container, false);
        initViews(view);
        return view;
    }

    /**
     * Copies a flat JSON object into a LinkedHashMap in the order json.keys() yields, so the
     * spinner items keep that order. getString also accepts numeric values, turning 10 into "10"
     * before parseInt; a value that is not an integer string throws NumberFormatException.
     */
    public static Map parseMap(MockFragment fragment, JSONObject json) throws JSONException {
        Map map = new LinkedHashMap<String, Integer>();
        Iterator<String> keyIterator = json.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            Integer value = Integer.parseInt(json.getString(key));
            map.put(key, value);
        }
        return map;
    }

    /**
     * Does nothing until the config is loaded. Saves the code for each chosen label and also the
     * label itself, because populateSpinners restores selections by label; for example, choosing
     * the fallback scenes label 激励 stores scenes=1 and scenesStr=激励.
     */
    private void onConfirmClicked(View view) {
        if (ptMap == null) {
            return;
        }
        PrefsStore.putInt("pt", ptMap.get(selectedPt));
        PrefsStore.putInt("cs", crtSizeMap.get(selectedCrtSize));
        PrefsStore.putInt("scenes", scenesMap.get(selectedScenes));
        PrefsStore.putString("ptStr", selectedPt);
        PrefsStore.putString("csStr", selectedCrtSize);
        PrefsStore.putString("scenesStr", selectedScenes);
        PrefsStore.putInt("ifs", fullscreenCheckBox.isChecked()? 1: 0);
        LogArchive.clearDir(getContext().getDir("adnet", Context.MODE_PRIVATE));
        MockFloatWindowManager.getInstance().changeState(true);
        Toast.makeText(getContext(), "mock成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes every key that confirm writes, including ifs. It then moves the spinners back to
     * their first items and unchecks fullscreen, so the screen matches the cleared state.
     */
    private void onCancelClicked(View view) {
        if (ptMap == null) {
            return;
        }
        PrefsStore.remove("pt");
        PrefsStore.remove("cs");
        PrefsStore.remove("scenes");
        PrefsStore.remove("scenesStr");
        PrefsStore.remove("ptStr");
        PrefsStore.remove("csStr");
        PrefsStore.remove("ifs");
        Toast.makeText(getContext(), "取消mock成功！", Toast.LENGTH_SHORT).show();
        adTypeSpinner.setSelection(0);
        crtSizeSpinner.setSelection(0);
        scenesSpinner.setSelection(0);
        fullscreenCheckBox.setChecked(false);
        MockFloatWindowManager.getInstance().changeState(false);
    }

    public final void initViews(View root) {
        Button confirmButton = root.findViewById(R.id.confirm);
        Button cancelButton = root.findViewById(R.id.cancel);
        adTypeSpinner = root.findViewById(R.id.adTypeSp);
        crtSizeSpinner = root.findViewById(R.id.crtSizeSp);
        scenesSpinner = root.findViewById(R.id.scenesSp);
        fullscreenCheckBox = root.findViewById(R.id.isFullscreenCheckBox);
        ptProgressBar = root.findViewById(R.id.pt_progress_bar);
        crtSizeProgressBar = root.findViewById(R.id.crt_size_progress_bar);
        scenesProgressBar = root.findViewById(R.id.scenes_progress_bar);

        // With no cached maps, the config is requested and the spinners are filled from
        // MockConfigListener when the response arrives; otherwise the cached maps are used at
        // once.
        if (ptMap == null) {
            NetworkTask task = new NetworkTask();
            task.callback = new MockConfigListener(this);
            // Only four arguments are passed, so NetworkTask reads no upload file and this is a
            // plain GET.
            task.execute(NetworkTask.apiBase + "/v2/query/config", "GET", null, null);
        } else {
            populateSpinners();
        }
        // Reads PrefsStore.preferences directly, so it must be initialised before this view is
        // created.
        if (PrefsStore.preferences.getInt("ifs", 0) == 1) {
            fullscreenCheckBox.setChecked(true);
        }

        // Spinner reports selections during a later layout pass, so this listener also sees the
        // selection set by populateSpinners in the else branch above. It records the label for
        // confirm and tells the adapter which row is selected.
        adTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPt = adTypeSpinner.getSelectedItem().toString();
                adTypeAdapter.selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        crtSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCrtSize = crtSizeSpinner.getSelectedItem().toString();
                crtSizeAdapter.selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        scenesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedScenes = scenesSpinner.getSelectedItem().toString();
                scenesAdapter.selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        confirmButton.setOnClickListener(this::onConfirmClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
        // Saves the flag as soon as it is toggled, without waiting for confirm.
        fullscreenCheckBox.setOnClickListener(view -> {
            PrefsStore.putInt("ifs", fullscreenCheckBox.isChecked()? 1: 0);
        });
    }

    /**
     * May be called from the network callback after the fragment has left its host; in that case
     * there is no context and nothing is touched.
     */
    public final void populateSpinners() {
        if (getContext() == null) {
            return;
        }

        ptProgressBar.setVisibility(View.GONE);
        crtSizeProgressBar.setVisibility(View.GONE);
        scenesProgressBar.setVisibility(View.GONE);
        adTypeSpinner.setVisibility(View.VISIBLE);
        crtSizeSpinner.setVisibility(View.VISIBLE);
        scenesSpinner.setVisibility(View.VISIBLE);

        // Spinner positions follow map order. With the fallback scenes map, for example, the keys
        // are [不限, 激励], so position 1 is the label whose code is 1.
        List<String> keys = new ArrayList<>(ptMap.keySet());
        List<String> crtSizeKeys = new ArrayList<>(crtSizeMap.keySet());
        List<String> scenesKeys = new ArrayList<>(scenesMap.keySet());

        adTypeAdapter =
                new DropDownAdapter(getContext(), android.R.layout.simple_spinner_item, keys);
        adTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        crtSizeAdapter =
                new DropDownAdapter(
                        getContext(), android.R.layout.simple_spinner_item, crtSizeKeys);
        crtSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        scenesAdapter =
                new DropDownAdapter(
                        getContext(), android.R.layout.simple_spinner_item, scenesKeys);
        scenesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adTypeSpinner.setAdapter(adTypeAdapter);
        crtSizeSpinner.setAdapter(crtSizeAdapter);
        scenesSpinner.setAdapter(scenesAdapter);

        String ptStr = PrefsStore.getString("ptStr");
        String csStr = PrefsStore.getString("csStr");
        String scenesStr = PrefsStore.getString("scenesStr");
        // Restores the last confirmed choices. A saved label that is no longer in the current
        // config leaves its spinner on the first option.
        if (keys.contains(ptStr)) {
            adTypeSpinner.setSelection(keys.indexOf(ptStr));
        }
        if (crtSizeKeys.contains(csStr)) {
            crtSizeSpinner.setSelection(crtSizeKeys.indexOf(csStr));
        }
        if (scenesKeys.contains(scenesStr)) {
            scenesSpinner.setSelection(scenesKeys.indexOf(scenesStr));
        }
    }

}
