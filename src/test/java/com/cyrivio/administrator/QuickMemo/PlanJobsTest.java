/*
 * Tests reminders: turning one on from the editor through NotePlanViewEdit, turning it off, the
 * notification MyPlanService posts when a plan falls due, how the service orders and labels plans,
 * and the state text and bell shown on cards and in the editor. A plan is a Cplan row tied to a
 * note by notecurrentimeID, and the plan helper also sets the note's isplanopen flag. All times
 * are relative to now, so the notification tests sleep in real time until a plan is due.
 */
package com.cyrivio.administrator.QuickMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.main.NoteCatalogView;
import com.cyrivio.administrator.QuickMemo.main.NotePlanViewEdit;
import com.cyrivio.administrator.QuickMemo.main.NoteditViewAText;
import com.cyrivio.administrator.QuickMemo.master.Cnote;
import com.cyrivio.administrator.QuickMemo.master.Cplan;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Reminders on and off, the reminder notification and the plan states. */
public class PlanJobsTest extends AppTestBase {

    /**
     * Saves the full date and time from the calendar and copies the note's text. It then sets
     * isplanopen to 1 and saves the note, because the screens read the flag together with the
     * plan.
     */
    private static Cplan plan(Cnote note, Calendar time) {
        Cplan plan = new Cplan(1, note.notecurrentimeID);
        plan.planyear = time.get(Calendar.YEAR);
        plan.planmonth = time.get(Calendar.MONTH);
        plan.planday = time.get(Calendar.DAY_OF_MONTH);
        plan.planhour = time.get(Calendar.HOUR_OF_DAY);
        plan.planminute = time.get(Calendar.MINUTE);
        plan.plansecond = time.get(Calendar.SECOND);
        plan.plantext = note.note_text;
        plan.isupdate = true;
        plan.save();
        note.isplanopen = 1;
        note.save();
        return plan;
    }

    /**
     * Returns now shifted by amount on field; a negative amount gives a time in the past.
     */
    private static Calendar from(int field, int amount) {
        Calendar time = Calendar.getInstance();
        time.add(field, amount);
        return time;
    }

    /**
     * Starts the editor directly, with the same bundle the catalog sends, so no catalog is waiting
     * for its result.
     */
    private static NoteditViewAText editor(Cnote note) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_note", note);
        return start(NoteditViewAText.class, new Intent().putExtra("bundle", bundle));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void reminderOnCreatesPlanSavesPickedTimeAndRestartsService() throws Exception {
        master(true);
        grantStorage();
        note(1, "交房租");
        NoteCatalogView catalog = catalog();
        card(catalog.findViewById(R.id.catalog_recycler), 0).performClick();
        ShadowActivity.IntentForResult opened = nextStarted(catalog);
        NoteditViewAText editor = open(opened);

        ((ToggleButton) editor.findViewById(R.id.set_plan_onoff)).performClick();
        // Turning the toggle on starts the plan editor with request code 5 and passes the note
        // text as extra_plantext.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(NotePlanViewEdit.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);
        assertEquals("交房租", started.intent.getStringExtra("extra_plantext"));
        Set<Thread> before = threads();
        NotePlanViewEdit planEdit = open(started);
        // January 2 of next year at 10:30 is always in the future. Month 0 is January, because
        // DatePicker months are zero-based.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePicker) planEdit.findViewById(R.id.datePicker1)).updateDate(year, 0, 2);
        ((TimePicker) planEdit.findViewById(R.id.timePicker1)).setHour(10);
        ((TimePicker) planEdit.findViewById(R.id.timePicker1)).setMinute(30);
        // The exit button saves the plan and finishes with data_return 10.
        planEdit.findViewById(R.id.plan_view_exit_button).performClick();
        assertTrue(planEdit.isFinishing());
        assertEquals(10, shadowOf(planEdit).getResultIntent().getIntExtra("data_return", 0));
        destroy(planEdit, before);

        Cnote note = notes().get(0);
        // The plan is found through the note's notecurrentimeID.
        Cplan saved = LitePal.where("noteID=?", String.valueOf(note.notecurrentimeID)).find(Cplan.class).get(0);
        assertEquals(year, saved.planyear);
        assertEquals(0, saved.planmonth);
        assertEquals(2, saved.planday);
        assertEquals(10, saved.planhour);
        assertEquals(30, saved.planminute);
        assertEquals("交房租", saved.plantext);
        assertTrue(saved.isupdate);
        assertEquals(1, note.isplanopen);
        // Opened on the saved plan, the pickers start from it, so back without a change keeps its time.
        Bundle again = new Bundle();
        again.putSerializable("extra_note", saved);
        // Reuses the plan editor's intent with the saved plan as its bundle, then presses back at
        // once. The stored year staying the same proves that the pickers started from the saved
        // plan.
        start(NotePlanViewEdit.class, new Intent(started.intent).putExtra("bundle", again)).onBackPressed();
        assertEquals(year, LitePal.where("noteID=?", String.valueOf(note.notecurrentimeID)).find(Cplan.class).get(0).planyear);

        // Delivering the result makes the editor stop MyPlanService and then start it again.
        returnTo(editor, started, planEdit);
        assertEquals(MyPlanService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MyPlanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The editor shows the month one-based: month 0 is shown as "1月".
        Screens.await(() -> text(editor, R.id.edit_view_text7).equals(year + "年1月2日 10点30分"));
        assertEquals("最近将出行", text(editor, R.id.edit_view_text8));

        editor.onBackPressed();
        returnTo(catalog, opened, editor);
        List<String> card = Screens.texts(card(catalog.findViewById(R.id.catalog_recycler), 0));
        assertTrue(card.contains("最近将出行"));
        assertTrue(card.contains("[note_main_bell1]"));
    }

    @Test
    public void reminderOffDeletesThePlan() {
        master(true);
        grantStorage();
        Cnote other = note(1, "开会");
        // The other note's plan is three days out, so the toggle must remove only the plan of the
        // note it belongs to.
        plan(other, from(Calendar.DAY_OF_MONTH, 3));
        Cnote note = note(2, "交房租");
        plan(note, from(Calendar.DAY_OF_MONTH, 1));
        NoteditViewAText editor = editor(note);
        Screens.await(() -> text(editor, R.id.edit_view_text8).equals("最近将出行"));

        ToggleButton reminder = editor.findViewById(R.id.set_plan_onoff);
        assertTrue(reminder.isChecked());
        reminder.performClick();
        // No plan is left under this note's notecurrentimeID.
        assertTrue(LitePal.where("noteID=?", String.valueOf(note.notecurrentimeID)).find(Cplan.class).isEmpty());
        List<Cplan> left = LitePal.findAll(Cplan.class);
        assertEquals(1, left.size());
        assertEquals(other.notecurrentimeID, left.get(0).noteID);
        assertEquals(1, left.get(0).planID);
        // The plan state row is GONE, not just invisible, once the reminder is off.
        Screens.await(() -> editor.findViewById(R.id.plan_state_layout).getVisibility() == android.view.View.GONE);
        editor.onBackPressed();
        // Back saves the note with isplanopen cleared to 0.
        assertEquals(0, LitePal.where("note_ID=2").find(Cnote.class).get(0).isplanopen);
    }

    @Test
    public void reminderFiresWhenItsTimeIsReached() throws InterruptedException {
        master(true);
        Cnote note = note(1, "带护照");
        // Due two seconds from now. The second plan, a day out, must not produce a notification.
        Calendar due = from(Calendar.SECOND, 2);
        plan(note, due);
        plan(note(2, "还书"), from(Calendar.DAY_OF_MONTH, 1));
        // Robolectric builds and creates the service synchronously, so it has loaded its plans by
        // the next line.
        MyPlanService service = Robolectric.buildService(MyPlanService.class).create().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Reminders that queue up while the main thread is busy notify only the plan that is due.
        Thread.sleep(2600);

        Screens.await(() -> shadowOf(notifications).size() == 1);
        // The notification is posted with id 1.
        Notification shown = shadowOf(notifications).getNotification(1);
        // The title shows the due time with a one-based month and an hour from 0 to 23.
        assertEquals("便签提醒:" + due.get(Calendar.YEAR) + "年" + (due.get(Calendar.MONTH) + 1) + "月"
                        + due.get(Calendar.DAY_OF_MONTH) + "日" + due.get(Calendar.HOUR_OF_DAY) + "点"
                        + due.get(Calendar.MINUTE) + "分",
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is the note number in brackets followed by the note text.
        assertEquals("(便签序号:1)带护照", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Notified, the plan leaves the next state, so nothing is due any more.
        assertEquals(0, service.tempplans.get(0).m_state);
    }

    @Test
    public void reminderForANoteThatIsGoneDoesNotFire() throws InterruptedException {
        master(true);
        Cnote note = note(1, "带护照");
        plan(note, from(Calendar.SECOND, 1));
        // Only the note is deleted; its plan row stays.
        note.delete();
        MyPlanService service = Robolectric.buildService(MyPlanService.class).create().get();
        // The plan still starts in state 1, the next-due state, even though its note is gone.
        assertEquals(1, service.tempplans.get(0).m_state);
        Thread.sleep(1500);
        // Sleeps past the due time and drains the main looper so that any queued reminder would
        // have run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void serviceTakesTheEarliestFutureUpdatedPlan() {
        master(true);
        // Four plans: two days out, one day out, one hour out but not updated, and one day in the
        // past.
        Cplan later = plan(note(1, "后"), from(Calendar.DAY_OF_MONTH, 2));
        Cplan sooner = plan(note(2, "先"), from(Calendar.DAY_OF_MONTH, 1));
        Cplan notUpdated = plan(note(3, "未保存"), from(Calendar.HOUR_OF_DAY, 1));
        notUpdated.isupdate = false;
        notUpdated.save();
        plan(note(4, "过去"), from(Calendar.DAY_OF_MONTH, -1));

        MyPlanService service = Robolectric.buildService(MyPlanService.class).create().get();
        // The one-hour plan is skipped because its isupdate is false, and the past plan because it
        // is over. That leaves the one-day plan as the next.
        assertEquals(sooner.noteID, service.tempplan.noteID);
        // Sorted by time and renumbered: the past plan first, the not-updated one second.
        int[] states = new int[4];
        long[] order = new long[4];
        for (int i = 0; i < 4; i++) {
            states[i] = service.tempplans.get(i).m_state;
            order[i] = service.tempplans.get(i).noteID;
            // Every plan was saved with planID 1, and the service renumbers them from 1 to 4 in
            // time order.
            assertEquals(i + 1, service.tempplans.get(i).planID);
        }
        assertEquals(notUpdated.noteID, order[1]);
        assertEquals(sooner.noteID, order[2]);
        assertEquals(later.noteID, order[3]);
        // States: 0 for the past plan and for the plan that is not updated, 1 for the next plan
        // and 2 for the later pending one.
        assertEquals(0, states[0]);
        assertEquals(0, states[1]);
        assertEquals(1, states[2]);
        assertEquals(2, states[3]);
    }

    @Test
    public void cardsAndEditorShowEachPlanState() {
        master(true);
        // Five timings, each giving one state: yesterday is expired, 60 seconds ago was reminded
        // today, 30 seconds ahead is the next, 40 seconds ahead is later today and two days ahead
        // is pending. Note 6 has no plan.
        Cnote expired = note(1, "昨天");
        plan(expired, from(Calendar.DAY_OF_MONTH, -1));
        Cnote reminded = note(2, "刚才");
        plan(reminded, from(Calendar.SECOND, -60));
        Cnote next = note(3, "马上");
        plan(next, from(Calendar.SECOND, 30));
        Cnote today = note(4, "稍后");
        plan(today, from(Calendar.SECOND, 40));
        Cnote pending = note(5, "后天");
        plan(pending, from(Calendar.DAY_OF_MONTH, 2));
        note(6, "无提醒");

        NoteCatalogView catalog = catalog();
        RecyclerView list = catalog.findViewById(R.id.catalog_recycler);
        // Each card's expected state text and bell marker, in note order.
        String[][] cards = {{"行程已过期", "[note_main_bell0]"}, {"今日已提醒", "[note_main_bell4]"},
                {"最近将出行", "[note_main_bell1]"}, {"今日未出行", "[note_main_bell2]"}, {"未出行", "[note_main_bell]"}};
        for (int i = 0; i < cards.length; i++) {
            List<String> shown = Screens.texts(card(list, i));
            assertTrue(i + ": " + shown, shown.containsAll(List.of(cards[i])));
        }
        // The card without a plan shows no state text at all.
        assertFalse(Screens.texts(card(list, 5)).contains("未出行"));

        Cnote[] notes = {expired, reminded, next, today, pending};
        // The editor words the same five states differently from the cards.
        String[] editorStates = {"已过期", "今日行程：已提醒", "最近将出行", "今日行程：未出行", "未出行"};
        for (int i = 0; i < notes.length; i++) {
            NoteditViewAText editor = editor(notes[i]);
            String state = editorStates[i];
            Screens.await(() -> text(editor, R.id.edit_view_text8).equals(state));
        }
    }
}
