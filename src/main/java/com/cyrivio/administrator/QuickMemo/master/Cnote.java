/*
 * Holds one note stored through LitePal: its ID, creation time and weekday, a millisecond time ID,
 * its text, and the attached media described by the note_IVM strings. The constructor calls
 * insertnotetop, which stamps the time and then rebuilds the image, video and voice counts with
 * calnum from note_IVMtype. updatenote copies state from another note into this one. clearnote
 * recycles the bitmaps and resets the note to ID 1 with no media. Because the counters are derived
 * from note_IVMtype, calnum has to run again whenever that string changes.
 */
package com.cyrivio.administrator.QuickMemo.master;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Calendar;

import org.litepal.crud.LitePalSupport;

public class Cnote extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 8205932754895746371L;
    //定义笔记ID、周、时间、相册总数、文件夹内所有图片长度
    //定义当前所有的笔记计划时间、创建时间、笔记状态
    //定义模板分类、文件夹图片URL
    public int note_ID = 0;
    public int note_week = 0;
    public int note_year = 0;
    public int note_month = 0;
    public int note_day = 0;
    public int note_hour = 0;
    public int note_minute = 0;
    public int note_second = 0;
    public int isplanopen = 0;
    public long  notecurrentimeID = 0;
    public String  note_text = "";
    public String textweek = "";
    public String note_IVMfilename = "";
    public String note_IVMfilemini = "";
    public String note_IVMdegree = "";
    public String note_IVMtype = "";



    //定义当前笔记是否已经保存到数据库中，有编辑、删除选择接口可修改状态、是否需要被更新，
    public boolean isedit = false;
    public boolean isdel = false;
    public boolean isupdate = false;
    //定义笔记文件夹下的文件数量
    public int imagenum = 0;
    public int voisenum = 0;
    public int videonum = 0;
    //定义笔记文件夹下的的3个图片资源
    public Bitmap bitmap1 = null;
    public Bitmap bitmap2 = null;
    public Bitmap bitmap3 = null;

    public boolean ismusic1 = false;
    public boolean ismusic2 = false;
    public boolean ismusic3 = false;

    public Cnote(int noteid) {
        insertnotetop(noteid);
    }

    /**
     * The counters are zeroed first so that repeated calls do not add up. Each piece of the type
     * string is parsed as an int: 1 and 2 count as images, 3 and 4 as videos, 5 and 6 as voice,
     * and any other code is ignored. For example, "1|#4|#2" gives imagenum 2, videonum 1 and
     * voisenum 0, and an empty string leaves all three at 0. A piece that is not a number makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void calnum(){
        imagenum = 0;
        voisenum = 0;
        videonum = 0;
        if(!note_IVMtype.equals("")) {
            // split takes a regular expression, so the pipe is escaped to match the literal
            // two-character separator "|#".
            String[]IVMtype =note_IVMtype.split("\\|#");
            if( IVMtype.length>0){
                for (int i = 0; i< IVMtype.length; i++){
                    switch(Integer.parseInt(IVMtype[i])){
                        case (1):
                        case (2):
                            imagenum++;
                            break;
                        case (3):
                        case (4):
                            videonum++;
                            break;
                        case (5):
                        case (6):
                            voisenum++;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    /**
     * Copies every field from data except note_ID and the three bitmaps, so this note keeps its
     * own identity and images. The counters are copied as they are, not recomputed, so they match
     * data even if data's counters are out of date. The method always returns true.
     */
    public boolean updatenote(Cnote data){
        note_week = data.note_week;
        note_year = data.note_year;
        note_month = data.note_month;
        note_day = data.note_day;
        note_hour = data.note_hour;
        note_minute = data.note_minute;
        note_second = data.note_second;
        note_text = data.note_text;
        textweek =  data.textweek;
        notecurrentimeID = data.notecurrentimeID;
        note_IVMfilename = data.note_IVMfilename;
        note_IVMfilemini = data.note_IVMfilemini;
        note_IVMdegree = data.note_IVMdegree;
        note_IVMtype = data.note_IVMtype;
        isedit = data.isedit;
        isdel = data.isdel;
        isupdate = data.isupdate;
        imagenum = data.imagenum;
        voisenum = data.voisenum;
        videonum = data.videonum;
        ismusic1 = data.ismusic1;
        ismusic2 = data.ismusic2;
        ismusic3 = data.ismusic3;
        isplanopen = data.isplanopen;
        return true;
    }

    public boolean insertnotetop(int noteid){
        //用户创建的新笔记ID赋给当前文件夹的拉面ID
        note_ID = noteid;
        //从系统记录当前文件夹创建的时间ID
        notecurrentimeID = getNotecurrentimeID();
        //从系统自动记录当前时间
        Calendar currentime = Calendar.getInstance();
        note_year = currentime.get (Calendar.YEAR);
        note_month = currentime.get (Calendar.MONTH) + 1;
        note_day = currentime.get (Calendar.DAY_OF_MONTH);
        //记录当前时间是星期几，并记录具体文字
        int week = currentime.get (Calendar.DAY_OF_WEEK) -1;
        if (week == 0) week = 7;
        switch (week){
            case 1:textweek = "星期一";break;
            case 2:textweek = "星期二";break;
            case 3:textweek = "星期三";break;
            case 4:textweek = "星期四";break;
            case 5:textweek = "星期五";break;
            case 6:textweek = "星期六";break;
            case 7:textweek = "星期日";break;
            default:break;
        }
        note_week = week;
        note_hour = currentime.get (Calendar.HOUR_OF_DAY);
        note_minute = currentime.get (Calendar.MINUTE);
        note_second = currentime.get (Calendar.SECOND);
        isplanopen = 0;
        // insertnotetop does not clear note_IVMtype, so the counts here reflect whatever media
        // string the note already holds.
        calnum();
        return true;
    }

    private long getNotecurrentimeID(){
        //获得系统时间毫秒值数值
        return System.currentTimeMillis();
    }
    //清除图片资源
    public void clearnote(){
        // The bitmaps are recycled first, then insertnotetop(1) stamps the time again and sets the
        // ID to 1. The calnum inside that call still sees the old type string, so the calnum at
        // the end, after note_IVMtype has been emptied, is the one that sets all three counts to
        // 0.
        clearbitmap();
        insertnotetop(1);
        //初始化为false当前的笔记未保存到数据库中
        isedit = false;
        isdel = false;
        isupdate = false;
        note_text = "";
        note_IVMfilename = "";
        note_IVMfilemini = "";
        note_IVMdegree = "";
        note_IVMtype = "";
        ismusic1 = false;
        ismusic2 = false;
        ismusic3 = false;
        isplanopen = 0;
        calnum();
    }
    public void  clearbitmap(){
        // recycle is called only on a bitmap that exists and is not already recycled, since it
        // releases the native pixel memory. After this, any other holder of the same Bitmap object
        // sees a recycled bitmap.
        if (bitmap1 != null &&!bitmap1.isRecycled()){bitmap1.recycle();}
        if (bitmap2 != null &&!bitmap2.isRecycled()){bitmap2.recycle();}
        if (bitmap3 != null &&!bitmap3.isRecycled()){bitmap3.recycle();}
        this.bitmap1 = null;
        this.bitmap2 = null;
        this.bitmap3 = null;
    }
    public int getNote_ID() {
        return this.note_ID;
    }
    public String getNote_text() {
        return this.note_text;
    }
    public void setNote_ID(int note_ID){
        this.note_ID = note_ID;
    }
    public void setNote_text(String note_text){
        this.note_text = note_text;
    }
}
