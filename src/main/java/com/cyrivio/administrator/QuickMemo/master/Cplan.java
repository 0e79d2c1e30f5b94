/*
 * Holds one plan record stored through LitePal, linking an int plan ID to a note's long ID. It
 * carries a planned time, a creation time, a weekday as a number and as text, the plan text and a
 * state value. The constructor calls insertplan. A noteID of 0 stores all time fields as 0; any
 * other noteID stamps the current local time. clearplan zeroes the plan and marks it cleared, and
 * the getters and setters expose the individual fields.
 */
package com.cyrivio.administrator.QuickMemo.master;

import java.io.Serializable;
import java.util.Calendar;

import org.litepal.crud.LitePalSupport;

public class Cplan extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = 3565078106358536628L;
    public int planID = 0;
    public long noteID = 0;
    public int planweek = 0;
    public int planyear = 0;
    public int planmonth = 0;
    public int planday = 0;
    public int planhour = 0;
    public int planminute = 0;
    public int plansecond = 0;
    public int creatyear = 0;
    public int creatmonth = 0;
    public int creatday = 0;
    public int creathour = 0;
    public int creatminute = 0;
    public int creatsecond = 0;
    public int m_state = 0;

    /**
     * This default matches the value clearplan puts back.
     */
    public String weektext = "星期一";
    public String plantext = "";
    public boolean isedit = false;
    public boolean isdel = false;
    public boolean isclear = false;
    public boolean isupdate = false;

    /**
     * The planmode argument is stored as planID.
     */
    public Cplan(int planmode, long noteID) {
        insertplan(planmode, noteID);
    }

    /**
     * If noteID is 0, every plan time field is 0; otherwise the fields come from the current local
     * time. The month is stored as Calendar.MONTH without adding one, so it runs 0–11 (March is
     * stored as 2), unlike the folder classes, which store 1–12. The creation fields then copy the
     * plan fields, so the two start out equal. m_state becomes 1, and isclear is left as it was.
     */
    public boolean insertplan(int planID, long noteID) {
        this.planID = planID;
        this.noteID = noteID;
        Calendar currentime = Calendar.getInstance();
        if (this.noteID == 0) {
            planyear = 0;
            planmonth = 0;
            planday = 0;
            planhour = 0;
            planminute = 0;
            plansecond = 0;
        } else {
            planyear = currentime.get(Calendar.YEAR);
            planmonth = currentime.get(Calendar.MONTH);
            planday = currentime.get(Calendar.DAY_OF_MONTH);
            planhour = currentime.get(Calendar.HOUR_OF_DAY);
            planminute = currentime.get(Calendar.MINUTE);
            plansecond = currentime.get(Calendar.SECOND);
        }
        creatyear = planyear;
        creatmonth = planmonth;
        creatday = planday;
        creathour = planhour;
        creatminute = planminute;
        creatsecond = plansecond;
        m_state = 1;
        // The weekday always comes from the current date, even when noteID is 0 and the time
        // fields are zero. The mapping turns Sunday=1 into 7, so Monday=1 through Sunday=7.
        int week = currentime.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) week = 7;
        planweek = week;
        switch (planweek) {
            case 1:
                weektext = "星期一";
                break;
            case 2:
                weektext = "星期二";
                break;
            case 3:
                weektext = "星期三";
                break;
            case 4:
                weektext = "星期四";
                break;
            case 5:
                weektext = "星期五";
                break;
            case 6:
                weektext = "星期六";
                break;
            case 7:
                weektext = "星期日";
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The plan fields, IDs, weekday, text and most flags are reset, m_state becomes 0 and isclear
     * becomes true. The creat* fields are not touched, so the original creation time survives a
     * clear.
     */
    public void clearplan() {
        planID = 0;
        noteID = 0;
        planweek = 0;
        planyear = 0;
        planmonth = 0;
        planday = 0;
        planhour = 0;
        planminute = 0;
        plansecond = 0;

        weektext = "星期一";
        plantext = "";
        isedit = false;
        isdel = false;
        isupdate = false;
        isclear = true;
        m_state = 0;
    }

    public int getPlanID() {
        return this.planID;
    }

    public int getPlanweek() {
        return this.planweek;
    }

    public int getPlanyear() {
        return this.planyear;
    }

    public int getPlanmonth() {
        return this.planmonth;
    }

    public int getPlanday() {
        return this.planday;
    }

    public int getPlanhour() {
        return this.planhour;
    }

    public int getPlanminute() {
        return this.planminute;
    }

    public String getWeektext() {
        return this.weektext;
    }

    public String getPlantext() {
        return this.plantext;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public void setPlanweek(int planweek) {
        this.planweek = planweek;
    }

    public void setPlanyear(int planyear) {
        this.planyear = planyear;
    }

    public void setPlanmonth(int planmonth) {
        this.planmonth = planmonth;
    }

    public void setPlanday(int planday) {
        this.planday = planday;
    }

    public void setPlanhour(int planhour) {
        this.planhour = planhour;
    }

    public void setPlanminute(int planminute) {
        this.planminute = planminute;
    }

    public void setPlansecond(int plansecond) {
        this.plansecond = plansecond;
    }

    public void setWeektext(String text) {
        this.weektext = text;
    }

    public void setPlantext(String text) {
        this.plantext = text;
    }
}
