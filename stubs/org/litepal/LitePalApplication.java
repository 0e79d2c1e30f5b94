/*
 * Stand-in for LitePal's LitePalApplication (org.litepal is not served by any registry reached here):
 * the Application whose context the stand-in LitePal opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
