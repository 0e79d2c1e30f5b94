/*
 * Turns the config response from NetworkTask into the three static label-to-code maps on
 * MockFragment, then asks that fragment to fill its spinners. The response is read as data.config,
 * and its pt.android, crtsize and scenes objects are each parsed by MockFragment.parseMap. Any
 * exception while reading it swaps in fixed default maps, so populateSpinners runs on both paths.
 */
package app.info.ui;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.NetworkTask;

public class MockConfigListener implements NetworkTask.ResultCallback {
    public final MockFragment fragment;

    public MockConfigListener(MockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        try {
            // optJSONObject returns null for a missing key, so a missing data or config object
            // makes a later call throw and lands in the catch below.
            JSONObject res = new JSONObject(result).optJSONObject("data")
                    .optJSONObject("config");
            MockFragment.ptMap = MockFragment.parseMap(fragment, res.optJSONObject("pt")
                    .optJSONObject("android"));
            MockFragment.crtSizeMap = MockFragment.parseMap(fragment, res.optJSONObject("crtsize"));
            MockFragment.scenesMap = MockFragment.parseMap(fragment, res.optJSONObject("scenes"));
        } catch (Exception e) {
            // Fall back to built-in defaults when the config cannot be loaded.
            try {
                MockFragment.ptMap = MockFragment.parseMap(fragment, new JSONObject("{\"不限\":10,\"应用直达\":121,\"下载\":12,\"落地页\":1000,\"微信小游戏\":46}"));
                MockFragment.crtSizeMap = MockFragment.parseMap(fragment, new JSONObject("{\"竖版大图\":0,\"横版大图\":1,\"竖版视频\":2,\"横版视频\":3,\"三小图\":4,\"20:3(只支持自渲染)\":5,\"不限\":100}"));
                MockFragment.scenesMap = MockFragment.parseMap(fragment, new JSONObject("{\"不限\":0,\"激励\":1}"));
            } catch (JSONException ignored) {
            }
            e.printStackTrace();
        }
        fragment.populateSpinners();
    }
}
