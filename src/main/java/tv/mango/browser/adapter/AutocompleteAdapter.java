/*
 * Cursor adapter for address-bar suggestions. It binds each row through SimpleCursorAdapter, then
 * picks the row's icon from the URL_SUGGESTION_TYPE column of the current row.
 */
package tv.mango.browser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import tv.mango.browser.R;

/**
 * 地址栏自动完成
 */
public class AutocompleteAdapter extends SimpleCursorAdapter {

	public AutocompleteAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		ImageView iv = v
				.findViewById(R.id.AutocompleteImageView);
		int type = 0;
		try {
			// super.getView has already moved the cursor to this position, so this reads the
			// current row. Any failure, such as a missing column or null or non-numeric text, is
			// swallowed and leaves type at 0.
			type = Integer.parseInt(getCursor().getString(
					getCursor().getColumnIndex("URL_SUGGESTION_TYPE")));
		} catch (Exception e) {

		}
		// 按建议类型显示图标：1 历史，2 书签，3 同步
		switch (type) {
		// Types other than 1, 2 and 3, including the 0 left by a failed parse, leave the
		// ImageView's existing image unchanged.
		case 1:
			iv.setImageResource(R.drawable.ic_tab_history_unselected);
			break;
		case 2:
			iv.setImageResource(R.drawable.ic_tab_bookmarks_unselected);
			break;
		case 3:
			iv.setImageResource(R.drawable.ic_tab_weave_unselected);
			break;
		}
		return v;
	}
}
