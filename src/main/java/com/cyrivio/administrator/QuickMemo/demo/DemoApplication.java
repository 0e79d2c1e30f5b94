/*
 * Exposes LitePal's application Context through a static getter, so code without its own Context
 * can reach it.
 */
package com.cyrivio.administrator.QuickMemo.demo;

import android.content.Context;

import org.litepal.LitePalApplication;

//应用Application：为LitePal数据库和ToastUtil提供全局Context
public class DemoApplication extends LitePalApplication {

    public static Context getAppContext() {
        return getContext();
    }
}
