/*
 * Holds one bitmap and a loaded flag. loadbitmap sets both and clearbitmap resets both, so a null
 * bitmap with isLoaded true counts as finished loading.
 */
package com.cyrivio.administrator.QuickMemo.assist;

import android.graphics.Bitmap;

//大图缓存：后台线程加载原图，主线程显示
public class BitmapFolder {
    public Bitmap bitmap = null;
    public boolean isLoaded = false;

    //mode为显示方式，1为原样显示；原图不存在时bitmap为null，也算加载完成
    public void loadbitmap(Bitmap bitmap, byte mode) {
        this.bitmap = bitmap;
        isLoaded = true;
    }

    public void clearbitmap() {
        bitmap = null;
        isLoaded = false;
    }
}
