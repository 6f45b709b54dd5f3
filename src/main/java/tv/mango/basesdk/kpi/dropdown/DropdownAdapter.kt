/*
 * Adapter for a spinner-style list of DropdownItem values that shows each item's label with its
 * icon beside it. ArrayAdapter inflates and recycles the row and fills the text from the item's
 * toString, and getView then adds the icon to the same TextView.
 */
package tv.mango.basesdk.kpi.dropdown

import android.content.Context
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * 支持图标的下拉选项适配器
 *
 */
class DropdownAdapter(context: Context,
                      @LayoutRes resource: Int,
                      @IdRes private val textViewId: Int,
                      objects: Array<DropdownItem>) : ArrayAdapter<DropdownItem>(context, resource, textViewId, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        /*当使用了ArrayAdapter的setDropDownViewResource后，UI将会不在显示文字之前显示小图标*/
        val rootView = super.getView(position, convertView, parent)
        // If the id finds no view, or finds a view that is not a TextView, the row is returned
        // with text only.
        val textView = rootView.findViewById<View>(textViewId)
        if (textView is TextView){
            val item = getItem(position)
            // The icon goes to the left of the text, and an iconResId of 0 shows no icon.
            textView.setCompoundDrawablesWithIntrinsicBounds(item!!.iconResId, 0, 0, 0)
        }
        return rootView
    }
}
