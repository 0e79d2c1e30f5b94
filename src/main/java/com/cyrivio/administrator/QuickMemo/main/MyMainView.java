/*
 * Home screen. On creation it makes sure one CMastermenu settings row exists in the LitePal
 * database, then loads every Cnote and Cplan row into lists that go to an Adapter_Cnotecatalog in
 * a RecyclerView. The catalog and explanation buttons start their screens for a result. Whatever
 * comes back, the lists are reloaded in place and the adapter is notified. The title button and
 * the back key both end the screen through onBackPressed, which returns RESULT_OK with data_return
 * set to 10.
 */
package com.cyrivio.administrator.QuickMemo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.assist.DisplayUtil;
import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.master.Adapter_Cnotecatalog;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;
import com.cyrivio.administrator.QuickMemo.master.Cnote;
import com.cyrivio.administrator.QuickMemo.master.Cplan;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

//首页：显示全部便签，进入便签目录与说明书
public class MyMainView extends Activity implements View.OnClickListener {

    /**
     * Replaced rather than refilled by initBase; element 0 is the settings row whose background ID
     * styles this screen.
     */
    public List<CMastermenu> masternotes = new ArrayList<>();
    /**
     * These list objects go to the adapter once, and synNotes clears and refills them instead of
     * assigning new lists, so notifyDataSetChanged runs against the lists the adapter was given.
     */
    private final List<Cnote> cnoteList = new ArrayList<>();
    private final List<Cplan> cplanList = new ArrayList<>();
    private Adapter_Cnotecatalog adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_main_view);
        // initBase must run first, because initMainView reads masternotes.get(0) and hands the
        // filled lists to the adapter.
        initBase();
        initMainView();
    }

    //首次进入时创建主记录，其余页面读取masternotes.get(0)，启动页以其存在作为已同意条款
    private void initBase() {
        LitePal.getDatabase();
        masternotes = LitePal.findAll(CMastermenu.class);
        // An empty table gets one default row and is then read back, so masternotes holds the
        // saved row; size is never negative, so this test is the same as equal to 0.
        if (masternotes.size() <= 0) {
            new CMastermenu().save();
            masternotes = LitePal.findAll(CMastermenu.class);
        }
        synNotes();
    }

    private void synNotes() {
        // Clearing before addAll keeps a reload from duplicating rows already in the list.
        cnoteList.clear();
        cnoteList.addAll(LitePal.findAll(Cnote.class));
        //与便签目录的合计一致：唯一一条未保存的空便签不显示
        if (cnoteList.size() == 1 && !cnoteList.get(0).isupdate)
            cnoteList.clear();
        cplanList.clear();
        cplanList.addAll(LitePal.findAll(Cplan.class));
    }

    private void initMainView() {
        // An out-of-range background ID is clamped by DisplayUtil rather than failing.
        DisplayUtil.setmainbackground(masternotes.get(0).main_backgroudID, this);
        ((TextView) findViewById(R.id.menu_tile_text1)).setText("随手便签");
        ((TextView) findViewById(R.id.menu_tile_text2)).setText("首页");
        LinearLayout linearLayout = findViewById(R.id.vclip_layout);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearLayoutParams.topMargin = ConstantEngine.TOPMARGIN;
        linearLayout.setLayoutParams(linearLayoutParams);

        Button tileButton = findViewById(R.id.tileButton);
        tileButton.setBackgroundResource(R.drawable.bt_background_tile_back);
        tileButton.setOnClickListener(this);
        findViewById(R.id.main_view_catalog_button).setOnClickListener(this);
        findViewById(R.id.main_view_explain_button).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.main_view_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field so onActivityResult can notify it after reloading.
        recyclerView.setAdapter(adapter = new Adapter_Cnotecatalog(cnoteList, cplanList, this,
                ConstantEngine.MAIN_RECYCLER_SCALE, true));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tileButton:
                // Routing the title button through onBackPressed gives the caller the same result
                // as the system back key.
                onBackPressed();
                break;
            case R.id.main_view_catalog_button:
                startActivityForResult(new Intent(this, NoteCatalogView.class), ConstantEngine.REQUEST_CODE_NOTECATALOGVIEW);
                break;
            case R.id.main_view_explain_button:
                startActivityForResult(new Intent(this, NoteExplainView.class), ConstantEngine.REQUEST_CODE_EXPLAIN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code and result code, including a cancelled return, so changes made
        // in either child screen always show here.
        synNotes();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller that started this activity for a result receives RESULT_OK and the extra
        // data_return = 10.
        intent.putExtra("data_return", 10);
        setResult(RESULT_OK, intent);
        finish();
    }
}
