/*
 * Divides a screen width and height by ConstantEngine's standard width and height, giving one
 * scale factor per axis.
 */
package com.cyrivio.administrator.QuickMemo.assist;

import com.cyrivio.administrator.QuickMemo.init.ConstantEngine;

public class ScreenScaleUtil {
    //按标准屏幕1080x1920计算缩放比例
    public static ScreenScaleResult calScale(int width, int height) {
        return new ScreenScaleResult(width / ConstantEngine.screenWidthStandard,
                height / ConstantEngine.screenHeightStandard);
    }
}
