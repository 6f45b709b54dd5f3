/*
 * Callback for a long press on a list item, given the view, position and item data.
 */
package tv.mango.homeui.home.adapter;

import android.view.View;

public interface ItemLongPressListener<T> {
    void onItemLongPress(View view, int position, T data);
}
