package app.info.ui;

import app.info.task.QueryTask;
import app.info.util.FileUtil;

/**
 * 缓存基础信息，并显示团长与媒体信息
 */
public class InfoQueryCallback implements QueryTask.Callback {
    public final BasicInfoFragment fragment;

    public InfoQueryCallback(BasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String infoJson) {
        if (fragment.getActivity() != null) {
            FileUtil.write(FileUtil.getCacheFile(fragment.getActivity()), infoJson, false);
            fragment.showInfo(infoJson);
        }
    }
}
