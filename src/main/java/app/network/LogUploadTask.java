/*
 * Merges the two log files named by a base path plus A and B into one timestamped file off the
 * main thread, then uploads that file with NetworkTask as a multipart POST. The listener must be a
 * LogUploadCallback, whose fragment supplies the description, shows progress and receives the
 * server response. The fragment's uploading flag is cleared here whenever no upload starts.
 */
package app.network;

import app.info.ui.LogUploadCallback;
import app.util.LogArchive;
import app.util.PrefsStore;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadTask extends AsyncTask<String, Void, File> {
    public UploadListener listener;
    public File fileA;
    public File fileB;
    public File outputFile;

    public interface UploadListener{
    }

    @Override
    public File doInBackground(String... strings) {
        String basePath = strings[0];
        fileA = new File(basePath + "A");
        fileB = new File(basePath + "B");
        if (fileA.exists() || fileB.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA);
            String time = sdf.format(new Date());
            outputFile = new File(basePath + time);
            // Merge both log files into one, the older one first.
            if (fileA.lastModified() < fileB.lastModified()) {
                LogArchive.writeFile(outputFile, LogArchive.readFile(fileA), true);
                LogArchive.writeFile(outputFile, LogArchive.readFile(fileB), true);
            } else {
                LogArchive.writeFile(outputFile, LogArchive.readFile(fileB), true);
                LogArchive.writeFile(outputFile, LogArchive.readFile(fileA), true);
            }
            return outputFile;
        }
        return null;
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        // UploadListener declares nothing, so the fragment is reached through this cast.
        LogUploadCallback uploadCallback = (LogUploadCallback)listener;
        // A fragment left before the merge finished has no context, so the upload is skipped.
        if (uploadCallback.fragment.getContext() == null) {
            uploadCallback.fragment.uploading = false;
            return;
        }
        if (file != null) {
            uploadCallback.fragment.logUploadProgressBar.setVisibility(View.VISIBLE);
            uploadCallback.fragment.logId.setText("");
            NetworkTask task = new NetworkTask();
            task.callback = uploadCallback;
            // The params object becomes a single form field named params whose value is its JSON
            // text, because NetworkTask writes each top-level key with optString.
            JSONObject data = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("c_os", "android");
                params.put("c_pkgname", Objects.requireNonNull(uploadCallback.fragment.getContext()).getPackageName());
                params.put("appid", PrefsStore.getString("appId"));
                params.put("desc", uploadCallback.fragment.logDesc.getText().toString());
                data.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The File is passed as it is; NetworkTask rebuilds it from its path string.
            task.execute(NetworkTask.apiBase + "/v2/uploadfile/", "POST", null, data, file);
        } else {
            uploadCallback.fragment.uploading = false;
            uploadCallback.fragment.logId.setText("日志文件不存在，请抓取日志后重试！");
        }
    }
}
