/*
 * Holds one image entry for a template folder, stored through LitePal and serializable, with a
 * type, a bitmap type, a degree, two paths, state flags and a bitmap. The constructor sets only
 * note_ID. clearfolder resets the fields, sets note_ID to 1 and sets isrefresh to true, which
 * marks a cleared entry as needing a refresh.
 */
package com.cyrivio.administrator.QuickMemo.master;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class Dnimagefolder extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = -7446437740551750450L;
    //定义当前编辑的笔记ID、文件夹内相册总数、文件夹内所有图片长度
    //定义模板分类、文件夹图片URL
    public int note_ID;
    public int type = 0;
    public int bittype = 0;
    public int degree = 0;
    //模板文件夹中加载bitmap的最大数量
    public int template_view_nummax = 50;
    public String note_imagepath = "";
    public String note_imagemini = "";


    //定义当前笔记是否已经保存到数据库中，有编辑、删除选择接口可修改状态、是否需要被更新
    public boolean isedit = false;
    public boolean iselected = false;
    public boolean isdel = false;
    public boolean isupdate = false;
    public boolean issavebit = false;
    public boolean isrefresh = false;
    public Bitmap bitmap = null;

    public Dnimagefolder(int noteid) {
        //用户创建的新笔记ID赋给当前文件夹的拉面ID
        note_ID = noteid;
    }

    public void clearfolder(){
        //初始化文件夹内相册总数、文件夹内所有图片长度
        //定义模板分类、文件夹图片URL
        note_ID  = 1;
        type = 0;
        bittype = 0;
        degree = 0;
        note_imagepath  = "";
        note_imagemini = "";
        //初始化为false当前的笔记未保存到数据库中
        isedit = false;
        iselected = false;
        isdel = false;
        isupdate = false;
        issavebit = false;
        // This is the only flag that clearfolder sets to true; every other flag is cleared to
        // false.
        isrefresh = true;
        bitmap = null;
    }
}
