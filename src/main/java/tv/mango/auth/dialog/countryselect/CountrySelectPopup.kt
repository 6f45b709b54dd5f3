/*
 * Full-screen popup that lists countries and passes the tapped one to the given callback. The
 * constructor sets size, focus and a transparent background, then setupContent wires the cancel
 * button, the list adapter and the letter side bar. When a letter is touched on the side bar, the
 * popup asks the adapter for that letter's first row and scrolls there.
 */
package tv.mango.auth.dialog.countryselect

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import tv.mango.auth.R
import tv.mango.auth.dialog.countryselect.view.SideBar
import tv.mango.auth.util.CountryHelper

/**
 * <p>
 *     国家选择弹框。
 * </p>
 *
 */
class CountrySelectPopup(private val context: Context, onItemClickListener: ((CountryHelper.CountryInfo)->Unit)?) : PopupWindow() {
    init {
        this.contentView = View.inflate(context, R.layout.login_country_select, null)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // Transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setupContent(onItemClickListener)
    }

    private fun setupContent(onItemClickListener: ((CountryHelper.CountryInfo) -> Unit)?) {
        //cancel button
        contentView.findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        //countries
        val countries = CountryHelper.getCountries() ?: ArrayList()
        val countryListAdapter = CountryListAdapter(countries)
        countryListAdapter.onItemClickListener = onItemClickListener
        contentView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.recyclerView).adapter = countryListAdapter
        //side bar
        contentView.findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                val itemPos = countryListAdapter.positionForSection(s)
                // -1 means no entry starts with that letter, so the list stays where it is.
                if (itemPos != -1) contentView.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(itemPos)
            }
        })
    }
}
