/*
 * Runs one HTTP GET or POST off the main thread and hands the response body, or null, to a
 * callback on the main thread. Arguments are positional: URL, method, header map, JSON body and
 * file to upload. A POST with an existing file is sent as multipart form data, with each top-level
 * key of the JSON body as its own field. A POST with only JSON sends the JSON text as the body.
 */
package app.network;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class NetworkTask extends AsyncTask<Object, Void, String> {
    /**
     * Receives the body of a 200 response, or null for an empty URL, any other status or an I/O
     * error.
     */
    public interface ResultCallback {
        void onResult(String string);
    }

    public ResultCallback callback;

    /** Where the diagnostics API is; a host or test points it at another server. */
    public static String apiBase = "https://api.example";

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @Override
    public String doInBackground(Object... param) {
        String result = null;
        String urlString = null;
        String method = "GET";
        Map<String, String> headers = null;
        JSONObject postData = null;
        File uploadFile = null;
        // Reading stops at the first failing argument and keeps the defaults for the rest. For
        // example, a four-argument call throws on param[4] and leaves uploadFile null, and a value
        // of the wrong type fails its cast the same way.
        try {
            urlString = param[0] == null? null: param[0].toString();

            method = param[1] == null? "GET": param[1].toString();

            headers = param[2] == null? new HashMap<>(): (Map<String, String>) param[2];

            postData = param[3] == null? null: (JSONObject)param[3];

            // Rebuilt from toString, so either a File or a path string works.
            uploadFile = param[4] == null? null: new File(param[4].toString());
        } catch (Exception e) {
            // ignore.
        }

        // An empty or missing URL skips the request and returns null.
        if (!TextUtils.isEmpty(urlString)) {
            // Only GET and POST are supported; any other method is sent as GET.
            if (!"GET".equals(method) && !"POST".equals(method)) {
                method = "GET";
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection)new URL(urlString).openConnection();
                conn.setRequestMethod(method);
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                if (headers != null && headers.size() > 0) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        conn.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                if (method.equals("POST")) {
                    conn.setDoOutput(true);
                    if (uploadFile != null && uploadFile.exists()) {
                        // A new random boundary is made for each request to separate the parts.
                        String BOUNDARY = UUID.randomUUID().toString();
                        conn.addRequestProperty("content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                        OutputStream os = conn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                        if (postData != null) {
                            Iterator<String> keys = postData.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // Each field part is the boundary line, a Content-Disposition
                                // header, a blank line, then the value.
                                writer.write("--" + BOUNDARY + "\r\n");
                                writer.write("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                                writer.write("\r\n");
                                writer.write(postData.optString(key));
                                writer.write("\r\n");
                            }
                        }
                        writer.write("--" + BOUNDARY + "\r\n");
                        writer.write("Content-Disposition: form-data; name=\"file\";filename=\""
                                + uploadFile.getName() + "\"" + "\r\n");
                        writer.write("\r\n");
                        // The file is read as characters in the platform charset and written back
                        // out as UTF-8, in chunks of 1024 chars.
                        try (FileReader reader = new FileReader(uploadFile)) {
                            char[] buffer = new char[1024];
                            int len;
                            while ((len = reader.read(buffer)) > 0) {
                                writer.write(buffer, 0, len);
                            }
                        }
                        writer.write("\r\n");
                        // The closing boundary carries the trailing -- that ends the multipart
                        // body.
                        writer.write("--" + BOUNDARY + "--" + "\r\n");
                        writer.close();
                    } else if (postData != null) {
                        OutputStream os = conn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                        // No content type is set for this JSON body unless the caller passed one
                        // in headers.
                        writer.write(postData.toString());
                        writer.close();
                    }
                }
                // getOutputStream has already connected for a POST; for a GET, this call opens the
                // connection.
                conn.connect();
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder response = new StringBuilder();
                    String tmp;
                    // readLine drops line breaks, so a multi-line response comes back as a single
                    // line.
                    while ((tmp = br.readLine()) != null) {
                        response.append(tmp);
                    }
                    br.close();
                    isr.close();
                    result = response.toString();
                }
            } catch (IOException e) {
                Log.e("NetworkRequestAsyncTask", "请求错误", e);
            } finally {
                // Closing the connection also closes its streams, on the error paths too.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        Log.d("NetworkRequestAsyncTask", "result: " + result);
        // Runs on the main thread; with no callback set, the result is discarded.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
