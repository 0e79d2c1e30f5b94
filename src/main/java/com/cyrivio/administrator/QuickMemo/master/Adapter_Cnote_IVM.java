/*
 * A RecyclerView adapter shows a list of Dnimagefolder attachments as cards, each one third of the
 * screen wide, with a type icon and either a bitmap, a music background or a placeholder. Tapping
 * a card sets its isedit flag. The delete button opens a confirmation dialog, and confirming calls
 * removeData, which deletes the entry's files under the app's external files directory. If only
 * one entry is left it is cleared and the recycler view is hidden; otherwise the entry is removed
 * and the IDs after it are renumbered. The adapter changes the caller's mCnoteList in place, and
 * mainActivity supplies screen metrics and the recycler view to hide.
 */
package com.cyrivio.administrator.QuickMemo.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.assist.DisplayUtil;

import java.io.File;
import java.util.List;

public class Adapter_Cnote_IVM extends RecyclerView.Adapter<Adapter_Cnote_IVM.ViewHolder> {

    /**
     * Shared with the caller and changed in place by removeData (removal, note_ID renumbering,
     * isupdate/isrefresh flags), so the caller sees every change.
     */
    private List<Dnimagefolder> mCnoteList;
    /**
     * Used for screen-width measurement and to find the recycler view by id when the last entry is
     * cleared.
     */
    private Activity mainActivity;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View menuView;
        TextView notexuhao;
        Button menudelbt;
        ImageView menubk1,imageIcon;
        RelativeLayout menulayout;
        TextView musictime;
        LinearLayout videoplayicon;
        public ViewHolder(View view) {
            super(view);
            menuView = view;
            notexuhao = view.findViewById(R.id.imagefolder_recycler_textID);
            menudelbt =view.findViewById(R.id.image_edit_del_button);
            imageIcon = view.findViewById(R.id.image_edit_recycler_image2);
            menubk1 =  view.findViewById(R.id.image_edit_recycler_image1);
            menulayout =view.findViewById(R.id.image_edit_recycler_layout);
            musictime =view.findViewById(R.id.music_text);
            videoplayicon =view.findViewById(R.id.play_layout);
        }
    }

    public Adapter_Cnote_IVM(List<Dnimagefolder> mCnoteList, Activity mainActivity) {
        this.mCnoteList = mCnoteList;
        this.mainActivity = mainActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.notez_view_anote_recycler, parent, false);
        final ViewHolder holder = new ViewHolder(view);


        // Listeners are attached once per holder, and the position is read at click time through
        // getAdapterPosition so it follows later removals; NO_POSITION is returned while the item
        // is being removed or the layout is pending.
        holder.menulayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Dnimagefolder cnotes = mCnoteList.get(position);
                if (v.getId() == R.id.image_edit_recycler_layout) {
                    // Only sets the flag; nothing is redrawn here.
                    cnotes.isedit=true;
                }
            }
        });


        // The position found here is captured in the dialog and reused by removeData when the user
        // confirms.
        holder.menudelbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Dnimagefolder cnotes = mCnoteList.get(position);
                Context context=v.getContext();
                if (v.getId() == R.id.image_edit_del_button) {
                    int count=getItemCount();
                    showDelDialog(v.getContext(),cnotes,position);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // note_imagepath must not be null, because equals is called on it below.
        Dnimagefolder cnotes = mCnoteList.get(position);

        holder.notexuhao.setText(Integer.toString(cnotes.note_ID));

        // The placeholder is shown until the entry has a path and isupdate is true; only then does
        // bittype choose the background.
        if(cnotes.note_imagepath.equals("") || (! cnotes.isupdate)) {
            holder.menubk1.setImageResource(R.drawable.recyclerbk);
        }else {
            // Types 1–4 show the loaded bitmap, or the placeholder when it is null; types 5–6
            // always show the music background.
            switch (cnotes.bittype) {
                case 1:
                case 2:
                case 3:
                case 4:
                    if( cnotes.bitmap !=null) {
                        holder.menubk1.setImageBitmap( cnotes.bitmap );
                    }else {
                        holder.menubk1.setImageResource(R.drawable.recyclerbk);
                    }
                    break;
                case 5:
                case 6:
                    holder.menubk1.setImageResource(R.drawable.musictubiao);
                    break;
                default:
                    holder.menubk1.setImageResource(R.drawable.recyclerbk);
                    break;
            }
        }

        // A second pass sets the type icon and overlays: the play layout is shown for 3–4 and the
        // file name for 5–6. With no default branch, other values leave whatever a recycled holder
        // showed before.
        switch (cnotes.bittype){
            case 1:
                holder.imageIcon.setImageResource(R.drawable.imageicon);
                holder.videoplayicon.setVisibility(View.INVISIBLE);
                holder.musictime.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.imageIcon.setImageResource(R.drawable.imagefoldericon);
                holder.videoplayicon.setVisibility(View.INVISIBLE);
                holder.musictime.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.imageIcon.setImageResource(R.drawable.videoicon);
                holder.videoplayicon.setVisibility(View.VISIBLE);
                holder.musictime.setVisibility(View.INVISIBLE);
                break;
            case 4:
                holder.imageIcon.setImageResource(R.drawable.videofoldericon);
                holder.videoplayicon.setVisibility(View.VISIBLE);
                holder.musictime.setVisibility(View.INVISIBLE);
                break;
            case 5:
                holder.imageIcon.setImageResource(R.drawable.music2icon);
                // This overrides the first switch, so audio cards show the music background even
                // when isupdate is false.
                holder.menubk1.setImageResource(R.drawable.musictubiao);
                holder.musictime.setVisibility(View.VISIBLE);
                // The text after the last slash, e.g. "rec/a.mp3" gives "a.mp3". With no slash,
                // lastIndexOf returns -1, so the substring starts at 0 and the whole path is kept.
                String subdata=cnotes.note_imagepath .substring(cnotes.note_imagepath.lastIndexOf("/")+1 );
                holder.musictime.setText(subdata); //音频文件名
                holder.videoplayicon.setVisibility(View.INVISIBLE);
                break;
            case 6:
                holder.imageIcon.setImageResource(R.drawable.musicfoldericon);
                holder.menubk1.setImageResource(R.drawable.musictubiao);
                holder.musictime.setVisibility(View.VISIBLE);
                String subdata2=cnotes.note_imagepath .substring(cnotes.note_imagepath.lastIndexOf("/")+1 );
                holder.musictime.setText(subdata2); //音频文件名
                holder.videoplayicon.setVisibility(View.INVISIBLE);
                break;
        }


        // Runs on every bind, so recycled cards are resized as well.
        setTemplateSize(holder,mainActivity, holder.menuView,1.0f);
    }

    //按屏幕宽度三等分设置条目大小
    private void setTemplateSize(ViewHolder holder,Context context, View convertView, float height) {
        RelativeLayout ll =  convertView.findViewById(R.id.image_edit_recycler_layout);
        ViewGroup.LayoutParams  ll_params = ll.getLayoutParams() ;
        // The card width is (screen width dp − 24) / 3, converted to pixels; for example a 384 dp
        // width gives 120 dp. The height is that pixel value times 1.334, truncated, so 240 px
        // gives 320 px.
        ll_params.width = DisplayUtil.dp2px((DisplayUtil.getDisplayWidthDp(mainActivity)-24)/3);
        ll_params.height=(int)(DisplayUtil.dp2px((DisplayUtil.getDisplayWidthDp(mainActivity)-24)/3)*1.334f);
        ll .setLayoutParams(ll_params);
        ll .setGravity(Gravity.CENTER_HORIZONTAL );
    }

    @Override
    public int getItemCount() {
        return mCnoteList.size();
    }

    /**
     * The dialog picks its wording with the same getItemCount() == 1 test, so the message matches
     * the branch taken here.
     */
    public void removeData(final Context context, final int position) {
        // The entry's own file is deleted only for bittypes 1, 3 and 5, while the thumbnail
        // (note_imagemini) is deleted for every type.
        if( getItemCount() == 1){ // 仅剩一项时清空
            int fvf=  mCnoteList.get(position).bittype;
            switch (fvf) {
                case 1:
                case 3:
                case 5:
                    deleteFileData(context,   mCnoteList.get(position).note_imagepath);
                    break;
            }
            deleteFileData(context,   mCnoteList.get(position).note_imagemini);
            // The last entry stays in the list but is cleared with clearfolder, so the size stays
            // at 1.
            mCnoteList.get(position).clearfolder();
            notifyDataSetChanged();
            // The recycler view is found through the activity's content view, so it must be in
            // that activity's layout.
            RecyclerView  notedit_view=mainActivity.findViewById(android.R.id.content).findViewById(R.id.notedit_view_image_recycler);
            notedit_view.setVisibility(View.INVISIBLE);
        }else { // 删除该项
            // Renumbers before removal: with IDs 1,2,3,4, removing position 1 turns 3,4 into 2,3,
            // giving 1,2,3. This assumes the IDs run consecutively.
            for (int i = position + 1; i < mCnoteList.size(); i++) {
                mCnoteList.get(i).note_ID--;
            }

            int fvf=  mCnoteList.get(position).bittype;
            switch (fvf) {
                case 1:
                case 3:
                case 5:
                    deleteFileData(context,   mCnoteList.get(position).note_imagepath);
                    break;
            }
            deleteFileData(context,   mCnoteList.get(position).note_imagemini);

            // delete() is called on the entry while it is still in the list; only then is it
            // removed.
            mCnoteList.get(position).delete();
            mCnoteList.remove(position);
            // The count was at least 2, so after removal index 0 always exists.
            mCnoteList.get(0).isupdate = true;
            mCnoteList.get(0).isrefresh = true;
            // Removal is followed by a change notice from position to the end, so the shifted
            // cards rebind and show their decremented IDs.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mCnoteList.size() - position);
        }
    }

    public void deleteFileData(Context context,final String recyclerimagepath0){
        try {
            // The path is resolved relative to the external files directory. Failures are printed
            // and swallowed, and the result of delete is ignored.
            File file = new File(context.getExternalFilesDir(null), recyclerimagepath0);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除确认对话框
    public  void showDelDialog(final Context context, Dnimagefolder cnotes ,final int position) {
        // Nine twentieths of the dp screen width, e.g. 400 gives 180; the value is passed to
        // setWidth below.
        int dialogw=(int)((9*getScreenWidthDp())/20);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.NoBackGroundDialog);
        dialog.setIcon(R.mipmap.main_icon);

        if(getItemCount()==1){
            dialog.setTitle("清空便签照片、视频、音频内容");
            dialog.setMessage("您确定要清空吗？");
        }else {
            dialog.setTitle("删除该照片、视频、音频文件");
            dialog.setMessage("您确定要删除吗？");

        }

        // Confirming removes the captured position; cancelling does nothing beyond the default
        // dismissal.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                removeData(context,position);
            } });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            } });
        AlertDialog dlg=dialog.create();
        dlg.setInverseBackgroundForced(false);
        dlg.show();
        // Dialog buttons can only be fetched after show(), because before that getButton returns
        // null.
        Button btn1 = (Button)dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btn0 = (Button)dlg.getButton(AlertDialog.BUTTON_NEGATIVE);

        btn1.setGravity(Gravity.CENTER); //显示在中间
        btn1.setBackgroundResource(R.drawable.bt_background); //可以设置按钮点击效果
        btn1.setWidth(dialogw);

        btn0.setGravity(Gravity.CENTER); //显示在中间
        btn0.setBackgroundResource(R.drawable.bt_background); //可以设置按钮点击效果
        btn0.setWidth(dialogw);

        // The cast relies on the dialog's button bar being a LinearLayout; the equal weights of 10
        // give both buttons the same share of the width.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)btn1.getLayoutParams();
        params1.weight = 10; //设置对话框按钮长度比例(供参考)
        params1.gravity = Gravity.CENTER;
        params1.leftMargin=20;//按钮间距
        params1.rightMargin=20;
        params1.topMargin=40; //按钮边缘离框边距
        params1.bottomMargin=40;
        btn1.setLayoutParams(params1);

        LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams)btn0.getLayoutParams();
        params0.weight = 10;
        params0.gravity = Gravity.CENTER;
        params0.leftMargin=20;
        params0.rightMargin=20;
        params0.topMargin=40;
        params0.bottomMargin=40;

        btn0.setLayoutParams(params0);
    }

    /**
     * Width in dp is (widthPixels − 10) / density; e.g. 1080 px at density 3 gives 1070 / 3 ≈
     * 356.7.
     */
    public float getScreenWidthDp() {
        WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;  // 宽度（PX）
        int height = dm.heightPixels;  //高度（PX）
        float density = dm.density; // 密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;// 密度DPI（120 / 160 / 240）

        //屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        final float x2 = (width-10)/density;
        return x2;
    }
}
