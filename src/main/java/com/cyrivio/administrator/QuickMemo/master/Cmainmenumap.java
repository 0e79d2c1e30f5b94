/*
 * Plain holder for a menu entry's ID and its edit, delete and return flags; insertnotetop only
 * sets the ID.
 */
package com.cyrivio.administrator.QuickMemo.master;

public class Cmainmenumap {
    public int menu_ID = 0;
    public boolean isedit = false;
    public boolean isdel = false;
    public boolean isreturn = false;

    public boolean insertnotetop(int menu_ID) {
        this.menu_ID = menu_ID;
        return true;
    }

}
