/*
 * Shows the user agreement (extra_data 1) or the privacy policy (extra_data 2) in two WebViews.
 * webView gets the page bundled in the app's assets at once. After two 40 ms ticks a background
 * thread asks MyHandler to start the matching remote page in webView1, which is made visible when
 * a load in it finishes. The back key returns RESULT_OK with data_return 10.
 */
package com.cyrivio.administrator.QuickMemo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;

import java.lang.ref.WeakReference;

public class NoteExplainWebView extends Activity {
    public int extra_data =1;
    /**
     * Tick counter for the thread: 0 and 1 are waiting ticks, and 100 means the remote load has
     * been requested, so message 0 is sent only once.
     */
    public int logincount = 0;
    public boolean isloaded = false;
    public WebView webView;
    public WebView webView1;
    public MyHandler handler;
    /**
     * Holds the activity weakly, like MainActivity's handler, and runs on the main looper. what 0
     * loads the remote page matching extra_data into webView1 and what 1 makes webView1 visible;
     * any extra_data other than 1 or 2 loads nothing.
     */
    static class MyHandler
            extends Handler {
        WeakReference<NoteExplainWebView> mactivity;
        //弱引用 在引用对象的同时允许对象被GC回收
        public MyHandler(Looper looper, NoteExplainWebView activity) {
            super(looper);
            mactivity = new WeakReference<NoteExplainWebView>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final NoteExplainWebView activity = mactivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    switch (activity.extra_data){
                        case 1:
                            activity.webView1.loadUrl("https://memo-docs.example/app/useragreementindex.html");
                            break;
                        case 2:
                            activity.webView1.loadUrl("https://memo-docs.example/app/privacypolicyindex.html");
                            break;
                        default:break;
                    }
                    break;
                case 1:
                    activity.webView1.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * After logincount reaches 100 the loop keeps sleeping, and it ends only when
     * ConstantEngine.threadFlag is cleared or the activity is destroyed.
     */
    public void ThreadRun() {
        new Thread() {
            @Override
            public void run() {
                //执行耗时的方法
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if(logincount<1){
                        logincount++;
                    }
                    else if(logincount==1){
                        //设置完成
                        logincount=100;
                        handler.sendEmptyMessage(0);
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
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_explain_yinsi_webview);
        getActivityData();
        // The handler must exist before ThreadRun starts and before webView1 can report a finished
        // page, because both send through it.
        initHandler();
        webView=findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);// 设置WebSetting为true
        // A WebViewClient keeps link navigation inside this WebView instead of passing URLs to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView1=findViewById(R.id.web_view1);
        webView1.getSettings().setJavaScriptEnabled(true);// 设置WebSetting为true
        webView1.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished load sends message 1; a repeat only sets VISIBLE again.
                handler.sendEmptyMessage(1);

            }
        });
        // Values other than 1 and 2 leave webView empty.
        switch (extra_data){
            case 1:
                webView.loadUrl("file:///android_asset/useragreementindex.html");
                break;
            case 2:
                webView.loadUrl("file:///android_asset/privacypolicyindex.html");
                break;
            default:break;
        }
        ThreadRun();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("data_return", 10);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void getActivityData() {
        Intent inte = getIntent();
        extra_data = inte.getIntExtra("extra_data", extra_data);

    }

    public void initHandler() {
        handler = new MyHandler(Looper.myLooper(), this);
    }
}
