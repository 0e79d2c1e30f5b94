/*
 * Converts dp sizes using display density and sets the window background from a theme number
 * clamped to the available colours.
 */
package com.cyrivio.administrator.QuickMemo.assist;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cyrivio.administrator.QuickMemo.R;

public class DisplayUtil {
    //主题背景，按CMastermenu.main_backgroudID（从1开始）取
    private static final int[] MAIN_BACKGROUNDS = {R.color.colorMainBackground1};

    public static int dp2px(float dp) {
        // Scales by the system density and adds 0.5 before truncating, which rounds to the nearest
        // pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    //屏幕宽度(dp)
    public static float getDisplayWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static void setmainbackground(int backgroundID, Activity activity) {
        // Clamps the ID into 1..length and shifts it to a 0-based index, so 0 or a negative ID
        // picks the first entry and a too-large one the last; with one entry every ID maps to
        // index 0.
        int index = Math.min(Math.max(backgroundID, 1), MAIN_BACKGROUNDS.length) - 1;
        activity.getWindow().getDecorView().setBackgroundResource(MAIN_BACKGROUNDS[index]);
    }
}
