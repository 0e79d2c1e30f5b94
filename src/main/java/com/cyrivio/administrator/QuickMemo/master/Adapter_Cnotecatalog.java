/*
 * Binds a list of Cnote records to RecyclerView cards in one of two modes fixed at construction:
 * mismain picks the card layout, the background set and whether deletion is offered. Each card
 * shows the note's number, text, media counts, date and up to three thumbnails. When the note has
 * a plan open, the card also shows a status read from the matching Cplan in the shared plan list.
 * The delete button opens showDelDialog, and its confirm button calls removeData. removeData drops
 * the note's files through deleteFileData and its plans through delplan, then renumbers or clears
 * records and refreshes both the list and the activity's total-count label.
 */
package com.cyrivio.administrator.QuickMemo.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.assist.DisplayUtil;

import java.io.File;
import java.util.List;

public class Adapter_Cnotecatalog extends RecyclerView.Adapter<Adapter_Cnotecatalog.ViewHolder> {

    /**
     * Both lists are the caller's own references, and removeData and delplan remove and renumber
     * entries in them in place, so the caller's lists change too.
     */
    private List<Cnote> mCnoteList;
    private List<Cplan> mCplanList;
    public float mscale;
    /**
     * True selects the main-screen layout and the letterbgh backgrounds, hides the delete button
     * and skips card resizing; false gives the catalog layout, where deletion is allowed.
     */
    public boolean mismain;
    private Activity mainActivity;

    /**
     * Looks up every child view once per inflated card so binding can reuse the references;
     * binding and the listeners use them without null checks, so whichever layout was inflated
     * needs these ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View menuView;
        TextView notexuhaoa;
        TextView notedatea;
        TextView notexuhao;
        TextView noteweek;
        TextView notedate;
        TextView notetext;
        TextView noteimage;
        TextView notevideo;
        TextView notemusic;
        Button menudelbt;
        RelativeLayout menubt;
        LinearLayout menulayout;
        LinearLayout planlayout;
        ImageView planimage;
        TextView plantext;
        ImageView menuimage1;
        ImageView menuimage2;
        ImageView menuimage3;
        LinearLayout menubk1;
        LinearLayout menubk2;
        LinearLayout menubk3;

        public ViewHolder(View view) {
            super(view);
            menuView = view;//缩放的
            notexuhaoa = view.findViewById(R.id.catalog_view_recycler_text1a);
            notedatea = view.findViewById(R.id.catalog_view_recycler_text3a);
            notexuhao = view.findViewById(R.id.catalog_view_recycler_text1);
            noteweek = view.findViewById(R.id.catalog_view_recycler_text2);
            notedate = view.findViewById(R.id.catalog_view_recycler_text3);
            notetext = view.findViewById(R.id.catalog_view_recycler_text4);
            noteimage = view.findViewById(R.id.catalog_view_recycler_text5);
            notevideo = view.findViewById(R.id.catalog_view_recycler_text5a);
            notemusic = view.findViewById(R.id.catalog_view_recycler_text5b);
            menudelbt = view.findViewById(R.id.notecatalog_view_del_button);
            menubt = view.findViewById(R.id.catalog_recycler_layout);
            menulayout = view.findViewById(R.id.recycler_layout);
            planlayout = view.findViewById(R.id.catalog_plan_layout);
            planimage = view.findViewById(R.id.catalog_plan_image);
            plantext = view.findViewById(R.id.catalog_plan_text);
            menuimage1 = view.findViewById(R.id.imagefolder_image1);
            menuimage2 = view.findViewById(R.id.imagefolder_image2);
            menuimage3 = view.findViewById(R.id.imagefolder_image3);
            menubk1 = view.findViewById(R.id.imagefolder_bk1);
            menubk2 = view.findViewById(R.id.imagefolder_bk2);
            menubk3 = view.findViewById(R.id.imagefolder_bk3);
        }
    }

    public Adapter_Cnotecatalog(List<Cnote> mCnoteList, List<Cplan> mCplanList, Activity mainActivity, float mscale, boolean mismain) {
        this.mCnoteList = mCnoteList;
        this.mCplanList = mCplanList;
        this.mainActivity = mainActivity;
        this.mscale = mscale;
        this.mismain = mismain;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (mismain) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notez_catalog_main_view_recycler, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notez_catalog_view_recycler, parent, false);
        }
        final ViewHolder holder = new ViewHolder(view);
        holder.menubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // NO_POSITION occurs while the item is being removed or changes are pending;
                // returning early avoids indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Cnote Cnote = mCnoteList.get(position);
                int viewid = view.getId();
                if (viewid == R.id.catalog_recycler_layout) {
                    // The tap only marks the note as being edited; nothing else happens here.
                    Cnote.isedit = true;
                }
            }
        });
        holder.menudelbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Cnote Cnote = mCnoteList.get(position);
                Context context = view.getContext();
                int viewid = view.getId();
                if (viewid == R.id.notecatalog_view_del_button) {
                    // Deletion is offered only in catalog mode; in main mode the button is also
                    // hidden during binding.
                    if (!mismain) {
                        int a=getItemCount();
                        showDelDialog(view.getContext(),Cnote,position);
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

            Cnote Cnote1 = mCnoteList.get(position);
            holder.notexuhao.setText(Integer.toString(Cnote1.note_ID));
            // A note not marked isupdate is drawn as an empty placeholder showing only its number
            // and a fixed message.
            if (!Cnote1.isupdate) {
                holder.noteimage.setVisibility(View.INVISIBLE);
                holder.notevideo.setVisibility(View.INVISIBLE);
                holder.notemusic.setVisibility(View.INVISIBLE);
                holder.noteweek.setVisibility(View.INVISIBLE);
                holder.notedate.setVisibility(View.INVISIBLE);
                holder.menubk1.setVisibility(View.INVISIBLE);
                holder.menubk2.setVisibility(View.INVISIBLE);
                holder.menubk3.setVisibility(View.INVISIBLE);
                holder.notetext.setTextColor(Color.parseColor("#770703BC"));
                holder.notetext.setText("空便签！");
            } else {
                holder.noteimage.setVisibility(View.VISIBLE);
                holder.notevideo.setVisibility(View.VISIBLE);
                holder.notemusic.setVisibility(View.VISIBLE);
                holder.noteweek.setVisibility(View.VISIBLE);
                holder.notedate.setVisibility(View.VISIBLE);

                // A filled note with no text still gets a placeholder message, in the same dimmer
                // color used for empty cards.
                if (Cnote1.note_text.length() == 0) {
                    holder.notetext.setTextColor(Color.parseColor("#770703BC"));
                    holder.notetext.setText("便签文本为空！");
                } else {
                    holder.notetext.setTextColor(Color.parseColor("#CC023f5a"));
                    holder.notetext.setText( Cnote1.note_text);
                }
                // calnum runs before the counts are read, so imagenum, videonum and voisenum are
                // refreshed before they are displayed.
                Cnote1.calnum();
                holder.noteimage.setText("便签图片：" + Integer.toString(Cnote1.imagenum) + "张");
                holder.notevideo.setText("便签视频：" + Integer.toString(Cnote1.videonum) + "条");
                holder.notemusic.setText("便签录音：" + Integer.toString(Cnote1.voisenum) + "条");
                holder.noteweek.setText( Cnote1.textweek);
                holder.notedate.setText(Integer.toString(Cnote1.note_year) + "年" + Integer.toString(Cnote1.note_month) + "月" + Integer.toString(Cnote1.note_day) + "日");
                // Backgrounds cycle through five drawables by position. For example, position 7
                // gives 7 % 5 = 2, which selects the third drawable. Because removeData rebinds
                // the following range, the cycle stays continuous after a deletion.
                int color = position % 5;
                if (!mismain) {
                    switch (color) {
                        case 0:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbg1);
                            break;
                        case 1:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbg2);
                            break;
                        case 2:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbg3);
                            break;
                        case 3:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbg4);
                            break;
                        case 4:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbg5);
                            break;
                        default:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbg1);
                            break;
                    }
                } else {
                    switch (color) {
                        case 0:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbgh1);
                            break;
                        case 1:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbgh2);
                            break;
                        case 2:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbgh3);
                            break;
                        case 3:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbgh4);
                            break;
                        case 4:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbgh5);
                            break;
                        default:
                            holder.menulayout.setBackgroundResource(R.drawable.letterbgh1);
                            break;
                    }
                }
                if (mismain) {
                    holder.menudelbt.setVisibility(View.INVISIBLE);
                }

                // Each of the three slots shows the bitmap if there is one, otherwise a music icon
                // when that slot holds a recording, otherwise its frame is hidden; a bitmap wins
                // when both are set.
                if (Cnote1.bitmap1 != null) {
                    holder.menubk1.setVisibility(View.VISIBLE);
                    holder.menuimage1.setImageBitmap(Cnote1.bitmap1);
                } else if (Cnote1.ismusic1) {
                    holder.menuimage1.setImageResource(R.drawable.musictubiao);
                    holder.menubk1.setVisibility(View.VISIBLE);
                } else {
                    holder.menubk1.setVisibility(View.INVISIBLE);
                }
                if (Cnote1.bitmap2 != null) {
                    holder.menubk2.setVisibility(View.VISIBLE);
                    holder.menuimage2.setImageBitmap(Cnote1.bitmap2);
                } else if (Cnote1.ismusic2) {
                    holder.menubk2.setVisibility(View.VISIBLE);
                    holder.menuimage2.setImageResource(R.drawable.musictubiao);
                } else {
                    holder.menubk2.setVisibility(View.INVISIBLE);
                }
                if (Cnote1.bitmap3 != null) {
                    holder.menubk3.setVisibility(View.VISIBLE);
                    holder.menuimage3.setImageBitmap(Cnote1.bitmap3);
                } else if (Cnote1.ismusic3) {
                    holder.menubk3.setVisibility(View.VISIBLE);
                    holder.menuimage3.setImageResource(R.drawable.musictubiao);
                } else {
                    holder.menubk3.setVisibility(View.INVISIBLE);
                }
                // The typeface is loaded from assets on every bind of a filled note and applied to
                // all text views of the card.
                Typeface face3 = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/typeface3.TTF");
                holder.notexuhaoa.setTypeface(face3);
                holder.notedatea.setTypeface(face3);
                holder.notexuhao.setTypeface(face3);
                holder.noteweek.setTypeface(face3);
                holder.notedate.setTypeface(face3);
                holder.notetext.setTypeface(face3);
                holder.noteimage.setTypeface(face3);
                holder.notevideo.setTypeface(face3);
                holder.notemusic.setTypeface(face3);
                holder.plantext.setTypeface(face3);
            }

            //生成时刻行程
            if(Cnote1.isplanopen ==1 ){
                holder.planlayout.setVisibility(View.VISIBLE);
                // Finds the first Cplan whose noteID equals the note's notecurrentimeID. The loop
                // stops on a match or at the end of the list, so with no match m_state stays 0 and
                // the card shows the expired-plan bell.
                if(mCplanList.size()>0){
                    boolean plansearchflag=false;
                    int m_state=0;
                    for(int i=0;;) {
                        if (!plansearchflag) {
                            if (Cnote1.notecurrentimeID == mCplanList.get(i).noteID) {
                                m_state = mCplanList.get(i).m_state;
                                plansearchflag = true;
                            }
                        }
                        i++;
                        if(i>=mCplanList.size()||plansearchflag) break;
                    }
                    // m_state picks the bell icon and label: 0 expired, 1 leaving soon, 2 not yet
                    // departed, 3 not departed today, 4 reminded today. Any other value falls back
                    // to the look of state 1.
                    switch (m_state) {
                        case 0:
                            holder.planimage.setImageResource(R.drawable.note_main_bell0);
                            holder.plantext.setText("行程已过期");
                            break;
                        case 1:
                            holder.planimage.setImageResource(R.drawable.note_main_bell1);
                            holder.plantext.setText("最近将出行");
                            break;
                        case 2:
                            holder.planimage.setImageResource(R.drawable.note_main_bell);
                            holder.plantext.setText("未出行");
                            break;
                        case 3:
                            holder.planimage.setImageResource(R.drawable.note_main_bell2);
                            holder.plantext.setText("今日未出行");
                            break;
                        case 4:
                            holder.planimage.setImageResource(R.drawable.note_main_bell4);
                            holder.plantext.setText("今日已提醒");
                            break;
                        default:
                            holder.planimage.setImageResource(R.drawable.note_main_bell1);
                            holder.plantext.setText("最近将出行");
                            break;
                    }
                }
            }else{
                holder.planlayout.setVisibility(View.INVISIBLE);
            }

        // In catalog mode every bind resizes the card from the current screen width.
        if (!mismain) {
            setTemplateSize(holder, mainActivity, holder.menuView, mscale);
        }
    }

    /**
     * Sets the card width to a third of (screen width in dp minus 20) and the height to 1.6 times
     * that, both converted to pixels by DisplayUtil.dp2px. For example, a 380 dp wide screen gives
     * cards 120 dp wide and 192 dp tall.
     */
    private void setTemplateSize(ViewHolder holder, Context context, View view, float scale) {
        final RelativeLayout mylayout = view.findViewById(R.id.catalog_recycler_layout);
        ViewGroup.LayoutParams para = mylayout.getLayoutParams();
        para.width = DisplayUtil.dp2px((DisplayUtil.getDisplayWidthDp(mainActivity) - 20) / 3);
        para.height = (int) (1.6f * DisplayUtil.dp2px((DisplayUtil.getDisplayWidthDp(mainActivity) - 20) / 3));
        mylayout.setLayoutParams(para);
        mylayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public int getItemCount() {
        return mCnoteList.size();
    }

    /**
     * Removes the note at position together with its media files and plans. The note's file names,
     * types and thumbnail names are stored as strings joined by "|#". They are split here into
     * arrays that are indexed together; the pattern escapes | because it means alternation in a
     * regex.
     */
    public void removeData(Context context, int position) {
        String[] filename =mCnoteList.get(position).note_IVMfilename.split("\\|#");
        String[] filetype =mCnoteList.get(position).note_IVMtype.split("\\|#");
        String[] filemininame =mCnoteList.get(position).note_IVMfilemini.split("\\|#");
        // Plans are removed first, keyed by the note's notecurrentimeID, before the note itself
        // changes.
        delplan(mCnoteList.get(position).notecurrentimeID);

        // The last remaining note is never deleted: its text and media are cleared and it is saved
        // back. The list therefore keeps one empty entry, and the total label reads 0.
        if(getItemCount()==1) {
            mCnoteList.get(position).setNote_text("");
            if (filename.length > 0) {
                for(int i=0;i<filename.length;i++){
                    if(!filetype[i].equals("")) {
                        int type= Integer.parseInt(filetype[i]);
                        // Only entries of type 1, 3 or 5 have their main file deleted; every
                        // entry's thumbnail name is deleted regardless of type.
                        if(type==1||type==3||type ==5){
                            deleteFileData(context,filename[i]);
                        }
                    }
                    deleteFileData(context,filemininame[i]);
                }
            }
            mCnoteList.get(position).clearnote();
            mCnoteList.get(position).save();
            notifyDataSetChanged();
            TextView mygridtext5 = mainActivity.findViewById(android.R.id.content).findViewById(R.id.catalog_grid_text5);
            mygridtext5.setText("便签合计：" + Integer.toString(0) + "条");
        }else {
            // Notes after the removed one are renumbered down by one and saved, keeping note_ID
            // consecutive. For example, removing the second of notes 1 to 4 turns the old 3 and 4
            // into 2 and 3.
            for(int i=position+1;i<mCnoteList.size();i++){
                mCnoteList.get(i).note_ID--;
                mCnoteList.get(i).save();
            }
            for(int i=0;i<filename.length;i++){
                if(!filetype[i].equals("")) {
                    int type= Integer.parseInt(filetype[i]);
                    if(type==1||type==3||type ==5){
                        deleteFileData(context,filename[i]);
                    }
                }
                deleteFileData(context,filemininame[i]);
            }
            mCnoteList.get(position).delete();
            // The record is deleted and dropped from the list before notifying.
            // notifyItemRangeChanged then rebinds every later card, so their new numbers and
            // background colors appear.
            mCnoteList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mCnoteList.size() - position);
            // The total label belongs to the activity's content view, so it is updated directly
            // from here after each removal.
            TextView mygridtext5 = mainActivity.findViewById(android.R.id.content).findViewById(R.id.catalog_grid_text5);
            mygridtext5.setText("便签合计：" + Integer.toString(mCnoteList.size()) + "条");
        }
    }

    /**
     * Deletes the named file and its "mini"-prefixed variant from the app's external files
     * directory, skipping either one if it does not exist. An exception is only printed, so
     * removeData carries on with the next name.
     */
    public void deleteFileData(Context context ,String filename){
        try {
            File file = new File(context.getExternalFilesDir(null), filename);
            if (file.exists()) {
                file.delete();
            }
            filename="mini"+filename;
            file = new File(context.getExternalFilesDir(null), filename);
            if (file.exists()) {
                file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes every plan tied to noteID, except that a plan that is the only one left is cleared
     * in place instead of deleted. Unless such a clear happened, the remaining plans are
     * renumbered 1..n and saved, even when nothing matched. For example, plans 1, 2 and 3 with
     * plan 2 removed become 1 and 2.
     */
    public void delplan(long noteID){
        boolean delflag=false;
        for(int i=0;i<mCplanList.size();i++){
            if(mCplanList.get(i).noteID ==noteID){
                if(mCplanList.size()==1){
                    mCplanList.get(i).clearplan();
                    delflag=true;
                }else{
                    mCplanList.get(i).delete();
                    mCplanList.remove(i);
                }
            }
        }
        if(!delflag){
            for(int i=0;i<mCplanList.size();i++) {
                mCplanList.get(i).planID = i + 1;
                mCplanList.get(i).save();
            }
        }
    }

    /**
     * Title and message switch when only one note exists, matching removeData, which clears rather
     * than deletes in that case. The position captured when the dialog opens is the one removed on
     * confirm.
     */
    public void showDelDialog(Context context,Cnote cnote,int position) {//显示确认对话框
        //底部的两个按钮的宽度
        float dh = getScreenWidthDp();
        // Each button width is 9/20 of the screen width in dp, e.g. a 400 dp screen gives 180.
        int layoutwidth = (int) (dh * 9 / 20);

        AlertDialog.Builder ald = new AlertDialog.Builder(context,R.style.NoBackGroundDialog);


        ald.setIcon(R.mipmap.main_icon);
        if(getItemCount()==1){
            ald.setTitle("清空便签内容");
            ald.setMessage("您确定要清空吗？");
        }else{
            ald.setTitle("删除该便签");
            ald.setMessage("您确定要删除吗？");
        }
        ald.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeData(context,position);
            }
        });
        ald.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog albm = ald.create();
        albm.setInverseBackgroundForced(false);
        // Buttons are fetched only after show(), since the dialog creates its button views then;
        // BUTTON1 and BUTTON2 are the positive and negative buttons.
        albm.show();
        Button btok = albm.getButton(AlertDialog.BUTTON1);
        Button btcle = albm.getButton(AlertDialog.BUTTON2);
        btok.setGravity(Gravity.CENTER);
        btok.setBackgroundResource(R.drawable.bt_background);
        btok.setWidth(layoutwidth);

        btcle.setGravity(Gravity.CENTER);
        btcle.setBackgroundResource(R.drawable.bt_background);
        btcle.setWidth(layoutwidth);
        // The parent's params are cast to LinearLayout ones. An equal weight of 10 gives each
        // button half of the row, with 20 px side margins and 40 px top and bottom margins.
        LinearLayout.LayoutParams layoutParamsok = (LinearLayout.LayoutParams) btok.getLayoutParams();
        layoutParamsok.weight = 10;
        layoutParamsok.gravity = Gravity.CENTER;
        layoutParamsok.leftMargin = 20;
        layoutParamsok.rightMargin = 20;
        layoutParamsok.topMargin = 40;
        layoutParamsok.bottomMargin = 40;
        btok.setLayoutParams(layoutParamsok);

        LinearLayout.LayoutParams layoutParamscle = (LinearLayout.LayoutParams) btcle.getLayoutParams();
        layoutParamscle.weight = 10;
        layoutParamscle.gravity= Gravity.CENTER;
        layoutParamscle.leftMargin = 20;
        layoutParamscle.rightMargin = 20;
        layoutParamscle.topMargin = 40;
        layoutParamscle.bottomMargin = 40;
        btcle.setLayoutParams(layoutParamscle);
    }

    /**
     * Divides the display width in pixels by the density; for example, 1080 px at density 3.0
     * gives 360 dp. Only widthPixels and density feed the result.
     */
    public float getScreenWidthDp() {
        WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;// 宽的像素数
        int heightPixels = dm.heightPixels;// 高的像素数
        float density = dm.density;// 屏幕密度
        int densityDpi = dm.densityDpi;// 屏幕密度DPI

        float screenWidth = widthPixels / density;// 屏幕宽度(dp)

        return screenWidth;
    }
}
