package com.cyrivio.administrator.QuickMemo.assist;

//屏幕矩形坐标
public class RectCoord
{
}
