/*
 * Shows the stored notes as tiles in a three-column staggered grid and opens the note editor for a
 * new or tapped note, using notes, plans and one settings row loaded from the LitePal database.
 * onCreate loads the data, builds the adapter on the same note and plan lists, then starts a
 * background loop. Every 200 ms that loop checks on the UI thread for a note flagged for editing,
 * recomputes plan states and refreshes the note count. The loop reaches the UI through MyHandler
 * message codes, which also drive the permission prompts and a short-lived hint. Launching the
 * editor pauses the loop, and onActivityResult reloads the database, refreshes the edited tile and
 * resumes polling.
 */
package com.cyrivio.administrator.QuickMemo.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.assist.DisplayUtil;
import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.master.Adapter_Cnotecatalog;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;
import com.cyrivio.administrator.QuickMemo.master.Cnote;
import com.cyrivio.administrator.QuickMemo.master.Cplan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class NoteCatalogView extends Activity implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that runs onCreate, so messages sent from the polling
     * thread are handled on the UI thread.
     */
    public MyHandler handler;
    private Adapter_Cnotecatalog adapter;

    /**
     * Settings rows from LitePal; only index 0 is ever read or saved, so the table is expected to
     * hold at least one row.
     */
    public List<CMastermenu> masternotes = new ArrayList<>();
    /**
     * The adapter receives this list object, so after setRecyclerView it must be refilled in place
     * (as synBase does) rather than reassigned, or the grid keeps showing the old list.
     */
    private List<Cnote> cnoteList = new ArrayList<>();
    private List<Cplan> cplanList = new ArrayList<>();

    /**
     * Keeps 1 when the launching Intent carries no "extra_data" extra.
     */
    private int extra_data = 1;
    public RecyclerView recyclerView;
    public TextView textnum;
    /**
     * Number shown in the count label; setTextnum reports 0 when the only note is the untouched
     * placeholder, and onClick uses that to reuse the placeholder instead of adding a note.
     */
    int notenum = 0;
    private Uri imageUri;

    public LinearLayout permission;
    public LinearLayout permission1;
    public LinearLayout permission2;
    /**
     * While true, the polling thread counts ticks in countPermission to show and then hide the
     * temporary permission hint.
     */
    public boolean isPermission = false;
    public int countPermission = 0;
    /**
     * Set while the editor is open or the activity is finishing, so the polling loop skips its
     * work; onActivityResult clears it.
     */
    private boolean isclosethread = false;
    /**
     * Guards sendActivityData so only one editor launch happens until onActivityResult resets it,
     * even if the button and polling message 3 fire together.
     */
    private boolean issend = false;
    public float scale = 0.2f;
    /**
     * List index (not note_ID) of the note last created or flagged for editing; message 3 and
     * onActivityResult use it.
     */
    public int noteID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_catalog_view);
        permission = findViewById(R.id.Permission);
        permission1 = findViewById(R.id.Permission1);
        permission2 = findViewById(R.id.Permission2);

        // The call order matters: the handler must exist before ThreadRun posts to it, and
        // initNoteCatalogs must replace the lists before setRecyclerView hands them to the
        // adapter.
        setHalfTransparent();
        getActivityData();
        initHandler();
        // Reads masternotes.get(0), so it relies on the settings table already having a row.
        initNoteCatalogs();
        setViewOnClickListener();
        setRecyclerView();
        ThreadRun();
        boolean isPermission = masternotes.get(0).isREAD_WRITE_EXTERNAL_STORAGEed;
    }

    public void initHandler() {
        handler = new MyHandler(Looper.myLooper(), this);
    }

    private void setViewOnClickListener() {
        Button catalog_view_edit_button1 = findViewById(R.id.catalog_view_edit_button1);
        catalog_view_edit_button1.setOnClickListener(this);
        Button catalog_view_edit_button2 = findViewById(R.id.catalog_view_edit_button2);
        catalog_view_edit_button2.setOnClickListener(this);
        Button mtilebutton = findViewById(R.id.tileButton);
        mtilebutton.setBackgroundResource(R.drawable.bt_background_tile_back);
        mtilebutton.setOnClickListener(this);
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<NoteCatalogView> mactivity;

        public MyHandler(Looper looper, NoteCatalogView activity) {
            super(looper);
            mactivity = new WeakReference<NoteCatalogView>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteCatalogView activity = mactivity.get();
            if (activity == null) {
                return;
            }
            // Code 3 opens the editor when permission check 2 passes, or otherwise starts the hint
            // countdown. Code 13 refreshes the count, and 87 and 88 show and hide the hint. Codes
            // 91 to 95 pass request numbers 1 to 5 to ConstantEngine.verifyPermissions, and codes
            // 92, 93 and 94 also reveal their explanation panel.
            switch (msg.what) {
                case 3:
                    if (!ConstantEngine.checkPermissionResult(activity, 2)) {
                        activity.isPermission = true;
                        activity.countPermission = 0;
                        break;
                    }
                    activity.sendActivityData(0, activity.noteID);
                    break;
                case 13:
                    activity.setTextnum();
                    break;
                case 87:
                    activity.renderPermission(1);
                    break;
                case 88:
                    activity.renderPermission(0);
                    // Clearing both fields ends the countdown, so the hint can be shown again by
                    // the next failed check.
                    activity.isPermission = false;
                    activity.countPermission = 0;
                    break;
                case 91:
                    ConstantEngine.verifyPermissions(activity, 1);
                    break;
                case 92:
                    activity.permission.setVisibility(View.VISIBLE);
                    ConstantEngine.verifyPermissions(activity, 2);
                    break;
                case 93:
                    activity.permission2.setVisibility(View.VISIBLE);
                    ConstantEngine.verifyPermissions(activity, 3);
                    break;
                case 94:
                    activity.permission1.setVisibility(View.VISIBLE);
                    ConstantEngine.verifyPermissions(activity, 4);
                    break;
                case 95:
                    ConstantEngine.verifyPermissions(activity, 5);
                    break;
            }
        }
    }

    //敏感权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch sets the matching flag on the settings row and saves it, so later checks
        // skip that prompt. Two answers chain to the next request: audio leads to message 92 (the
        // storage request that onClick also sends), and coarse location leads to 94.
        switch (requestCode) {
            case ConstantEngine.REQUEST_READ_WRITE_EXTERNAL_STORAGE:
                permission.setVisibility(View.INVISIBLE);
                masternotes.get(0).isREAD_WRITE_EXTERNAL_STORAGEed = true;
                masternotes.get(0).save();
                break;
            case ConstantEngine.REQUEST_RECORD_AUDIO:
                masternotes.get(0).isRECORD_AUDIOed = true;
                masternotes.get(0).save();
                handler.sendEmptyMessage(92);
                break;
            case ConstantEngine.REQUEST_READ_PHONE_STATE:
                masternotes.get(0).isREAD_PHONE_STATEed = true;
                masternotes.get(0).save();
                permission1.setVisibility(View.INVISIBLE);
                break;
            case ConstantEngine.REQUEST_CAMERA_STATE:
                masternotes.get(0).isREAD_CAMERA_STATEed = true;
                masternotes.get(0).save();
                break;
            case ConstantEngine.REQUEST_ACCESS_COARSE_LOCATION:
                masternotes.get(0).isACCESS_COARSE_LOCATIONed = true;
                masternotes.get(0).save();
                permission2.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(94);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Button 1 goes through three gates: storage flag unset means request it; permission check
        // 2 failing means show the hint; otherwise the editor opens on a note.
        switch (view.getId()) {
            case R.id.catalog_view_edit_button1:
                if (!masternotes.get(0).isREAD_WRITE_EXTERNAL_STORAGEed) {
                    handler.sendEmptyMessage(92);
                    break;
                }
                if (!ConstantEngine.checkPermissionResult(this, 2)) {
                    isPermission = true;
                    countPermission = 0;
                    break;
                }
                int notenum0;
                // With notenum 0 the list holds only the placeholder note made at start, so it is
                // cleared and reused at index 0 (size 1 minus 1) instead of appending a second
                // note.
                if (notenum == 0) {
                    notenum0 = noncreatnote();
                    setTextnum();
                    adapter.notifyDataSetChanged();
                } else {
                    // Appends a note flagged isupdate and returns its index; e.g. with 3 notes the
                    // new one gets note_ID 4 and index 3, and every tile is rebound so positions
                    // stay consistent.
                    notenum0 = creatnote(false);
                    adapter.notifyItemInserted(notenum0);
                    adapter.notifyItemRangeChanged(0, cnoteList.size());
                }
                noteID = notenum0;
                handler.sendEmptyMessage(0);
                sendActivityData(0, notenum0);
                break;
            case R.id.catalog_view_edit_button2:
                backActivityData(10);
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads notes, plans and settings first so the lists reflect what the editor saved
        // before the edited entry is refreshed.
        synBase();
        if (requestCode == ConstantEngine.REQUEST_CODE_NOTEDITVIEW && resultCode == RESULT_OK) {
            int returnData = data.getIntExtra("data_return", -1);
            int returnDataID = data.getIntExtra("data_returnID", -1);
            // Codes 10, 11 and 12 all refresh the note at list index returnDataID; any other code
            // only leaves the reload done by synBase.
            switch (returnData) {
                case 10:
                case 11:
                case 12:
                    List<Cnote> notes1 = new ArrayList<Cnote>();
                    LitePal.getDatabase();
                    notes1.clear();
                    // Looks the note up by its note_ID rather than list position, so the fresh row
                    // is found even if table order differs; notes1.get(0) expects the row to
                    // exist.
                    String sql_where1 = "note_ID=" + Integer.toString(cnoteList.get(returnDataID).note_ID);
                    notes1 = LitePal.where(sql_where1).find(Cnote.class);
                    countnoteFile(notes1.get(0));
                    updatenote(cnoteList.get(returnDataID), notes1.get(0));
                    initNoteCatalogtiles();
                    adapter.notifyDataSetChanged();
                    // Re-decodes the thumbnails of the note at noteID, which sendActivityData
                    // cleared before the launch.
                    setImageFolderBmp(noteID);
                    break;
                default:
                    break;
            }
        }
        // Resetting both flags resumes the polling loop and allows the next editor launch.
        issend = false;
        isclosethread = false;
    }

    @Override
    public void onBackPressed() {
        // Stops the polling work before finishing so no message targets the closing screen.
        isclosethread = true;
        Intent intent = new Intent();
        intent.putExtra("data_return", 10);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Refills cnoteList and cplanList in place, keeping the adapter bound to the same objects;
     * masternotes may be reassigned because the adapter does not hold it. An empty settings table
     * gets a default row saved and read back. The adapter must already exist, since it is notified
     * at the end.
     */
    public void synBase() {
        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(CMastermenu.class);
        if (masternotes.size() <= 0) {
            CMastermenu mymastermenu = new CMastermenu();
            mymastermenu.save();
            masternotes = LitePal.findAll(CMastermenu.class);
        }
        cnoteList.clear();
        cplanList.clear();
        List<Cnote> notes = new ArrayList<>();
        List<Cplan> plans = new ArrayList<>();
        notes = LitePal.findAll(Cnote.class);
        plans = LitePal.findAll(Cplan.class);
        for (int i = 0; i < notes.size(); i++) {
            cnoteList.add(notes.get(i));
        }
        for (int i = 0; i < plans.size(); i++) {
            cplanList.add(plans.get(i));
        }
        checkplan();
        adapter.notifyDataSetChanged();
    }

    /**
     * State 0 hides the hint text and 1 shows it; other values leave it unchanged.
     */
    public void renderPermission(int state) {
        TextView textpermission = findViewById(R.id.temp_Permission);
        switch (state) {
            case 0:
                textpermission.setVisibility(View.INVISIBLE);
                break;
            case 1:
                textpermission.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The loop ends when ConstantEngine.threadFlag is cleared or the activity is destroyed, and
     * idles while isclosethread is set. The list checks run through runOnUiThread because they
     * touch lists shared with the adapter.
     */
    public void ThreadRun() {
        new Thread() {
            public void run() {
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if (!isclosethread) {
                        if (isPermission) {
                            // Countdown example: a tick with count 0 posts 87 (show hint) and
                            // moves to 1. Ten ticks later the count reaches 10 and posts 88, which
                            // hides the hint and resets both fields, so the hint stays about 2
                            // seconds.
                            if (countPermission == 0) {
                                handler.sendEmptyMessage(87);
                            }
                            countPermission++;
                            if (countPermission >= 10) {
                                handler.sendEmptyMessage(88);
                            }
                        }
                        runOnUiThread(() -> checkCnoteList());
                        runOnUiThread(() -> checkplan());
                        handler.sendEmptyMessage(13);
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Handles only the first note whose isedit is set, clearing it and marking it isupdate so it
     * is launched once. Its index becomes noteID and message 92 or 3 follows, depending on the
     * stored storage flag. The do-while reads index 0 before testing the size, so it relies on the
     * list holding at least one note.
     */
    private void checkCnoteList() {
        boolean iscreat = false;
        int i = 0;
        do {
            if (cnoteList.get(i).isedit) {
                cnoteList.get(i).isedit = false;
                cnoteList.get(i).isupdate = true;
                noteID = i;
                boolean isPermission = masternotes.get(0).isREAD_WRITE_EXTERNAL_STORAGEed;
                if (!isPermission) {
                    handler.sendEmptyMessage(92);
                } else {
                    handler.sendEmptyMessage(3);
                }
                iscreat = true;
            }
            i++;
        } while (i < cnoteList.size() && !iscreat);
    }

    /**
     * With b true (start-up placeholder) the note is not marked isupdate, so setTextnum counts it
     * as zero. The returned index is the last list entry; if saving fails, nothing is added and
     * the previous last index comes back.
     */
    private int creatnote(boolean b) {
        int n = 0;
        n = cnoteList.size();
        Cnote mynote = new Cnote(n + 1);
        if (!b) {
            mynote.isupdate = true;
        }
        mynote.save();
        if (mynote.isSaved()) {
            cnoteList.add(mynote);
        }
        return cnoteList.size() - 1;
    }

    /**
     * Resets note 0 in place and marks it isupdate, so it now counts as a real note; the return
     * value equals 0 here because the list holds only this note.
     */
    private int noncreatnote() {
        int n = 0;
        cnoteList.get(n).clearnote();
        cnoteList.get(n).insertnotetop(1);
        cnoteList.get(n).isupdate = true;
        cnoteList.get(n).save();
        return cnoteList.size() - 1;
    }

    private void initNoteCatalogs() {
        LitePal.getDatabase();
        masternotes.clear();
        cplanList.clear();
        // These lists are reassigned, not refilled, which is fine only because the adapter is
        // created after this method.
        cplanList = LitePal.findAll(Cplan.class);
        masternotes = LitePal.findAll(CMastermenu.class);
        int background = masternotes.get(0).main_backgroudID;
        DisplayUtil.setmainbackground(background, NoteCatalogView.this);

        cnoteList.clear();
        cnoteList = LitePal.findAll(Cnote.class);
        // Guarantees at least one note exists, which checkCnoteList, noncreatnote and setTextnum
        // depend on.
        if (cnoteList.size() <= 0) {
            creatnote(true);
        }
        initNoteCatalogtiles();
    }

    /**
     * Sets the title texts and the top margin of the clip layout, then refreshes the count, all
     * thumbnails (-1) and plan states.
     */
    private void initNoteCatalogtiles() {
        TextView titletext1 = findViewById(R.id.menu_tile_text1);
        titletext1.setText("随手便签");
        TextView titletext2 = findViewById(R.id.menu_tile_text2);
        titletext2.setText("首页->便签目录");
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/typeface3.TTF");
        TextView catalog_grid_text = findViewById(R.id.catalog_grid_text);
        TextView catalog_grid_text5 = findViewById(R.id.catalog_grid_text5);
        LinearLayout linearLayout = findViewById(R.id.vclip_layout);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearLayoutParams.topMargin = ConstantEngine.TOPMARGIN;
        linearLayout.setLayoutParams(linearLayoutParams);
        setTextnum();
        setImageFolderBmp(-1);
        checkplan();
    }

    /**
     * Assigns m_state after sorting by time. Plans in the future with isupdate set get 2; the
     * first such plan, the earliest upcoming one, becomes 1. Among today's other plans 2 becomes 3
     * and 0 becomes 4. Example at 12:00 with today 09:00, today 15:00 and tomorrow 10:00 (the last
     * two flagged): states 4, 1, 2. Calendar.set takes a 0-based month, matching how
     * checkplanTodaytime compares planmonth with Calendar.MONTH.
     */
    private void checkplan() {
        long currentTime = System.currentTimeMillis();
        if (cplanList.size() > 0) {
            checkplansort();
            for (int i = 0; i < cplanList.size(); i++) {
                Calendar calendar = Calendar.getInstance();
                int curyear = cplanList.get(i).planyear;
                int curmonth = cplanList.get(i).planmonth;
                int curday = cplanList.get(i).planday;
                int curhour = cplanList.get(i).planhour;
                int curminute = cplanList.get(i).planminute;
                int cursecond = cplanList.get(i).plansecond;
                calendar.set(curyear, curmonth, curday, curhour, curminute, cursecond);
                calendar.set(Calendar.MILLISECOND, 0);
                long plantime = calendar.getTimeInMillis();
                cplanList.get(i).m_state = 0;
                if (plantime >= currentTime && cplanList.get(i).isupdate)
                    cplanList.get(i).m_state = 2;
            }
            // If no plan has state 2 the do-while scans the whole list and changes nothing.
            boolean iscreat = false;
            int i = 0;
            do {
                if (cplanList.get(i).m_state == 2) {
                    cplanList.get(i).m_state = 1;
                    iscreat = true;
                }
                i++;
            } while (!iscreat && i < cplanList.size());
            for (int k = 0; k < cplanList.size(); k++) {
                if (cplanList.get(k).m_state != 1 && checkplanTodaytime(cplanList.get(k))) {
                    if (cplanList.get(k).m_state == 2)
                        cplanList.get(k).m_state = 3;
                    else if (cplanList.get(k).m_state == 0)
                        cplanList.get(k).m_state = 4;
                }
            }
        }
    }

    /**
     * Copies every listed field from planto into planfrom (the first argument receives), so a swap
     * moves plan contents while the list keeps the same objects.
     */
    public void updateplan(Cplan planfrom, Cplan planto) {
        planfrom.planID = planto.planID;
        planfrom.noteID = planto.noteID;
        planfrom.planweek = planto.planweek;
        planfrom.planyear = planto.planyear;
        planfrom.planmonth = planto.planmonth;
        planfrom.planday = planto.planday;
        planfrom.planhour = planto.planhour;
        planfrom.planminute = planto.planminute;
        planfrom.plansecond = planto.plansecond;
        planfrom.creatyear = planto.creatyear;
        planfrom.creatmonth = planto.creatmonth;
        planfrom.creatday = planto.creatday;
        planfrom.creathour = planto.creathour;
        planfrom.creatminute = planto.creatminute;
        planfrom.creatsecond = planto.creatsecond;
        planfrom.m_state = planto.m_state;
        planfrom.weektext = planto.weektext;
        planfrom.plantext = planto.plantext;
        planfrom.isedit = planto.isedit;
        planfrom.isdel = planto.isdel;
        planfrom.isclear = planto.isclear;
        planfrom.isupdate = planto.isupdate;
    }

    /**
     * Compares only year, month and day, so any time of today counts.
     */
    private boolean checkplanTodaytime(Cplan Cplan) {
        Calendar calendar = Calendar.getInstance();
        int nowyear = calendar.get(Calendar.YEAR);
        int nowmonth = calendar.get(Calendar.MONTH);
        int nowday = calendar.get(Calendar.DAY_OF_MONTH);
        boolean isToday = Cplan.planyear == nowyear && Cplan.planmonth == nowmonth && Cplan.planday == nowday;
        return isToday;
    }

    /**
     * Exchange sort ascending by plan time, then planID is renumbered 1..n in that order; the new
     * IDs are not saved here.
     */
    private void checkplansort() {
        if (cplanList.size() > 1) {
            Cplan temp = new Cplan(0, 0L);
            for (int i = 0; i < cplanList.size() - 1; i++) {
                for (int j = i + 1; j < cplanList.size(); j++) {
                    if (getplancurrentime(cplanList.get(i)) > getplancurrentime(cplanList.get(j))) {
                        updateplan(temp, cplanList.get(i));
                        updateplan(cplanList.get(i), cplanList.get(j));
                        updateplan(cplanList.get(j), temp);
                    }
                }
            }
            // 按排序结果重新编号
            for (int i = 0; i < cplanList.size(); i++) {
                cplanList.get(i).planID = i + 1;
            }
        }
    }

    /**
     * Unlike checkplan, milliseconds are not zeroed, so they come from the moment of the call;
     * only relative order matters for the sort.
     */
    private long getplancurrentime(Cplan Cplan) {
        Calendar calendar = Calendar.getInstance();
        int curyear = Cplan.planyear;
        int curmonth = Cplan.planmonth;
        int curday = Cplan.planday;
        int curhour = Cplan.planhour;
        int curminute = Cplan.planminute;
        int cursecond = Cplan.plansecond;
        calendar.set(curyear, curmonth, curday, curhour, curminute, cursecond);
        long currentTime = calendar.getTimeInMillis();
        return currentTime;
    }

    /**
     * noteid -1 rebuilds thumbnails for every note; any other value is a list index.
     * note_IVMfilemini and note_IVMtype hold up to three entries joined by "|#" and matched by
     * position. Types 1 to 4 decode an image, 5 and 6 only set the music flag, and other types
     * leave the slot empty. Example: names "a|#b" with types "1|#5" give bitmap1 from a, ismusic2
     * true and bitmap3 null. The type string needs at least as many numeric entries as the name
     * string, or parsing fails.
     */
    private void setImageFolderBmp(int noteid) {
        if (noteid == -1) {
            for (int i = 0; i < cnoteList.size(); i++) {
                cnoteList.get(i).bitmap1 = null;
                cnoteList.get(i).bitmap2 = null;
                cnoteList.get(i).bitmap3 = null;
                cnoteList.get(i).ismusic1 = false;
                cnoteList.get(i).ismusic2 = false;
                cnoteList.get(i).ismusic3 = false;
                if (!cnoteList.get(i).note_IVMfilename.equals("")) {
                    String[] temp = cnoteList.get(i).note_IVMfilemini.split("\\|#");
                    String[] temp1 = cnoteList.get(i).note_IVMtype.split("\\|#");
                    if (temp.length >= 1) {
                        switch (Integer.parseInt(temp1[0])) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                cnoteList.get(i).bitmap1 = getImageBmp(temp[0]);
                                break;
                            case 5:
                            case 6:
                                cnoteList.get(i).ismusic1 = true;
                                cnoteList.get(i).bitmap1 = null;
                                break;
                            default:
                                break;
                        }
                    }
                    if (temp.length >= 2) {
                        switch (Integer.parseInt(temp1[1])) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                cnoteList.get(i).bitmap2 = getImageBmp(temp[1]);
                                break;
                            case 5:
                            case 6:
                                cnoteList.get(i).ismusic2 = true;
                                cnoteList.get(i).bitmap2 = null;
                                break;
                            default:
                                break;
                        }
                    }
                    if (temp.length >= 3) {
                        switch (Integer.parseInt(temp1[2])) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                cnoteList.get(i).bitmap3 = getImageBmp(temp[2]);
                                break;
                            case 5:
                            case 6:
                                cnoteList.get(i).ismusic3 = true;
                                cnoteList.get(i).bitmap3 = null;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else {
            // Single-note branch, the same three-slot logic as above applied to one index.
            cnoteList.get(noteid).bitmap1 = null;
            cnoteList.get(noteid).bitmap2 = null;
            cnoteList.get(noteid).bitmap3 = null;
            cnoteList.get(noteid).ismusic1 = false;
            cnoteList.get(noteid).ismusic2 = false;
            cnoteList.get(noteid).ismusic3 = false;
            if (!cnoteList.get(noteid).note_IVMfilename.equals("")) {
                String[] temp = cnoteList.get(noteid).note_IVMfilemini.split("\\|#");
                String[] temp1 = cnoteList.get(noteid).note_IVMtype.split("\\|#");
                if (temp.length >= 1) {
                    switch (Integer.parseInt(temp1[0])) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            cnoteList.get(noteid).bitmap1 = getImageBmp(temp[0]);
                            break;
                        case 5:
                        case 6:
                            cnoteList.get(noteid).ismusic1 = true;
                            cnoteList.get(noteid).bitmap1 = null;
                            break;
                        default:
                            break;
                    }
                }
                if (temp.length >= 2) {
                    switch (Integer.parseInt(temp1[1])) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            cnoteList.get(noteid).bitmap2 = getImageBmp(temp[1]);
                            break;
                        case 5:
                        case 6:
                            cnoteList.get(noteid).ismusic2 = true;
                            cnoteList.get(noteid).bitmap2 = null;
                            break;
                        default:
                            break;
                    }
                }
                if (temp.length >= 3) {
                    switch (Integer.parseInt(temp1[2])) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            cnoteList.get(noteid).bitmap3 = getImageBmp(temp[2]);
                            break;
                        case 5:
                        case 6:
                            cnoteList.get(noteid).ismusic3 = true;
                            cnoteList.get(noteid).bitmap3 = null;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * A single note that is not isupdate is the placeholder and counts as zero. Each note also
     * recounts its attached files through calnum. The grid is made visible once the count is
     * nonzero; this method never hides it.
     */
    private void setTextnum() {
        textnum = findViewById(R.id.catalog_grid_text5);
        notenum = cnoteList.size();
        if (cnoteList.size() == 1 && !cnoteList.get(0).isupdate)
            notenum = 0;
        for (int i = 0; i < cnoteList.size(); i++) {
            countnoteFile(cnoteList.get(i));
        }
        textnum.setText("便签合计：" + Integer.toString(notenum) + "条");
        recyclerView = findViewById(R.id.catalog_recycler);
        if (notenum != 0)
            recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Three vertical staggered columns; a cache of 150 item views keeps decoded tiles bound while
     * scrolling.
     */
    private void setRecyclerView() {
        final int spanCount = 3;
        recyclerView = findViewById(R.id.catalog_recycler);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemViewCacheSize(150);
        recyclerView.setAdapter(adapter = new Adapter_Cnotecatalog(cnoteList, cplanList, this, 0.31f, false));
    }

    /**
     * virtual 0 resolves filename under the app's external files directory, 1 treats it as a full
     * path; any other value, or an exception, gives false.
     */
    public boolean isExistFileData(String filename, int virtual) {
        boolean ret = false;
        try {
            switch (virtual) {
                case 0:
                    File outputImage = new File(getExternalFilesDir(null), filename);
                    ret = outputImage.exists();
                    break;
                case 1:
                    File outputImage1 = new File(filename);
                    ret = outputImage1.exists();
                    break;
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes sure the file exists before building the URI: a missing file is created empty, and
     * isdel 2 deletes and recreates an existing one. Below API 24 a file URI is used; from 24 on a
     * FileProvider content URI, whose authority must match the provider declared for the app. The
     * result is also kept in imageUri.
     */
    private Uri getImageUri(String filename, int isdel) {
        File outputImage = new File(getExternalFilesDir(null), filename);
        try {
            if (!outputImage.exists()) {
                outputImage.createNewFile();
            } else if (isdel == 2) {
                outputImage.delete();
                outputImage.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 根据版本调用对应的路径
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImage);
        } else {
            //内容提供器
            imageUri = FileProvider.getUriForFile(this, "com.cyrivio.administrator.QuickMemo.main.fileprovider", outputImage);
        }
        return imageUri;
    }

    /**
     * Only reached for existing files, so getImageUri with isdel 1 never creates or truncates
     * here. Images wider than 1.2 times the screen width are scaled down to that width, smaller
     * ones are enlarged 1.2 times, then rotated by the EXIF angle. Example with SCREEN_WIDTH 1080:
     * mSize 1296, so a 2592 px photo scales by 0.5 and an 800 px one becomes 960 px.
     */
    private Bitmap getImageBmp(String ID) {
        boolean isExitFile = isExistFileData(ID, 0);
        Bitmap bitmap = null;
        if (isExitFile) {
            try (InputStream in = getContentResolver().openInputStream(getImageUri(ID, 1))) {
                //读取图片
                bitmap = BitmapFactory.decodeStream(in);
                //判断图片是否存在
                if (bitmap != null) {
                    int degree = readPictureDegree(ID, 0);
                    Matrix matrix = new Matrix();
                    int mSize = (int) (ConstantEngine.SCREEN_WIDTH * 1.2F);
                    if (bitmap.getWidth() > mSize) {
                        float scaleSize = (float) mSize / (float) bitmap.getWidth();
                        matrix.setScale(scaleSize, scaleSize);
                    } else {
                        matrix.setScale(1.2F, 1.2F);
                    }
                    matrix.postScale(1.0F, 1.0F);
                    matrix.postRotate(degree);
                    try {
                        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, true);// 从（0,0）开始截取
                        return newbitmap;
                    } catch (OutOfMemoryError excepion) {//大图片内存不足
                        // If the transformed copy cannot be allocated, the decoded but unscaled,
                        // unrotated bitmap is used instead.
                        return bitmap;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * mode 0 reads under the app's external files directory and 1 a full path. Only the 90, 180
     * and 270 rotation tags change the angle, so mirrored orientations, unknown modes and read
     * errors all yield 0.
     */
    private int readPictureDegree(String ImageData, int mode) {
        int degree = 0;
        final int rotateCW0 = 0;
        final int rotateCW90 = 90;
        final int rotateCW180 = 180;
        final int rotateCW270 = 270;
        try {
            ExifInterface exifInterface;
            switch (mode) {
                case 0:
                    File outputImage = new File(getExternalFilesDir(null), ImageData);
                    exifInterface = new ExifInterface(outputImage.getPath());
                    break;
                case 1:
                    File file = new File(ImageData);
                    exifInterface = new ExifInterface(file.getPath());
                    break;
                default:
                    return degree;
            }
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = rotateCW90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = rotateCW180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = rotateCW270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = rotateCW0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private void getActivityData() {
        Intent intent = getIntent();
        extra_data = intent.getIntExtra("extra_data", extra_data);
    }

    /**
     * Only data 0 launches the editor. Thumbnails are cleared before the note is put into the
     * Bundle as Serializable, and onActivityResult decodes them again. REORDER_TO_FRONT brings an
     * existing editor instance forward instead of stacking a new one.
     */
    public void sendActivityData(int data, int position) {
        if (!issend) {
            issend = true;
            isclosethread = true;
            if (data == 0) {
                cnoteList.get(position).clearbitmap();
                Intent intent0 = new Intent(NoteCatalogView.this, NoteditViewAText.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle0 = new Bundle();
                bundle0.putSerializable("extra_note", cnoteList.get(position));
                intent0.putExtra("bundle", bundle0);
                startActivityForResult(intent0, ConstantEngine.REQUEST_CODE_NOTEDITVIEW);
            }
        }
    }

    /**
     * Returns the code to the caller in "data_return" and closes; button 2 sends 10, the same code
     * onBackPressed uses.
     */
    public void backActivityData(int data) {
        Intent intent = new Intent();
        intent.putExtra("data_return", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Copies the freshly loaded note into the list entry so the adapter's object is updated in
     * place.
     */
    public void updatenote(Cnote note0, Cnote note) {
        note0.updatenote(note);
    }

    public void countnoteFile(Cnote note) {
        note.calnum();
    }

    /**
     * Same as isExistFileData with virtual 0: the name is resolved under the app's external files
     * directory.
     */
    public boolean isExistFileData(String filename) {
        try {
            File outputImage = new File(getExternalFilesDir(null), filename);
            if (outputImage.exists()) return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * Lets content draw behind a fully transparent status bar while the navigation bar takes the
     * app bar color.
     */
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色 透明：Color.TRANSPARENT
        window.setStatusBarColor(Color.TRANSPARENT);
        int color = ContextCompat.getColor(this, R.color.colorAppBar);
        window.setNavigationBarColor(color);//界面底部 虚拟按键区域
    }


    /**
     * Same layout flags as setStatusBarFullTransparent, but the status bar gets colorStatusBar
     * instead of being transparent; onCreate calls this before any view work.
     */
    protected void setHalfTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = ContextCompat.getColor(this, R.color.colorStatusBar);
        //设置状态栏颜色
        window.setStatusBarColor(color);
        int color1 = ContextCompat.getColor(this, R.color.colorAppBar);
        window.setNavigationBarColor(color1);//界面底部 虚拟按键区域
    }


}
