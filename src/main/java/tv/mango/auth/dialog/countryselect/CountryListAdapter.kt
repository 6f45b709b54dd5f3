/*
 * Lists countries in a RecyclerView where section title rows and country rows share one list.
 * getItemViewType returns a layout id for each row, and onCreateViewHolder inflates that id.
 * onBindViewHolder then fills either title or country fields, using the same isIndex test.
 * positionForSection lets a caller jump to the first entry starting with a given letter.
 */
package tv.mango.auth.dialog.countryselect

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import tv.mango.auth.R
import tv.mango.auth.util.CountryHelper

/**
 * <p>
 *     国家选择页结果列表。
 * </p>
 *
 */
class CountryListAdapter(private val countries: List<CountryHelper.CountryInfo>) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    var onItemClickListener: ((CountryHelper.CountryInfo)->Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        // the view type is the layout resource to inflate
        return CountryViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    override fun getItemCount(): Int = countries.size

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val itemView = holder.itemView
        val country = countries[position]
        if (!country.isIndex) {
            itemView.findViewById<TextView>(R.id.tv_country).text = country.englishName
            // A numberCode of 86 shows as +86.
            itemView.findViewById<TextView>(R.id.tv_regioncode).text = "+${country.numberCode}"
            //底部分割线不需要执行绘制
            if (position == countries.size - 1) itemView.findViewById<View>(R.id.divider).visibility = View.GONE
            else itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE

            // The listener is read at click time, so one assigned after binding still receives the
            // tapped country.
            itemView.setOnClickListener { onItemClickListener?.invoke(country) }
        } else {
            itemView.findViewById<TextView>(R.id.title).text = country.englishName
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if(countries[position].isIndex) R.layout.login_item_selectcounty_title else R.layout.login_item_selectcountry_data
    }

    /**
     * Scans from the top and returns the first index, title rows included, whose upper-cased first
     * letter equals section. For section "B" with names [A, Algeria, B, Belgium] it returns 2; if
     * nothing matches it returns -1.
     */
    fun positionForSection(section: String): Int {
        (0 until countries.size).forEach { i ->
            val name = countries[i].englishName
            val firstLetter = name.toUpperCase().substring(0, 1)
            if (TextUtils.equals(firstLetter, section)) return i
        }
        return -1
    }

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
