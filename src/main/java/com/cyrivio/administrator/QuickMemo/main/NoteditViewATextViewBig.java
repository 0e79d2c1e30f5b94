/*
 * Shows one attachment at a time, full screen, from a list of pictures, videos and audio clips
 * passed in through the Intent, and lets the user swipe between them. getActivityData reads three
 * '|#'-joined strings (full paths, thumbnail paths, type codes) plus a start index and a count.
 * initIVMMenu splits them into parallel arrays, and resetinitIVM moves the index, loads the
 * thumbnail or media player and shows one of three pages. Two background threads poll shared
 * fields. One decodes the full-size picture into the shared BitmapFolder, and the other drives the
 * spinning disc and the wave bars while audio plays. They reach views only by posting numbered
 * messages to MyHandler on the main looper.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cyrivio.administrator.QuickMemo.R;
import com.cyrivio.administrator.QuickMemo.assist.BitmapFolder;
import com.cyrivio.administrator.QuickMemo.assist.CalculateUtil;
import com.cyrivio.administrator.QuickMemo.assist.DisplayUtil;
import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;
import com.cyrivio.administrator.QuickMemo.master.CMastermenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * Acts as its own click listener, which is wired only to the audio play/pause button; swipes
 * arrive through onTouchEvent and the GestureDetector.
 */
public class NoteditViewATextViewBig extends Activity implements View.OnClickListener {
    /**
     * Replaced by every CMastermenu row in initIVMMenu; only the first row is read, for its
     * background id.
     */
    public List<CMastermenu> masternotes = new ArrayList<>();     //定义页缓存
    /**
     * setIVMviewVisibility makes exactly one of these three page roots visible, chosen by type,
     * and hides the other two.
     */
    public RelativeLayout Bitview,Videoview,Musicview;            //定义图、音、视频 页面首页obj，用于显示切换
    /**
     * Reassigned by setimageview and setvideoview to whichever container they are sizing, so it
     * refers to the last one laid out.
     */
    public RelativeLayout bitlayout;
    /**
     * Status label written by handler message 3. setimageview, setvideoview and setMusicimageview
     * each rebind it to the label of their own page, and message 3 dereferences it without a null
     * check.
     */
    public TextView image_text;
    /**
     * Created in initHandler before the worker threads start; those threads change views only by
     * sending messages to it.
     */
    public MyHandler handler;       //主页handler
    /**
     * Copies the playback position to the seek bar. It is cancelled and replaced whenever
     * initMusicMediaplayer builds a new player, and cancelled again in onDestroy.
     */
    private Timer mTimer;           //后台定时线程
    private TimerTask mTimerTask;   //后台定时线程Task
    private SeekBar seekbar;        //定义进度条私有变量
    /**
     * Shows the one-based position and the total, e.g. index 2 of 5 items reads "3/5".
     */
    public TextView textnumax;    //图片编码变量

//定义参数
    //定义IntentExtra数据
    private int extra_data = 1;
    /**
     * extra_data is the zero-based index of the shown item and extra_datasize the item count.
     * Intent extras replace both, and the default of 1 is kept only when an extra is absent.
     */
    private int extra_datasize = 1;
    /**
     * Set when leaving the page. Both worker loops then skip their work but keep sleeping until
     * the activity is destroyed or ConstantEngine.threadFlag clears.
     */
    private boolean isclosethread = false;   //线程全局考虑

    /**
     * Shared between the loader thread and the main thread. checkBigImageIsload fills it,
     * resetinitIVM clears it under the same lock, and message 3 reads its bitmap field.
     */
    public BitmapFolder bitmap = new BitmapFolder();     //定义缓存位图操作类
    /**
     * Ensures message 3 is posted once per loaded picture; resetinitIVM clears it when the page
     * changes so the next load is announced again.
     */
    public boolean ischanged = false;           //定义位图已更新标识

    public String[] nimagemini = null;
    public String[] nimagedegree = null;
    /**
     * Text that message 3 writes into image_text. It is empty when the full picture was found, and
     * otherwise a "removed" notice chosen by type.
     */
    public String bigbitnoexit = "";

    //定义DDMediaPlayer相关变量
    private MediaPlayer mymusicPlayer = new MediaPlayer();      //音频媒体播放器实例
    /**
     * True only after initMusicMediaplayer has set a data source and prepared the player without
     * an exception; while it is false, startMusicPlay rebuilds the player instead of playing.
     */
    private boolean isPlayready = false;   //播放准备好标识
    /**
     * Follows the play/pause button rather than the player's own state. The music thread reads it
     * to decide whether the disc spins and the wave bars move.
     */
    public boolean isplaymusic = false;  //播放音乐暂停标识


    //定义音频 匀速默认值
    private float wavemax = 1.0f;
    /**
     * wavemin and wavemax are the vertical scale bounds of the wave bars. musicmoveimageview
     * re-randomises one of them on each half of the wave cycle.
     */
    private float wavemin = 0.0f;
    /**
     * Selects which half of the wave cycle is built next; the end listener of the wave animation
     * flips it.
     */
    private boolean isturn = true;      //从大变小
    /**
     * Gate between the music thread and the wave animation. The thread posts message 9 only while
     * this is true and clears it first, and the end listener sets it again, so a new half starts
     * only after the previous one finishes.
     */
    private boolean isreturn = true;    //从大变小，再变成大则结束振动状态
    /**
     * Disc rotation in degrees. checkmusicplayvisible advances it by one while playing, wraps it
     * from 360 to 0, and holds it at 0 while paused.
     */
    private int angle = 0;              //光盘旋转指标参数
    /**
     * True while the user drags the seek bar, so the timer task stops overwriting the thumb
     * position during the drag.
     */
    private boolean isChanging = false;

    //定义变量 显示是否已播放 与 是否已移动
    private long moveID0 = 0;
    /**
     * moveID, moveID0 and ismoved together decide whether a completion callback still belongs to
     * the playback the user started; movenext, movelast, onPrepared and message 11 update them.
     */
    private long moveID = 0;
    private boolean ismoved = false;
    /**
     * Makes the first press of play also post message 11, which rebuilds the player and rebinds
     * the audio title.
     */
    private boolean isFirst = true;

    //定义音频绘图相关变量
    private ImageView imageicon;
    private RelativeLayout imagewave;
    private ScaleAnimation scaleAnimation,scaleAnimation1;
    private LayoutAnimationController musicloc,musicloc1 ;

    /**
     * Slide-in animation for a picture or video container. cutimagevideoview rebuilds it on every
     * swipe.
     */
    private TranslateAnimation imagetransAnimation;
    private LayoutAnimationController imageloc ;

    //定义线程检测全局变量
    public int count = 100;
    public float alpha = 1.0f;

    //视频播放全局变量
    private VideoView notedit_video;                //定义视频播放组件
    /**
     * isVideoFilexit is the result of initVideoMediaplayer: true only when the file was found and
     * handed to the VideoView. setvideoview then shows the VideoView in place of the thumbnail.
     */
    public boolean isVideoFilexit = false;
    public boolean isVideoexist = false;
    /**
     * Raw '|#'-joined strings from the Intent, split in initIVMMenu into the arrays below.
     */
    public String IVMfilename = "";
    public String IVMfilemini = "";
    public String IVMtype = "";
    /**
     * Parallel arrays: entry i of each describes the same item, and all three are indexed by
     * extra_data.
     */
    public String[] IVMfilenames = null;
    public String[] IVMfileminis = null;
    public String[] IVMtypes = null;

    //定义bimapmini 并设置初始值
    public Bitmap bitmapmini = null;

    /**
     * Kind of the current item, parsed from IVMtypes. Codes 1 and 2 are pictures, 3 and 4 videos,
     * 5 and 6 audio. Odd codes name a file under the app's external files directory, and even
     * codes an absolute path. Both worker threads read it.
     */
    public int type = 1;

    //定义触屏全局变量
    private GestureDetector gestureDetector;

    /**
     * Order matters here. The Intent has to be read before initIVMMenu splits its strings, and the
     * handler has to exist before the two threads start posting to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_edit_view_atext_viewbig);  //设置文本显示图片主页

        //配置状态栏
        setHalfTransparent();

        //先沉浸式设置，有效ConstantEngine类的应用
        setHalfTransparent();

        //得到向上Activity传递的IntentData数据
        getActivityData();

        //初始化handler
        initHandler();

        //建立主页显示的页面，绑定主页handler
        initIVMMenu();

        //主页绑定监听器
        setViewOnClickListener();

        //打开后台线程，执行图片与音频后台工作
        ThreadRun();
        ThreadMusicRun();

        //初始化触屏事件，采用GestureDetector内部类方法
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            // Direction comes from the sign of e1.x - e2.x, provided the distance exceeds 30
            // pixels. For example, a fling from x=400 to x=100 gives 300, which is positive, so
            // moveLeft shows the next item. A fling from 100 to 400 gives -300, and moveRight
            // shows the previous one.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1.getX() - e2.getX() < 0 && Math.abs((int) (e1.getX() - e2.getX())) > 30) {
                    //右拉显示前一幅图片
                    moveRight();
                    return true;
                } else if (e1.getX() - e2.getX() > 0 && Math.abs((int) (e1.getX() - e2.getX())) > 30) {
                    //左拉显示后一幅图片
                    moveLeft();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Toggles audio playback. The button background always shows the action the next press will
     * take.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.music_button_play) {           //音频播放暂停事件
            if (isplaymusic) {
                isplaymusic = false;
                ((Button) findViewById(R.id.music_button_play)).setBackgroundResource(R.drawable.bt_voise_play);     //设置按钮
                // Pause keeps the current position, so the next press resumes from there.
                pauseMusicPlay();
            } else {
                //首次播放时创建新音频播放器
                if (isFirst) {
                    // The message is handled only after this method returns, so startMusicPlay
                    // below first runs on the existing player. Message 11 then stops it, builds a
                    // fresh player and, because isplaymusic is already true, starts that one.
                    handler.sendEmptyMessage(11);
                }
                isplaymusic = true;
                //启动波形动画
                handler.sendEmptyMessage(9);
                ((Button) findViewById(R.id.music_button_play)).setBackgroundResource(R.drawable.bt_voise_pause);       //设置按钮
                //启动音乐播放
                startMusicPlay(IVMfilenames[extra_data]);
            }
        }
    }

    /**
     * Only the play button is wired here; the other views on the page have no click handling in
     * this class.
     */
    private void setViewOnClickListener() {

        //音乐播放暂停按钮
        (findViewById(R.id.music_button_play)).setOnClickListener(this);
    }

    /**
     * Polls every 20 ms on its own thread until the activity is destroyed or
     * ConstantEngine.threadFlag clears. The slow picture decode therefore happens off the main
     * thread, and results reach the views through message 3.
     */
    public void ThreadRun(){
        //执行线程工作
        new Thread(){
            @Override
            public void run() {
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if (!isclosethread) {
                        checkBigImageIsload();
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Ticks every 5 ms. On audio pages every fifth tick posts a disc update, so the disc turns at
     * most one degree per 25 ms, which is about 9 s per turn. count starts at 100, so the very
     * first tick already triggers a check.
     */
    public void ThreadMusicRun(){
        //测试是否开启作曲光盘效果
        new Thread(){
            @Override
            public void run() {
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if (!isclosethread) {
                        if (type==5||type==6) {
                            count++;
                            if (count >= 5) {
                                count = 0;
                                checkmusicplayvisible();        //音频旋转光盘状态检查
                            }
                            // While playing, a new wave half is requested only when the previous
                            // one has ended (isreturn), so messages 9 never pile up.
                            if (isplaymusic) {
                                if (isreturn) {
                                    isreturn = false;
                                    handler.sendEmptyMessage(9);
                                }
                            }
                        }
                    }
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    // 按下返回键事件
    @Override
    public void onBackPressed() {
        // 关闭线程，停止播放并退出页面
        isclosethread = true;
        // type is re-read for the current index so the player that is actually running gets
        // stopped.
        type = Integer.parseInt(IVMtypes[extra_data]);
        if (type==3||type==4) {
            notedit_video.stopPlayback();
        }else if (type==5||type==6){
            stopMusicPlay();
        }
        // Returns RESULT_OK with an empty Intent, so the caller receives no data, only the signal
        // that the viewer closed.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    /**
     * The timer is cancelled before the player it reads is released. The worker loops end on their
     * own once isDestroyed() turns true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mymusicPlayer.release();
    }

    /**
     * Binds to the calling thread's looper, which is the main looper when called from onCreate.
     */
    public void initHandler() {
        handler = new NoteditViewATextViewBig.MyHandler(Looper.myLooper(),this);
    }

    // 名称：初始化IVM页面，并显示内容
    // 功能：封装方法
    private void initIVMMenu(){
        // Opens the LitePal database before the query below.
        LitePal.getDatabase();
        CMastermenu cmastermenu;

        masternotes.clear();
        // findAll's result replaces the cleared list, so masternotes holds exactly the stored
        // rows.
        masternotes = LitePal.findAll(CMastermenu.class);

        //设置背景图
        cmastermenu = masternotes.get(0);
        // The first stored row supplies the page background.
        DisplayUtil.setmainbackground(cmastermenu.main_backgroudID,this);

        Bitview = findViewById(R.id.bit_view_layout);
        Videoview = findViewById(R.id.video_view_layout);
        Musicview = findViewById(R.id.music_view_layout);
        textnumax = findViewById(R.id.ivm_textID);

        // Used as a flag: it becomes 1 when either the full-path or the thumbnail string is
        // non-empty, and only then is an item shown.
        int nMIvmItems = 0;
        if (!IVMfilename.equals("")) {
            // The regex escapes the bar, so the literal "|#" is the separator, e.g. "a.jpg|#b.mp4"
            // gives ["a.jpg", "b.mp4"].
            IVMfilenames =  IVMfilename.split("\\|#");
            nMIvmItems = 1;
        }
        if (!IVMfilemini.equals("")) {
            IVMfileminis = IVMfilemini.split("\\|#");
            nMIvmItems = 1;
        }
        if (!IVMtype.equals("")) {
            IVMtypes = IVMtype.split("\\|#");
        }
        //计算显示IVM的内容数目，更新textnumax值
        if (nMIvmItems == 1) {
            // A step of 0 shows the item at the index taken from the Intent without stopping
            // anything first.
            resetinitIVM(0);
        }
    }

    /**
     * Moves the index by abc (0 to redisplay, 1 forward, -1 back) with wrap-around. It then
     * reloads the thumbnail or player for the new item, empties the shared full-size holder so the
     * loader thread starts over, and switches the visible page.
     */
    public void resetinitIVM(int abc){
        //停止原有视频或音频播放
        if (abc!=0){
            // The outgoing item is stopped using its own type, before extra_data changes.
            type = Integer.parseInt(IVMtypes[extra_data]);
            if (type==3||type==4) {
                notedit_video.stopPlayback();
            }else if (type==5||type==6){
                isplaymusic = false;
                stopMusicPlay();
            }
        }

        //根据数组翻页，初始化相关参数
        extra_data = extra_data + abc;
        // With 5 items, going back from 0 gives -1, which wraps to 4, and going forward from 4
        // gives 5, which wraps to 0. This wraps correctly for steps of one, the only steps callers
        // pass.
        if (extra_data < 0) {
            extra_data = extra_datasize - 1;
        } else if (extra_data >= extra_datasize) {
            extra_data = 0;
        }
        // The previous thumbnail is recycled before a new one replaces it.
        if (bitmapmini != null){
            bitmapmini.recycle();
        }
        type = Integer.parseInt(IVMtypes[extra_data]);
        switch (type){
            case 1:
            case 2:
                bitmapmini = getImageBmp(IVMfileminis[extra_data]);
                break;
            case 3:
            case 4:
                bitmapmini = getImageBmp(IVMfileminis[extra_data]);
                initVideoMenutiles();
                break;
            case 5:
            case 6:
                initMusicMenutiles();
                // Audio pages have no thumbnail, so null is passed on to setIVMviewVisibility.
                bitmapmini = null;
                break;
        }

        // Clearing under the bitmap lock keeps the loader thread from storing a picture for the
        // old index in between. checkBigImageIsload takes the same lock and checks the index again
        // before storing.
        synchronized (bitmap) {
            bitmap.clearbitmap();       //清空默认背景的当前bitmap
        }
        // Reset so that the next finished load posts message 3 for the new item.
        ischanged = false;

        setIVMviewVisibility(bitmapmini);
    }

    /**
     * Builds the player for the current file first, then lays out the audio page: title texts,
     * toolbar top margin, play button in its play state, seek bar listener and file name.
     */
    private void initMusicMenutiles(){
        //初始化音乐播放器
        initMusicMediaplayer(IVMfilenames[extra_data]);

        ((TextView) findViewById(R.id.menu_tile_text1)).setText("随笔记");
        TextView menu_tile_musictext = findViewById(R.id.menu_tile_musictext);
        LinearLayout.LayoutParams toolbarLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.vclip_layout).getLayoutParams();
        // The toolbar is pushed down by ConstantEngine.TOPMARGIN, and the regular title bar is
        // hidden on audio pages.
        toolbarLayoutParams.topMargin = ConstantEngine.TOPMARGIN;
        (findViewById(R.id.vclip_layout)).setLayoutParams(toolbarLayoutParams);
        (findViewById(R.id.title_layout)).setVisibility(View.GONE);
        //设置播放按钮
        ((Button) findViewById(R.id.music_button_play)).setBackgroundResource(R.drawable.bt_voise_play);
        menu_tile_musictext.setText("便签->便签音频播放");
        imageicon = findViewById(R.id.music_tubiao1);
        imagewave = findViewById(R.id.music_tubiao3);

        //初始化进度条
        seekbar = findViewById(R.id.seekbar);
        //SeekBar进度监听器
        seekbar.setOnSeekBarChangeListener(new NoteditViewATextViewBig.MySeekbar());

        setMusicimageview();
    }

    private void initVideoMenutiles(){

        notedit_video = findViewById(R.id.big_video);

        // The result decides in setvideoview whether the VideoView or the thumbnail is shown.
        isVideoFilexit = initVideoMediaplayer(IVMfilenames[extra_data]);
    }

    /**
     * Returns true only when the file exists and has been handed to the VideoView. Type 3 names
     * are checked under the external files directory and then made absolute here; type 4 paths are
     * used as given.
     */
    private boolean initVideoMediaplayer(String videopath) {

        if (type==3){
            isVideoexist = isExistFileData(videopath,0);
            videopath = getExternalFilesDir(null) + "/" + videopath;
        }else if (type==4) {
            isVideoexist = isExistFileData(videopath,1);
        }

        TextView image_text = findViewById(R.id.bit_image_text);

        if (isVideoexist){
            ((TextView)image_text).setVisibility(View.INVISIBLE);
            // A second check on the resolved path, which must also pass before playback is set up.
            if (new File(videopath).exists()) {
                if (!videopath.equals("")) {
                    notedit_video.setMediaController(new MediaController(this));
                    MediaController mediaController = new MediaController(this);
                    mediaController.setVisibility(View.VISIBLE);
                    notedit_video.setMediaController(mediaController);
                    // If setVideoPath or start throws a RuntimeException, the exception is
                    // swallowed and the method still returns true.
                    try {
                        notedit_video.setVideoPath(videopath);
                        notedit_video.start();
                    } catch (RuntimeException ex) {
                        //打开文件失败时忽略
                    }
                }
                return true;
            }else{
                // A path that fails this second check stops any current playback and returns
                // false.
                notedit_video.stopPlayback();
            }
        }
        else{
            ((TextView)image_text).setVisibility(View.VISIBLE);
            ((TextView)image_text).setText("视频文件已被移除");
        }
        return false;
    }

    /**
     * Shows one page root for the current type and sizes the thumbnail on picture and video pages.
     * It also updates the counter. The parameter shadows the shared BitmapFolder field.
     */
    public void setIVMviewVisibility(Bitmap bitmap) {

        switch (type){
            case 1:
            case 2:
                Bitview.setVisibility(View.VISIBLE);
                Videoview.setVisibility(View.GONE);
                Musicview.setVisibility(View.GONE);
                setimageview(bitmap);
                break;
            case 3:
            case 4:
                Bitview.setVisibility(View.GONE);
                Videoview.setVisibility(View.VISIBLE);
                Musicview.setVisibility(View.GONE);
                setvideoview(bitmap);
                break;
            case 5:
            case 6:
                Bitview.setVisibility(View.GONE);
                Videoview.setVisibility(View.GONE);
                Musicview.setVisibility(View.VISIBLE);
                break;
        }

        //显示图片编码
        textnumax.setText(Integer.toString(extra_data + 1) + "/" + Integer.toString(extra_datasize));
    }

    //执行setIVMviewVisibility方法后，配置图片控件的参数
    private void setimageview(Bitmap bitmap) {

        // Fits the picture into a box 10 pixels smaller than the screen in each direction while
        // keeping its aspect ratio. Message 3 calls this again with the full-size picture in place
        // of the thumbnail.
        bitlayout = findViewById(R.id.bit_layout);
        ImageView image = findViewById(R.id.bit_image);
        image_text = findViewById(R.id.bit_image_text);

        ViewGroup.LayoutParams layoutParams = bitlayout.getLayoutParams();
        layoutParams.width = ConstantEngine.SCREEN_WIDTH - 10;
        layoutParams.height = ConstantEngine.SCREEN_HEIGHT - 10;

        if (bitmap != null) {

            int nb_width = bitmap.getWidth();
            int nb_height = bitmap.getHeight();

            //定义原始图像的宽高比大于显示窗口的宽高比
            if (((float) nb_height/nb_width) > ((float) layoutParams.height/layoutParams.width)){
                layoutParams.width = layoutParams.height * nb_width/nb_height;
            }else {
                layoutParams.height = layoutParams.width * nb_height/nb_width;
            }
            bitlayout.setLayoutParams(layoutParams);
            bitlayout.setGravity(RelativeLayout.CENTER_HORIZONTAL);
            image.setImageBitmap(bitmap);

        }else {
            // Without a bitmap the placeholder is shown and the box keeps its full size.
            image.setImageResource(R.drawable.imagebk);
        }
    }

    //执行setIVMviewVisibility方法后，配置视频控件的参数
    private void setvideoview(Bitmap bitmap) {

        // Same fitting as setimageview, but against the full screen size with no margin.
        bitlayout = findViewById(R.id.video_layout);
        ImageView image = findViewById(R.id.video_image);
        image_text = findViewById(R.id.video_image_text);

        ViewGroup.LayoutParams layoutParams = bitlayout.getLayoutParams();
        layoutParams.width = ConstantEngine.SCREEN_WIDTH;
        layoutParams.height = ConstantEngine.SCREEN_HEIGHT;

        if (bitmap != null) {

            int nb_width = bitmap.getWidth();
            int nb_height = bitmap.getHeight();

            //定义原始图像的宽高比大于显示窗口的宽高比
            if (((float) nb_height/nb_width) >= ((float) layoutParams.height/layoutParams.width)){
                layoutParams.width = layoutParams.height * nb_width/nb_height;
            }else {
                layoutParams.height = layoutParams.width * nb_height/nb_width;
            }
            bitlayout.setLayoutParams(layoutParams);
            bitlayout.setGravity(RelativeLayout.CENTER_HORIZONTAL);

            image.setImageBitmap(bitmap);

        }else {
            image.setImageResource(R.drawable.videobk);
        }

        // Without a playable file the thumbnail or placeholder stays in place of the VideoView.
        if (!isVideoFilexit){
            image.setVisibility(View.VISIBLE);
            notedit_video.setVisibility(View.GONE);
        }else {
            notedit_video.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        }
    }

    //执行setIVMviewVisibility方法后，配置音频控件的参数
    private void setMusicimageview() {

        // Only the part after the last '/' is shown, e.g. "/sdcard/rec/a.mp3" gives "a.mp3". A
        // name without '/' is shown whole, because lastIndexOf returns -1.
        TextView image_text= findViewById(R.id.music_image_textID);
        TextView music_textID = findViewById(R.id.music_text);
        String filename = IVMfilenames[extra_data];
        music_textID.setText(filename.substring(filename.lastIndexOf("/")+1));
        //设置标题字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/typeface10.ttf");
        music_textID.setTypeface(typeface);
        // Rebinds the shared status label to the audio page so message 3 writes there; the local
        // variable above does not change the field.
        this.image_text = findViewById(R.id.music_image_textID);
    }

    //名称：音频波形动画方法
    private void movemusicview() {

        //隐藏波段编辑图标
        final RelativeLayout imageview3 = findViewById(R.id.music_tubiao3);
        final RelativeLayout imageview4 = findViewById(R.id.music_tubiao4);
        imageview3.setVisibility(View.INVISIBLE);
        imageview4.setVisibility(View.INVISIBLE);

        float rate = 0.2f;    //图片波动幅度 wavemin~1.0f
        int mintime = 100;       //图片波动最小时间差值
        int maxtime = 200; //图片波动最大时间差值，计算时间初始值无需交错出现

        if (isturn) {
            wavemax = CalculateUtil.calculate_random_pm(rate) + (1.0f - rate);
            int time = (int) CalculateUtil.calculate_random_pm(mintime) + maxtime;
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, wavemin, wavemax, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(time);
            musicloc = new LayoutAnimationController(scaleAnimation);
            musicloc.setOrder(LayoutAnimationController.ORDER_REVERSE);
            scaleAnimation1 = new ScaleAnimation(1.0f, 1.0f, wavemax, wavemin, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(time);
            musicloc1 = new LayoutAnimationController(scaleAnimation1);
            musicloc1.setOrder(LayoutAnimationController.ORDER_REVERSE);
        }else{
            wavemin = CalculateUtil.calculate_random_pm(rate) + 0.3f;
            int time = (int) CalculateUtil.calculate_random_pm(mintime / 2) + maxtime * 2;
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, wavemax, wavemin, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(time);
            musicloc = new LayoutAnimationController(scaleAnimation);
            musicloc.setOrder(LayoutAnimationController.ORDER_REVERSE);
            scaleAnimation1 = new ScaleAnimation(1.0f, 1.0f, wavemin, wavemax, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(time);
            musicloc1 = new LayoutAnimationController(scaleAnimation1);
            musicloc1.setOrder(LayoutAnimationController.ORDER_REVERSE);
        }

        imageview3.setLayoutAnimation(musicloc);
        imageview3.setVisibility(View.VISIBLE);
        imageview4.setLayoutAnimation(musicloc1);
        imageview4.setVisibility(View.VISIBLE);

        //定义变形动画监听器，波幅的选择，位置的转换
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //波动绘图的左右变换
                if (isturn) {
                    isturn = false;
                }else{
                    isturn = true;
                }
                isreturn = true;    //恢复初始动画
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Does nothing for an empty name. Otherwise it shows or hides the "removed" notice, replaces
     * the player with a freshly prepared one, and starts a timer that copies the position to the
     * seek bar every 10 ms. Any exception along the way leaves isPlayready false.
     */
    private void initMusicMediaplayer(String filename){

        if (!filename.equals("")) {
            // i selects the existence check: 0 for a name under the external files directory (type
            // 5), and 1 for an absolute path.
            int i = 1;
            if (type == 5){
                i=0;
            }else if (type == 6){
                i = 1;
            }
            boolean isfilexit = true;
            TextView image_text = findViewById(R.id.music_image_textID);
            isfilexit = isExistFileData(filename,i);
            if (!isfilexit) {
                image_text.setVisibility(View.VISIBLE);
                image_text.setText("音频文件已被移除");
            }else{
                image_text.setVisibility(View.INVISIBLE);
            }
            String videopath = "";
            // The same path rule is applied to build the source path handed to the player.
            if (type == 5) {
                videopath = getExternalFilesDir(null) + "/" + filename;
            }else {
                videopath = filename;
            }
            try {
                if (mTimer != null) {
                    // The old task is cancelled before the old player is released, so it stops
                    // querying that player.
                    mTimer.cancel();    //停止上一个播放器的进度任务
                }
                mymusicPlayer.release();    //释放上一个播放器
                mymusicPlayer = new MediaPlayer(); // 实例化MediaPlayer，默认处于idle状态
                mymusicPlayer.reset(); //重置MediaPlayer，使之转为idle状态
                mymusicPlayer.setDataSource(videopath); //设置要播放的音频文件的路径
                mymusicPlayer.prepare(); //调用prepare()方法让MediaPlayer从idle状态转为Prepared状态
                mymusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //状态监听器
                    @Override
                    public void onPrepared(MediaPlayer arg0) {
                        moveID0 = moveID;
                        ismoved = false;
                    }
                });
                isPlayready = true;
                // The bar's range is the duration in milliseconds, the same unit as
                // getCurrentPosition and seekTo.
                seekbar.setMax(mymusicPlayer.getDuration());
                mTimer = new Timer();   //建立新任务，执行动态更新滚动界面任务
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if(isChanging==true) {
                            return;
                        }
                        // Runs on the Timer's own thread every 10 ms, reading whichever player
                        // mymusicPlayer refers to at that moment.
                        seekbar.setProgress(mymusicPlayer.getCurrentPosition());    //收集音频当前播放位置，设置到界面滚动条上
                    }
                };
                //0毫秒首先启动，每10毫秒执行一次
                mTimer.schedule(mTimerTask, 0, 10);
            } catch (Exception e) {
                isPlayready = false;
                e.printStackTrace();
            }
        }
    }

    //启动音乐播放，未准备好时重新初始化播放器
    private boolean startMusicPlay(String filename){

        // Starts only a prepared player. Otherwise it rebuilds the player and returns false
        // without playing, so a later call has to start it.
        if(isPlayready){
            mymusicPlayer.start(); //开始播放音乐

            mymusicPlayer.setLooping(false); //设置不循环播放
            mymusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ //completion监听
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完毕，且没有移动，则设置播放按钮
                    if (isplaymusic&&moveID==moveID0&&!ismoved) {
                        isplaymusic = false;
                        ((Button) findViewById(R.id.music_button_play)).setBackgroundResource(R.drawable.bt_voise_play);     //设置按钮
                        pauseMusicPlay();
                    }
                }
            });
            return true;
        } else {
            //无法播放，重新初始化播放器
            initMusicMediaplayer(filename);
            return false;
        }
    }

    /**
     * Pausing keeps the position, so a later start resumes from it; nothing happens when the
     * player is not playing.
     */
    private void pauseMusicPlay(){

        //音频播放，且音频播放实例已建立
        if(mymusicPlayer != null && mymusicPlayer.isPlaying()) {    //mymusicPlayer 非空时才有isPlaying()方法
            mymusicPlayer.pause();
        }
    }

    //停止播放，如需再播放则需重新初始化播放器
    private void stopMusicPlay() {

        //音频播放，且音频播放实例已建立
        if(mymusicPlayer != null && mymusicPlayer.isPlaying()) {    //mymusicPlayer 非空时才有isPlaying()方法
            // After stop the player has to be prepared again before it can start; in this class
            // callers rebuild it through initMusicMediaplayer.
            mymusicPlayer.stop();
        }
    }

    /**
     * Runs on the loader thread. While the holder has nothing loaded, it decodes the full-size
     * file for the current item and stores it: type 1 through getImageBmp, type 2 through
     * getBitmapFromFile with EXIF rotation, and null for other types. Once something is loaded, it
     * posts message 3 one time.
     */
    private void checkBigImageIsload(){
        if (!bitmap.isLoaded) {//没有截图，直接取原图进行剪辑显示
            byte sbit = 1;
            Bitmap b_bitmap = null;
            // Snapshot of the index, so that a swipe during the slow decode can be detected below.
            int shown = extra_data;
            switch (Integer.parseInt(IVMtypes[shown])){
                case 1:
                    b_bitmap = getImageBmp(IVMfilenames[shown]);
                    break;
                case 2:
                    String filename = IVMfilenames[shown];
                    // Type 2 paths are absolute, so the EXIF read uses mode 1.
                    int readPictureDegree = readPictureDegree(filename,(int)1);
                    b_bitmap = getBitmapFromFile(filename,readPictureDegree);
                    break;
                default:
                    break;
            }
            //读取内存位图，根据sbit设定，进一步修改展示图像；翻页后的旧图不再存入
            synchronized (bitmap) {
                // This runs under the lock that resetinitIVM uses to clear the holder. If the
                // index moved in the meantime, the decoded picture is dropped and the next poll
                // loads the new item.
                if (shown == extra_data) {
                    bitmap.loadbitmap(b_bitmap,sbit);
                }
            }
        } else {//有截图，直接在CLIP显示
            if (!ischanged) {
                ischanged = true;
                handler.sendEmptyMessage(3);      //通知主线程显示已加载的位图
            }
        }
    }

    /**
     * Advances the disc by one degree while playing, wrapping 359 to 0, and holds it at 0 while
     * paused. Message 10 is posted either way, so pausing turns the disc back to 0.
     */
    private void checkmusicplayvisible(){
        if (isplaymusic){
            angle += 1;
            if (angle == 360){
                angle = 0;
            }
        }else{
            angle = 0;
        }
        handler.sendEmptyMessage(10);
    }

    /**
     * Missing string extras come back null. Missing int extras fall back to the current field
     * values, which are 1 before this runs.
     */
    private void getActivityData() {
        //接受向上传递的Intent数据
        Intent intent = getIntent();
        IVMfilename = intent.getStringExtra("extra_ivmname");
        IVMfilemini = intent.getStringExtra("extra_ivmmini");
        IVMtype = intent.getStringExtra("extra_ivmtype");
        extra_data = intent.getIntExtra("extra_data", extra_data);
        extra_datasize = intent.getIntExtra("extra_datasize", extra_datasize);
    }

    /**
     * Same shutdown as onBackPressed: stop the worker-loop work, stop the active player for the
     * current type, then finish with RESULT_OK.
     */
    public void backActivityData(int i) {
        //点击列表项，返回向前Activity传递参数
        isclosethread = true;
        type = Integer.parseInt(IVMtypes[extra_data]);          //显示类型
        if (type==3||type==4) {
            notedit_video.stopPlayback();
        }else if (type==5||type==6){
            stopMusicPlay();
        }

        setResult(RESULT_OK,new Intent());          //向向前Activity传值，提示结束
        finish();
    }

    //名称：获取原始位图，不考虑内存大小影响
    //功能：从file中读取原始位图，缩放并旋转后生成新位图
    public Bitmap getBitmapFromFile(String file,int degree) {
        // Returns null when the file is missing or cannot be decoded. Pictures wider than 1.1
        // times the screen width are shrunk to that width; narrower ones are enlarged by 1.1. The
        // result is then rotated by degree.
        if (new File(file).exists()) {
            Bitmap bitmapmini = null;
            try (FileInputStream fis = new FileInputStream(file)) {
                bitmapmini = BitmapFactory.decodeStream(fis);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmapmini != null) {
                //获取原始图片大小
                int bitwidth = bitmapmini.getWidth();
                int bitheight = bitmapmini.getHeight();

                //初始化矩阵，并按照选定目标宽度screenWidth，缩放截取区宽度
                Matrix mMatrix = new Matrix();
                //根据截取区获取，计算缩放的比例
                int maxlength = (int)(1.1f * ConstantEngine.SCREEN_WIDTH);
                // Example with a 1080-pixel screen, where maxlength is 1188. A 4000-wide photo
                // scales by 1188/4000 = 0.297, while a 1000-wide one becomes 1100.
                if (bitwidth>maxlength) {
                    float ratio = (float) maxlength / bitwidth;
                    mMatrix.setScale(ratio, ratio);
                } else {
                    mMatrix.setScale(1.1f,1.1f);
                }
                //计算缩放位图，并更新CLIP值,获取新位图尺寸
                Bitmap bitmap = Bitmap.createBitmap(bitmapmini, 0, 0, bitwidth, bitheight, mMatrix, true);
                int newbitwidth = bitmap.getWidth();
                int newbitheight = bitmap.getHeight();

                //根据新位图尺寸创建旋转矩阵
                Matrix rotateMatrix = new Matrix();
                // The rotation is done in a second createBitmap on the already scaled picture, and
                // both intermediates are recycled afterwards.
                if (degree != 0) {
                    //判断是否需要翻转
                    rotateMatrix.postRotate(degree);
                }
                //获取最终图片
                Bitmap bitmapfinally = Bitmap.createBitmap(bitmap, 0, 0, newbitwidth, newbitheight,rotateMatrix,true);
                if (!bitmapmini.isRecycled()) {
                    bitmapmini.recycle();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return bitmapfinally;
            }
        }
        return null;
    }

    //名称：判断 private file 是否存在
    public boolean isExistFileData(String file) {
        boolean isexist = false;
        try {
            File files = new File(getExternalFilesDir(null),file);
            if (files.exists()) {
                isexist = true;
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return isexist;
    }

    //名称：判断文件是否存在，type 0：私有文件，1：绝对路径
    public boolean isExistFileData(String file,int type) {
        // Mode 0 resolves the name under the app's external files directory, and mode 1 treats it
        // as an absolute path. Any other mode, or an exception, gives false.
        boolean isexist = false;
        try {
            if (type == 0) {      //从私有文件获取图片
                File files = new File(getExternalFilesDir(null),file);
                if (files.exists()) {
                    isexist = true;
                }
            }else if (type == 1) {
                File files = new File(file);
                if (files.exists()) {
                    isexist = true;
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return isexist;
    }

    //名称：判断图片旋转角度
    private int readPictureDegree(String filename, int type) {

        // Maps the EXIF orientation tag to a rotation of 0, 90, 180 or 270 for postRotate.
        // Mirrored orientations, a missing tag and unreadable files all give 0. Mode 0 or 1
        // selects the path rule used by isExistFileData.
        int degree = 0;
        if (type==0) {
            File file = new File(getExternalFilesDir(null),filename);
            try {
                ExifInterface exifmini = new ExifInterface(file.getPath());
                // 获取图片的旋转方向
                int ori = exifmini.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                switch (ori) {
                    case ExifInterface.ORIENTATION_NORMAL: //正常
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if (type==1) {
            File file = new File(filename);
            try {
                ExifInterface exifmini = new ExifInterface(file.getPath());
                // 获取图片的旋转方向
                int ori = exifmini.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                switch (ori) {
                    case ExifInterface.ORIENTATION_NORMAL: //正常
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return degree;
    }

    //名称：获得图片路径
    private Uri imageUri;
    /**
     * Returns a URI for a file under the external files directory and creates it empty if it is
     * missing; mode 2 also deletes and recreates it empty. Below API 24 a file URI is returned,
     * and from 24 on a FileProvider URI under this app's authority.
     */
    private Uri getImageUri(String filename, int type) {
        File outputimage = new File(getExternalFilesDir(null),filename);
        try {
            if (!outputimage.exists()) {    //目的文件不存在，则创建文件
                outputimage.createNewFile();
            }
            if (type == 2) {    //添加新的图像
                outputimage.delete();
                outputimage.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < 24){
            // 把File对象转换成Uri对象
            imageUri = Uri.fromFile(outputimage);
        }else {
            imageUri = FileProvider.getUriForFile(this,"com.cyrivio.administrator.QuickMemo.main.fileprovider",outputimage);
        }

        return imageUri;
    }


    //名称：获取图片位图，不考虑内存大小影响
    //功能：从file中读取显示位图，并按照屏幕大小调整图片大小，生成Bimmapmini
    private Bitmap getImageBmp(String file) {
        // Returns null when the private file is missing or reading fails. It reads through the
        // content resolver using the URI from getImageUri in mode 1, so an existing file is left
        // untouched. Scaling follows the same 1.1-times-screen rule as getBitmapFromFile.
        if (isExistFileData(file,0)){
            Bitmap bitmapmini = null;
            try (InputStream in = getContentResolver().openInputStream(getImageUri(file, 1))) {
                bitmapmini = BitmapFactory.decodeStream(in);
                if (bitmapmini != null) {
                    // 创建操作图片用的matrix对象
                    Matrix mMatrix = new Matrix();

                    int maxlength = (int)(1.1f * ConstantEngine.SCREEN_WIDTH);
                    //初始化矩阵，并按照选定目标宽度screenWidth，缩放截取区宽度
                    if (bitmapmini.getWidth()>maxlength) {
                        float ratio = (float) maxlength / bitmapmini.getWidth();
                        mMatrix.setScale(ratio, ratio);
                    } else {
                        mMatrix.setScale(1.1f,1.1f);
                    }

                    int degree = readPictureDegree(file,(int)0);

                    mMatrix.postScale(1.0f, 1.0f);
                    // The EXIF rotation is appended to the scaling matrix, so one createBitmap
                    // both scales and rotates.
                    mMatrix.postRotate(degree);

                    // If memory runs out, the decode is returned as read, unscaled and unrotated.
                    try {
                        bitmapmini = Bitmap.createBitmap(bitmapmini, 0, 0, bitmapmini.getWidth(), bitmapmini.getHeight(), mMatrix, true);
                    } catch (OutOfMemoryError ex) {
                        //内存不足时保留原位图
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return bitmapmini;
        }
        return null;
    }


    /**
     * Moves to the next item, then picks the entry effect by the new item's type: a slide-in for
     * pictures and video, and swipe bookkeeping for audio.
     */
    private void moveLeft(){

        resetinitIVM(1);

        type = Integer.parseInt(IVMtypes[extra_data]);

        switch (type) {
            case 1:
            case 2:
                cutimagevideoview(true,type);
                break;
            case 3:
            case 4:
                cutimagevideoview(true,type);
                break;
            case 5:
            case 6:
                movenext();
                break;
        }
    }

    /**
     * Moves to the previous item, with the same choice of effect by type as moveLeft but sliding
     * in from the left.
     */
    private void moveRight(){

        resetinitIVM(-1);

        type = Integer.parseInt(IVMtypes[extra_data]);

        switch (type) {
            case 1:
            case 2:
                cutimagevideoview(false,type);
                break;
            case 3:
            case 4:
                cutimagevideoview(false,type);
                break;
            case 5:
            case 6:
                movelast();
                break;
        }
    }

    /**
     * Attaches a 500 ms slide to the container of the new item's page. It starts one full width to
     * the right when isNext is true, and one full width to the left otherwise.
     */
    private void cutimagevideoview(boolean isNext,int type) {

        RelativeLayout glesCameraPreviewLayout = findViewById(R.id.bit_layout0);

        if ((type==1)||(type==2)) {
            glesCameraPreviewLayout = findViewById(R.id.bit_layout0);
        }else if ((type==3)||(type==4)) {
            glesCameraPreviewLayout = findViewById(R.id.video_layout0);
        }
        if (isNext) {
            imagetransAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            //为动画设置一个从右向左移动的位移
            imagetransAnimation.setDuration(500);//移动动画持续时间为500ms
            // The 0.1 delay is a fraction of the animation duration, so successive children start
            // 50 ms apart.
            imageloc=new LayoutAnimationController(imagetransAnimation, 0.1f);

            imageloc.setOrder(LayoutAnimationController.ORDER_REVERSE);
            //ORDER_RANDOM：随机，ORDER_NORMAL：顺序，ORDER_REVERSE：反序。
            glesCameraPreviewLayout.setLayoutAnimation(imageloc);
        }else {
            imagetransAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            //为动画设置一个从左向右移动的位移
            imagetransAnimation.setDuration(500);//移动动画持续时间为500ms
            imageloc=new LayoutAnimationController(imagetransAnimation, 0.1f);

            imageloc.setOrder(LayoutAnimationController.ORDER_REVERSE);
            //ORDER_RANDOM：随机，ORDER_NORMAL：顺序，ORDER_REVERSE：反序。
            glesCameraPreviewLayout.setLayoutAnimation(imageloc);
        }
    }

    /**
     * Builds one half of the wave cycle. On the rising half (isturn) a new wavemax is drawn as a
     * CalculateUtil random term plus 0.8, and the duration is maxtime plus a random term. On the
     * falling half a new wavemin is drawn plus 0.3, and the half lasts twice maxtime plus a random
     * term.
     */
    private void musicmoveimageview() {

        //隐藏波段编辑图标
        final RelativeLayout imageview3 = findViewById(R.id.music_tubiao3);
        final RelativeLayout imageview4 = findViewById(R.id.music_tubiao4);
        imageview3.setVisibility(View.INVISIBLE);
        imageview4.setVisibility(View.INVISIBLE);

        float rate = 0.2f;    //图片波动幅度 wavemin~1.0f
        int mintime = 100;       //图片波动最小时间差值
        int maxtime = 200; //图片波动最大时间差值，计算时间初始值无需交错出现

        if (isturn) {
            wavemax = CalculateUtil.calculate_random_pm(rate) + (1.0f - rate);
            int time = (int) CalculateUtil.calculate_random_pm(mintime) + maxtime;
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, wavemin, wavemax, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(time);
            musicloc = new LayoutAnimationController(scaleAnimation);
            musicloc.setOrder(LayoutAnimationController.ORDER_REVERSE);
            scaleAnimation1 = new ScaleAnimation(1.0f, 1.0f, wavemax, wavemin, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(time);
            musicloc1 = new LayoutAnimationController(scaleAnimation1);
            musicloc1.setOrder(LayoutAnimationController.ORDER_REVERSE);
        }else{
            wavemin = CalculateUtil.calculate_random_pm(rate) + 0.3f;
            int time = (int) CalculateUtil.calculate_random_pm(mintime / 2) + maxtime * 2;
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, wavemax, wavemin, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(time);
            musicloc = new LayoutAnimationController(scaleAnimation);
            musicloc.setOrder(LayoutAnimationController.ORDER_REVERSE);
            scaleAnimation1 = new ScaleAnimation(1.0f, 1.0f, wavemin, wavemax, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(time);
            musicloc1 = new LayoutAnimationController(scaleAnimation1);
            musicloc1.setOrder(LayoutAnimationController.ORDER_REVERSE);
        }
        // Both groups use the same two bounds in opposite order, so one group grows while the
        // other shrinks.
        imageview3.setLayoutAnimation(musicloc);
        imageview3.setVisibility(View.VISIBLE);
        imageview4.setLayoutAnimation(musicloc1);
        imageview4.setVisibility(View.VISIBLE);

        //定义变形动画监听器，波幅的选择，位置的转换
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //波动绘图的左右变换
                if (isturn) {
                    // Flipping isturn alternates rising and falling halves, and setting isreturn
                    // lets the music thread request the next half.
                    isturn = false;
                }else{
                    isturn = true;
                }
                isreturn = true;    //恢复初始动画
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Swipe bookkeeping for audio pages. If a track is playing and no swipe is recorded yet,
     * moveID is bumped so it no longer matches moveID0 (e.g. 0 and 0 become 1 and 0); otherwise
     * the two are resynced. ismoved is set either way, so completion leaves the button alone until
     * onPrepared or message 11 clears it.
     */
    private void movenext(){

        if(isplaymusic && moveID == moveID0 && !ismoved) {
            ++moveID;
            ismoved = true;
        }else{
            moveID0 = moveID;
            ismoved = true;
        }

    }

    /**
     * Same bookkeeping as movenext, used for a backward swipe.
     */
    private void movelast(){

        if(isplaymusic && moveID == moveID0 && !ismoved) {
            ++moveID;
            ismoved = true;
        }else{
            moveID0 = moveID;
            ismoved = true;
        }
    }

    /**
     * 将Activity的触屏事件交给GestureDetector处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /*将该Activity上的触碰事件交给GestureDetector处理*/
        return gestureDetector.onTouchEvent(event);
    }

    protected void setStatusBarFullTransparent() {
        //取消全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置Activity的内容延伸至状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //添加Flag把状态栏设为可绘制模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色为透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        //设置导航栏颜色 colorAppBar
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
    }

    /**
     * Lays the content out behind the status bar with stable insets, and colours the status and
     * navigation bars from app colour resources. setStatusBarColor needs API 21.
     */
    protected void setHalfTransparent() {
        //取消全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置Activity的内容延伸至状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        //添加Flag把状态栏设为可绘制模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色 colorStatusBar
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        //设置导航栏颜色 colorAppBar
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
    }

    /**
     * Runs on the looper it is given and holds the activity only weakly, so queued messages do not
     * keep a finished activity alive; after collection, messages are dropped. Codes used: 3 shows
     * the loaded picture or a "removed" notice, 8 only marks the picture as shown, 9 starts a wave
     * half, 10 rotates the disc, and 11 rebuilds the audio player.
     */
    static class MyHandler extends Handler {
        WeakReference<NoteditViewATextViewBig> mactivity;

        public MyHandler(Looper looper, NoteditViewATextViewBig Activity) {
            super(looper);
            mactivity = new WeakReference<NoteditViewATextViewBig>(Activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final NoteditViewATextViewBig activity = mactivity.get();
            if (activity == null) {
                return;
            }
            int arg0 = msg.what;
            switch (arg0) {
                case 3:
                    // A loaded full-size picture replaces the thumbnail and hides the notice.
                    // Otherwise, pictures always show the notice. Video and audio show it only
                    // when the existence check under their type's path rule fails.
                    if (activity.bitmap.bitmap != null) {      //判断位图已经缓存
                        activity.setimageview(activity.bitmap.bitmap);
                        activity.bigbitnoexit = "";
                        activity.image_text.setVisibility(View.INVISIBLE);
                    }else{
                        switch (activity.type){
                            case 1:
                            case 2:
                                activity.image_text.setVisibility(View.VISIBLE);
                                activity.bigbitnoexit = "照片原图已被移除";
                                break;
                            case 3:
                                // Odd types check under the external files directory (mode 0),
                                // even types as absolute paths (mode 1).
                                if (!activity.isExistFileData(activity.IVMfilenames[activity.extra_data],0)) {
                                    activity.image_text.setVisibility(View.VISIBLE);
                                    activity.bigbitnoexit = "视频文件已被移除";
                                }
                                break;
                            case 4:
                                if (!activity.isExistFileData(activity.IVMfilenames[activity.extra_data],1)) {
                                    activity.image_text.setVisibility(View.VISIBLE);
                                    activity.bigbitnoexit = "视频文件已被移除";
                                }
                                break;
                            case 5:
                                if (!activity.isExistFileData(activity.IVMfilenames[activity.extra_data],0)) {
                                    activity.image_text.setVisibility(View.VISIBLE);
                                    activity.bigbitnoexit = "音频文件已被移除";
                                }
                                break;
                            case 6:
                                if (!activity.isExistFileData(activity.IVMfilenames[activity.extra_data],1)) {
                                    activity.image_text.setVisibility(View.VISIBLE);
                                    activity.bigbitnoexit = "音频文件已被移除";
                                }
                                break;
                        }
                    }
                    // The text is set in every case. When no branch changed bigbitnoexit, it keeps
                    // its previous value.
                    activity.image_text.setText(activity.bigbitnoexit);
                    activity.ischanged = true;
                    break;
                case 8:                //标记位图已更新
                    activity.ischanged = true;
                    break;
                case 9:                 //启动光盘声音震动
                    activity.musicmoveimageview();
                    break;
                case 10:
                    //音频旋转光盘
                    activity.imageicon.setPivotX(activity.imageicon.getWidth() / 2);
                    activity.imageicon.setPivotY(activity.imageicon.getHeight() / 2);
                    activity.imageicon.setRotation(activity.angle);
                    break;
                case 11:                //创建新音频播放器,并加载图片
                    //停止音乐播放
                    activity.stopMusicPlay();
                    if (activity.isFirst){
                        activity.isFirst = false;
                    }
                    activity.setMusicimageview();
                    try {
                        //初始化音乐播放器
                        activity.initMusicMediaplayer(activity.IVMfilenames[activity.extra_data]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (activity.isPlayready){
                        if (activity.isplaymusic){
                            ((Button) activity.findViewById(R.id.music_button_play)).setBackgroundResource(R.drawable.bt_voise_pause); //设置按钮
                            //启动音乐播放
                            activity.startMusicPlay(activity.IVMfilenames[activity.extra_data]);
                        }else {
                            ((Button) activity.findViewById(R.id.music_button_play)).setBackgroundResource(R.drawable.bt_voise_play); //设置按钮
                        }
                    }
                    // Rebuilding ends any swipe bookkeeping, so the completion listener can reset
                    // the button again.
                    activity.ismoved = false;
                    break;
                default:
                    break;
            }
        }
    }

    //SeekBar进度监听器
    class MySeekbar implements SeekBar.OnSeekBarChangeListener{
        /**
         * Progress changes during a drag are ignored; the player seeks once, when the drag ends.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the timer task from moving the thumb while the user holds it.
            isChanging=true;
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {//当拖动停止后，跳转到指定位置进行播放
            // The progress value is in milliseconds, since the bar's maximum was set to the track
            // duration.
            mymusicPlayer.seekTo(seekbar.getProgress());
            isChanging=false;
        }
    }
}
