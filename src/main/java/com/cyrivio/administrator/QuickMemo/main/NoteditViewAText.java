/*
 * Runs the screen that edits one memo: its text, a grid of photo, video and audio attachments, and
 * an optional linked plan. The memo arrives as a serialized Cnote in the launching intent. Its
 * attachment lists, stored as "|#"-joined strings, are split into Dnimagefolder items in
 * imageList, which the RecyclerView adapter reads directly. A background thread wakes every 200 ms
 * and posts work to MyHandler and runOnUiThread: recounting attachments, re-sorting plans and
 * recomputing their states, and opening a tapped item in the large viewer. Before any other screen
 * is launched and on back, checkCnoteUpdate writes the edited text and the rebuilt attachment
 * strings to the LitePal row with the same note_ID; issend and isclosethread pause that work until
 * onActivityResult clears them.
 */
package com.cyrivio.administrator.QuickMemo.main;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrivio.administrator.QuickMemo.MyPlanService;
import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.assist.DisplayUtil;
import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.master.Adapter_Cnote_IVM;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;
import com.cyrivio.administrator.QuickMemo.master.Cnote;
import com.cyrivio.administrator.QuickMemo.master.Cplan;
import com.cyrivio.administrator.QuickMemo.master.Dnimagefolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class NoteditViewAText extends Activity implements View.OnClickListener {

    /**
     * LitePal CMastermenu rows; only element 0 is read, for the per-permission "already asked"
     * flags, petsprite_level and the background ID, so at least one row must exist before onCreate
     * reaches its permission check.
     */
    public List<CMastermenu> masternotes=new ArrayList<>();

    /**
     * Tab buttons along the bottom; TemplateButton(int) sets their pressed look, so they must be
     * bound in setViewOnClickListener before that method first runs.
     */
    private Button note_text_button,note_image_button,note_video_button,note_music_button,note_exit_button;

    /**
     * Shows the linked plan's date; message 15 fills it and message 14 hides it.
     */
    public TextView noteplan_text;
    /**
     * Plan on/off switch; its checked state starts from isplanopen.
     */
    public ToggleButton setplan;

    /**
     * Memo text input; its content is copied into extra_note and the database only by
     * checkCnoteUpdate.
     */
    private EditText notedit_text;

    /**
     * Attachment grid; calnoteimagenum hides it while imageList holds only the empty placeholder.
     */
    public RecyclerView nimage_recyclerView;
    /**
     * Adapter over imageList itself, so every add to or change in that list must be followed by a
     * notify call on this adapter.
     */
    private Adapter_Cnote_IVM adapter_nimage;

    /**
     * Result of the note_ID lookup in checkCnoteUpdate; sendActivityData(int,int) reads element 0
     * right after that call has refreshed it.
     */
    private List<Cnote> cnotes=new ArrayList<>();
    /**
     * Every Cplan row, loaded in initNoteDits; checkplan re-sorts it in place and rewrites each
     * m_state on every polling tick.
     */
    private List<Cplan> cplanList=new ArrayList<>();
    /**
     * Attachment items in display order. When the saved note has no attachment strings it starts
     * with one placeholder whose isupdate is false, and the first attachment added fills that item
     * instead of appending a new one.
     */
    private List<Dnimagefolder> imageList=new ArrayList<>();
    //相册选择的图片路径
    private ArrayList<String> mSelectPath= new ArrayList<>();

    /**
     * The memo being edited, taken from the intent bundle; its imagenum, videonum and voisenum are
     * recounted each tick by message 13 and gate the add buttons.
     */
    public Cnote extra_note=null;

    /**
     * Suffix added to every generated file name and incremented on each use, so two names made
     * within the same second in this activity still differ.
     */
    private int filecount=1;
    /**
     * Extra shrink factor applied after the width fit when thumbnails are built; with 0.4 a frame
     * 1000 px wide ends up 400 px wide.
     */
    public float scale=0.4f;

    /**
     * Passed as MediaStore.EXTRA_DURATION_LIMIT, which the capture app reads as seconds.
     */
    public int VIDEOTIME=30;
    /**
     * Currently selected tab (0 none, 1 text, 2 image, 3 video, 4 audio, 5 exit); onResume and
     * onActivityResult reapply it.
     */
    private int TemplateButton=0;
    /**
     * Set when an external screen is launched and cleared when its result returns, so a second tap
     * before then launches nothing.
     */
    private boolean issend=false;
    /**
     * While true the polling loop only sleeps, so no count, plan or tap handling runs while the
     * memo is being saved or another screen is open.
     */
    private boolean isclosethread=false;
    /**
     * Set after the multi-image picker returns; the next polling tick clears it and starts the
     * batched load.
     */
    private boolean isReload=false;
    /**
     * Index into mSelectPath of the next picked image to load; message 11 advances it by up to 3
     * per pass.
     */
    public int imageI=0;
    /**
     * Output URI for the camera, set by getImageUri; getImageBmp also calls getImageUri, so it
     * overwrites this field too.
     */
    private android.net.Uri imageUri;
    /**
     * Output URI handed to the video capture intent, set by getVideoUri.
     */
    private  Uri videoUri=Uri.EMPTY;
    private android.net.Uri audioUri;


    /**
     * Last generated names, relative to getExternalFilesDir(null); the *mini names are the JPEG
     * thumbnail files. onActivityResult reads the values set just before the launch.
     */
    public String photofilename="";
    public String videofilename="";
    public String musicfilename="";
    public String photofilemini="";
    public String videofilemini="";
    public String musicfilemini="";

    /**
     * Position of the item opened in the large viewer; its thumbnail is reloaded when that viewer
     * returns.
     */
    public int bit_select_ID=0;

    /**
     * Attachment limits, replaced in initNoteDits by NOTE_IVM_MAXNUM[petsprite_level-1]; 10 stands
     * only until then.
     */
    public int note_image_maxnum=10;
    public int note_video_maxnum=10;
    public int note_music_maxnum=10;

    /**
     * 1 when this memo has a linked plan, else 0; copied from the note on start and written back
     * in checkCnoteUpdate.
     */
    public int isplanopen=0;

    /**
     * True while checkplan runs; the polling loop skips sending message 14 or 15 while it is set.
     */
    public boolean isrefush=false;

    /**
     * Bound to the main looper, so messages sent from the polling thread run on the UI thread.
     */
    public MyHandler handler;
    //透明布局
    RelativeLayout loadedlayout;

    /**
     * Recording-permission hint timer: while the flag is set each tick adds one to the count; tick
     * 0 shows the hint (87) and once the count reaches 10, about 2 s at 200 ms per tick, message
     * 88 hides it and resets both.
     */
    public boolean isPermissionRecoder=false;
    public int countPermissionRecoder=0;

    /**
     * Same timer for the camera hint, using messages 97 and 98.
     */
    public boolean isPermissionCAMERA=false;
    public int countPermissionCAMERA=0;
    /**
     * Which capture to resume after the camera permission answer: 1 for a photo, 2 for a video, 0
     * for none.
     */
    public int countImageOrVideo=0;

    /**
     * The order of setup matters: extra_note must be read before initNoteDits uses it,
     * initNoteDits fills imageList before the adapter is built over it, and the handler must exist
     * before the polling thread starts sending to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_edit_view_atext);
        //全半透明
        this.setHalfTransparent();

        getActivityData();
        initHandler();
        //初始化控件
        initNoteDits();
        // 设置控件监听
        setViewOnClickListener();
        setRecyclerView();
        ThreadRun();
        // When the storage request has never been made, message 92 asks for it through
        // ConstantEngine.verifyPermissions(…, 2).
        if(!masternotes.get(0).isREAD_WRITE_EXTERNAL_STORAGEed){
            handler.sendEmptyMessage(92);
        }
    }

    /**
     * Starts the polling thread. Each pass does nothing while isclosethread is set; otherwise it
     * advances the permission-hint timers, starts a pending picked-image load, recounts
     * attachments, refreshes the plan state and display, and checks for a tapped item, then sleeps
     * 200 ms.
     */
    public void ThreadRun() {
        Thread t = new Thread() {
            @Override
            public void run() {
                // The loop ends when the global ConstantEngine.threadFlag is cleared or the
                // activity is destroyed; nothing else stops the thread.
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if (!isclosethread) {
                        //录音权限等待
                        if(isPermissionRecoder){
                            // Shows the hint only on the first tick. From the tenth increment on,
                            // message 88 hides it and resets the count and the flag on the UI
                            // thread.
                            if(countPermissionRecoder==0){
                                handler.sendEmptyMessage(87);
                            }
                            countPermissionRecoder++;
                            if(countPermissionRecoder>=10){
                                handler.sendEmptyMessage(88);
                            }
                        }
                        //相机权限等待
                        if(isPermissionCAMERA){
                            if(countPermissionCAMERA==0){
                                handler.sendEmptyMessage(97);
                            }
                            countPermissionCAMERA++;
                            if(countPermissionCAMERA>=10){
                                handler.sendEmptyMessage(98);
                            }
                        }
                        //重新加载相册选择的图片
                        if(isReload){
                            // The flag is cleared first so the load starts once per picker result,
                            // and imageI goes back to 0 so batching begins at the first picked
                            // path.
                            isReload=false;
                            imageI=0;
                            handler.sendEmptyMessage(10);
                        }
                        // Message 13 recomputes the note's attachment strings and counts and the
                        // counter label.
                        handler.sendEmptyMessage(13);
                        // Plan sorting and state changes run on the UI thread because message 15,
                        // also on that thread, reads the same cplanList.
                        runOnUiThread(() -> checkplan());
                        // Shows this memo's plan status (15) when the plan switch is on, otherwise
                        // hides that area (14).
                        if(!isrefush){
                            if(isplanopen==1){
                                handler.sendEmptyMessage(15);
                            }else {
                                handler.sendEmptyMessage(14);
                            }
                        }
                        // Runs on the UI thread because a tapped item launches the large viewer.
                        runOnUiThread(() -> checkCimage());
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        t.start();
    }

    //权限检测结果
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Stores in settings row 0 that each permission has been asked for, and saves that row;
        // grantResults is not read here. Messages 100 and 101 check the real grant with
        // checkSelfPermission before resuming a capture.
        switch (requestCode) {
            case ConstantEngine.REQUEST_RECORD_AUDIO://录音权限
                masternotes.get(0).isRECORD_AUDIOed=true;
                masternotes.get(0).save();

                // Message 100 reopens the recorder only if RECORD_AUDIO is now granted and the
                // audio limit is not reached.
                handler.sendEmptyMessage(100);

                break;
            case ConstantEngine.REQUEST_READ_WRITE_EXTERNAL_STORAGE://读写文件权限
                masternotes.get(0).isREAD_WRITE_EXTERNAL_STORAGEed=true;
                masternotes.get(0).save();
                break;
            case ConstantEngine.REQUEST_ACCESS_COARSE_LOCATION://定位权限
                masternotes.get(0).isACCESS_COARSE_LOCATIONed=true;
                masternotes.get(0).save();
                break;
            case ConstantEngine.REQUEST_CAMERA_STATE://相机权限
                masternotes.get(0).isREAD_CAMERA_STATEed=true;
                masternotes.get(0).save();
                // For a pending photo (1) message 101 rechecks CAMERA and the image limit before
                // launching the camera; the pending marker is reset first.
                switch (countImageOrVideo){
                    case 1:
                        countImageOrVideo=0;
                        handler.sendEmptyMessage(101);
                        break;
                    case 2:
                        countImageOrVideo=0;
                        handler.sendEmptyMessage(102);
                        break;
                    default:break;
                }
                break;
            case ConstantEngine.REQUEST_READ_PHONE_STATE:
                masternotes.get(0).isREAD_PHONE_STATEed=true;
                masternotes.get(0).save();
                break;
            default:
                break;
        }
    }

    /**
     * Stops polling, saves the memo, and returns data_return 12 with the note's ID minus one to
     * the caller before finishing. extra_note must be set, as it is in onCreate.
     */
    @Override
    public void onBackPressed() {
        isclosethread=true;
        checkCnoteUpdate();
        Intent intent = new Intent();
        intent.putExtra("data_return", 12);
        intent.putExtra("data_returnID", extra_note.note_ID-1);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Reapplies the selected tab so the pressed look of the buttons matches TemplateButton after
     * another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        TemplateButton(TemplateButton);
    }

    /**
     * Handles every screen this activity launches. Each branch that adds an attachment reuses the
     * lone placeholder or appends a new item, fills its path, thumbnail name and type, saves the
     * thumbnail, then notifies the adapter and scrolls to the end. Both guard flags are cleared at
     * the end whatever the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        TemplateButton(TemplateButton);
        switch (requestCode) {
            case ConstantEngine.REQUEST_CODE_NOTEPLANVIEWEDIT://行程编辑返回
                // The plan editor signals a saved plan with 10. The rows stored under this memo's
                // time ID are reloaded, the first one is copied into the matching in-memory plan,
                // and setting p to the list size stops the loop after that first match. The plan
                // service is then restarted.
                if (resultCode == RESULT_OK && data.getIntExtra("data_return", -1) == 10) {
                    List<Cplan> cplans=new ArrayList<>();
                    LitePal.getDatabase();
                    cplans.clear();
                    cplans = LitePal.where("noteID="+Long.toString(extra_note.notecurrentimeID)).find(Cplan.class);
                    for(int p=0;p<cplanList.size();p++){
                        if(cplanList.get(p).noteID==extra_note.notecurrentimeID){
                            updateplan(cplanList.get(p),cplans.get(0));
                            p=cplanList.size();
                        }
                    }
                    stopservice();
                    startservice();
                }
                break;
            case ConstantEngine.REQUEST_CODE_NOTE_PHOTOVIEW:
                if (resultCode == RESULT_OK) {
                    // The camera wrote into photofilename inside the app's external files
                    // directory; if no file exists there the capture is treated as cancelled.
                    if (isExistFileData(photofilename,0)) {
                        int IVMID=0;
                        boolean isinsert=true;
                        // Placeholder reuse: with imageList = [empty placeholder], the first photo
                        // fills index 0 and no insert is signalled; with two real items it is
                        // appended at index 2 and notifyItemInserted(2) is sent.
                        if((imageList.size()==1)&&(!imageList.get(0).isupdate)){
                            IVMID=0;
                            isinsert=false;
                        }

                        if(isinsert){
                            IVMID=creattempimagevideo();
                        }

                        // isUseb=true applies the extra 0.4 shrink after the width fit, and the
                        // result is saved below as the mini JPEG that later loads of this note
                        // read.
                        imageList.get(IVMID).bitmap=getImageBmp(photofilename,true);
                        imageList.get(IVMID).isupdate=true;
                        imageList.get(IVMID).type=1;
                        imageList.get(IVMID).bittype=1;
                        imageList.get(IVMID).note_imagepath=photofilename;
                        imageList.get(IVMID).note_imagemini=photofilemini;

                        imageList.get(0).isrefresh=true;

                        saveBimap(imageList.get(IVMID).bitmap,photofilemini);

                        if(isinsert){
                            adapter_nimage.notifyItemInserted(IVMID);
                        }
                        adapter_nimage.notifyItemRangeChanged(0,imageList.size());
                        nimage_recyclerView.scrollToPosition(adapter_nimage.getItemCount()-1);
                    }
                }
                break;
            case ConstantEngine.REQUEST_CODE_NOTE_IMAGEFOLDER_VIEW://相册多选返回
                // Only the picked paths are stored here. The next polling tick sees isReload and
                // loads them 3 at a time through messages 10, 11 and 12, so a large pick does not
                // block one frame.
                if (resultCode == RESULT_OK && data != null) {
                    issend=false;
                    mSelectPath.clear();
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    isReload=true;
                }
                isclosethread=false;
                break;
            case ConstantEngine.REQUEST_CODE_NOTE_VIDEOVIEW:
                if (resultCode == RESULT_OK) {
                    if (isExistFileData(videofilename,0)) {

                        int IVMID=0;
                        boolean isinsert=true;
                        if((imageList.size()==1)&&(!imageList.get(0).isupdate)){
                            IVMID=0;
                            isinsert=false;
                        }

                        if(isinsert){
                            IVMID=creattempimagevideo();
                        }

                        imageList.get(IVMID).bitmap=getVideoBmp(videofilename);
                        imageList.get(IVMID).isupdate=true;
                        imageList.get(IVMID).type=3;
                        imageList.get(IVMID).bittype=3;
                        imageList.get(IVMID).note_imagepath=videofilename;
                        imageList.get(IVMID).note_imagemini=videofilemini;

                        imageList.get(0).isrefresh=true;

                        saveBimap(imageList.get(IVMID).bitmap,videofilemini);

                        if(isinsert){
                            adapter_nimage.notifyItemInserted(IVMID);
                        }
                        adapter_nimage.notifyItemRangeChanged(0,imageList.size());
                        nimage_recyclerView.scrollToPosition(adapter_nimage.getItemCount()-1);
                    }
                }
                break;
            case ConstantEngine.REQUEST_CODE_NOTE_PHOTOVIEW_BIG:
            case ConstantEngine.REQUEST_CODE_NOTE_VIDEOVIEW_BIG:
            case ConstantEngine.REQUEST_CODE_NOTE_MUSICVIEW_BIG:
                // All three large-viewer results reload the item's thumbnail from its mini file
                // with no extra shrink, since that file was already scaled when saved.
                imageList.get(bit_select_ID).bitmap=getImageBmp(imageList.get(bit_select_ID).note_imagemini,false);
                adapter_nimage.notifyDataSetChanged();
                break;
            case ConstantEngine.REQUEST_CODE_NOTE_VIDEOFOLDER_VIEW:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        issend=false;
                        //获取文件路径不用先存储再读取
                        Uri mUri = data.getData();
                        // The picked URI is turned into a file path through MediaStore; null means
                        // it could not be resolved and nothing is added.
                        String filePath = handleVideoOnKitKat(data);

                        if(filePath!=null){

                            // Takes the extension after the last dot of the file name:
                            // "/x/clip.mp4" gives name "clip.mp4" and type "mp4"; only mp4 and 3gp
                            // go on.
                            String fileNmae=filePath.substring(filePath.lastIndexOf("/") + 1);
                            String fileType=fileNmae.substring(fileNmae.lastIndexOf(".") + 1);
                            if (fileType.equals("mp4") || fileType.equals("3gp")) {
                                // Type 1 checks an absolute path. creatvideofilename is called
                                // only to get a new thumbnail name, since the video itself stays
                                // where it was picked.
                                if (isExistFileData(filePath,1)) {
                                    creatvideofilename();
                                    int IVMID=0;
                                    boolean isinsert=true;
                                    if((imageList.size()==1)&&(!imageList.get(0).isupdate)){
                                        IVMID=0;
                                        isinsert=false;
                                    }

                                    if(isinsert){
                                        IVMID=creattempimagevideo();
                                    }

                                    // Picked videos get type 4 and keep their absolute path, while
                                    // recorded ones (type 3) live in the app directory under
                                    // videofilename; both count as video.
                                    imageList.get(IVMID).bitmap=getVideoFolderFileBmp(filePath);
                                    imageList.get(IVMID).isupdate=true;
                                    imageList.get(IVMID).type=4;
                                    imageList.get(IVMID).bittype=4;
                                    imageList.get(IVMID).note_imagepath=filePath;
                                    imageList.get(IVMID).note_imagemini=videofilemini;

                                    imageList.get(0).isrefresh=true;

                                    saveBimap(imageList.get(IVMID).bitmap,videofilemini);

                                    if(isinsert){
                                        adapter_nimage.notifyItemInserted(IVMID);
                                    }
                                    adapter_nimage.notifyItemRangeChanged(0,imageList.size());
                                    nimage_recyclerView.scrollToPosition(adapter_nimage.getItemCount()-1);
                                }
                            }
                        }
                    }
                }
                break;
            case ConstantEngine.REQUEST_CODE_NOTE_MUSICVIEW:
                if (resultCode == RESULT_OK) {
                    //录音获取的文件uri不是文件路径所以要重新定义存储地址
                    saveVoiceToSD(data);

                    if (isExistFileData(musicfilename,0)) {
                        int IVMID=0;
                        boolean isinsert=true;
                        if((imageList.size()==1)&&(!imageList.get(0).isupdate)){
                            IVMID=0;
                            isinsert=false;
                        }

                        if(isinsert){
                            IVMID=creattempimagevideo();
                        }

                        // Audio items have no bitmap, so no thumbnail file is written even though
                        // a mini name is stored.
                        imageList.get(IVMID).bitmap=null;
                        imageList.get(IVMID).isupdate=true;
                        imageList.get(IVMID).type=5;
                        imageList.get(IVMID).bittype=5;
                        imageList.get(IVMID).note_imagepath=musicfilename;
                        imageList.get(IVMID).note_imagemini=musicfilemini;

                        imageList.get(0).isrefresh=true;

                        if(isinsert){
                            adapter_nimage.notifyItemInserted(IVMID);
                        }
                        adapter_nimage.notifyItemRangeChanged(0,imageList.size());
                        nimage_recyclerView.scrollToPosition(adapter_nimage.getItemCount()-1);
                    }
                }
                break;
            case ConstantEngine.REQUEST_CODE_NOTE_MUSICFOLDER_VIEW:
                if (resultCode == RESULT_OK) {
                    if(data!=null)
                    {
                        issend=false;
                        //获取文件路径不用先存储再读取
                        Uri mUri = data.getData();
                        String filePath = handleAudioOnKitKat(data);

                        if(filePath!=null){
                            // The picked audio keeps its absolute path as type 6; a new name is
                            // generated only to fill note_imagemini.
                            String fileNmae=filePath.substring(filePath.lastIndexOf("/") + 1);
                            String fileType=fileNmae.substring(fileNmae.lastIndexOf(".") + 1);
                            if (fileType.equals("mp3")||fileType.equals("aac")||!fileType.equals("")) {
                                if (isExistFileData(filePath,1)) {
                                    creatmusicfilename();
                                    int IVMID=0;
                                    boolean isinsert=true;
                                    if((imageList.size()==1)&&(!imageList.get(0).isupdate)){
                                        IVMID=0;
                                        isinsert=false;
                                    }

                                    if(isinsert){
                                        IVMID=creattempimagevideo();
                                    }

                                    imageList.get(IVMID).bitmap=null;
                                    imageList.get(IVMID).isupdate=true;
                                    imageList.get(IVMID).type=6;
                                    imageList.get(IVMID).bittype=6;
                                    imageList.get(IVMID).note_imagepath=filePath;
                                    imageList.get(IVMID).note_imagemini=musicfilemini;

                                    imageList.get(0).isrefresh=true;

                                    if(isinsert){
                                        adapter_nimage.notifyItemInserted(IVMID);
                                    }
                                    adapter_nimage.notifyItemRangeChanged(0,imageList.size());
                                    nimage_recyclerView.scrollToPosition(adapter_nimage.getItemCount()-1);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Clearing both flags resumes polling and allows the next launch, including after a
        // cancelled or ignored result.
        issend=false;
        isclosethread=false;
    }

    /**
     * Tab buttons post the matching panel message so the handler updates TemplateButton;
     * attachment buttons launch a screen only while the memo's count for that kind is under its
     * limit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tileButton:
                onBackPressed();
                break;
            case R.id.close_button1:
            case R.id.close_button2:
            case R.id.close_button3:
                handler.sendEmptyMessage(0);
                break;
            case R.id.edit_view_edit_button1:
                handler.sendEmptyMessage(1);

                // Toggles the soft keyboard: when the input method reports the clicked view
                // active, the text box loses focusability and the keyboard is hidden, otherwise
                // the box is made focusable, focused and the keyboard shown.
                Context con = LitePalApplication.getContext();
                InputMethodManager imm = (InputMethodManager) con.getSystemService(INPUT_METHOD_SERVICE);

                //如果软键盘已经显示，则隐藏
                if(imm.isActive(v)){
                    notedit_text.setFocusable(false);
                    notedit_text.setFocusableInTouchMode(false);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                }else {
                    notedit_text.setFocusable(true);
                    notedit_text.setFocusableInTouchMode(true);
                    notedit_text.requestFocus();
                    imm.showSoftInput(notedit_text, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.edit_view_edit_button2:
                handler.sendEmptyMessage(2);
                break;
            case R.id.edit_view_edit_button3:
                handler.sendEmptyMessage(3);
                break;
            case R.id.edit_view_edit_button4:
                handler.sendEmptyMessage(4);
                break;
            case R.id.edit_view_edit_button5:
                handler.sendEmptyMessage(5);
                // Marks the exit tab pressed and then leaves the screen the same way the back key
                // does.
                onBackPressed();
                break;
            case R.id.imagevideo_button1:
                // Both photo and album use the image count; it is kept current by message 13 each
                // polling tick.
                if(extra_note.imagenum<note_image_maxnum){
                    sendActivityData(1);
                }
                break;
            case R.id.imagevideo_button2:
                if(extra_note.imagenum<note_image_maxnum){
                    sendActivityData(2);
                }
                break;
            case R.id.imagevideo_button3:
                if(extra_note.videonum<note_video_maxnum){
                    sendActivityData(3);
                }
                break;
            case R.id.imagevideo_button4:
                if(extra_note.videonum<note_video_maxnum){
                    sendActivityData(4);
                }
                break;
            case R.id.imagevideo_button5:
                // Without RECORD_AUDIO: if it was never asked, message 91 asks; if it was already
                // asked, the polling timer shows the hint for about 2 s instead of asking again.
                if(!ConstantEngine.checkPermissionResult(NoteditViewAText.this,1)){
                    if(!masternotes.get(0).isRECORD_AUDIOed){
                        handler.sendEmptyMessage(91);
                    }else {
                        isPermissionRecoder=true;
                        countPermissionRecoder=0;
                    }
                }else {
                    if(extra_note.voisenum<note_music_maxnum){
                        sendActivityData(5);
                    }
                }
                break;
            case R.id.imagevideo_button6:
                if(extra_note.voisenum<note_music_maxnum){
                    sendActivityData(6);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the calling thread's looper; onCreate runs on the main thread, so messages are handled
     * there.
     */
    public void initHandler(){
        handler=new MyHandler(Looper.myLooper(),this);
    }

    //初始化控件
    private void initNoteDits() {
        //打开或创建数据库
        LitePal.getDatabase();
        // Loads every plan and makes one with noteID 0 when none exist, so the plan list has at
        // least one element after this call.
        cplanList.clear();
        cplanList = LitePal.findAll(Cplan.class);
        if (cplanList.size() <= 0) {
            creatplan(0);
        }
        isplanopen=extra_note.isplanopen;

        //顶部导航菜单
        LinearLayout tempmodelButton = findViewById(R.id.vclip_layout);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tempmodelButton
                .getLayoutParams(); //取控件当前的布局参数

        // The header is pushed down by TOPMARGIN because setHalfTransparent lets the layout run
        // under the status bar.
        linearParams.topMargin = ConstantEngine.TOPMARGIN;

        tempmodelButton.setLayoutParams(linearParams); //使设置好的布局参数应用到控件


        //导航栏位置
        TextView menu_tile_text1=findViewById(R.id.menu_tile_text1);menu_tile_text1.setText("随手便签");
        TextView menu_tile_text2=findViewById(R.id.menu_tile_text2);menu_tile_text2.setText("首页->便签目录->编辑便签");

        TextView edit_view_text1=findViewById(R.id.edit_view_text1);
        TextView edit_view_text2=findViewById(R.id.edit_view_text2);
        TextView edit_view_text3=findViewById(R.id.edit_view_text3);
        //判断字首位置000-999放置
        edit_view_text2.setText((extra_note.note_ID<10)?"00"+Integer.toString(extra_note.note_ID):
                ((extra_note.note_ID>=10) &&(extra_note.note_ID<100))?"0"+Integer.toString(extra_note.note_ID):Integer.toString(extra_note.note_ID));
        TextView edit_view_text4=findViewById(R.id.edit_view_text4);edit_view_text4.setText(Integer.toString(extra_note.note_year)+"年"+
                Integer.toString(extra_note.note_month)+"月"+
                Integer.toString(extra_note.note_day)+"日"+
                extra_note.textweek +" "+
                Integer.toString(extra_note.note_hour)+"点"+
                Integer.toString(extra_note.note_minute)+"分");

        TextView edit_view_text5=findViewById(R.id.edit_view_text5);
        TextView edit_view_text6=findViewById(R.id.edit_view_text6);
        noteplan_text =findViewById(R.id.edit_view_text7);
        TextView edit_view_text8=findViewById(R.id.edit_view_text8);
        setplan=findViewById(R.id.set_plan_onoff);
        notedit_text=findViewById(R.id.edit_view_edit_input_text1);notedit_text.setText(extra_note.note_text);notedit_text.setTextColor(Color.parseColor("#FF046e7b"));
        //text字体
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/typeface3.TTF");
        Typeface typeface_edit_text = Typeface.createFromAsset(getAssets(),"fonts/typeface3.TTF");
        edit_view_text1.setTypeface(typeface);
        edit_view_text2.setTypeface(typeface);
        edit_view_text3.setTypeface(typeface);
        edit_view_text4.setTypeface(typeface);
        edit_view_text5.setTypeface(typeface);
        edit_view_text6.setTypeface(typeface);
        edit_view_text8.setTypeface(typeface);
        noteplan_text.setTypeface(typeface);
        notedit_text.setTypeface(typeface_edit_text);
        setplan.setTypeface(typeface);

        masternotes.clear();
        // Settings are reloaded here; onCreate reads element 0 of this list afterwards.
        masternotes = LitePal.findAll(CMastermenu.class);

        // The limit array is indexed by level minus one, so level 1 reads the first entry;
        // petsprite_level must be at least 1 and within the array length.
        note_image_maxnum=ConstantEngine.NOTE_IVM_MAXNUM[masternotes.get(0).petsprite_level-1];
        note_video_maxnum=ConstantEngine.NOTE_IVM_MAXNUM[masternotes.get(0).petsprite_level-1];
        note_music_maxnum=ConstantEngine.NOTE_IVM_MAXNUM[masternotes.get(0).petsprite_level-1];

        //改主题
        DisplayUtil.setmainbackground(masternotes.get(0).main_backgroudID,this);
        loadedlayout=findViewById(R.id.loaded_layout);

        edit_view_text5.setText("图片："+Integer.toString(extra_note.imagenum)+"/"
                +Integer.toString(note_image_maxnum)+"张，"+
                "视频："+Integer.toString(extra_note.videonum)+"/"
                +Integer.toString(note_video_maxnum)+"条，"+
                "音频："+Integer.toString(extra_note.voisenum)+"/"
                +Integer.toString(note_music_maxnum)+"条。");

        // imageList is filled here, before setRecyclerView builds the adapter over it.
        initnoteimages();
    }

    /**
     * Rebuilds the note's four parallel "|#"-joined strings from imageList and recounts images,
     * videos and audio by bittype, then refreshes the counter label. Two items with paths a and b
     * give note_IVMfilename "a|#b". Called every tick through message 13.
     */
    public void calnoteimagenum(Cnote note){
        note.note_IVMfilename="";
        note.note_IVMdegree="";
        note.note_IVMtype="";
        note.imagenum=0;
        note.videonum=0;
        note.voisenum=0;
        //图片集合统计
        for(int i=0;i<imageList.size();i++){
            if(i==0){
                note.note_IVMfilename=imageList.get(i).note_imagepath;
                note.note_IVMfilemini=imageList.get(i).note_imagemini;
                note.note_IVMdegree=Integer.toString(imageList.get(i).degree);
                note.note_IVMtype=Integer.toString(imageList.get(i).bittype);
            }else {
                note.note_IVMfilename=note.note_IVMfilename+"|#"+imageList.get(i).note_imagepath;
                note.note_IVMfilemini=note.note_IVMfilemini+"|#"+imageList.get(i).note_imagemini;
                note.note_IVMdegree=note.note_IVMdegree+"|#"+Integer.toString(imageList.get(i).degree);
                note.note_IVMtype=note.note_IVMtype+"|#"+Integer.toString(imageList.get(i).bittype);
            }
        }

        // A lone placeholder counts as zero attachments and hides the grid; any other content
        // shows it.
        if(imageList.size()==1&&!imageList.get(0).isupdate){
            note.imagenum=0;
            note.videonum=0;
            note.voisenum=0;
            nimage_recyclerView.setVisibility(View.INVISIBLE);
        }else {
            for(int i=0;i<imageList.size();i++){
                // Bittypes come in pairs: 1 camera and 2 album images, 3 recorded and 4 picked
                // videos, 5 recorded and 6 picked audio; 0 is the placeholder and is not counted.
                switch (imageList.get(i).bittype){
                    case 0:
                        break;
                    case 1:
                    case 2:
                        note.imagenum++;
                        break;
                    case 3:
                    case 4:
                        note.videonum++;
                        break;
                    case 5:
                    case 6:
                        note.voisenum++;
                        break;
                    default:
                        break;
                }
            }
            nimage_recyclerView.setVisibility(View.VISIBLE);
        }

        TextView edit_view_text5=findViewById(R.id.edit_view_text5);
        edit_view_text5.setText("图片："+Integer.toString(note.imagenum)+"/"
                +Integer.toString(note_image_maxnum)+"张，"+
                "视频："+Integer.toString(note.videonum)+"/"
                +Integer.toString(note_video_maxnum)+"条，"+
                "音频："+Integer.toString(note.voisenum)+"/"
                +Integer.toString(note_music_maxnum)+"条。");
    }

    /**
     * Splits the saved filename, thumbnail, type and rotation strings on "|#" and rebuilds one
     * item per thumbnail entry, matching them by index. The pipe is escaped because split takes a
     * regex. Type and rotation entries must exist for every thumbnail entry.
     */
    public void initnoteimages(){
        int imagebool=0;
        String[] spp=null;
        String[] sppmini=null;
        String[] sppdegree=null;
        String[] spptype=null;
        if(!extra_note.note_IVMfilename.equals("")){
            spp=extra_note.note_IVMfilename.split("\\|#");
            imagebool=1;
        }
        if(!extra_note.note_IVMfilemini.equals("")){
            sppmini=extra_note.note_IVMfilemini.split("\\|#");
            imagebool=1;
        }
        if(!extra_note.note_IVMtype.equals("")){
            spptype=extra_note.note_IVMtype.split("\\|#");
        }
        if(!extra_note.note_IVMdegree.equals("")){
            sppdegree=extra_note.note_IVMdegree.split("\\|#");
        }
        if(imagebool==1){
            // Entries with a thumbnail file are loaded from that file without extra shrink. Where
            // the thumbnail is missing, only audio (5 or 6) is kept: with types "1|#5|#3" and only
            // the first thumbnail present, items become image then audio, and the video is
            // dropped.
            for (int i = 0; i < sppmini.length; i++) {
                int RoundType=Integer.parseInt(spptype[i]);
                if(isExistFileData(sppmini[i],0)){
                    int temptype=RoundType;
                    int IVMID=0;
                    boolean isinsert=true;
                    if((imageList.size()==1)&&(!imageList.get(0).isupdate)){
                        IVMID=0;
                        isinsert=false;
                    }
                    if(isinsert){
                        IVMID=creattempimagevideo();
                    }
                    imageList.get(IVMID).bitmap=getImageBmp(sppmini[i],false);
                    imageList.get(IVMID).isupdate=true;
                    imageList.get(IVMID).type=RoundType;
                    imageList.get(IVMID).bittype=temptype;
                    imageList.get(IVMID).degree=Integer.valueOf(sppdegree[i]);
                    imageList.get(IVMID).note_imagemini=sppmini[i];
                    imageList.get(IVMID).note_imagepath=spp[i];

                    imageList.get(0).isrefresh=true;

                }else {
                    if((RoundType==5)||(RoundType==6)){
                        int IVMID=0;
                        boolean isinsert=true;
                        if((imageList.size()==1)&&(!imageList.get(0).isupdate)){
                            IVMID=0;
                            isinsert=false;
                        }
                        if(isinsert){
                            IVMID=creattempimagevideo();
                        }

                        imageList.get(IVMID).bitmap=null;
                        imageList.get(IVMID).isupdate=true;
                        imageList.get(IVMID).type=RoundType;
                        imageList.get(IVMID).bittype=RoundType;
                        imageList.get(IVMID).degree=Integer.valueOf(sppdegree[i]);
                        imageList.get(IVMID).note_imagemini=sppmini[i];
                        imageList.get(IVMID).note_imagepath=spp[i];

                        imageList.get(0).isrefresh=true;

                    }
                }
            }
        }else {
            //无附件时创建一个空占位项
            creattempimagevideo();
        }
    }

    /**
     * Sets the plan switch from isplanopen before attaching its listener, so this first setChecked
     * does not create or delete a plan. Then wires the back button, the tabs, the close buttons
     * and the six attachment buttons to onClick.
     */
    private void setViewOnClickListener() {
        ToggleButton toggleButton = findViewById(R.id.set_plan_onoff);
        if (isplanopen == 0) {
            toggleButton.setChecked(false);
        } else {
            toggleButton.setChecked(true);
        }

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on from off creates a plan keyed by this memo's time ID and opens the
                // plan editor. isplanopen is set first so the save inside sendActivityData stores
                // 1.
                if (isChecked) {
                    if (isplanopen == 0) {
                        creatplan(extra_note.notecurrentimeID);
                        isplanopen = 1;
                        sendActivityData(7);
                    }
                    isplanopen = 1;
                } else {
                    // Switching off removes this memo's plan through delplan only when one was on.
                    if (isplanopen == 1) {
                        delplan(extra_note.notecurrentimeID);
                    }
                    isplanopen = 0;
                }
            }
        });
        //返回键点击响应
        Button tileButton = findViewById(R.id.tileButton);
        tileButton.setBackgroundResource(R.drawable.bt_background_tile_back);
        tileButton.setOnClickListener(this);

        //文字 text 按钮
        note_text_button = findViewById(R.id.edit_view_edit_button1);
        note_image_button = findViewById(R.id.edit_view_edit_button2);
        note_video_button = findViewById(R.id.edit_view_edit_button3);
        note_music_button = findViewById(R.id.edit_view_edit_button4);
        note_exit_button = findViewById(R.id.edit_view_edit_button5);

        // 设置按钮的点击事件的监听器为该类NoteditViewAText本身
        note_text_button.setOnClickListener(this);
        note_image_button.setOnClickListener(this);
        note_video_button.setOnClickListener(this);
        note_music_button.setOnClickListener(this);
        note_exit_button.setOnClickListener(this);

        Button close_button1 = findViewById(R.id.close_button1);
        Button close_button2 = findViewById(R.id.close_button2);
        Button close_button3 = findViewById(R.id.close_button3);
        close_button1.setOnClickListener(this);
        close_button2.setOnClickListener(this);
        close_button3.setOnClickListener(this);

        Button imagevideo_button1 = findViewById(R.id.imagevideo_button1);
        Button imagevideo_button2 = findViewById(R.id.imagevideo_button2);
        Button imagevideo_button3 = findViewById(R.id.imagevideo_button3);
        Button imagevideo_button4 = findViewById(R.id.imagevideo_button4);
        Button imagevideo_button5 = findViewById(R.id.imagevideo_button5);
        Button imagevideo_button6 = findViewById(R.id.imagevideo_button6);
        imagevideo_button1.setOnClickListener(this);
        imagevideo_button2.setOnClickListener(this);
        imagevideo_button3.setOnClickListener(this);
        imagevideo_button4.setOnClickListener(this);
        imagevideo_button5.setOnClickListener(this);
        imagevideo_button6.setOnClickListener(this);

        TemplateButton(TemplateButton);
    }

    /**
     * Three-column vertical staggered grid. The large view cache keeps up to 150 off-screen item
     * views instead of rebinding them on scroll.
     */
    private void setRecyclerView(){
        //本地图片集合加载

        nimage_recyclerView = findViewById(R.id.notedit_view_image_recycler);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        nimage_recyclerView.setLayoutManager(layoutManager);

        nimage_recyclerView.setItemViewCacheSize(150);

        adapter_nimage = new Adapter_Cnote_IVM(imageList,this);
        nimage_recyclerView.setAdapter(adapter_nimage);
    }

    /**
     * Shows the panel for the given tab and marks only that tab pressed: 2, 3 and 4 open the
     * image, video and audio panels, 1 and 5 press text or exit with no panel open, 0 clears
     * everything, and any other value changes nothing.
     */
    private void TemplateButton(int temp){
        //附件按钮面板
        LinearLayout note_image_layout = findViewById(R.id.note_image_layout);
        LinearLayout note_video_layout = findViewById(R.id.note_video_layout);
        LinearLayout note_music_layout = findViewById(R.id.note_music_layout);
        switch (temp){
            case 0:
                note_text_button.setPressed(false);
                note_image_button.setPressed(false);
                note_video_button.setPressed(false);
                note_music_button.setPressed(false);
                note_exit_button.setPressed(false);
                note_image_layout.setVisibility(View.GONE);
                note_video_layout.setVisibility(View.GONE);
                note_music_layout.setVisibility(View.GONE);
                break;
            case 1:
                note_text_button.setPressed(true);
                note_image_button.setPressed(false);
                note_video_button.setPressed(false);
                note_music_button.setPressed(false);
                note_exit_button.setPressed(false);
                note_image_layout.setVisibility(View.GONE);
                note_video_layout.setVisibility(View.GONE);
                note_music_layout.setVisibility(View.GONE);
                break;
            case 2:
                note_text_button.setPressed(false);
                note_image_button.setPressed(true);
                note_video_button.setPressed(false);
                note_music_button.setPressed(false);
                note_exit_button.setPressed(false);
                note_image_layout.setVisibility(View.VISIBLE);
                note_video_layout.setVisibility(View.GONE);
                note_music_layout.setVisibility(View.GONE);
                break;
            case 3:
                note_text_button.setPressed(false);
                note_image_button.setPressed(false);
                note_video_button.setPressed(true);
                note_music_button.setPressed(false);
                note_exit_button.setPressed(false);
                note_image_layout.setVisibility(View.GONE);
                note_video_layout.setVisibility(View.VISIBLE);
                note_music_layout.setVisibility(View.GONE);
                break;
            case 4:
                note_text_button.setPressed(false);
                note_image_button.setPressed(false);
                note_video_button.setPressed(false);
                note_music_button.setPressed(true);
                note_exit_button.setPressed(false);
                note_image_layout.setVisibility(View.GONE);
                note_video_layout.setVisibility(View.GONE);
                note_music_layout.setVisibility(View.VISIBLE);
                break;
            case 5:
                note_text_button.setPressed(false);
                note_image_button.setPressed(false);
                note_video_button.setPressed(false);
                note_music_button.setPressed(false);
                note_exit_button.setPressed(true);
                note_image_layout.setVisibility(View.GONE);
                note_video_layout.setVisibility(View.GONE);
                note_music_layout.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    /**
     * Finds the first item whose isedit flag is set, clears it, and opens the large viewer for
     * that position; it stops after one hit per tick. It reads index 0 before any size check, so
     * imageList must not be empty.
     */
    public void checkCimage(){
        boolean isEdit=false;
        int i=0;
        do {
            if(imageList.get(i).isedit){
                imageList.get(i).isedit=false;
                isEdit=true;
                switch (imageList.get(i).bittype){
                    case 0:
                        break;
                    case 1:
                    case 2:
                        sendActivityData(1,i);
                        break;
                    case 3:
                    case 4:
                        sendActivityData(2,i);
                        break;
                    case 5:
                    case 6:
                        sendActivityData(3,i);
                        break;
                    default:
                        break;
                }
            }
            i++;
        }while (i<imageList.size()&&!isEdit);
    }

    /**
     * Writes the edited text, plan flag and attachment data to the database row whose note_ID
     * matches, which must exist. The joined strings and counts are rebuilt from imageList the same
     * way as in calnoteimagenum. cnotes keeps the loaded row for the large viewer launch.
     */
    private void checkCnoteUpdate(){
        //更新文本内容
        if(!extra_note.note_text.equals(notedit_text.getText().toString())){
            extra_note.setNote_text(notedit_text.getText().toString());
        }
        //清除所有图标信息重新导入
        //打开或创建数据库
        LitePal.getDatabase();
        cnotes.clear();
        cnotes = LitePal.where("note_ID=" + Integer.toString(extra_note.note_ID)).find(Cnote.class);

        //保存更新内容到数据库
        cnotes.get(0).setNote_text(extra_note.note_text);
        cnotes.get(0).notecurrentimeID=extra_note.notecurrentimeID;

        cnotes.get(0).isupdate=true;
        cnotes.get(0).note_IVMfilename = "";
        cnotes.get(0).note_IVMfilemini = "";

        cnotes.get(0).note_IVMdegree = "";
        cnotes.get(0).note_IVMtype = "";
        cnotes.get(0).imagenum = 0;
        cnotes.get(0).videonum = 0;
        cnotes.get(0).voisenum = 0;

        //图片集合统计
        for(int i=0;i<imageList.size();i++){
            if(i==0){
                cnotes.get(0).note_IVMfilename=imageList.get(i).note_imagepath;
                cnotes.get(0).note_IVMfilemini=imageList.get(i).note_imagemini;
                cnotes.get(0).note_IVMdegree=Integer.toString(imageList.get(i).degree);
                cnotes.get(0).note_IVMtype=Integer.toString(imageList.get(i).bittype);
            }else {
                cnotes.get(0).note_IVMfilename=cnotes.get(0).note_IVMfilename+"|#"+imageList.get(i).note_imagepath;
                cnotes.get(0).note_IVMfilemini=cnotes.get(0).note_IVMfilemini+"|#"+imageList.get(i).note_imagemini;
                cnotes.get(0).note_IVMdegree=cnotes.get(0).note_IVMdegree+"|#"+Integer.toString(imageList.get(i).degree);
                cnotes.get(0).note_IVMtype=cnotes.get(0).note_IVMtype+"|#"+Integer.toString(imageList.get(i).bittype);
            }
            // Marks every item as saved once its data has been joined into the row.
            if(!imageList.get(i).issavebit){
                imageList.get(i).issavebit=true;
            }
        }

        if(imageList.size()==1&&!imageList.get(0).isupdate){
            cnotes.get(0).imagenum=0;
            cnotes.get(0).videonum=0;
            cnotes.get(0).voisenum=0;
        }else {
            for(int i=0;i<imageList.size();i++){
                switch (imageList.get(i).bittype){
                    case 0:
                        break;
                    case 1:
                    case 2:
                        cnotes.get(0).imagenum++;
                        break;
                    case 3:
                    case 4:
                        cnotes.get(0).videonum++;
                        break;
                    case 5:
                    case 6:
                        cnotes.get(0).voisenum++;
                        break;
                    default:
                        break;
                }
            }
        }


        cnotes.get(0).isplanopen=isplanopen;
        cnotes.get(0).clearbitmap();

        cnotes.get(0).save();
    }

    /**
     * Reads the memo from the "extra_note" Serializable in the "bundle" extra; a launch without
     * that bundle fails here.
     */
    private void  getActivityData(){
        Bundle bundle=getIntent().getBundleExtra("bundle");
        extra_note= (Cnote)bundle.getSerializable("extra_note");

    }

    //打开拍照、相册、录音、行程等界面
    public void sendActivityData(int IVM) {
        // Launches one capture or picker screen by code: 1 camera photo, 2 multi-image album, 3
        // camera video, 4 video picker, 5 sound recorder, 6 audio picker, 7 plan editor. It does
        // nothing while a launch is pending. The memo is saved first, so the saved state is
        // current while another screen is open.
        if(!issend){
            issend=true;
            isclosethread=true;
            //写入数据库
            checkCnoteUpdate();
            switch (IVM){
                case 1:
                    // Type 2 deletes any file with the new name and creates an empty one, then
                    // sets imageUri; photofilename now holds the name the result branch checks.
                    getImageUri(creatphotofilename(),2);
                    Intent intentImageAdd = new Intent("android.media.action.IMAGE_CAPTURE");
                    intentImageAdd.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intentImageAdd.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intentImageAdd, ConstantEngine.REQUEST_CODE_NOTE_PHOTOVIEW);
                    break;
                case 2:
                    int temppick=0;
                    //取图片最大数量
                    if((note_image_maxnum-extra_note.imagenum)>100){
                        temppick=100;
                    }else {
                        temppick=note_image_maxnum-extra_note.imagenum;
                    }
                    //清空存储的选择图片
                    mSelectPath.clear();
                    //打开相册
                    MultiImageSelector selector=MultiImageSelector.create();
                    //是否显示相机
                    selector.showCamera(false);
                    // 最大图片选择数量
                    selector.count(temppick);
                    // 多选模式
                    selector.multi();
                    // 默认选择图片 可选项
                    selector.origin(mSelectPath);
                    //设置请求码
                    selector.start(this, ConstantEngine.REQUEST_CODE_NOTE_IMAGEFOLDER_VIEW);

                    break;

                case 3:
                    // Same fresh-file setup as the photo case. Quality 1 asks for high quality,
                    // and the duration limit is VIDEOTIME seconds.
                    getVideoUri(creatvideofilename(),2);
                    Intent intentvideoAdd = new Intent("android.media.action.VIDEO_CAPTURE");
                    intentvideoAdd.putExtra(MediaStore.EXTRA_OUTPUT,videoUri);
                    intentvideoAdd.putExtra(MediaStore.EXTRA_DURATION_LIMIT,VIDEOTIME);
                    intentvideoAdd.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    intentvideoAdd.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intentvideoAdd, ConstantEngine.REQUEST_CODE_NOTE_VIDEOVIEW);

                    break;
                case 4:
                    Intent intentvideoPick = new Intent(Intent.ACTION_PICK, null);
                    intentvideoPick.setType("video/*");
                    intentvideoPick.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intentvideoPick.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intentvideoPick, ConstantEngine.REQUEST_CODE_NOTE_VIDEOFOLDER_VIEW);
                    break;
                case 5:
                    // If no app handles the recorder action, startActivityForResult throws; the
                    // flags are reset so later launches and polling still work.
                    try {
                        Intent intentmusicAdd = new Intent("android.provider.MediaStore.RECORD_SOUND");
                        intentmusicAdd.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intentmusicAdd, ConstantEngine.REQUEST_CODE_NOTE_MUSICVIEW);
                    } catch (Exception e) {
                        issend=false;
                        isclosethread=false;
                    }
                    break;
                case 6:
                    Intent intentmusicPick = new Intent(Intent.ACTION_PICK, null);
                    intentmusicPick.setType("audio/mp3");
                    intentmusicPick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    intentmusicPick.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    intentmusicPick.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intentmusicPick, ConstantEngine.REQUEST_CODE_NOTE_MUSICFOLDER_VIEW);
                    break;
                case 7:
                    // Finds the last plan for this memo's time ID, falling back to index 0; the
                    // memo text goes along for the editor to show.
                    int tempList=0;
                    for(int i=0;i<cplanList.size();i++){
                        if(cplanList.get(i).noteID==extra_note.notecurrentimeID){
                            tempList=i;
                        }
                    }
                    Intent intentplan = new Intent(this, NotePlanViewEdit.class);
                    intentplan.putExtra("extra_plantext", extra_note.note_text);
                    Bundle bundleplan = new Bundle();
                    bundleplan.putSerializable("extra_note", cplanList.get(tempList));
                    intentplan.putExtra("bundle", bundleplan);
                    intentplan.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intentplan, ConstantEngine.REQUEST_CODE_NOTEPLANVIEWEDIT);
                    break;
                default:break;
            }
        }
    }

    //打开附件大图界面
    public void sendActivityData(int IVM,int position) {
        // Opens the large viewer at a position. The memo is saved first so cnotes element 0 holds
        // freshly joined name, thumbnail and type strings; only the position is used, not the kind
        // code.
        if(!issend){
            issend=true;
            isclosethread=true;
            checkCnoteUpdate();
            //记录所选项，返回后刷新该项
            this.bit_select_ID=position;
            Intent intentbigimage = new Intent(this, NoteditViewATextViewBig.class);
            intentbigimage.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intentbigimage.putExtra("extra_ivmname", cnotes.get(0).note_IVMfilename);
            intentbigimage.putExtra("extra_ivmmini", cnotes.get(0).note_IVMfilemini);
            intentbigimage.putExtra("extra_ivmtype", cnotes.get(0).note_IVMtype);
            intentbigimage.putExtra("extra_data",bit_select_ID);
            intentbigimage.putExtra("extra_datasize",imageList.size());
            startActivityForResult(intentbigimage, ConstantEngine.REQUEST_CODE_NOTE_PHOTOVIEW_BIG);
        }
    }

    /**
     * Deletes the named file in the app's external files directory if it exists, printing any
     * exception.
     */
    private void delbitfile(String bitmapfilename){
        File bitmapFile = new File(getExternalFilesDir(null), bitmapfilename);
        try {
            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a bitmap as 80%-quality JPEG into the app's external files directory, replacing any
     * old content. A null bitmap, as for audio or a failed decode, writes nothing.
     */
    public void saveBimap(Bitmap bp,String bitmapname){
        if (bp == null) {
            return;
        }
        //在本地保存缩略图80%
        File file = new File(getExternalFilesDir(null), bitmapname);
        if (!file.exists()) {
            try {
                //按照指定的路径创建文件
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (bp.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //新增一个附件项，返回其位置
    private int creattempimagevideo() {
        // Appends a blank item whose own ID is one-based (size + 1) and returns its zero-based
        // index: with two items it builds item 3 and returns 2.
        int positionID=imageList.size();
        Dnimagefolder folder=new Dnimagefolder(positionID+1);
        imageList.add(folder);
        imageList.get(0).isrefresh=true;
        return imageList.size()-1;
    }

    /**
     * Builds the photo name as "tempphoto" + note ID + year, month, day, hour, minute and second
     * digits without padding + filecount + ".jpg", stores it with its "mini"-prefixed thumbnail
     * name, and advances filecount.
     */
    private String creatphotofilename() {
        //创建临时文件名
        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;//1月是从0开始的
        int day=calendar.get( Calendar.DATE );
        int hour=calendar.get(Calendar.HOUR_OF_DAY );
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);//秒
        this.photofilename="tempphoto"+Integer.toString(extra_note.note_ID)+Integer.toString(year)+Integer.toString(month)+Integer.toString(day)+Integer.toString(hour)+Integer.toString(minute)+Integer.toString(second)+Integer.toString(filecount)+".jpg";
        this.photofilemini="mini"+this.photofilename;
        filecount++;
        return this.photofilename;
    }

    /**
     * Builds the video name and a "minitempvideo" thumbnail name from the same digits, so the pair
     * share one suffix; the thumbnail is a .jpg.
     */
    private String creatvideofilename() {
        //创建临时文件名
        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;//1月是从0开始的
        int day=calendar.get( Calendar.DATE );
        int hour=calendar.get(Calendar.HOUR_OF_DAY );
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);//秒
        this.videofilename="tempvideo"+Integer.toString(extra_note.note_ID)+Integer.toString(year)+Integer.toString(month)+Integer.toString(day)+Integer.toString(hour)+Integer.toString(minute)+Integer.toString(second)+Integer.toString(filecount)+".mp4";
        this.videofilemini="minitempvideo"+Integer.toString(extra_note.note_ID)+Integer.toString(year)+Integer.toString(month)+Integer.toString(day)+Integer.toString(hour)+Integer.toString(minute)+Integer.toString(second)+Integer.toString(filecount)+".jpg";
        filecount++;
        return this.videofilename;
    }

    /**
     * Same scheme for audio: the file ends in .aac, and a matching thumbnail name is generated
     * though no thumbnail is written for audio.
     */
    private String creatmusicfilename() {
        //创建临时文件名
        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;//1月是从0开始的
        int day=calendar.get( Calendar.DATE );
        int hour=calendar.get(Calendar.HOUR_OF_DAY );
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);//秒
        this.musicfilename="录音"+Integer.toString(extra_note.note_ID)+Integer.toString(year)+Integer.toString(month)+Integer.toString(day)+Integer.toString(hour)+Integer.toString(minute)+Integer.toString(second)+Integer.toString(filecount)+".aac";
        this.musicfilemini="minitempmusic"+Integer.toString(extra_note.note_ID)+Integer.toString(year)+Integer.toString(month)+Integer.toString(day)+Integer.toString(hour)+Integer.toString(minute)+Integer.toString(second)+Integer.toString(filecount)+".jpg";
        filecount++;
        return this.musicfilename;
    }

    /**
     * Type 0 checks a name inside getExternalFilesDir(null), type 1 an absolute path; any other
     * type, a missing file, or an exception gives false.
     */
    public boolean isExistFileData(String filename,int type) {
        try {
            switch (type){
                case 0:
                    File tempfile = new File(getExternalFilesDir(null), filename);
                    if (tempfile.exists()) {
                        return true;
                    }
                    break;
                case 1:
                    File tempfilee = new File(filename);
                    if (tempfilee.exists()) {
                        return true;
                    }
                    break;
                default:break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Makes a URI for a file in the app directory. Type 2 recreates the file empty for a capture;
     * type 1, used for reading, leaves an existing file alone. Below API 24 a file URI is used,
     * otherwise a FileProvider URI whose authority must match the manifest declaration. The result
     * is also stored in imageUri.
     */
    private Uri getImageUri(String fileName,int type) {
        File file=new File(getExternalFilesDir(null),fileName);
        try {
            if(!file.exists()){
                file.createNewFile();
            }else {
                if(type==2){
                    file.delete();
                    file.createNewFile();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        //根据版本获取uri
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(file);
        } else {
            //androidmanifest中同一个包名下的provider不能有相同的authorities否则会报错
            imageUri = FileProvider.getUriForFile(this, "com.cyrivio.administrator.QuickMemo.main.fileprovider", file);
        }

        return imageUri;
    }

    /**
     * Same as getImageUri but stores the result in videoUri.
     */
    private Uri getVideoUri(String fileName,int type) {
        File file=new File(getExternalFilesDir(null),fileName);
        try {
            if(!file.exists()){
                file.createNewFile();
            }else {
                if(type==2){
                    file.delete();
                    file.createNewFile();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        //获取uri
        if (Build.VERSION.SDK_INT < 24) {
            videoUri = Uri.fromFile(file);
        } else {
            //androidmanifest中同一个包名下的provider不能有相同的authorities否则会报错
            videoUri = FileProvider.getUriForFile(this, "com.cyrivio.administrator.QuickMemo.main.fileprovider", file);
        }

        return videoUri;
    }

    //decode bitmap by uri by s
    private Bitmap getImageBmp(String fileName,boolean isUseb) {
        // Decodes a file from the app directory, fits it, optionally shrinks it, and rotates it
        // upright. With a 1080 px screen the fit width is 1188: a 4000 px photo scales by 0.297,
        // then by 0.4, to about 475 px; an 800 px one grows 1.1 times, then shrinks to 352 px.
        // Returns null when the file is missing or reading fails.
        if(this.isExistFileData(fileName,0)){
            //读取图片
            Bitmap bitmap = null;
            Matrix matrix = new Matrix();
            try (InputStream in = getContentResolver().openInputStream(getImageUri(fileName,1))) {
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    //读取照片信息
                    int degree = readPictureDegree(fileName,0);
                    //bitmap对象缩放和旋转
                    //自定义调整至宽度1.1倍
                    int temScreenWidth=(int) (ConstantEngine.SCREEN_WIDTH * 1.1f);
                    if (bitmap.getWidth() > temScreenWidth) {
                        //先得到初步比率
                        float scaleWidth = ((float) temScreenWidth / bitmap.getWidth());
                        float scaleHeight = scaleWidth;
                        matrix.setScale(scaleWidth, scaleHeight);
                    } else {
                        //自定义调整至宽度1.1倍
                        float scaleWidth = 1.1f;
                        float scaleHeight = scaleWidth;
                        matrix.setScale(scaleWidth, scaleHeight);
                    }

                    if(isUseb){
                        //自定义缩小外部调整
                        float scaleWidth = scale;
                        float scaleHeight = scaleWidth;
                        matrix.postScale(scaleWidth, scaleHeight);
                    }else {
                        //自定义缩小外部调整
                        float scaleWidth = 1.0f;
                        float scaleHeight = scaleWidth;
                        matrix.postScale(scaleWidth, scaleHeight);
                    }

                    //自定义旋转外部调整  还可以对图片进行平移切割
                    matrix.postRotate(degree);
                    // On OutOfMemoryError the unscaled decoded bitmap is returned instead.
                    try {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), matrix,
                                true);
                    } catch (OutOfMemoryError e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return bitmap;
        }else {
            return null;
        }
    }

    //decode bitmap by uri by s
    public Bitmap getImageFolderFileBmp(String imagefile) {
        // Same fit, 0.4 shrink and EXIF rotation as getImageBmp, but for an absolute path such as
        // an album pick; the shrink is always applied. The full-size decode is recycled once the
        // smaller copy exists. Returns null if the file is missing or cannot be decoded.
        File file = new File(imagefile);
        Bitmap bitmap = null;
        boolean exists=file.exists();

        if(exists){
            try (FileInputStream fis = new FileInputStream(imagefile)) {
                bitmap = BitmapFactory.decodeStream(fis);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                int tWidth = bitmap.getWidth();
                int tHeight = bitmap.getHeight();
                //创建操作图片用的matrix对象
                Matrix matrix = new Matrix();
                //自定义调整至宽度1.1倍
                int temScreenWidth=(int) (ConstantEngine.SCREEN_WIDTH * 1.1f);
                if (tWidth > temScreenWidth) {
                    //先得到初步比率
                    float scaleWidth = ((float) temScreenWidth / tWidth);
                    float scaleHeight = scaleWidth;
                    matrix.setScale(scaleWidth, scaleHeight);
                } else {
                    //自定义调整至宽度1.1倍
                    float scaleWidth = 1.1f;
                    float scaleHeight = scaleWidth;
                    matrix.setScale(scaleWidth, scaleHeight);
                }

                //读取照片信息
                int degree = readPictureDegree(imagefile,1);

                //自定义缩小外部调整
                float scaleWidth=scale;
                float scaleHeight=scaleWidth;
                matrix.postScale(scaleWidth, scaleHeight);

                //自定义旋转外部调整  还可以对图片进行平移切割
                matrix.postRotate(degree);
                Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, tWidth, tHeight, matrix, true);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return tempBitmap;
            } else {
                return null;
            }
        }else {
            return null;
        }
    }

    //获取视频帧缩略图
    private Bitmap getVideoBmp(String videofilename) {
        // Grabs a frame from a video in the app directory with MediaMetadataRetriever, released in
        // the finally block, and shrinks it by scale with no width fit or rotation. Any
        // RuntimeException from reading gives null, as does an OutOfMemoryError while scaling.
        Bitmap bitmap = null;
        String PATHX="";
        PATHX=getExternalFilesDir(null).getPath();
        PATHX=PATHX+"/"+videofilename;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frameBitmap;
        try {
            retriever.setDataSource(PATHX);
            frameBitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (frameBitmap != null) {
            int tWidth = frameBitmap.getWidth();
            int tHeight = frameBitmap.getHeight();
            //创建操作图片用的matrix对象
            Matrix matrix = new Matrix();
            //自定义缩小外部调整
            float scaleWidth=scale;
            float scaleHeight=scaleWidth;
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.postRotate(0);

            try {
                bitmap = Bitmap.createBitmap(frameBitmap, 0, 0, tWidth, tHeight, matrix, true);
            } catch (OutOfMemoryError e) {
            }
            if (!frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Same frame grab and shrink as getVideoBmp but for an absolute path, as used for picked
     * videos.
     */
    public Bitmap getVideoFolderFileBmp(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap=null;
        Bitmap frameBitmap;
        try {
            retriever.setDataSource(filePath);
            frameBitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (frameBitmap != null) {
            int tWidth = frameBitmap.getWidth();
            int tHeight = frameBitmap.getHeight();
            //创建操作图片用的matrix对象
            Matrix matrix = new Matrix();
            //自定义缩小外部调整
            float scaleWidth=scale;
            float scaleHeight=scaleWidth;
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.postRotate(0);

            try {
                bitmap = Bitmap.createBitmap(frameBitmap, 0, 0, tWidth, tHeight, matrix, true);
            } catch (OutOfMemoryError e) {
            }
            if (!frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }
        }
        return bitmap;
    }

    //根据Bitmap图片旋转的角度
    private int readPictureDegree(String s,int type) {
        // Turns the EXIF orientation tag into degrees: rotate 90, 180 and 270 map to those angles;
        // normal, mirrored and missing tags give 0, as does a read error. Type 0 resolves the name
        // in the app directory, type 1 uses it as an absolute path.
        int degree  = 0;
        switch (type){
            case 0:
                File file = new File(getExternalFilesDir(null),s);
                ExifInterface exifInterface = null;
                try {
                    //根据文件目录读取图片信息
                    exifInterface = new ExifInterface(file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    return degree;
                }
                //读取 Orientation 标签
                int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                //做出判断 属性为 旋转90  或者旋转180 或者旋转 270
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree=90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree=180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree=270;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                File file1 = new File(s);
                ExifInterface exifInterface1 = null;
                try {
                    //根据文件目录读取图片信息
                    exifInterface1 = new ExifInterface(file1.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    return degree;
                }
                //读取 Orientation 标签
                int orientation1=exifInterface1.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                //做出判断 属性为 旋转90  或者旋转180 或者旋转 270
                switch (orientation1) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree=90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree=180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree=270;
                        break;
                    default:
                        break;
                }
                break;
            default:break;
        }
        return degree;
    }

    /**
     * Resolves a picked video URI to a file path. Media-document IDs look like "video:1234"; the
     * part after the colon becomes a MediaStore _ID selection. Download-document IDs are parsed as
     * a number and appended to the downloads content URI. Plain content URIs are queried directly,
     * file URIs give their path, and anything else gives null.
     */
    private String handleVideoOnKitKat(Intent data) {
        String videoPath = null;
        Uri uri = data.getData();

        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的uri则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {       //媒体格式
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Video.Media._ID + "=" + id;
                videoPath = getVideoPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                videoPath = getVideoPath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // content类型的Uri
            videoPath = getVideoPath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file 类型的Uri，直接获取视频对应的路径
            videoPath = uri.getPath();
        }
        return videoPath;
    }

    /**
     * Queries the picked URI directly for its MediaStore path, without document-ID handling.
     */
    private String handleVideoBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String videoPath = getVideoPath(uri, null);
        return videoPath;
    }

    /**
     * Returns the DATA column of the first row, or null when the query returns no cursor or no
     * rows. getColumnIndexOrThrow throws rather than returning -1 when the column is absent.
     */
    private String getVideoPath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                if(columnIndex < 0)  // 索引值小于0时取第0列
                {
                    columnIndex = 0;
                }
                path = cursor.getString(columnIndex);

            }
            cursor.close();
        }
        return path;
    }

    /**
     * Audio counterpart of handleVideoOnKitKat: the same three URI forms, resolved against
     * MediaStore.Audio.
     */
    private String handleAudioOnKitKat(Intent data) {
        String musicPath = null;
        Uri uri = data.getData();

        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的uri则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                //媒体格式
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Audio.Media._ID + "=" + id;
                musicPath = getAudioPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                musicPath = getAudioPath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // content类型的Uri
            musicPath = getAudioPath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file 类型的Uri，直接获取音频对应的路径
            musicPath = uri.getPath();
        }
        return musicPath;
    }

    /**
     * Queries the picked audio URI directly for its path.
     */
    private String handleAudioBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String musicPath = getAudioPath(uri, null);
        return musicPath;
    }

    /**
     * Reads the DATA column of the first row. getColumnIndex returns -1 when the column is absent,
     * and then column 0 is read instead; null comes back when there is no cursor or no row.
     */
    private String getAudioPath(Uri uri, String selection) {
        String path = null;

        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex=cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                if(columnIndex < 0)  // 索引值小于0时取第0列
                {
                    columnIndex = 0;
                }
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 录音完成后将其存储到文件中
     */
    private void saveVoiceToSD(Intent data) {
        // Copies the recorder's returned content into a new file in the app directory in 1024-byte
        // chunks. creatmusicfilename runs here, so musicfilename names that file for the existence
        // check that follows. An IOException is swallowed; the file then may be missing or
        // partial.
        try {
            //获得录音
            Uri audioUri = null;
            audioUri = data.getData();
            AssetFileDescriptor afdInput= getContentResolver().openAssetFileDescriptor(audioUri, "r");
            FileInputStream inputStream = afdInput.createInputStream();
            //录音存储文件名
            String videofilename=creatmusicfilename();
            //指定录音存储路径
            String pathSD=getExternalFilesDir(null).getPath() + "/" + videofilename;
            //获得文件输出流
            FileOutputStream stream = new FileOutputStream(pathSD);
            byte[] buffer = new byte[1024];
            int count = 0;
            //开始写入文件
            while ((count = inputStream.read(buffer)) > 0) {
                stream.write(buffer, 0, count);
            }
            inputStream.close();
            stream.close();
        } catch (IOException e) {
        }

    }

    //更新one列表
    public void updatenote(Cnote cnote,Cnote cnote1){
        // Passes the copy to Cnote.updatenote.
        cnote.updatenote(cnote1);
    }

    //创建计划
    private int creatplan(long mycurrentimeID) {
        // Saves a new active plan (m_state 1) numbered size + 1 and keyed by the given time ID,
        // and adds it to the list only if LitePal reports it saved. Returns the last index, which
        // is the new plan's index when the save succeeded.
        int positionID = cplanList.size();
        Cplan note = new Cplan((positionID + 1), mycurrentimeID);
        note.isupdate = true;
        note.m_state = 1;
        note.save();
        if (note.isSaved()) {
            cplanList.add(note);
        }
        return cplanList.size() - 1;
    }

    //删除计划
    public void delplan(long mycurrentimeID) {
        // Removes plans keyed by the given time ID. A plan that is the only one in the list is
        // cleared in place, so the list keeps one element. Otherwise the survivors are renumbered
        // 1..n and saved.
        boolean isclear = false;
        for (int i = 0; i < cplanList.size(); i++) {
            if (cplanList.get(i).noteID == mycurrentimeID) {
                if (cplanList.size() == 1) {
                    cplanList.get(i).clearplan();
                    isclear = true;
                } else {
                    cplanList.get(i).delete();
                    cplanList.remove(i);
                }
            }
        }

        //更新planID的index
        if (!isclear) {
            for (int i = 0; i < cplanList.size(); i++) {
                cplanList.get(i).planID = i + 1;
                cplanList.get(i).save();
            }
        }
    }

    //检查最近行程
    private void checkzuijinplan() {
        // Labels the first plan in list order whose state is 1, or prompts for a new one when none
        // is. It reads index 0 first, so cplanList must not be empty.
        TextView edit_view_text7 = findViewById(R.id.edit_view_text7);
        int tempindex = -1;
        int okk = 0;
        boolean isfind = false;
        do {
            if (cplanList.get(okk).m_state == 1) {
                tempindex = okk;
                isfind = true;
            }
            okk++;
        } while (!isfind && okk < cplanList.size());
        if (tempindex >= 0) {
            edit_view_text7.setText("距最近行程(序号" + Integer.toString(cplanList.get(tempindex).planID) + ")还有");
        } else {
            edit_view_text7.setText("新建一个行程吧！");
        }
    }

    //按计划时间排序并重排序号
    private void checkplansort() {
        // Sorts plans from earliest to latest with an exchange sort, then renumbers planID 1..n in
        // memory only. Swaps go through updateplan, so each Cplan object stays in its slot and
        // only the copied fields move: times t3, t1, t2 end as t1, t2, t3 with IDs 1, 2, 3.
        if (cplanList.size() > 1) {
            Cplan tempnote = new Cplan(0, 0);

            int tempsize = cplanList.size();
            for (int i = 0; i < tempsize - 1; i++) {
                //按时间from过去到现在
                for (int j = i + 1; j < tempsize; j++) {
                    long time1 = getplancurrentime(cplanList.get(i));
                    long time2 = getplancurrentime(cplanList.get(j));
                    if (time1 > time2) {
                        updateplan(tempnote, cplanList.get(i));
                        updateplan(cplanList.get(i), cplanList.get(j));
                        updateplan(cplanList.get(j), tempnote);
                    }
                }
            }

            for (int i = 0; i < tempsize; i++) {
                cplanList.get(i).planID = i + 1;
            }
        }
    }

    /**
     * planmonth goes straight into Calendar.set, which takes a zero-based month, so the stored
     * month is zero-based.
     */
    private long getplancurrentime(Cplan note) {
        long currentimeID;
        Calendar calendar = Calendar.getInstance();
        calendar.set(note.planyear, note.planmonth, note.planday, note.planhour, note.planminute, note.plansecond);
        currentimeID = calendar.getTimeInMillis();

        return currentimeID;
    }

    /**
     * True when the plan's date equals today's date; the month is compared with the zero-based
     * Calendar.MONTH, matching how planmonth is stored.
     */
    private boolean checkplanTodaytime(Cplan note) {
        Calendar calendar = Calendar.getInstance();
        int currenttimeyear = calendar.get(Calendar.YEAR);
        int currenttimemonth = calendar.get(Calendar.MONTH);
        int currenttimeday = calendar.get(Calendar.DATE);

        return ((note.planyear == currenttimeyear) && (note.planmonth == currenttimemonth) && (note.planday == currenttimeday));

    }

    /**
     * Recomputes every plan state after sorting: 0 past or not yet updated, 2 upcoming and
     * updated. The earliest 2 becomes 1, the nearest; then, except that one, a today plan in state
     * 2 becomes 3 and in state 0 becomes 4. With plans yesterday, today later, tomorrow: 0,2,2
     * then 0,1,2. A plan earlier today stays past and becomes 4.
     */
    private void checkplan() {
        long nowTimeMillis_long = System.currentTimeMillis();
        isrefush = true;
        if (cplanList.size() > 0) {
            checkplansort();
            //1逐个计算计划时间，未过期且已更新的计划标记为2
            for (int i = 0; i < cplanList.size(); i++) {
                long tempplanlong = 0;
                Calendar calendar = Calendar.getInstance();
                calendar.set(cplanList.get(i).planyear, cplanList.get(i).planmonth, cplanList.get(i).planday, cplanList.get(i).planhour, cplanList.get(i).planminute, cplanList.get(i).plansecond);
                // Milliseconds are zeroed so a plan due this second is not judged past by a
                // fraction of a second.
                calendar.set(Calendar.MILLISECOND, 0);
                tempplanlong = calendar.getTimeInMillis();
                cplanList.get(i).m_state = 0;
                if ((tempplanlong >= nowTimeMillis_long) && (cplanList.get(i).isupdate)) {
                    cplanList.get(i).m_state = 2;
                }
            }

            //2第一个未过期的计划置为最近行程
            int checkplannum = 0;
            boolean isback = false;
            do {
                if (cplanList.get(checkplannum).m_state == 2) {
                    cplanList.get(checkplannum).m_state = 1;
                    isback = true;
                }
                checkplannum++;
            } while (!isback && checkplannum < cplanList.size());

            //3其余计划中今日的计划单独标记
            checkplannum = 0;
            do {
                if (cplanList.get(checkplannum).m_state != 1) {
                    //计划时间是否为今日
                    if (checkplanTodaytime(cplanList.get(checkplannum))) {
                        if (cplanList.get(checkplannum).m_state == 2) {
                            cplanList.get(checkplannum).m_state = 3;
                        } else if (cplanList.get(checkplannum).m_state == 0) {
                            cplanList.get(checkplannum).m_state = 4;
                        }
                    }
                }
                checkplannum++;
            } while (checkplannum < cplanList.size());

        }

        isrefush = false;
    }

    /**
     * Copies every plan field listed here from cplan2 into cplan1 without saving; checkplansort
     * and the plan-editor result use it.
     */
    public void updateplan(Cplan cplan1, Cplan cplan2) {
        cplan1.planID = cplan2.planID;
        cplan1.noteID = cplan2.noteID;
        cplan1.planweek = cplan2.planweek;
        cplan1.planyear = cplan2.planyear;
        cplan1.planmonth = cplan2.planmonth;
        cplan1.planday = cplan2.planday;
        cplan1.planhour = cplan2.planhour;
        cplan1.planminute = cplan2.planminute;
        cplan1.plansecond = cplan2.plansecond;

        cplan1.creatyear = cplan2.creatyear;
        cplan1.creatmonth = cplan2.creatmonth;
        cplan1.creatday = cplan2.creatday;
        cplan1.creathour = cplan2.creathour;
        cplan1.creatminute = cplan2.creatminute;
        cplan1.creatsecond = cplan2.creatsecond;

        cplan1.m_state = cplan2.m_state;
        cplan1.weektext = cplan2.weektext;
        cplan1.plantext = cplan2.plantext;

        cplan1.isedit = cplan2.isedit;
        cplan1.isdel = cplan2.isdel;
        cplan1.isclear = cplan2.isclear;
        cplan1.isupdate = cplan2.isupdate;
    }

    /**
     * Starts MyPlanService; onActivityResult stops and starts it again after a plan is edited.
     */
    private void startservice(){
        Intent intent = new Intent(this, MyPlanService.class);
        startService(intent);
    }

    /**
     * Stops MyPlanService so it can be restarted with changed plans.
     */
    private void stopservice(){
        Intent intent = new Intent(this, MyPlanService.class);
        stopService(intent);
    }

    /**
     * 0 and 1 hide and show the recording hint, 2 and 3 the camera hint; other values change
     * nothing.
     */
    public void renderPermission(int type){
        TextView temp_Permission=findViewById(R.id.temp_Permission);
        TextView temp_Permission1=findViewById(R.id.temp_Permission1);
        switch (type){
            case 0:
                temp_Permission.setVisibility(View.INVISIBLE);
                break;
            case 1:
                temp_Permission.setVisibility(View.VISIBLE);
                break;
            case 2:
                temp_Permission1.setVisibility(View.INVISIBLE);
                break;
            case 3:
                temp_Permission1.setVisibility(View.VISIBLE);
                break;
            default:break;
        }
    }
    /**
     * Set full transparent for StatusBar.
     */
    protected void setStatusBarFullTransparent() {
        // Lays content out under a fully transparent status bar and colours the navigation bar
        // with colorAppBar.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0x00000000);
        window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAppBar));
    }
    /**
     * Set half transparent for StatusBar.
     */
    protected void setHalfTransparent() {
        // Same layout as the full-transparent version but tints the status bar with
        // colorStatusBar; called in onCreate.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorStatusBar));
        window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAppBar));
    }

    /**
     * Runs the UI work requested by clicks and by the polling thread. It holds the activity
     * through a WeakReference so queued messages do not keep a finished activity alive.
     */
    static class MyHandler extends Handler {
        WeakReference<NoteditViewAText> mactivity;

        /**
         * The looper decides which thread handles messages; here it is the main looper given by
         * initHandler.
         */
        public MyHandler(Looper myLooper, NoteditViewAText activity) {
            super(myLooper);
            mactivity = new WeakReference<NoteditViewAText>(activity);
        }

        /**
         * If the activity has already been collected, the message is dropped.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteditViewAText theActivity = mactivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                // Messages 0 to 5 set TemplateButton to the same number and redraw the tabs.
                case 0:
                    theActivity.TemplateButton=0;
                    theActivity.TemplateButton(theActivity.TemplateButton);
                    break;
                case 1:
                    theActivity.TemplateButton=1;
                    theActivity.TemplateButton(theActivity.TemplateButton);
                    break;
                case 2:
                    theActivity.TemplateButton=2;
                    theActivity.TemplateButton(theActivity.TemplateButton);
                    break;
                case 3:
                    theActivity.TemplateButton=3;
                    theActivity.TemplateButton(theActivity.TemplateButton);
                    break;
                case 4:
                    theActivity.TemplateButton=4;
                    theActivity.TemplateButton(theActivity.TemplateButton);
                    break;
                case 5:
                    theActivity.TemplateButton=5;
                    theActivity.TemplateButton(theActivity.TemplateButton);
                    break;
                // Shows the loading overlay, then starts the first batch in a separate message so
                // the overlay is drawn before decoding starts.
                case 10:
                    theActivity.loadedlayout.setVisibility(View.VISIBLE);
                    theActivity.handler.sendEmptyMessage(11);
                    break;
                // Loads up to 3 picked images per pass: with 7 paths the passes cover 0–2, 3–5 and
                // 6, and after the third imageI equals 7, so the overlay is hidden. Each existing
                // file gets a new thumbnail name, type 1 with bittype 2, and its absolute path;
                // missing paths are skipped.
                case 11:
                    int tempIm=theActivity.imageI;
                    //每次加载3张
                    theActivity.imageI=theActivity.imageI+3;
                    if(theActivity.imageI>theActivity.mSelectPath.size()){
                        theActivity.imageI=theActivity.mSelectPath.size();
                    }
                    //图片集合加载
                    for(int j=tempIm;j<theActivity.imageI;j++){
                        String path=theActivity.mSelectPath.get(j);

                        if (theActivity.isExistFileData(path,1)) {
                            theActivity.creatphotofilename();
                            int IVMID=0;
                            boolean isinsert=true;
                            if((theActivity.imageList.size()==1)&&(!theActivity.imageList.get(0).isupdate)){
                                IVMID=0;
                                isinsert=false;
                            }

                            if(isinsert){
                                IVMID=theActivity.creattempimagevideo();
                            }

                            theActivity.imageList.get(IVMID).bitmap=theActivity.getImageFolderFileBmp(path);
                            theActivity.imageList.get(IVMID).isupdate=true;
                            theActivity.imageList.get(IVMID).type=1;
                            theActivity.imageList.get(IVMID).bittype=2;
                            theActivity.imageList.get(IVMID).note_imagepath=path;
                            theActivity.imageList.get(IVMID).note_imagemini=theActivity.photofilemini;

                            theActivity.imageList.get(0).isrefresh=true;

                            theActivity.saveBimap(theActivity.imageList.get(IVMID).bitmap,theActivity.photofilemini);

                            if(isinsert){
                                theActivity.adapter_nimage.notifyItemInserted(IVMID);
                            }
                            theActivity.adapter_nimage.notifyItemRangeChanged(0,theActivity.imageList.size());
                            theActivity.nimage_recyclerView.scrollToPosition(theActivity.adapter_nimage.getItemCount()-1);
                        }
                    }

                    if(theActivity.imageI<theActivity.mSelectPath.size()){
                        theActivity.handler.sendEmptyMessage(12);
                    }else {
                        theActivity.loadedlayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Re-posts 11 as a new message so the UI can draw between batches.
                case 12:
                    theActivity.handler.sendEmptyMessage(11);
                    break;
                case 13:
                    theActivity.calnoteimagenum(theActivity.extra_note);
                    break;
                case 14:
                    theActivity.noteplan_text.setVisibility(View.INVISIBLE);
                    LinearLayout llraypy1=theActivity.findViewById(R.id.plan_state_layout);
                    llraypy1.setVisibility(View.GONE);
                    break;
                // Shows the date and status of the last plan keyed by this memo's time ID, or of
                // plan 0 if none match. Month is shown plus one since it is stored zero-based.
                // States 1–4 show red labels; 0 and unknown states show a grey one.
                case 15:
                    int tempi=0;
                    int tempstate=0;
                    for(int i=0;i<theActivity.cplanList.size();i++){
                        if(theActivity.cplanList.get(i).noteID==theActivity.extra_note.notecurrentimeID){
                            tempstate=theActivity.cplanList.get(i).m_state;
                            tempi=i;
                        }
                    }
                    LinearLayout llraypy=theActivity.findViewById(R.id.plan_state_layout);
                    llraypy.setVisibility(View.VISIBLE);
                    theActivity.noteplan_text.setVisibility(View.VISIBLE);
                    theActivity.noteplan_text.setText(Integer.toString(theActivity.cplanList.get(tempi).planyear)+"年"
                            +Integer.toString(theActivity.cplanList.get(tempi).planmonth+1)+"月"
                            +Integer.toString(theActivity.cplanList.get(tempi).planday)+"日 "
                            +Integer.toString(theActivity.cplanList.get(tempi).planhour)+"点"
                            +Integer.toString(theActivity.cplanList.get(tempi).planminute)+"分");
                    TextView edit_view_text8=theActivity.findViewById(R.id.edit_view_text8);
                    switch (tempstate){
                        case 0:
                            edit_view_text8.setTextColor(Color.parseColor("#885a5b5a"));
                            edit_view_text8.setText("已过期");
                            break;
                        case 1:
                            edit_view_text8.setTextColor(Color.parseColor("#FFFF1A1A"));
                            edit_view_text8.setText("最近将出行");
                            break;
                        case 2:
                            edit_view_text8.setTextColor(Color.parseColor("#FFFF1A1A"));
                            edit_view_text8.setText("未出行");
                            break;
                        case 3:
                            edit_view_text8.setTextColor(Color.parseColor("#FFFF1A1A"));
                            edit_view_text8.setText("今日行程：未出行");
                            break;
                        case 4:
                            edit_view_text8.setTextColor(Color.parseColor("#FFFF1A1A"));
                            edit_view_text8.setText("今日行程：已提醒");
                            break;
                        default:
                            edit_view_text8.setTextColor(Color.parseColor("#885a5b5a"));
                            edit_view_text8.setText("已过期");
                            break;
                    }
                    break;
                // Messages 91–95 ask for a permission through ConstantEngine.verifyPermissions
                // with the matching type, whose answer arrives in onRequestPermissionsResult.
                case 91://录音权限
                    ConstantEngine.verifyPermissions(theActivity,1);
                    break;
                case 92://读写文件权限
                    ConstantEngine.verifyPermissions(theActivity,2);
                    break;
                case 93:
                    ConstantEngine.verifyPermissions(theActivity,3);
                    break;
                case 94:
                    ConstantEngine.verifyPermissions(theActivity,4);
                    break;
                case 95:
                    ConstantEngine.verifyPermissions(theActivity,5);
                    break;
                // 87/88 show and hide the recording hint, 97/98 the camera hint; the hiding
                // messages also stop and reset their timer.
                case 87:
                    theActivity.renderPermission(1);
                    break;
                case 88:
                    theActivity.renderPermission(0);
                    theActivity.isPermissionRecoder=false;
                    theActivity.countPermissionRecoder=0;
                    break;
                case 97:
                    theActivity.renderPermission(3);
                    break;
                case 98:
                    theActivity.renderPermission(2);
                    theActivity.isPermissionCAMERA=false;
                    theActivity.countPermissionCAMERA=0;
                    break;
                // Resumes a capture after a permission answer only if the permission is now
                // granted and the matching limit is not reached: 100 the recorder, 101 the camera
                // photo, 103 the camera video.
                case 100:
                    if((ContextCompat.checkSelfPermission(theActivity,
                            Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED)&&(theActivity.extra_note.voisenum<theActivity.note_music_maxnum)){
                        theActivity.sendActivityData(5);
                    }
                    break;
                case 101:
                    if((ContextCompat.checkSelfPermission(theActivity,
                            Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED)&&(theActivity.extra_note.imagenum<theActivity.note_image_maxnum)){
                        theActivity.sendActivityData(1);
                    }
                    break;
                case 103:
                    if((ContextCompat.checkSelfPermission(theActivity,
                            Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED)&&(theActivity.extra_note.videonum<theActivity.note_video_maxnum)){
                        theActivity.sendActivityData(3);
                    }
                    break;
                default:
                    break;

            }
        }
    }
}
