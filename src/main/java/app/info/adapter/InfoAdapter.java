/*
 * Shows a list of InfoItem title/content pairs in a RecyclerView, one gdt_text_item row per item.
 * onCreateViewHolder inflates the row, InfoViewHolder caches its two text views, and
 * onBindViewHolder copies the item at that position into them.
 */
package app.info.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.union.tools.R;

import java.util.List;

import app.info.model.InfoItem;

public class InfoAdapter extends RecyclerView.Adapter {

    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            content = itemView.findViewById(R.id.item_content);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gdt_text_item, parent, false);
        return new InfoViewHolder(view);
    }

    /**
     * Keeps the given list itself, so the item count and binding follow whatever that list holds.
     */
    public InfoAdapter(List<InfoItem> items) {
        this.items = items;
    }

    public List<InfoItem> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InfoViewHolder infoViewHolder = (InfoViewHolder)holder;
        infoViewHolder.title.setText(items.get(position).title);
        infoViewHolder.content.setText(items.get(position).content);
        // Only the SDK initialization status row is colored: red when its content is exactly the
        // string false, green for any other value. Both title and content must be non-null here
        // for equals to be called.
        if (items.get(position).title.equals("SDK初始化状态")) {
            infoViewHolder.content.setTextColor(items.get(position).content.equals("false") ? Color.RED : Color.GREEN);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
