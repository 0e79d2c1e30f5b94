/*
 * Instruction screen that tints the status and navigation bars, reads extra_data from its Intent
 * and paints the background chosen in the first stored CMastermenu row. It also fills in the two
 * title texts and places the content below ConstantEngine.TOPMARGIN. The back key and both buttons
 * all leave through onBackPressed, returning RESULT_OK with data_return 10.
 */
package com.cyrivio.administrator.QuickMemo.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.assist.DisplayUtil;
import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NoteExplainView extends Activity implements View.OnClickListener{
    /**
     * Stays 1 when the starting Intent carries no extra_data.
     */
    public int extra_data = 1;
    private Button notexit_text_button;
    public List<CMastermenu> masternotes = new ArrayList<>();
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_explain_view);
        setHalfTransparent();
        getActivityData();
        // 获取数据

        initNoteDits();
        setViewOnClickListener();
    }

    /**
     * The single exit path: the back key, tileButton and edit_view_edit_button1 all finish here
     * with RESULT_OK and data_return 10.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("data_return", 10);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case ConstantEngine.REQUEST_CODE_NOTEDITVIEW:
                if(resultCode==RESULT_OK) {
                    int req_data = data.getIntExtra("data_return", -1);
                }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tileButton:
                onBackPressed();
                break;
            case R.id.edit_view_edit_button1:
                onBackPressed();
                break;
            default:break;
        }
    }
    private void initNoteDits() {
        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(CMastermenu.class);
        // masternotes.get(0) needs at least one stored row; on an empty table it throws
        // IndexOutOfBoundsException. The background comes from that first row's main_backgroudID.
        DisplayUtil.setmainbackground(masternotes.get(0).main_backgroudID,this);
        TextView tx_tile1 =findViewById(R.id.menu_tile_text1);
        tx_tile1.setText("精灵记事本");
        TextView tx_tile2 =findViewById(R.id.menu_tile_text2);
        tx_tile2.setText("首页->说明书");
        ScrollView vw = findViewById(R.id.explain_scroll);
        // Starts the explanation text at the top.
        vw.smoothScrollTo(0,0);
        LinearLayout vt = findViewById(R.id.vclip_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vt.getLayoutParams();
        // TOPMARGIN is written by MainActivity.initScreen, which sets it to 110 on tall screens;
        // the params are set back so the layout applies the new margin.
        params.topMargin=ConstantEngine.TOPMARGIN;
        vt.setLayoutParams(params);

    }

    private void setViewOnClickListener() {
        Button btn = findViewById(R.id.tileButton);
        // Gives the title button its back-arrow background before it is wired to onClick.
        btn.setBackgroundResource(R.drawable.bt_background_tile_back);
        btn.setOnClickListener(this);
        notexit_text_button =findViewById(R.id.edit_view_edit_button1);
        notexit_text_button.setOnClickListener(this);
    }

    private void getActivityData() {
        Intent inte = getIntent();
        extra_data = inte.getIntExtra("extra_data", extra_data);

    }

    /**
     * 设置状态栏全透明
     */
    protected void setStatusBarFullTransparent() {
        // Differs from setHalfTransparent only in the status bar color, which here is fully
        // transparent so the content laid out under the bar shows through.
        Window window = getWindow();
        //清除全屏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置状态栏颜色必须添加 WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS这个FLAG
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        //设置导航栏颜色
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
    }

    /**
     * 设置状态栏颜色
     */
    protected void setHalfTransparent() {
        // Called first in onCreate; clears the full-screen flag so the status bar shows again,
        // tinted with colorStatusBar.
        Window window = getWindow();
        //清除全屏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置状态栏颜色必须添加 WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS这个FLAG
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // reported insets fixed while the bars change.
        window.getDecorView().setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        //设置导航栏颜色
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
    }
}
