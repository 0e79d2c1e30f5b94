/*
 * Holds a menu note's ID, a selected ID and the date and time it was stamped. insertnotetop stores
 * the ID and fills the date fields from the current local time, and selectnote records which note
 * is selected.
 */
package com.cyrivio.administrator.QuickMemo.master;

import java.util.Calendar;
import java.util.Vector;

public class Cmymenunote {
    public Vector<Vector<String>> vectortest;
    public Vector<Vector<Integer>> vectorbell;
    public Vector<Vector<Integer>> vectortop;


    public int note_ID=0;
    public int note_select_ID=0;
    public int note_week=0;
    public int note_year=0;
    public int note_month=0;
    public int note_day=0;
    public int note_hour=0;
    public int note_minute=0;

    public Vector<String> note_text =new Vector<>();

    public int m_state=0;

    public Cmymenunote(){

    }

    public boolean insertnotetop(int note_ID){
        this.note_ID=note_ID;

        Calendar now = Calendar.getInstance();
        note_year=now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March, reported as 2, is stored as 3.
        note_month=now.get(Calendar.MONTH)+1;
        note_day=now.get(Calendar.DAY_OF_MONTH);
        // 周日记为 7
        note_week=now.get(Calendar.DAY_OF_WEEK)-1;
        note_week=note_week==0?7:note_week;
        note_hour=now.get(Calendar.HOUR_OF_DAY);
        note_minute=now.get(Calendar.MINUTE);

        return true;
    }

    public void selectnote(int note_select_ID){
        this.note_select_ID=note_select_ID;
    }
}
