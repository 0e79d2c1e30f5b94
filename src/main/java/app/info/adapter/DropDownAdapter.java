/*
 * Styles a dropdown list of strings so that the row at selectedPosition stands out.
 * getDropDownView lets ArrayAdapter build or reuse the row, then recolors its text and sets or
 * clears fake bold on its paint.
 */
package app.info.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class DropDownAdapter extends ArrayAdapter {
    /**
     * Defaults to 0, so the first row is highlighted until a caller assigns another index; it is
     * read only when a row is drawn.
     */
    public int selectedPosition;

    public DropDownAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        TextPaint paint;
        boolean bold;
        if (selectedPosition == position) {
            // 当前选中，粗体
            textView.setTextColor(0xFF373741);
            paint = textView.getPaint();
            bold = true;
        } else {
            // 灰色
            textView.setTextColor(0xFF6D6D6D);
            paint = textView.getPaint();
            bold = false;
        }
        // Both branches set bold explicitly because a reused convertView may still carry the
        // previous row's bold state.
        paint.setFakeBoldText(bold);
        return view;
    }
}
