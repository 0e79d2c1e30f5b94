/*
 * Drives MainActivity and the screens it opens under Robolectric, using the base class's helpers
 * to start activities, open started intents, hand results back and destroy them. The first start
 * shows a consent dialog with link spans: agreeing leads to MyMainView and stores one CMastermenu
 * row, and declining only queues message 10. Tests that call master(false) first see no dialog and
 * go straight home. Further tests check the notes list on home, its reload after the catalog
 * returns, the manual's two return buttons and the terms pages, which load a bundled asset and an
 * online page.
 */
package com.cyrivio.administrator.QuickMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.main.MainActivity;
import com.cyrivio.administrator.QuickMemo.main.MyMainView;
import com.cyrivio.administrator.QuickMemo.main.NoteCatalogView;
import com.cyrivio.administrator.QuickMemo.main.NoteExplainView;
import com.cyrivio.administrator.QuickMemo.main.NoteExplainWebView;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The consent dialog, the terms pages, the home screen and the manual. */
public class StartJobsTest extends AppTestBase {

    /**
     * The assertion checks that the manifest's launcher really is MainActivity, so every test
     * starts the app the way its launcher would.
     */
    private MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return start(MainActivity.class, intent);
    }

    @Test
    public void firstStartShowsConsentAndAgreeLeadsHome() throws Exception {
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.bit_image_textID);
        assertTrue(text.getText().toString().contains("《用户协议》和《隐私政策》"));
        // Four clickable spans are expected in the consent text. termsLinksOpenAgreementAndPolicy
        // uses only the span found at the first occurrence of each bracketed title.
        assertEquals(4, ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class).length);

        dialog.findViewById(R.id.login_button2).performClick();
        ShadowActivity.IntentForResult home = nextStarted(main);
        assertEquals(MyMainView.class.getName(), home.intent.getComponent().getClassName());
        open(home);
        // Agreeing and then opening home leaves exactly one CMastermenu row in LitePal.
        assertEquals(1, LitePal.findAll(CMastermenu.class).size());
    }

    @Test
    public void declineEndsTheApp() {
        MainActivity main = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_button1).performClick();
        // Message 10 finishes and ends the process; it stays queued here so that the test run goes on.
        Handler handler = main.handler;
        assertTrue(handler.hasMessages(10));
        handler.removeMessages(10);
        // Declining starts no activity; only the queued message acts.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void laterStartGoesStraightHome() {
        master(false);
        // The thread set taken before launch is handed to destroy together with the activity once
        // the test is done with it.
        Set<Thread> before = threads();
        MainActivity main = launch();
        // With master(false) set up beforehand, no consent dialog is shown and MainActivity starts
        // MyMainView at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MyMainView.class.getName(), nextStarted(main).intent.getComponent().getClassName());
        destroy(main, before);
    }

    @Test
    public void termsLinksOpenAgreementAndPolicy() throws Exception {
        MainActivity main = launch();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.bit_image_textID);
        Spanned consent = (Spanned) text.getText();
        String[] links = {"《用户协议》", "《隐私政策》"};
        String[] pages = {"useragreementindex.html", "privacypolicyindex.html"};
        // page runs 1 and then 2, and page - 1 indexes both arrays. For example, page 2 picks
        // "《隐私政策》" and privacypolicyindex.html and expects extra_data 2.
        for (int page = 1; page <= 2; page++) {
            int at = consent.toString().indexOf(links[page - 1]);
            // Takes the span over the first character of the title and clicks it with the TextView
            // as its widget, as a tap would.
            consent.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
            ShadowActivity.IntentForResult started = nextStarted(main);
            // Both links start their page with request code 25.
            assertEquals(25, started.requestCode);
            assertEquals(page, started.intent.getIntExtra("extra_data", 0));
            Set<Thread> before = threads();
            NoteExplainWebView web = open(started);
            WebView local = web.findViewById(R.id.web_view);
            WebView online = web.findViewById(R.id.web_view1);
            String asset = pages[page - 1];
            assertEquals("file:///android_asset/" + asset, shadowOf(local).getLastLoadedUrl());
            try (InputStream in = app.getAssets().open(asset)) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(page == 1 ? "用户协议" : "隐私政策"));
            }
            // The online WebView gets its URL only after queued work runs, so await pumps the
            // looper. Only the /app/<asset> ending is checked.
            Screens.await(() -> shadowOf(online).getLastLoadedUrl() != null);
            assertTrue(shadowOf(online).getLastLoadedUrl().endsWith("/app/" + asset));

            web.onBackPressed();
            assertTrue(web.isFinishing());
            // Back finishes the page with data_return 10. returnTo hands that result to main, and
            // destroy ends the page before the next round opens the other link.
            assertEquals(10, shadowOf(web).getResultIntent().getIntExtra("data_return", 0));
            returnTo(main, started, web);
            destroy(web, before);
        }
    }

    @Test
    public void homeShowsNotesOpensCatalogAndManualAndBackCloses() throws Exception {
        master(false);
        // The note is stored before launch, so home's first card shows it.
        note(1, "买牛奶");
        MainActivity main = launch();
        ShadowActivity.IntentForResult started = nextStarted(main);
        MyMainView home = open(started);
        RecyclerView list = home.findViewById(R.id.main_view_recycler);
        assertTrue(Screens.texts(card(list, 0)).contains("买牛奶"));

        home.findViewById(R.id.main_view_catalog_button).performClick();
        ShadowActivity.IntentForResult catalog = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NoteCatalogView.class.getName(), catalog.intent.getComponent().getClassName());
        assertEquals(2, catalog.requestCode);
        note(2, "取快递");
        // The second note is added while the catalog is away. Returning RESULT_OK with data_return
        // 10 for request 2 makes home reload, so the item count goes from 1 to 2.
        shadowOf(home).receiveResult(catalog.intent, Activity.RESULT_OK, new Intent().putExtra("data_return", 10));
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(card(list, 1)).contains("取快递"));

        home.findViewById(R.id.main_view_explain_button).performClick();
        ShadowActivity.IntentForResult manual = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NoteExplainView.class.getName(), manual.intent.getComponent().getClassName());
        // The manual uses request code 24, the catalog 2 and the terms pages 25.
        assertEquals(24, manual.requestCode);

        home.onBackPressed();
        assertTrue(home.isFinishing());
        returnTo(main, started, home);
        // Once home's back result reaches main, main finishes too, so back on home closes both.
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeAfterAnEmptyCatalogVisitShowsNoCard() throws Exception {
        master(false);
        // MyMainView is started directly with an empty intent, bypassing MainActivity.
        MyMainView home = start(MyMainView.class, new Intent());
        assertEquals(R.drawable.bt_background_tile_back,
                shadowOf(home.findViewById(R.id.tileButton).getBackground()).getCreatedFromResId());
        home.findViewById(R.id.main_view_catalog_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        NoteCatalogView catalog = open(started);
        // An empty catalog reports a total of 0 notes.
        assertTrue(Screens.texts(catalog.getWindow().getDecorView()).contains("便签合计：0条"));
        catalog.onBackPressed();
        returnTo(home, started, catalog);
        // After a visit to an empty catalog, home's list still has no items.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.main_view_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void manualShowsTextAndItsButtonsReturn() {
        master(false);
        // A fresh NoteExplainView is started for each button, because clicking either one finishes
        // the manual with data_return 10.
        for (int button : new int[]{R.id.edit_view_edit_button1, R.id.tileButton}) {
            NoteExplainView manual = start(NoteExplainView.class, new Intent());
            View root = manual.getWindow().getDecorView();
            assertTrue(Screens.texts(root).contains("首页->说明书"));
            // startsWith is used because the manual's body text continues after its title.
            assertTrue(Screens.texts(root).stream().anyMatch(t -> t.startsWith("随手便签使用说明")));
            manual.findViewById(button).performClick();
            assertTrue(manual.isFinishing());
            assertEquals(10, shadowOf(manual).getResultIntent().getIntExtra("data_return", 0));
        }
    }
}
