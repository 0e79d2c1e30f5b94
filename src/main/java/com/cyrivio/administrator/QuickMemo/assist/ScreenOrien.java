package com.cyrivio.administrator.QuickMemo.assist;

//屏幕状态
enum ScreenOrien {
    HP,// 横屏
    SP// 竖屏
}
