/*
 * Static pass-through helpers that each make one platform or AndroidX call: building a
 * ShortcutInfo.Builder or JobWorkItem, setting a Configuration's color mode, getting a dialog's
 * back dispatcher, casting to OnBackInvokedCallback, and saving CoordinatorLayout attribute data.
 * The class-level @RequiresApi(33) marks every helper as needing API 33. The helpers share no
 * state and can be called in any order.
 */
package app.info.ui;

import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentDialog;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

@RequiresApi(33)
public final class ApiModelOutline {
  public static ShortcutInfo.Builder newShortcutInfoBuilder(Context context,
      String id) {
    return new ShortcutInfo.Builder(context, id);
  }

  public static void setColorMode(Configuration configuration, int colorMode) {
    // Writes the public field on the given Configuration object itself, so the caller's instance
    // is changed in place.
    configuration.colorMode = colorMode;
  }

  public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(ComponentDialog componentDialog) {
    return componentDialog.getOnBackInvokedDispatcher();
  }

  public static OnBackInvokedCallback toOnBackInvokedCallback(Object object) {
    // A plain cast, so an object that is not an OnBackInvokedCallback throws ClassCastException
    // here.
    return (OnBackInvokedCallback) object;
  }

  public static void saveAttributeDataForStyleable(CoordinatorLayout coordinatorLayout,
      Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
    coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
  }

  public static JobWorkItem newJobWorkItem(Intent intent) {
    return new JobWorkItem(intent);
  }

  public static void noop() {
  }

}
