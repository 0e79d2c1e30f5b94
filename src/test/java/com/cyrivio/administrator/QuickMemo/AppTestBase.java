package com.cyrivio.administrator.QuickMemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.main.NoteCatalogView;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;
import com.cyrivio.administrator.QuickMemo.master.Cnote;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the app's screens under Robolectric; the screens' polling threads end after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void startThreads() throws ReflectiveOperationException {
        ConstantEngine.threadFlag = true;
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots for the process; each test here has directories of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopThreads() throws InterruptedException {
        ConstantEngine.threadFlag = false;
        Thread.sleep(250);
    }

    /** The master row that the home screen makes on first entry; storageAsked as after the permission answer. */
    protected static CMastermenu master(boolean storageAsked) {
        CMastermenu master = new CMastermenu();
        master.isREAD_WRITE_EXTERNAL_STORAGEed = storageAsked;
        master.save();
        return master;
    }

    protected static Cnote note(int id, String text) {
        // A note's key is the millisecond it was made in; a user never makes two in one.
        long previous = System.currentTimeMillis();
        while (System.currentTimeMillis() == previous) {
            Thread.yield();
        }
        Cnote note = new Cnote(id);
        note.note_text = text;
        note.isupdate = true;
        note.save();
        return note;
    }

    /** Gives note its attachments as the editor stores them: "|#" lists of files, thumbnails, angles, types. */
    protected static Cnote attach(Cnote note, String files, String minis, String types) {
        note.note_IVMfilename = files;
        note.note_IVMfilemini = minis;
        note.note_IVMdegree = types.replaceAll("[0-9]+", "0");
        note.note_IVMtype = types;
        note.save();
        return note;
    }

    /** The delete button's question, answered yes. */
    protected static void confirmDelete(View deleteButton, String title) {
        deleteButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<Cnote> notes() {
        return LitePal.findAll(Cnote.class);
    }

    /** What the user grants when the app asks for storage. */
    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity that caller starts next, as it is started, once its polling thread has asked for it. */
    protected static ShadowActivity.IntentForResult nextStarted(Activity caller) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Screens.await(() -> (started[0] = shadowOf(caller).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /** Builds the screen that caller started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(ShadowActivity.IntentForResult started) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
        return start(screen, started.intent);
    }

    /** Hands screen's result back to caller, as finishing screen does. */
    protected static void returnTo(Activity caller, ShadowActivity.IntentForResult started, Activity screen) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** The threads running now, to tell from the ones that a screen starts after. */
    protected static Set<Thread> threads() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /** Destroys screen, as the system does once it has finished, and waits until the threads it started end. */
    protected static void destroy(Activity screen, Set<Thread> before) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        Screens.await(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> !before.contains(thread.getKey())
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().equals("java.util.TimerThread")
                || frame.getClassName().split("\\$")[0].equals(screen.getClass().getName()))));
    }

    protected static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Screens.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static NoteCatalogView catalog() {
        return start(NoteCatalogView.class, new Intent());
    }
}
