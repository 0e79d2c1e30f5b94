/*
 * Receives the info query response, caches a non-null body to a file through LogArchive and passes
 * the response to showInfo. It does nothing once the fragment has no activity, and a null response
 * shows the empty state.
 */
package app.info.ui;

import app.network.NetworkTask;
import app.util.LogArchive;

/**
 * 缓存基础信息，并显示团长与媒体信息
 */
public class InfoQueryCallback implements NetworkTask.ResultCallback {
    public final BasicInfoFragment fragment;

    public InfoQueryCallback(BasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String infoJson) {
        if (fragment.getActivity() != null) {
            if (infoJson != null) {
                LogArchive.writeFile(LogArchive.getCacheFile(fragment.getActivity()), infoJson, false);
            }
            fragment.showInfo(infoJson);
        }
    }
}
