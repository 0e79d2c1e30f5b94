/*
 * Lets the user change the date and time of one plan passed in through the launching Intent, then
 * writes the change to the LitePal database on exit. onCreate reads the Intent extras, builds a
 * handler on the current looper, loads the first master-menu row to set the background, seeds the
 * pickers from the plan and starts a polling thread. Every 200 ms that thread posts message 0, and
 * the handler copies the picker values into extra_note. On exit the plan text and picker values go
 * into the matching database row, which is flagged as updated and saved, and RESULT_OK with
 * data_return 10 goes back to the caller.
 */
package com.cyrivio.administrator.QuickMemo.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.assist.DisplayUtil;
import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;
import com.cyrivio.administrator.QuickMemo.master.Cplan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NotePlanViewEdit extends Activity implements View.OnClickListener {
    private DatePicker notedit_datapicker;
    private TimePicker notedit_timepicker;
    private Button notexit_text_button;
    private TextView notedit_date;
    public List<CMastermenu> masternotes = new ArrayList<CMastermenu>();

    public MyHandler handler;
    private List<Cplan> List = new ArrayList<Cplan>();
    /**
     * Plan deserialized from the Intent bundle and edited in place by setdatetimetext(1); it is
     * null until getActivityData runs.
     */
    public Cplan extra_note = null;
    /**
     * Text from the "extra_plantext" extra, written into the plan on exit; it is not edited on
     * this screen.
     */
    private String plan_text = "";

    /**
     * Once true, the polling thread stops posting messages but keeps looping until threadFlag
     * clears or the activity is destroyed.
     */
    private boolean isclosethread =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_plan_view_edit);
        setHalfTransparent();
        // Order matters: getActivityData fills extra_note before initNoteDits dereferences it, and
        // initHandler creates the handler before ThreadRun's thread uses it.
        getActivityData();
        initHandler();
        initNoteDits();
        setViewOnClickListener();
        ThreadRun();
    }

    @Override
    public void onBackPressed() {
        isclosethread = true;
        // Saving happens before finish so the stored row holds the picker values as they stand
        // now.
        checkCplanUpdate();
        Intent intent = new Intent();
        intent.putExtra("data_return", 10);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both the title button and the exit button go through onBackPressed, so every exit path
        // saves the plan.
        switch (v.getId()) {
            case R.id.tileButton:
                onBackPressed();
                break;
            case R.id.plan_view_exit_button:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void initHandler() {
        handler = new MyHandler(Looper.myLooper(), this);
    }

    /**
     * Static, holding only a weak reference, so a queued message does not keep a finished activity
     * alive; handleMessage returns if the activity is gone.
     */
    static class MyHandler extends Handler {
        WeakReference<NotePlanViewEdit> mactivity;

        public MyHandler(Looper myLooper, NotePlanViewEdit activity) {
            super(myLooper);
            mactivity = new WeakReference<NotePlanViewEdit>(activity);
        }

        //在Handler中获取消息，重写handleMessage()方法
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NotePlanViewEdit theActivity = mactivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                // Message 0 comes from the polling thread; the picker values are read and copied
                // on this handler's thread.
                case 0:
                    theActivity.setdatetimetext(1);
                    break;

                default:
            }
        }

    }

    private void initNoteDits() {
        /*显示第一个数据库数据初始化背景图片*/
        LitePal.getDatabase();
        masternotes.clear();
        // findAll replaces the cleared list; get(0) throws if the CMastermenu table is empty.
        masternotes = LitePal.findAll(CMastermenu.class);
        DisplayUtil.setmainbackground(masternotes.get(0).main_backgroudID, this);
        //设置文字
        TextView main_text1 = findViewById(R.id.menu_tile_text1);
        main_text1.setText("精灵记事本");
        TextView main_text2 = findViewById(R.id.menu_tile_text2);
        main_text2.setText("首页->行程表目录->行程编辑");

        LinearLayout layout_all = findViewById(R.id.vclip_layout);
        LinearLayout.LayoutParams layout1lp = (LinearLayout.LayoutParams) layout_all.getLayoutParams();
        layout1lp.topMargin = ConstantEngine.TOPMARGIN;
        layout_all.setLayoutParams(layout1lp);


        /*用传入的行程初始化日期和时间选择器*/
        Cplan editcnote = extra_note;

        notedit_datapicker = findViewById(R.id.datePicker1);
        // DatePicker months are zero-based, and setdatetimetext writes getMonth back, so planmonth
        // keeps that convention: March is stored as 2.
        notedit_datapicker.init(editcnote.planyear, editcnote.planmonth, editcnote.planday, null);

        notedit_timepicker = findViewById(R.id.timePicker1);
        // setCurrentHour takes a 0 to 23 hour, matching what getHour writes back.
        notedit_timepicker.setCurrentHour(editcnote.planhour);
        notedit_timepicker.setCurrentMinute(editcnote.planminute);

        notedit_date = findViewById(R.id.plan_view_set_text1);
        // Mode 0 only configures display; the values were already set above.
        setdatetimetext(0);
    }

    private void setViewOnClickListener() {

        Button tileButton = findViewById(R.id.tileButton);
        tileButton.setBackgroundResource(R.drawable.bt_background_tile_back);
        tileButton.setOnClickListener(this);

        notexit_text_button = findViewById(R.id.plan_view_exit_button);
        notexit_text_button.setOnClickListener(this);

    }

    public void ThreadRun() {
        final Thread t = new Thread() {
            @Override
            public void run() {
                // isDestroyed lets the loop end by itself after the activity is destroyed, even if
                // threadFlag stays true.
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if (!isclosethread) {
                        handler.sendEmptyMessage(0);
                    }
                    try {
                        // 200 ms gives about five syncs per second.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop goes on.
                        e.printStackTrace();
                    }
                }
            }

        };
        t.start();

    }


    private void checkCplanUpdate() {
        extra_note.setPlantext(plan_text);
        // A final sync catches picker changes made since the last poll.
        setdatetimetext(1);
        /*更新到数据库*/
        LitePal.getDatabase();
        List.clear();
        // The row is found by noteID; get(0) throws if none matches, and if several match only the
        // first is updated.
        List = LitePal.where("noteID=" + Long.toString(extra_note.noteID)).find(Cplan.class);
        // Copying onto the loaded row keeps its database identity, so save() writes over that
        // record.
        updatenote(List.get(0), extra_note);
        // Set after the copy so it overrides the isupdate value taken from extra_note.
        List.get(0).isupdate = true;
        List.get(0).save();
    }

    private void getActivityData() {
        Intent intent = getIntent();
        plan_text = intent.getStringExtra("extra_plantext");
        Bundle bundle = intent.getBundleExtra("bundle");
        // The launcher must put the plan as a Serializable under "extra_note" inside a Bundle
        // stored under "bundle".
        this.extra_note = (Cplan) bundle.getSerializable("extra_note");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Copies every plan field listed below from updatenote onto selectnote, leaving selectnote's
     * own database identity untouched.
     */
    public void updatenote(Cplan selectnote, Cplan updatenote) {
        selectnote.planID = updatenote.planID;
        selectnote.noteID = updatenote.noteID;

        selectnote.planweek = updatenote.planweek;
        selectnote.planyear = updatenote.planyear;
        selectnote.planmonth = updatenote.planmonth;
        selectnote.planday = updatenote.planday;
        selectnote.planhour = updatenote.planhour;
        selectnote.planminute = updatenote.planminute;
        selectnote.plansecond = updatenote.plansecond;

        selectnote.creatyear = updatenote.creatyear;
        selectnote.creatmonth = updatenote.creatmonth;
        selectnote.creatday = updatenote.creatday;
        selectnote.creathour = updatenote.creathour;
        selectnote.creatminute = updatenote.creatminute;
        selectnote.creatsecond = updatenote.creatsecond;

        selectnote.m_state = updatenote.m_state;
        selectnote.weektext = updatenote.weektext;
        selectnote.plantext = updatenote.plantext;
        selectnote.isedit = updatenote.isedit;
        selectnote.isdel = updatenote.isdel;
        selectnote.isclear = updatenote.isclear;
        selectnote.isupdate = updatenote.isupdate;
    }

    /**
     * Mode 0 sets 12-hour display and blocks focus on the picker's child views; mode 1 copies the
     * picker date and time into extra_note; any other mode does nothing.
     */
    public void setdatetimetext(int mode) {
        switch (mode) {
            case 0:
                notedit_timepicker.setIs24HourView(false);
                notedit_timepicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
                break;
            case 1:
                extra_note.setPlanyear(notedit_datapicker.getYear());
                extra_note.setPlanmonth(notedit_datapicker.getMonth());
                extra_note.setPlanday(notedit_datapicker.getDayOfMonth());
                // getHour returns 0 to 23 even in 12-hour display, so 3 PM is stored as 15.
                extra_note.setPlanhour(notedit_timepicker.getHour());
                extra_note.setPlanminute(notedit_timepicker.getMinute());
                break;
            default:

        }

    }

    /**
     * Lays content out under a fully transparent status bar, with the navigation bar in the app
     * bar colour.
     */
    protected void setStatusBarFullTransparent() {//设置实现透明状态栏的方法
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
    }


    /**
     * Same layout flags as the fully transparent variant, but the status bar gets the
     * colorStatusBar colour; onCreate calls this right after setting the content view.
     */
    protected void setHalfTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
    }
}
