/*
 * Binds one group row of a RecyclerView by putting the group's category name into a text view and
 * loading its category icon URL into a rounded image view.
 */
package tv.mango.homeui.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import tv.mango.basesdk.api.model.GroupUrlInfo
import tv.mango.basesdk.api.util.GlideImageLoader
import tv.mango.homeui.R
import tv.mango.widget.RoundImageView

class GroupViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(group: GroupUrlInfo) {
        // Views are looked up with findViewById on every bind, not cached in the holder.
        view.findViewById<TextView>(R.id.tv_group_name).text = group.category.name
        GlideImageLoader.loadImageBitmap(view.findViewById<RoundImageView>(R.id.iv_group_icon), group.category.iconUrl)
    }
}
