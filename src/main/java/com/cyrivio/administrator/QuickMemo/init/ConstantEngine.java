/*
 * Holds the app's shared settings as static fields and offers runtime-permission helpers for
 * activities. Most fields are fixed constants: activity request codes, permission request codes,
 * alignment codes and tuning numbers. Several are mutable statics, including the screen size and
 * the scale factors that ScaleSR derives from SCREEN_WIDTH and SCREEN_HEIGHT through
 * ScreenScaleUtil. verifyPermissions and checkPermissionResult share the same type codes: 1 audio,
 * 2 storage, 3 coarse location and 4 phone state. The first asks the system for whatever in that
 * group is not yet granted; the second only reports whether the group is granted, so it can be
 * called again once the permission dialog returns.
 */
package com.cyrivio.administrator.QuickMemo.init;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrivio.administrator.QuickMemo.assist.ScreenScaleResult;
import com.cyrivio.administrator.QuickMemo.assist.ScreenScaleUtil;
import com.cyrivio.administrator.QuickMemo.assist.VertCoord;

public class ConstantEngine {


    public static final String APPID="YOUR_APP_ID";
    public static final String APPpackages="com.cyrivio.administrator.QuickMemo";
    public static final String APPNAME="随手便签";
    /**
     * Unlike the identifiers above, these are not final, so other code can change the day counts
     * at run time, and every reader in the process sees the same value.
     */
    public static int ADBanerdelayDays=2;
    public static int ADSplashdelayDays=2;


    /*双摄像头参数设置*/

    public static final int MENU_CAMERA_ID =1;
    public static final int CAMERA_ID = 0;
    /**
     * Permission request codes are passed to requestPermissions below and come back with the
     * permission result, so each must stay distinct; they sit above the 1 to 39 range used by the
     * activity request codes.
     */
    public static final int REQUEST_RECORD_AUDIO = 123;
    public static final int REQUEST_READ_WRITE_EXTERNAL_STORAGE = 124;
    public static final int REQUEST_ACCESS_COARSE_LOCATION=125;
    public static final int REQUEST_CAMERA_STATE=126;
    public static final int REQUEST_READ_PHONE_STATE = 127;

    /**
     * Across this block and the media blocks below, the activity request codes cover every number
     * from 1 to 39 exactly once, so one result handler can tell which screen answered; a new code
     * should take an unused number such as 40.
     */
    public static final int REQUEST_CODE_ACTIVITY =26;
    public static final int REQUEST_CODE_PETSPRITEVIEW =7;
    public static final int REQUEST_CODE_NOTEDITVIEW =3;
    public static final int REQUEST_CODE_WEATHERVIEW =6;
    public static final int REQUEST_CODE_NOTECATALOGVIEW =2;
    public static final int REQUEST_CODE_GAMEVIEW =8;
    public static final int REQUEST_CODE_MAINVIEW =1;
    public static final int REQUEST_CODE_NOTEPLANVIEW =4;
    public static final int REQUEST_CODE_NOTEPLANVIEWEDIT =5;

    public static final int REQUEST_CODE_NOTEDSET =12;


    public static final int REQUEST_CODE_PHOTO =9;
    public static final int REQUEST_CODE_VIDEO =11;
    public static final int REQUEST_CODE_VOISE =10;
    public static final int REQUEST_CODE_VIDEOFOLDER =19;
    public static final int REQUEST_CODE_VIDEOFOLDER_EDIT =20;
    public static final int REQUEST_CODE_VIDEOFOLDER_VIEW =21;
    public static final int REQUEST_CODE_MUSICFOLDER =27;
    public static final int REQUEST_CODE_MUSICFOLDER_EDIT =28;
    public static final int REQUEST_CODE_MUSICFOLDER_VIEW =29;
    public static final int REQUEST_CODE_IMAGEFOLDER =15;
    public static final int REQUEST_CODE_IMAGEFOLDER_EDIT =16;
    public static final int REQUEST_CODE_IMAGEFOLDER_VIEW =17;

    public static final int REQUEST_CODE_NOTE_PHOTOVIEW =30;
    public static final int REQUEST_CODE_NOTE_IMAGEFOLDER_VIEW =31;
    public static final int REQUEST_CODE_NOTE_VIDEOVIEW =32;
    public static final int REQUEST_CODE_NOTE_VIDEOFOLDER_VIEW =33;
    public static final int REQUEST_CODE_NOTE_MUSICVIEW =34;
    public static final int REQUEST_CODE_NOTE_MUSICFOLDER_VIEW =35;
    public static final int REQUEST_CODE_NOTE_PHOTOVIEW_BIG =36;
    public static final int REQUEST_CODE_NOTE_VIDEOVIEW_BIG =37;
    public static final int REQUEST_CODE_NOTE_MUSICVIEW_BIG =38;

    public static final int REQUEST_CODE_MUL_CHOOSE_PHOTO =39;
    public static final int REQUEST_CODE_CHOOSE_PHOTO =18;
    public static final int REQUEST_CODE_CHOOSE_VIDEO =22;
    public static final int REQUEST_CODE_CHOOSE_AUDIO =23;
    public static final int REQUEST_CODE_EXPLAIN =24;
    public static final int REQUEST_CODE_EXPLAIN_WEBVIEW =25;
    public static final int REQUEST_CODE_PHOTO_BIG =13;
    public static final int REQUEST_CODE_VIDEO_BIG =14;


    public static final float MAIN_RECYCLER_SCALE=0.45f;//Recycler sidelight scaling ratio  recycler边栏缩放比例
    public static final float MAIN_RECYCLER_SCALECA=0.31f;//Recycler sidelight scaling ratio  recycler边栏缩放比例
    public static final int MAIN_LOGIN_FREQUENCYCOUNT=200;
    public static final int MAIN_BIT_FREQUENCY=200;
    public static final int MAIN_BIT_FREQUENCYCOUNT=1000;
    public static final int MAIN_FREQUENCY=20;
    public static final int MAIN_IMAG_FREQUENCY=40;
    public static final int MAIN_MUSIC_FREQUENCY=5;
    public static int CREATNUMAX=100;//Maximum number interval integer variable  最大变量数目间隔整型变量
    /**
     * Both the array and the index are mutable. pricenum is 5, the last valid index of the
     * six-entry price array (price[5] is 300), so resizing the array without adjusting pricenum
     * changes what that index reaches.
     */
    public static int[] price = {6,10,50,100,200,300};
    public static int pricenum=5;
    // Gesture correlation parameters 手势相关参数
    public static final int SHAKE_MAX_COUNT =3000;
    public static final int SHAKE_NUM = 1;

    //The maximum variable value for a variable space 变量空间的最大变量值
    public static final int NOTE_IVM_MAXNUM[]={10,20,30,40,50,100};

    public static final int AUTOEXITIME=90;
    public static final int AUTOYONGHUGONE =100;

    public static int TOPMARGIN=80;//Top spacing 顶部间距
    /**
     * Starts true and is a plain mutable static, so a change made by any class is seen by all
     * readers of this field.
     */
    public static boolean threadFlag = true;

    /**
     * The nine alignment codes are the distinct values 0 to 8, so a switch over them selects
     * exactly one placement.
     */
    public static final int RECT_CENTER=0;//Center button center alignment 中心按键居中对齐
    public static final int RECT_LEFT_TOP=1;//The left button is at the top 左边按键居顶对齐
    public static final int RECT_LEFT_BOTTOM=2;//The left button is at the bottom 左边按键居底对齐
    public static final int RECT_RIGHT_TOP=3;//The right button is at the top 右边按键居顶对齐
    public static final int RECT_RIGHT_BOTTOM=4;//The right button is at the bottom 右边按键居底对齐
    public static final int RECT_LEFT_CENTER=5;//The left button is centered 左边按键居中对齐
    public static final int RECT_RIGHT_CENTER=6;//The right button is centered 右边按键居中对齐
    public static final int RECT_TOP_CENTER=7;//Top center 顶部按键居中对齐
    public static final int RECT_BOTTOM_CENTER=8;//底部按键居中对齐

    public static final boolean isAutoRunExit=false;// auto startup or not 自动启动与否

    /**
     * A single instance, starting at (0,0,0), is shared by every user of this class; the field is
     * not final, so it can also be replaced outright.
     */
    public static VertCoord CAMERA_DIRECTION=new VertCoord(0,0,0);//The coordinates of the camera's line of sight in the three - dimensional world

    /**
     * Stays null until ScaleSR runs, so any read before that call sees null.
     */
    public static ScreenScaleResult screenScaleResult;

    public static final String ADID[]={"YOUR_AD_ID_1","YOUR_AD_ID_2"};//广告ID

    /**
     * Holds 1080 by 1920 until other code stores the real screen size here; ScaleSR reads these
     * two fields, so they must be set before it is called.
     */
    public static int SCREEN_WIDTH=1080 ;//屏幕宽度
    public static int SCREEN_HEIGHT=1920 ;//屏幕高度
    public static float screenWidthStandard=1080 ;//标准屏幕宽度
    public static float screenHeightStandard=1920;//标准屏幕高度
    public static float ratio=1 ;//屏幕比例
    public static float ratio_width=1 ;//宽度比例
    public static float ratio_height=1 ;//高度比例
    /**
     * sx and sy stay 0 until ScaleSR copies lucX and lucY into them, so a size multiplied by
     * either one before that call comes out as 0.
     */
    public static float sx=0;//屏幕放大倍数
    public static float sy=0 ;//屏幕放大倍数


    /**
     * Passes the current SCREEN_WIDTH and SCREEN_HEIGHT to ScreenScaleUtil.calScale, keeps the
     * whole result in screenScaleResult and copies its two scale values into sx and sy. These
     * three fields do not follow later changes to the screen size on their own; calling this again
     * refreshes them.
     */
    public static void ScaleSR(){
        screenScaleResult = ScreenScaleUtil.calScale(ConstantEngine.SCREEN_WIDTH, ConstantEngine.SCREEN_HEIGHT);
        sx=screenScaleResult.lucX;
        sy=screenScaleResult.lucY;
    }

    /**
     * type selects a permission group. The method queries each permission in that group and, only
     * when at least one is missing, calls requestPermissions once with the whole group and that
     * group's request code. The request is asynchronous: this method returns at once, and the
     * answer arrives later in the activity's permission callback under that code. A type outside 1
     * to 4 matches no case, and nothing happens.
     */
    public static void verifyPermissions(Activity activity, int type) {
        switch (type){
            // Audio needs a single permission, so one comparison with PERMISSION_GRANTED is
            // enough.
            case 1:{
                //permission of RECORD_AUDIO 录音权限
                int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,new String[] {android.Manifest.permission.RECORD_AUDIO},
                            REQUEST_RECORD_AUDIO);
                }

                break;
            }
            // The storage branches go from the newest API level to the oldest: 34 and up, exactly
            // 33, 30 to 32, then below 30. The order matters, because the 30-and-up test would
            // also catch 33 and 34 if it came first.
            case 2:{
                // The storage permission
                if (Build.VERSION.SDK_INT >= 34) {
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of these
                    // seven results is 0 only when all seven are granted. For example, one denial
                    // gives a sum of -1, which differs from 0 and triggers the request for the
                    // whole list.
                    int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    int permission2 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_IMAGES);
                    int permission3 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_VIDEO);
                    int permission4 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_AUDIO);
                    int permission5 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                    int permission6 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission7 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    // 如果没有写SD卡的权限
                    if (permission+permission2+permission3+permission4+permission5+permission6+permission7 != PackageManager.PERMISSION_GRANTED) {
                        // 请求获取SD卡权限
                        ActivityCompat.requestPermissions(activity,new String[] {
                                        android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.READ_MEDIA_IMAGES,
                                        android.Manifest.permission.READ_MEDIA_VIDEO,
                                        android.Manifest.permission.READ_MEDIA_AUDIO,
                                        android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                REQUEST_READ_WRITE_EXTERNAL_STORAGE);
                    }
                } else if (Build.VERSION.SDK_INT == 33) {
                    // API 33 uses the same summing check over six permissions; the user-selected
                    // visual media permission used on 34 and up is not part of this group.
                    int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    int permission2 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_IMAGES);
                    int permission3 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_VIDEO);
                    int permission4 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_AUDIO);
                    int permission5 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission6 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    // 如果没有写SD卡的权限
                    if (permission+permission2+permission3+permission4+permission5+permission6 != PackageManager.PERMISSION_GRANTED) {
                        // 请求获取SD卡权限
                        ActivityCompat.requestPermissions(activity,new String[] {
                                        android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.READ_MEDIA_IMAGES,
                                        android.Manifest.permission.READ_MEDIA_AUDIO,
                                        android.Manifest.permission.READ_MEDIA_VIDEO,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                REQUEST_READ_WRITE_EXTERNAL_STORAGE);
                    }
                } else if (Build.VERSION.SDK_INT >= 30) {
                    // API 30 to 32 checks three permissions. If all are granted, the sum is 0 + 0
                    // + 0 = 0 and no request is made.
                    int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    int permission2 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission3 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    // 如果没有写SD卡的权限
                    if (permission+permission2+permission3 != PackageManager.PERMISSION_GRANTED) {
                        // 请求获取SD卡权限
                        ActivityCompat.requestPermissions(activity,new String[] {
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
                                },
                                REQUEST_READ_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    // Below API 30 only read and write storage are involved. For example, with
                    // write denied and read granted the sum is -1 + 0 = -1, so both are requested
                    // together.
                    int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission2 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    // 如果没有写SD卡的权限
                    if (permission+permission2 != PackageManager.PERMISSION_GRANTED) {
                        // 请求获取SD卡权限
                        ActivityCompat.requestPermissions(activity,new String[] {
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                REQUEST_READ_WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            }
            // Coarse location is a single permission, checked and requested under its own request
            // code.
            case 3:{
                //位置相关权限判定
                int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 请求获取位置权限
                    ActivityCompat.requestPermissions(activity,new String[] {android.Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_ACCESS_COARSE_LOCATION);
                }

                break;
            }
            // Phone state follows the same single-permission pattern, with its own request code.
            case 4:{
                //电话状态权限判定
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 请求获取电话状态权限
                    ActivityCompat.requestPermissions(activity,new String[] {Manifest.permission.READ_PHONE_STATE},
                            REQUEST_READ_PHONE_STATE);
                }

                break;
            }
        }


    }

    /**
     * Starts from true and only ever sets it to false, so the answer is true unless some checked
     * permission is denied. A type outside 1 to 4 also returns true. It never calls
     * requestPermissions, so calling it shows no dialog.
     */
    public static boolean checkPermissionResult(Activity activity, int type){
        boolean result=true;
        switch (type){
            case 1:{
                //permission of RECORD_AUDIO 录音权限
                int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    result=false;
                }
                break;
            }
            // Storage uses the same API-level branches, in the same order, as verifyPermissions.
            // Here MANAGE_EXTERNAL_STORAGE is not queried, so its state does not affect the
            // result.
            case 2:{
                // The storage permission
                if (Build.VERSION.SDK_INT >= 34) {
                    // On API 34 and up, six results are summed; because a grant counts as 0 and a
                    // denial as -1, any single denial makes the sum negative and sets result to
                    // false.
                    int permission2 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_IMAGES);
                    int permission3 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_VIDEO);
                    int permission4 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_AUDIO);
                    int permission5 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                    int permission6 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission7 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    // 如果没有写SD卡的权限
                    if (permission2+permission3+permission4+permission5+permission6+permission7 != PackageManager.PERMISSION_GRANTED) {
                        result=false;
                    }
                } else if (Build.VERSION.SDK_INT == 33) {
                    // API 33 sums five results, without the user-selected visual media permission
                    // that the branch above includes.
                    int permission2 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_IMAGES);
                    int permission3 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_VIDEO);
                    int permission4 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_AUDIO);
                    int permission5 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission6 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    // 如果没有写SD卡的权限
                    if (permission2+permission3+permission4+permission5+permission6 != PackageManager.PERMISSION_GRANTED) {
                        result=false;
                    }
                } else if (Build.VERSION.SDK_INT >= 30) {
                    // For API 30 to 32 only write and read storage are checked. With both granted,
                    // 0 + 0 = 0 and result stays true.
                    int permission2 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission3 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    // 如果没有写SD卡的权限
                    if (permission2+permission3 != PackageManager.PERMISSION_GRANTED) {
                        result=false;
                    }
                } else {
                    // Below API 30 the check covers the same two permissions as the 30 to 32
                    // branch; it is kept as a separate branch.
                    int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permission2 = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    // 如果没有写SD卡的权限
                    if (permission+permission2 != PackageManager.PERMISSION_GRANTED) {
                        result=false;
                    }
                }
                break;
            }
            // Coarse location is checked alone; a denial sets result to false.
            case 3:{
                //位置相关权限判定
                int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    result=false;
                }

                break;
            }
            // Phone state is checked alone in the same way.
            case 4:{
                //电话状态权限判定
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    result=false;
                }

                break;
            }
        }
        // Returns true only if every permission queried for the chosen type was granted, or if
        // type matched no case.
        return result;
    }

}
