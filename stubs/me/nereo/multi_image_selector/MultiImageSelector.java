/*
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector is not served by any
 * registry reached here): start() opens MultiImageSelectorActivity, which returns the chosen images'
 * file paths as the string list extra "select_result". This picker has no camera entry, so
 * showCamera changes nothing.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_SELECT_MULTI = "select_multi";
    static final String EXTRA_DEFAULT_SELECTED = "default_list";

    private int count = 9;
    private boolean multi = false;
    private ArrayList<String> origin = new ArrayList<>();

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SELECT_COUNT, count);
        intent.putExtra(EXTRA_SELECT_MULTI, multi);
        intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED, origin);
        activity.startActivityForResult(intent, requestCode);
    }
}
