/*
 * ListView adapter for video files with single selection. The constructor picks a random item as
 * the default choice, and setOnItemSelectListener reports that default at once. Selection is kept
 * in selectedMap, keyed by position as a string. A row click clears every entry, marks its own
 * position, redraws the list and reports the clicked item. getView reads the map to set each row's
 * checked state and colours the selected row red.
 */
package tv.mango.browser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import tv.mango.browser.R;
import tv.mango.browser.entity.VideoFileInfo;
import tv.mango.browser.utils.MediaFormatUtils;

public class VideoFileAdapter extends BaseAdapter {
    private Context context;

    static class ViewHolder {
        public CheckedTextView checkedText;
        public TextView contentLength;
    }

    LayoutInflater inflater;
    private List<VideoFileInfo> items;
    private OnItemSelectListener listener;
    private VideoFileInfo selectedItem;

    /**
     * Keys are String.valueOf(position). At most one value is true, because each click sets every
     * existing key to false before marking its own.
     */
    HashMap<String, Boolean> selectedMap = new HashMap<>();

    public VideoFileAdapter(Context context, List<VideoFileInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        //随机默认选择一项
        Random rand = new Random();
        int index = 0;
        // With one item the index stays 0. With n > 1 items, nextInt(n) picks 0..n-1, so 3 items
        // give 0, 1 or 2. An empty list fails the range check below, which leaves selectedItem
        // null.
        if (items.size() > 1)
            index = rand.nextInt(items.size());
        if (index >= 0 && index < items.size()) {
            selectedMap.put(String.valueOf(index), true);
            selectedItem = items.get(index);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        // The default pick is pushed to the new listener immediately, so a caller that only holds
        // the callback still learns the initial choice.
        if (selectedItem != null)
            this.listener.onItemSelected(selectedItem);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each row is inflated once and its child views are cached in a ViewHolder stored as the
        // tag; recycled rows reuse that holder.
        ViewHolder viewHolder;
        // Item没有复用的情况下
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflate 资源文件
            convertView = inflater.inflate(R.layout.download_item_layout, null);

            viewHolder.checkedText = convertView.findViewById(R.id.checked_text_item);
            viewHolder.contentLength = convertView.findViewById(R.id.tv_content_length);

            // 传递 viewHolder
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoFileInfo item = null;
        if (items != null && items.size() > 0)
            item = items.get(position);
        // An empty formatted size hides the length view rather than showing blank text.
        String length = MediaFormatUtils.formatFileSize(item.getSize());
        if (!TextUtils.isEmpty(length)) {
            viewHolder.contentLength.setText(length);
            viewHolder.contentLength.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentLength.setVisibility(View.GONE);
        }
        viewHolder.checkedText.setText(item.getFormat() + "     " + item.getVideoQuality());

        // The listener is reattached on every bind so it captures the current position, and a
        // recycled row always reports the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every key before marking this position keeps a single choice.
                // notifyDataSetChanged then rebinds visible rows with the new check state.
                for (String key : selectedMap.keySet()) {
                    selectedMap.put(key, false);
                }
                selectedMap.put(String.valueOf(position), true);
                notifyDataSetChanged();
                listener.onItemSelected(items.get(position));
            }
        });
        //设置选择状态
        boolean checked = false;
        if (selectedMap.get(String.valueOf(position)) != null && selectedMap.get(String.valueOf(position))) {
            checked = true;
        } else {
            // A position not yet in the map is recorded as false, so the map gains a key for each
            // row that is bound.
            selectedMap.put(String.valueOf(position), false);
        }
        viewHolder.checkedText.setChecked(checked);
        // Colours follow the checked state just set: red for the selected row and black for the
        // others, on both the label and the size.
        if (viewHolder.checkedText.isChecked()) {
            viewHolder.checkedText.setTextColor(Color.RED);
            viewHolder.contentLength.setTextColor(Color.RED);
        } else {
            viewHolder.checkedText.setTextColor(Color.BLACK);
            viewHolder.contentLength.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    public interface OnItemSelectListener {
        void onItemSelected(VideoFileInfo fileInfo);
    }
}
