/*
 * Handles the log upload response for BasicInfoFragment by clearing the fragment's uploading flag
 * and hiding its spinner, then showing either an error message or the returned log id. On success
 * it deletes the uploader's two source files and then its output file.
 */
package app.info.ui;

import android.view.View;

import com.qq.e.union.tools.R;

import org.json.JSONObject;

import app.network.LogUploadTask;
import app.network.NetworkTask;

public class LogUploadCallback implements NetworkTask.ResultCallback, LogUploadTask.UploadListener {

    public final BasicInfoFragment fragment;
    public final LogUploadTask uploader;

    public LogUploadCallback(BasicInfoFragment fragment, LogUploadTask uploader) {
        this.fragment = fragment;
        this.uploader = uploader;
    }

    @Override
    public void onResult(String result) {
        fragment.uploading = false;
        fragment.logUploadProgressBar.setVisibility(View.GONE);
        if (result == null) {
            fragment.logId.setText(R.string.msg_log_upload_error);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            System.out.println(jsonObject);
            // optInt reads a missing ret as 0, so that also counts as success; any other value
            // leaves the label unchanged.
            if (jsonObject.optInt("ret") == 0) {
                fragment.logId.setText("日志上传成功，id为：" + jsonObject.optString("log_id"));
                // The source files are deleted only when the output file exists.
                if (uploader.outputFile.exists()) {
                    uploader.fileA.delete();
                    uploader.fileB.delete();
                }
                if (uploader.outputFile.exists()) {
                    uploader.outputFile.delete();
                }
            }
        } catch (Exception e) {
            fragment.logId.setText(R.string.msg_log_upload_error);
        }
    }
}
