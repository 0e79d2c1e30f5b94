/*
 * Raises a high-priority reminder notification when the earliest pending plan falls due. onCreate
 * loads all notes and plans through LitePal. It then runs checkplan, which sorts the plans by
 * date, marks the earliest future plan that has isupdate set with m_state 1 and copies it into
 * tempplan. A background thread polls every 200 ms. Once that plan is due and its note still
 * exists, the thread posts message 0 to MyHandler. The handler shows the notification and calls
 * checkplan again, which moves m_state 1 and tempplan on to the next plan.
 */
package com.cyrivio.administrator.QuickMemo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.main.MainActivity;
import com.cyrivio.administrator.QuickMemo.master.Cnote;
import com.cyrivio.administrator.QuickMemo.master.Cplan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class MyPlanService extends Service {
    /**
     * The polling thread posts to this handler, so onCreate creates it before ThreadRun starts.
     */
    public MyHandler handler;

    private DownloadBinder mBinder= new DownloadBinder();

    private List<Cnote>		cnotes= new ArrayList<>();
    public	List<Cplan>		tempplans= new ArrayList<Cplan>();
    /**
     * A separate Cplan that receives a field-by-field copy of the next due plan, not a list entry;
     * the handler reads it for the time re-check and the notification text.
     */
    public Cplan			tempplan=new Cplan(0,0);

    /**
     * Lead time in milliseconds: a plan is due timeup ms before its set time, and checkplan treats
     * it as future only while it is at least timeup ms ahead; at 0 the reminder fires at the set
     * time itself.
     */
    public  long            timeup=0;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The order matters: the plans must be loaded and checked before the thread reads them,
        // and the handler must exist before the thread posts to it.
        initbase();

        initHandler();

        ThreadRun();
    }
    private void initbase()
    {
        LitePal.getDatabase();

        cnotes.clear();
        cnotes= LitePal.findAll(Cnote.class);
        tempplans.clear();
        tempplans= LitePal.findAll(Cplan.class);

        checkplan();
    }
    public void initHandler()
    {
        // onCreate runs on the main thread, so this is the main looper; handleMessage, and the
        // checkplan it calls, run there and not on the polling thread.
        handler=new MyHandler(Looper.myLooper(),this);
    }
    public void ThreadRun()
    {
        Thread ProgressThread = (new Thread() {
            public void run() {
                // Runs until ConstantEngine.threadFlag is false; an interrupt during the sleep is
                // only printed, and the loop goes on.
                while (ConstantEngine.threadFlag) {
                    checkplannotification();
                    // 线程延时
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ProgressThread.start();
    }
    private void checkplannotification()
    {
        for(int i=0;i<tempplans.size();i++)
        {
            // After checkplan, at most one plan holds m_state 1, so only that plan is tested. The
            // cnotes size check also guards the do-while below, which reads index 0 before it
            // tests its bound.
            if(tempplans.get(i).m_state==1&&tempplans.get(i).isupdate==true&&cnotes.size()>0)//只在便签有效时提醒
            {
                boolean flag=false;
                int j=0;
                // Stops at the first note whose notecurrentimeID equals the plan's noteID; a plan
                // whose note is gone never raises a reminder.
                do
                {
                    if(cnotes.get(j).notecurrentimeID==tempplans.get(i).noteID)
                    {
                        flag=true;
                    }
                    j++;
                }while(j<cnotes.size()&&flag==false);

                if(flag==true)//当发生第一个符合条件的离现时事件最近的计划事件时，再进入是否发信判断，
                {
                    // Due once now is at or past the plan time minus timeup. For example, a
                    // 10:00:00 plan with timeup 0 sends message 0 from the first poll at or after
                    // 10:00:00, and on each later poll until checkplan moves m_state off it.
                    if(getplancurrentime(tempplans.get(i))-System.currentTimeMillis()- timeup <= 0)
                    {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }
    }
    /**
     * Sets every m_state to 0, then to 2 for each plan with isupdate that is still at least timeup
     * ms ahead, and promotes the first of those, the earliest after sorting, to 1 in tempplan. For
     * example, at 10:00 with plans at 9:00, 11:00 and 12:00, the states end as 0, 1 and 2. Returns
     * false and leaves tempplan unchanged when no plan qualifies.
     */
    private boolean checkplan()
    {
        long current=System.currentTimeMillis();
        if (tempplans.size()>0) {
            checkplansort();
            for(int i=0;i<tempplans.size();i++)
            {
                Calendar c= Calendar.getInstance();
                c.set(tempplans.get(i).planyear,tempplans.get(i).planmonth,tempplans.get(i).planday,tempplans.get(i).planhour,tempplans.get(i).planminute,tempplans.get(i).plansecond);
                // Clears the milliseconds that Calendar.getInstance carries from the current time,
                // so S is exactly the set second.
                c.set(Calendar.MILLISECOND,0);
                long S=c.getTimeInMillis();

                tempplans.get(i).m_state=0;
                if(S- timeup >=current&&tempplans.get(i).isupdate==true) {
                    tempplans.get(i).m_state = 2;
                }
            }
            for(int i=0;i<tempplans.size();i++)
            {
                if(tempplans.get(i).m_state==2)
                {
                    tempplans.get(i).m_state=1;
                    updatenote(tempplan,tempplans.get(i));
                   return true;
                }
            }
        }
        return false;
    }
    /**
     * planmonth is zero-based, as Calendar.set expects. The milliseconds are not cleared here, so
     * the result keeps the current millisecond of the call.
     */
    private long getplancurrentime(Cplan plan)
    {
        Calendar c= Calendar.getInstance();
        c.set(plan.planyear,plan.planmonth,plan.planday,plan.planhour,plan.planminute,plan.plansecond);
        return c.getTimeInMillis();
    }
    /**
     * Copies every field of t into p, including planID and m_state. The sort uses it to swap
     * contents between list entries, and checkplan uses it to fill tempplan.
     */
    public void updatenote(Cplan p,Cplan t)
    {
        p.planID=			t.planID;
        p.noteID=			t.noteID;
        p.planweek=			t.planweek;
        p.planyear=			t.planyear;
        p.planmonth=		t.planmonth;
        p.planday=			t.planday;
        p.planhour=			t.planhour;
        p.planminute=		t.planminute;
        p.plansecond=		t.plansecond;
        p.creatyear=		t.creatyear;
        p.creatmonth=		t.creatmonth;
        p.creatday=			t.creatday;
        p.creathour=		t.creathour;
        p.creatminute=		t.creatminute;
        p.creatsecond=		t.creatsecond;
        p.m_state=			t.m_state;
        p.weektext=			t.weektext;
        p.plantext=			t.plantext;
        p.isedit=			t.isedit;
        p.isdel=			t.isdel;
        p.isclear=			t.isclear;
        p.isupdate=			t.isupdate;
    }
    private void checkplansort()//目的是晚的排在数组后面, id也重排
    {
        // A single plan is not sorted and keeps its planID; checkplan calls this only for a
        // non-empty list.
        if(tempplans.size()==1){
            return;
        }

        Cplan temp=new Cplan(0,0);

        int N=tempplans.size();
        int j;
        for(int i=0;i<N-1;i++)//N-1次是为了省略最末一趟(确定最后一位)
        {
            // Exchange sort: after pass i, entry i holds the earliest remaining plan. For example,
            // 12:00, 9:00, 11:00 becomes 9:00, 12:00, 11:00 after pass 0 and 9:00, 11:00, 12:00
            // after pass 1. The swaps copy fields through temp, so list entries keep their
            // identity.
            for(j=i+1;j<N;j++)
            {
                //前项时间晚于后项则交换，按升序排列
                if(getplancurrentime(tempplans.get(i))>getplancurrentime(tempplans.get(j)))
                {
                    updatenote(temp,tempplans.get(i));

                    updatenote(tempplans.get(i),tempplans.get(j));

                    updatenote(tempplans.get(j),temp);
                }
            }
        }
        //对重排id
        for(int i=0;i<tempplans.size();i++)
        {
            // planID becomes the 1-based position in time order, replacing the IDs moved by the
            // swaps.
            tempplans.get(i).planID=i+1;
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int MY_FOREGROUND_SERVICE_ID = 1;
        flags = MY_FOREGROUND_SERVICE_ID;
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    static class MyHandler extends Handler {//耦合类

        /**
         * Held weakly so a queued message does not keep the service reachable; if the service is
         * gone, the message is dropped.
         */
        WeakReference<MyPlanService> mactivity;

        public MyHandler(Looper mainLooper, MyPlanService mACT) {
            super(mainLooper);
            mactivity = new WeakReference<MyPlanService>(mACT);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyPlanService activity = mactivity.get();
            if (activity == null) {
                return;
            }
            // The poller can queue several messages before this runs. This re-check on tempplan
            // rejects the leftovers once checkplan below has moved tempplan to a later plan.
            if (msg.what == 0 && activity.getplancurrentime(activity.tempplan) - System.currentTimeMillis() - activity.timeup <= 0) {

                int temp=0;
                // Finds the note_ID to show for the plan's note; the last match wins, and temp
                // stays 0 if no note matches.
                for(int i=0;i<activity.cnotes.size();i++)
                {
                    if(activity.cnotes.get(i).notecurrentimeID==activity.tempplan.noteID)
                    {
                        temp=activity.cnotes.get(i).note_ID;
                    }
                }
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Tapping opens MainActivity as a fresh task, because CLEAR_TASK is combined with
                // NEW_TASK.
                PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);// 创建一个NotificationManager的引用
                // Channels exist only from Android O on; the builder below must use the same
                // channel id "1".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel("1", "行程提醒:", NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription("行程提醒");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.GREEN);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{0, 300, 500, 700});
                    mChannel.setBypassDnd(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationManager.createNotificationChannel(mChannel);
                }

                // planmonth + 1 turns the zero-based Calendar month into the calendar month shown
                // in the title.
                Notification n = new NotificationCompat.Builder(activity,"1")
                        // set title
                        .setContentTitle("便签提醒:"+Integer.toString(activity.tempplan.planyear)+"年"+Integer.toString(activity.tempplan.planmonth+1)+"月"+Integer.toString(activity.tempplan.planday)+"日"+Integer.toString(activity.tempplan.planhour)+"点"+Integer.toString(activity.tempplan.planminute)+"分")
                        // set content
                        .setContentText("(便签序号:" + Integer.toString(temp) + ")" + activity.tempplan.plantext)
                        .setWhen(System.currentTimeMillis())
                        // set icon
                        .setSmallIcon(R.mipmap.main_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.note_main_bell))
                        .setVisibility(Notification.VISIBILITY_PRIVATE)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .build();

                // The id is fixed at 1, so each reminder replaces any earlier one still showing.
                notificationManager.notify(1, n);// 显示通知
                // Recomputes the states against the current time, so m_state 1 and tempplan move
                // on to the next plan still ahead.
                activity.checkplan();
            }
        }
    }

    class DownloadBinder extends Binder {
        public void startDownload() {

        }

        public int getProgress() {
            return 0;
        }

    }
}
