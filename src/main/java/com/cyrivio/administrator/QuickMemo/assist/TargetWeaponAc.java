/*
 * Two public int fields, ID and type, both starting at 0.
 */
package com.cyrivio.administrator.QuickMemo.assist;

//目标：ID与类型，0表示空位
public class TargetWeaponAc {
    public int ID = 0;
    public int type = 0;
}
