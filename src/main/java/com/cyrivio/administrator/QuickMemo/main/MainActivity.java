/*
 * Launch screen that, after a short wait on a background thread, opens MyMainView for a result.
 * onCreate first sets up the window and the scale factors in ConstantEngine. It then builds a
 * MyHandler on the main looper and loads all CMastermenu rows with LitePal; an empty table sets
 * isfirstlogin and shows a non-cancelable consent dialog whose clickable agreement and policy
 * titles open NoteExplainWebView. The polling thread and the UI share bgstate, islogin,
 * isfirstlogin and isclosethread, and every screen change goes through handler messages so it runs
 * on the main thread. When MyMainView returns, this activity passes a result of 10 back and
 * finishes.
 */
package com.cyrivio.administrator.QuickMemo.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MainActivity extends Activity {
    /**
     * Tick counter for the polling thread: 0 and 1 are waiting ticks and 3 means MyMainView has
     * already been requested; onCreate and onResume reset it to 0.
     */
    public int bgstate = 0;
    /**
     * Set whenever a child activity is opened so the polling thread stops acting; onResume clears
     * it, and since onActivityResult runs before onResume, a return from NoteExplainWebView ends
     * with it false again.
     */
    private boolean isclosethread = false;
    /**
     * True while no CMastermenu row exists and the consent dialog has not been accepted; the
     * polling thread does nothing while it is set.
     */
    public boolean isfirstlogin = false;
    /**
     * Set only from the dialog; it is passed to MyMainView as extra_data and makes the thread
     * launch on its first tick instead of after the two-tick wait.
     */
    public boolean islogin = false;
    public MainActivity.MyHandler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initScreen must come before setContentView because requestWindowFeature is refused once
        // content is set, and initHandler must come before ThreadRun and the dialog because both
        // send through handler.
        initScreen();
        setContentView(R.layout.activity_main);
        initHandler();
        initBase();
        if(isfirstlogin){
            alertDialog(this);
        }
        bgstate=0;
        ThreadRun();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the polling thread from tick 0 when a child activity comes back.
        isclosethread = false;
        bgstate=0;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Polls every 40 ms until ConstantEngine.threadFlag is cleared or the activity is destroyed.
     * Without islogin, the first tick moves bgstate from 0 to 1 and the second moves it to 3 and
     * sends message 0, so MyMainView opens after about 80 ms. With islogin, the message goes out
     * on the first tick where bgstate is not already 3. Once bgstate is 3, no second message is
     * sent until something resets it.
     */
    public void ThreadRun(){
        new Thread() {
            @Override
            public void run() {
                //执行耗时的方法
                while (ConstantEngine.threadFlag && !isDestroyed()){
                    if (!isclosethread&&!isfirstlogin) {
                        if (islogin) {
                            if (bgstate != 3) {
                                bgstate = 3;
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            if (bgstate < 1) {
                                bgstate++;
                            } else if (bgstate == 1) {
                                bgstate = 3;
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }
                    try {
                        Thread.sleep(40L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Replaces masternotes with every CMastermenu row after LitePal.getDatabase has opened or
     * created the database; an empty table marks a first run, which onCreate answers with the
     * consent dialog.
     */
    public void initBase(){
        masternotes.clear();
        LitePal.getDatabase();
        masternotes = LitePal.findAll(CMastermenu.class);
        if(masternotes.size()<=0){// 没有数据时进行初始化
            isfirstlogin=true;
        }

    }
    public List<CMastermenu> masternotes = new ArrayList<>();

    /**
     * A return from MyMainView ends this screen too, forwarding RESULT_OK with data_return 10 to
     * its own caller; a return from a policy page only stops the thread, which onResume then
     * re-arms. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case ConstantEngine.REQUEST_CODE_MAINVIEW:
                isclosethread = true;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("data_return", 10);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case ConstantEngine.REQUEST_CODE_EXPLAIN_WEBVIEW:
                isclosethread = true;
                break;
            default:break;
        }
    }
    /**
     * Handles messages on the looper it was built with, the main one here, so activity launches
     * happen on the UI thread. It holds the activity weakly and drops any message that arrives
     * after the activity was collected. what 0 opens MyMainView, 1 and 2 open NoteExplainWebView
     * with extra_data 1 or 2, and 10 finishes and exits the process.
     */
    static class MyHandler
            extends Handler {
        WeakReference<MainActivity> mactivity;
        //弱引用 在引用对象的同时允许对象被GC回收
        public MyHandler(Looper looper, MainActivity activity) {
            super(looper);
            mactivity = new WeakReference<MainActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MainActivity activity = mactivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Stopping the thread before the launch keeps it from sending another message
                    // while MyMainView is in front.
                    activity.isclosethread = true;
                    Intent intent = new Intent(activity, MyMainView.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("extra_data",activity.islogin);
                    activity.startActivityForResult(intent, ConstantEngine.REQUEST_CODE_MAINVIEW);//进入主页面
                    break;
                case 1:
                    Intent intent1 = new Intent(activity, NoteExplainWebView.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent1.putExtra("extra_data",1);
                    activity.startActivityForResult(intent1, ConstantEngine.REQUEST_CODE_EXPLAIN_WEBVIEW);//进入条款页面 用户协议
                    break;
                case 2:
                    Intent intent2 = new Intent(activity, NoteExplainWebView.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent2.putExtra("extra_data",2);
                    activity.startActivityForResult(intent2, ConstantEngine.REQUEST_CODE_EXPLAIN_WEBVIEW);//进入条款页面 隐私政策
                    break;
                case 10:
                    activity.setResult(RESULT_OK, new Intent());
                    activity.finish();
                    // System.exit ends the whole process, so nothing of the app keeps running
                    // after this message.
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    }
    public void initHandler() {
        // Called from onCreate, so Looper.myLooper returns the main looper.
        handler = new MainActivity.MyHandler(Looper.myLooper(), this);
    }
    public void initScreen()
    {/*设置无标题、全屏*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        ConstantEngine.SCREEN_HEIGHT = metric.heightPixels;
        ConstantEngine.SCREEN_WIDTH = metric.widthPixels;


        // Only the TOPMARGIN assignment depends on this test; the braced block below it always
        // runs.
        if (ConstantEngine.SCREEN_HEIGHT/ ConstantEngine.SCREEN_WIDTH>1)
            ConstantEngine.TOPMARGIN=110;
        {// 标准分辨率屏幕缩放比例
            ConstantEngine.ScaleSR();
            // Pixels divided by density give the width in dp, e.g. 1080 px at density 3.0 gives
            // 360. That figure is then divided by the standard width to give the scale factor, and
            // the height ratio is built the same way.
            ConstantEngine.ratio_width = ConstantEngine.SCREEN_WIDTH / metric.density / ConstantEngine.screenWidthStandard;//横向缩放比
            ConstantEngine.ratio_height = ConstantEngine.SCREEN_HEIGHT / metric.density / ConstantEngine.screenHeightStandard;//纵向缩放比
        }
    }
    /**
     * Shows a dialog that the back key cannot dismiss. login_button2 clears isfirstlogin and sets
     * islogin, so the polling thread opens MyMainView with extra_data true on its next tick.
     * login_button1 sends message 10, which finishes this activity and exits the process.
     */
    private void alertDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.main_view_dialog_yinsi);
        TextView tx=window.findViewById(R.id.bit_image_textID);
        tx.setText(generateSp("为了更好的为您提供服务，请您务必阅读、充分理解《用户协议》和《隐私政策》各条款。如您同意《用户协议》和《隐私政策》，请点击“同意”开始使用我们的产品和服务。"));
        // LinkMovementMethod is what delivers touches on the text to its ClickableSpans; without
        // it the titles would not react.
        tx.setMovementMethod(new LinkMovementMethod());
        Button btn1 = window.findViewById(R.id.login_button2);
        Button btn2 = window.findViewById(R.id.login_button1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isfirstlogin=false;
                islogin = true;
                dialog.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(10);
            }
        });
    }
    /**
     * Each search restarts at the end of the previous match, so every occurrence gets its own
     * span, and each loop stops when indexOf returns -1. In the dialog text each title appears
     * twice, which gives two spans sending message 1 and two sending message 2.
     */
    public SpannableString generateSp(String text) {
        SpannableString sp = new SpannableString(text);
        int start ;
        int end = 0;
        while (true) {
            start = text.indexOf("《用户协议》", end);
            if (start > -1) {
                // 6 is the length of the title including both book-title marks, so the span also
                // covers the marks.
                end = start+6;
                ClickableSpan protocol = new QMUITouchableSpan(
                        getResources().getColor(R.color.colorFont_0098FA),
                        getResources().getColor(R.color.colorFont_0098FA),
                        getResources().getColor(R.color.colorWhite0),
                        getResources().getColor(R.color.colorWhite0)) {
                    @Override
                    public void onSpanClick(View widget) {
                        handler.sendEmptyMessage(1);
                    }
                };
                sp.setSpan(protocol, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        // end is reset so the second title is searched from the start of the text again.
        end = 0;
        while (true) {
            start = text.indexOf("《隐私政策》", end);
            if (start > -1) {
                end = start + 6;
                ClickableSpan protocol = new QMUITouchableSpan(
                        getResources().getColor(R.color.colorFont_0098FA),
                        getResources().getColor(R.color.colorFont_0098FA),
                        getResources().getColor(R.color.colorWhite0),
                        getResources().getColor(R.color.colorWhite0)) {
                    @Override
                    public void onSpanClick(View widget) {
                        handler.sendEmptyMessage(2);
                    }
                };
                sp.setSpan(protocol, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                return sp;
            }
        }
    }

    /**
     * The constructor turns the underline on and sets the pressed state to true, so
     * updateDrawState draws the pressed colors until setPressed(false) is called. The spans built
     * in generateSp pass the same color for both text states and the same color for both
     * background states, so the two states look alike.
     */
    public abstract class QMUITouchableSpan extends ClickableSpan {

        private int mNormalTextColor;

        private int mPressedTextColor;

        private int mNormalBackgroundColor;

        private int mPressedBackgroundColor;

        private boolean mIsPressed;

        private boolean mIsNeedUnderline = false;

        public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBackgroundColor,
                                 int pressedBackgroundColor) {
            mNormalTextColor = normalTextColor;
            mPressedTextColor = pressedTextColor;
            mNormalBackgroundColor = normalBackgroundColor;
            mPressedBackgroundColor = pressedBackgroundColor;
            setIsNeedUnderline(true);
            setPressed(true);
        }

        /**
         * Being final, this lets subclasses react to clicks only through onSpanClick, and only
         * while the text view is attached to a window.
         */
        @Override
        public final void onClick(View widget) {
            // 仅在视图仍附着于窗口时响应点击
            if (ViewCompat.isAttachedToWindow(widget)) {
                onSpanClick(widget);
            }
        }

        public int getNormalBackgroundColor() {
            return mNormalBackgroundColor;
        }

        public void setNormalTextColor(int normalTextColor) {
            mNormalTextColor = normalTextColor;
        }

        public void setPressedTextColor(int pressedTextColor) {
            mPressedTextColor = pressedTextColor;
        }

        public int getNormalTextColor() {
            return mNormalTextColor;
        }

        public int getPressedBackgroundColor() {
            return mPressedBackgroundColor;
        }

        public int getPressedTextColor() {
            return mPressedTextColor;
        }

        public void setPressed(boolean isSelected) {
            mIsPressed = isSelected;
        }

        public boolean isPressed() {
            return mIsPressed;
        }

        public void setIsNeedUnderline(boolean isNeedUnderline) {
            mIsNeedUnderline = isNeedUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
            ds.bgColor = mIsPressed ? mPressedBackgroundColor : mNormalBackgroundColor;
            ds.setUnderlineText(mIsNeedUnderline);
        }

        public abstract void onSpanClick(View widget);
    }
}
