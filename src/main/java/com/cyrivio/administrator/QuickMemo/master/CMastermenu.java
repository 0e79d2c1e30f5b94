/*
 * Holds app-wide settings, counters and permission flags as one LitePal model, so it can be saved
 * to and read from the database, and as a Serializable so it can be passed whole between
 * components. Fields start at the listed defaults, and the constructor stamps loginTimeInMillis
 * with the current time.
 */
package com.cyrivio.administrator.QuickMemo.master;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CMastermenu extends LitePalSupport implements Serializable {
    private static final long serialVersionUID = -3855404385032497419L;
    public int petsprite_level=1;
    public long loginTimeInMillis=0;
    public int loginTimes=1;
    public int videosecondmax=60;
    public int voiseminutemax=30;
    public int m_state=1;
    public int notenum=0;
    public int plansnum=0;
    public int imagenum=0;
    public int videonum=0;
    public int musicnum=0;
    public int templatenum=0;
    public int main_backgroudID=1;
    public int wlmediastate =1;//统一模式 全网或者流量
    public int template_alpha_ID =0;

    public boolean isleveluptoday=false;
    public boolean isLoginSameDay=false;
    public String tempfilename="";

    public boolean isPermissions=false;

    public boolean isbeiyong1=false;
    public boolean isbeiyong2=false;
    public boolean isbeiyong3=false;

    public int beiyong1=0;
    public int beiyong2=0;
    public int beiyong3=0;

    public boolean isRECORD_AUDIOed =false;
    public boolean isREAD_WRITE_EXTERNAL_STORAGEed =false;
    public boolean isACCESS_COARSE_LOCATIONed =false;
    public boolean isREAD_PHONE_STATEed =false;
    public boolean isREAD_CAMERA_STATEed =false;

    public CMastermenu() {
        initCMastermenu();
    }

    /**
     * Always returns true; because the constructor calls it, each new instance starts with its
     * creation time as the login time.
     */
    public boolean initCMastermenu() {
        loginTimeInMillis = System.currentTimeMillis();

        return true;
    }

}
