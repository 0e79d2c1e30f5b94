/*
 * Per-tile state record with public fields; setValue, which the constructor runs with -1, resets
 * height to a large negative sentinel, both IDs to -1 and state to 0.
 */
package com.cyrivio.administrator.QuickMemo.assist;

//瓦片的状态信息
public class MapStateValue
{
    public int objID;                  //物体的ID
    public int objvalue;            // 目标值
    public int m_state = 0;//当前的状态
    public float objhigh;           //当前的高度
    public int objfaceID;           //当前平面的ID
    public MapStateValue()
    {
        setValue(-1);
    }
    public void setValue(int v)
    {
        objhigh = -9000000.0f;
        this.objvalue = v;
        this.m_state = 0;
        objID = -1;
        objfaceID = -1;
    }
}
