/*
 * Stand-in for the multi-image-selector library's picker screen (me.nereo.multi_image_selector is not
 * served by any registry reached here): lists the device's images from MediaStore, newest first, lets up
 * to the given count be ticked (the origin list ticked already) and returns their paths with RESULT_OK;
 * back returns RESULT_CANCELED.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images as a plain list of file paths with the platform's check rows, unlike
 * the library's picker, which shows a thumbnail grid with folder switching and a camera entry. A
 * click that would take the ticked total past count unticks that row again and shows a toast.
 */
public class MultiImageSelectorActivity extends Activity {

    private final List<String> images = new ArrayList<>();
    private ListView list;
    private Button done;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        count = intent.getIntExtra(MultiImageSelector.EXTRA_SELECT_COUNT, 9);
        boolean multi = intent.getBooleanExtra(MultiImageSelector.EXTRA_SELECT_MULTI, false);
        ArrayList<String> origin = intent.getStringArrayListExtra(MultiImageSelector.EXTRA_DEFAULT_SELECTED);

        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        }

        list = new ListView(this);
        list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, images));
        if (origin != null) {
            for (String path : origin) {
                int position = images.indexOf(path);
                if (position >= 0) {
                    list.setItemChecked(position, true);
                }
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (checkedPaths().size() > count) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + count + "张", Toast.LENGTH_SHORT).show();
            }
            showCount();
        });

        done = new Button(this);
        done.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, checkedPaths());
            setResult(RESULT_OK, data);
            finish();
        });
        showCount();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                paths.add(images.get(checked.keyAt(i)));
            }
        }
        return paths;
    }

    private void showCount() {
        done.setText("完成(" + checkedPaths().size() + "/" + count + ")");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
