/*
 * Binds one white-URL row of a RecyclerView by showing the entry's label as text and loading its
 * icon URL into a rounded image view.
 */
package tv.mango.homeui.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import tv.mango.basesdk.api.model.WhiteUrlInfo
import tv.mango.basesdk.api.util.GlideImageLoader
import tv.mango.homeui.R
import tv.mango.widget.RoundImageView

class WhiteUrlViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(whiteUrlInfo: WhiteUrlInfo) {
        // Both views are looked up with findViewById on every bind, not cached.
        view.findViewById<TextView>(R.id.textView).text = whiteUrlInfo.label
        GlideImageLoader.loadImageBitmap(view.findViewById<RoundImageView>(R.id.imageView), whiteUrlInfo.iconUrl)
    }


}
