package com.cyrivio.administrator.QuickMemo.demo.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyrivio.administrator.QuickMemo.demo.DemoApplication;

public class ToastUtil {

    private static final Looper sMainLooper = Looper.getMainLooper();
    private static final Handler sMainHandler = new Handler(sMainLooper);

    private static volatile Toast sToast = null;

    /**
     * if current thread is main thread? show toast immediately : post to main thread
     * new Toast every call
     * */
    public static void s(String message) {
        if (Thread.currentThread() == sMainLooper.getThread()) {
            showToast(message, Toast.LENGTH_SHORT);
        } else {
            sMainHandler.post(() -> showToast(message, Toast.LENGTH_SHORT));
        }
    }

    /**
     * if current thread is main thread? show toast immediately : post to main thread
     * new Toast every call
     * */
    public static void l(String message) {
        if (Thread.currentThread() == sMainLooper.getThread()) {
            showToast(message, Toast.LENGTH_LONG);
        } else {
            sMainHandler.post(() -> showToast(message, Toast.LENGTH_LONG));
        }
    }

    /**
     * Cancels the previous toast, if any, and shows a new one.
     */
    private static void showToast(String message, int duration) {
        if (sToast != null) {
            sToast.cancel();/* 关闭上一个Toast */
            sToast = null; /* 清空内存 */
        }
        sToast = Toast.makeText(DemoApplication.getAppContext(), message, duration);
        sToast.show();
    }
}
