/*
 * Finds the launcher activity from the package manager's launch intent rather than by class name
 * and builds it under Robolectric. It prints the consent dialog's texts and clicks that dialog's
 * login_button2. It then waits for the activity that the click starts, builds it from the queued
 * intent and prints its screen. The order of dialog, click, wait and build is needed, because the
 * second activity exists only as an intent that the first one queued.
 */
package com.cyrivio.administrator.QuickMemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host here does: launches the manifest's launcher activity under Robolectric,
 * agrees in the consent dialog and prints what each screen shows. Not a test: run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName() + ": consent dialog");
        System.out.println(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        ShadowDialog.getLatestDialog().findViewById(R.id.login_button2).performClick();
        Intent[] home = new Intent[1];
        // The intent can appear only after work posted to the main looper has run, so await keeps
        // idling the looper until shadowOf(main) hands one over. The one-element array carries the
        // intent out of the lambda.
        Screens.await(() -> (home[0] = shadowOf(main).getNextStartedActivity()) != null);
        Class<? extends Activity> homeClass = Class.forName(home[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity homeScreen = Robolectric.buildActivity(homeClass, home[0]).setup().get();
        System.out.println("== " + homeClass.getSimpleName());
        System.out.println(Screens.texts(homeScreen.getWindow().getDecorView()));
        // The flag is set to false only once both screens have been printed.
        ConstantEngine.threadFlag = false;
    }
}
