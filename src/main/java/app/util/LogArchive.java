package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helper of the tool: the log files, the cached basic info and the mock cache directory. A file that
 * is missing or can't be read reads as "".
 */
public class LogArchive {

    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, length);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFile(File file, String text, boolean append) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            if (text != null) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes everything inside dir and keeps dir itself. */
    public static void clearDir(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDir(child);
            }
            child.delete();
        }
    }

    /** Where the basic info answer is cached, so that a later open reads it instead of asking again. */
    public static File getCacheFile(Context context) {
        return new File(context.getCacheDir(), "basic_info.json");
    }
}
