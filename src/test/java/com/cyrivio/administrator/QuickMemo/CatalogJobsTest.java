/*
 * Tests the note catalog screen under Robolectric: cards with a total, the storage permission gate
 * before editing, reusing or creating a note on "new", opening a tapped note, and deleting a note
 * after a dialog. Each test seeds LitePal rows through base-class helpers, builds the catalog,
 * clicks views and then checks both the screen and the stored rows. The `edited` helper checks
 * that the editor was started with request code 3 and reads back the note it was given.
 */
package com.cyrivio.administrator.QuickMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.main.NoteCatalogView;
import com.cyrivio.administrator.QuickMemo.main.NoteditViewAText;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;
import com.cyrivio.administrator.QuickMemo.master.Cnote;
import com.cyrivio.administrator.QuickMemo.master.Cplan;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowActivity;

/** The note catalog, new notes, opening and deleting notes. */
public class CatalogJobsTest extends AppTestBase {

    /**
     * Action of the platform's permission request activity; the activity shadow records it as a
     * started activity when the catalog requests permissions.
     */
    private static final String PERMISSION_DIALOG = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Reads the catalog's total label, such as "便签合计：2条" when two notes count.
     */
    private static String total(NoteCatalogView catalog) {
        return ((TextView) catalog.findViewById(R.id.catalog_grid_text5)).getText().toString();
    }

    /**
     * Fails unless the intent targets the text editor with request code 3, then unwraps the Cnote
     * serialized as "extra_note" inside the "bundle" extra.
     */
    private static Cnote edited(ShadowActivity.IntentForResult started) {
        assertEquals(NoteditViewAText.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        return (Cnote) started.intent.getBundleExtra("bundle").getSerializable("extra_note");
    }

    /**
     * Saves a plan dated daysAhead from now, leaving the hour, minute and second unset. The plan
     * is tied to the note by notecurrentimeID, not note_ID.
     */
    private static Cplan plan(Cnote note, int daysAhead) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, daysAhead);
        Cplan plan = new Cplan(1, note.notecurrentimeID);
        plan.planyear = time.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is stored that way, so January is 0.
        plan.planmonth = time.get(Calendar.MONTH);
        plan.planday = time.get(Calendar.DAY_OF_MONTH);
        // PlanJobsTest shows that plans without this flag are never chosen as the next reminder.
        plan.isupdate = true;
        plan.save();
        return plan;
    }

    @Test
    public void catalogShowsEveryNoteAsCardWithTotal() {
        master(true);
        // The three strings are parallel "|#" lists of file names, thumbnail names and types.
        // Types 1, 3 and 5 give one photo, one video and one recording, which the card shows as
        // one of each.
        Cnote shopping = attach(note(1, "买牛奶"), "tempphoto1.jpg|#tempvideo1.mp4|#录音1.aac",
                "minitempphoto1.jpg|#minitempvideo1.jpg|#minitempmusic1.jpg", "1|#3|#5");
        // Setting isplanopen with a plan two days ahead gives the card the "最近将出行" state and the
        // bell1 marker.
        shopping.isplanopen = 1;
        shopping.save();
        plan(shopping, 2);
        // A second note with empty text and no plan checks the placeholder text and the absence of
        // a plan state.
        note(2, "");

        // The thread snapshot is taken before the catalog starts and is handed to destroy together
        // with the activity at the end.
        Set<Thread> before = threads();
        NoteCatalogView catalog = catalog();
        assertEquals("便签合计：2条", total(catalog));
        RecyclerView list = catalog.findViewById(R.id.catalog_recycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> first = Screens.texts(card(list, 0));
        assertTrue(first.containsAll(List.of("1", shopping.textweek, "买牛奶", "便签图片：1张", "便签视频：1条",
                "便签录音：1条", "最近将出行", "[note_main_bell1]", "删除")));
        assertTrue(first.contains(shopping.note_year + "年" + shopping.note_month + "月" + shopping.note_day + "日"));
        List<String> second = Screens.texts(card(list, 1));
        assertTrue(second.contains("便签文本为空！"));
        assertFalse(second.contains("最近将出行"));
        catalog.onBackPressed();
        destroy(catalog, before);
    }

    @Test
    public void catalogAsksForStorageBeforeFirstEdit() throws Exception {
        // This test uses master(false) and never calls grantStorage, so tapping new note asks for
        // storage instead of opening the editor.
        master(false);
        NoteCatalogView catalog = catalog();
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        // The request may arrive later, so the test polls until the shadow has recorded one.
        Screens.await(() -> shadowOf(catalog).getLastRequestedPermission() != null);
        // Storage uses request code 124; the editor's audio request uses 123.
        assertEquals(124, shadowOf(catalog).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.Permission).getVisibility());
        // Exactly one activity has started, the system permission dialog, and the editor has not.
        assertEquals(PERMISSION_DIALOG, shadowOf(catalog).getNextStartedActivity().getAction());
        assertNull(shadowOf(catalog).getNextStartedActivity());

        // Answered but not granted: the hint shows for a while and nothing opens.
        catalog.onRequestPermissionsResult(124, new String[0], new int[0]);
        // An answer, even one that grants nothing, sets this flag on the first CMastermenu row.
        assertTrue(LitePal.findAll(CMastermenu.class).get(0).isREAD_WRITE_EXTERNAL_STORAGEed);
        assertEquals(View.INVISIBLE, catalog.findViewById(R.id.Permission).getVisibility());
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        // The temporary hint must first appear and then hide on its own, so the test awaits each
        // of the two states in turn.
        Screens.await(() -> catalog.findViewById(R.id.temp_Permission).getVisibility() == View.VISIBLE);
        Screens.await(() -> catalog.findViewById(R.id.temp_Permission).getVisibility() == View.INVISIBLE);
        assertNull(shadowOf(catalog).getNextStartedActivity());

        grantStorage();
        catalog.findViewById(R.id.catalog_view_edit_button1).performClick();
        // On an empty catalog, the new note tap gives note_ID 1, as
        // newNoteReusesTheEmptyNoteThenCreates also shows.
        assertEquals(1, edited(shadowOf(catalog).getNextStartedActivityForResult()).note_ID);
    }

    @Test
    public void newNoteReusesTheEmptyNoteThenCreates() {
        master(true);
        grantStorage();
        NoteCatalogView first = catalog();
        assertEquals("便签合计：0条", total(first));
        // The first tap yields note_ID 1 and exactly one row, now marked isupdate, while the total
        // still read 0.
        first.findViewById(R.id.catalog_view_edit_button1).performClick();
        Cnote reused = edited(shadowOf(first).getNextStartedActivityForResult());
        assertEquals(1, reused.note_ID);
        assertEquals(1, notes().size());
        assertTrue(notes().get(0).isupdate);

        // The second catalog sees row 1 already marked as updated, so its tap adds row 2 instead
        // of reusing row 1.
        NoteCatalogView second = catalog();
        second.findViewById(R.id.catalog_view_edit_button1).performClick();
        assertEquals(2, edited(shadowOf(second).getNextStartedActivityForResult()).note_ID);
        assertEquals(2, notes().size());
    }

    @Test
    public void tappingACardOpensTheEditorOnThatNote() {
        master(true);
        grantStorage();
        note(1, "买牛奶");
        note(2, "取快递");
        NoteCatalogView catalog = catalog();
        // Card position 1 opens note_ID 2, so cards follow note_ID order.
        card(catalog.findViewById(R.id.catalog_recycler), 1).performClick();
        Cnote opened = edited(nextStarted(catalog));
        assertEquals(2, opened.note_ID);
        assertEquals("取快递", opened.note_text);
    }

    /**
     * Finds the delete button on the card at that position and expects a dialog with the given
     * title. The title is "删除该便签" when other notes remain and "清空便签内容" for the only note.
     */
    private static void confirmDelete(NoteCatalogView catalog, int position, String title) {
        confirmDelete(card(catalog.findViewById(R.id.catalog_recycler), position)
                .findViewById(R.id.notecatalog_view_del_button), title);
    }

    @Test
    public void deleteAsksThenRemovesNoteItsPlanAndFilesAndRenumbers() throws Exception {
        master(true);
        note(1, "买牛奶");
        Cnote parcel = attach(note(2, "取快递"), "tempphoto2.jpg", "minitempphoto2.jpg", "1");
        Cplan parcelPlan = plan(parcel, 1);
        Cnote meeting = note(3, "开会");
        plan(meeting, 3);
        // Both files are created in the external files directory. A true result from createNewFile
        // means neither existed before, so the later absence proves that the delete removed them.
        File photo = new File(app.getExternalFilesDir(null), "tempphoto2.jpg");
        File mini = new File(app.getExternalFilesDir(null), "minitempphoto2.jpg");
        assertTrue(photo.createNewFile() && mini.createNewFile());

        NoteCatalogView catalog = catalog();
        // Deletes the middle card, note 2, which has the photo and the one-day plan.
        confirmDelete(catalog, 1, "删除该便签");
        List<Cnote> left = notes();
        assertEquals(2, left.size());
        assertEquals("买牛奶", left.get(0).note_text);
        assertEquals(1, left.get(0).note_ID);
        assertEquals("开会", left.get(1).note_text);
        // "开会" moves from note_ID 3 to 2, so the remaining IDs stay contiguous from 1.
        assertEquals(2, left.get(1).note_ID);
        List<Cplan> plans = LitePal.findAll(Cplan.class);
        assertEquals(1, plans.size());
        // Only the meeting's plan remains. Plans match notes by notecurrentimeID, which
        // renumbering leaves unchanged.
        assertEquals(meeting.notecurrentimeID, plans.get(0).noteID);
        assertFalse(photo.exists() || mini.exists());
        assertEquals("便签合计：2条", total(catalog));
        assertTrue(parcelPlan.isSaved());
    }

    @Test
    public void deletingTheOnlyNoteEmptiesIt() {
        master(true);
        // One photo and one video are attached, so the clearing must also reset both counts.
        attach(note(1, "买牛奶"), "tempphoto1.jpg|#tempvideo1.mp4", "minitempphoto1.jpg|#minitempvideo1.jpg", "1|#3");
        NoteCatalogView catalog = catalog();
        confirmDelete(catalog, 0, "清空便签内容");
        List<Cnote> left = notes();
        // The only note is kept as a row but reset: empty text, isupdate false and zero
        // attachments. The total of 0 shows that a reset note is not counted.
        assertEquals(1, left.size());
        assertEquals("", left.get(0).note_text);
        assertFalse(left.get(0).isupdate);
        assertEquals(0, left.get(0).imagenum + left.get(0).videonum);
        assertEquals("便签合计：0条", total(catalog));
    }
}
