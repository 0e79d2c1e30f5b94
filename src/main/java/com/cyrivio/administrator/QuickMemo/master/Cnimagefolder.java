/*
 * Holds one image folder entry for a note, stored through LitePal and serializable. The
 * constructor calls insertfolder, which records the note ID and the current local date and time in
 * the plan fields. insertfolder then calls clearfolder, so a new instance has empty strings, a
 * zero count, false flags and no bitmaps. Calling clearfolder later empties the folder again but
 * keeps its owner ID and timestamp.
 */
package com.cyrivio.administrator.QuickMemo.master;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Calendar;

import org.litepal.crud.LitePalSupport;

public class Cnimagefolder extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = -8066775149106878452L;
    //定义当前编辑的笔记ID、文件夹内相册总数、文件夹内所有图片长度
    //定义模板分类、文件夹图片URL
    public int note_ID = 0;
    public int  note_num = 0;
    public String degree = "";
    public  String note_text = "";
    public  String note_imagepath = "";
    public  String note_imagemini = "";
    public  String note_imageaudio = "";

    //定义当前所有的笔记计划时间、文字
    public int planyear = 0;
    public int planmonth = 0;
    public int planday = 0;
    public int planhour = 0;
    public int planminute = 0;
    public int plansecond = 0;
    //定义当前笔记是否已经保存到数据库中，有编辑、删除选择接口可修改状态、是否需要被更新
    public boolean isedit = false;
    public boolean iselected = false;
    public boolean isdel = false;
    public boolean isupdate = false;
    public Bitmap bitmap1 = null;
    public Bitmap bitmap2 = null;
    public Bitmap bitmap3 = null;
    public Cnimagefolder (int noteid) {
        insertfolder(noteid);
    }

    public boolean insertfolder(int noteid) {
        //用户创建的新笔记ID赋给当前文件夹的拉面ID
        note_ID = noteid;

        //从系统自动记录当前计划时间
        Calendar currentime = Calendar.getInstance();
        planyear = currentime.get (Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to store 1–12; for example March comes
        // back as 2 and is stored as 3.
        planmonth = currentime.get (Calendar.MONTH) + 1;
        planday = currentime.get (Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is the 24-hour value, so 3 pm is stored as 15.
        planhour = currentime.get (Calendar.HOUR_OF_DAY);
        planminute = currentime.get (Calendar.MINUTE);
        plansecond = currentime.get (Calendar.SECOND);

        // clearfolder runs after the time is stamped, and it does not touch note_ID or the plan
        // fields, so both survive the reset.
        clearfolder();
        return true;
    }
    /**
     * The three bitmap references are only set to null here and are not recycled, so their pixel
     * memory stays in use while any other reference holds them.
     */
    public void clearfolder(){
        //初始化文件夹内相册总数、文件夹内所有图片长度
        //定义模板分类、文件夹图片URL
        note_num = 0;
        degree = "";
        note_text  = "";
        note_imagepath  = "";
        note_imagemini = "";
        note_imageaudio = "";

        //初始化为false当前的笔记未保存到数据库中
        isedit = false;
        iselected = false;
        isdel = false;
        isupdate = false;

        //清除已创建的笔记资源
        bitmap1 = null;
        bitmap2 = null;
        bitmap3 = null;
    }
}
