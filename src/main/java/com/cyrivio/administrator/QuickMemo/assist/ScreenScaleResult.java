/*
 * Pairs a horizontal and a vertical scale factor, as returned by ScreenScaleUtil.calScale.
 */
package com.cyrivio.administrator.QuickMemo.assist;

//屏幕相对标准分辨率的缩放比例
public class ScreenScaleResult {
    public float lucX;
    public float lucY;

    public ScreenScaleResult(float lucX, float lucY) {
        this.lucX = lucX;
        this.lucY = lucY;
    }
}
