/*
 * Callback for an action on a list item, given the view, position, action id and item data.
 */
package tv.mango.homeui.home.adapter;

import android.view.View;

public interface ItemActionListener<T> {
    void onItemAction(View view, int position, int id, T data);
}
