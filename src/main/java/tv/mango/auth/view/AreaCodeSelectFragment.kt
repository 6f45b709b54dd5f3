/*
 * Shows a selectable list of phone area codes, writes the chosen one back to the activity-scoped
 * PhoneLoginWithViewModel, and then pops itself off the back stack. loadAreaCodes fills
 * areaCodeList, whose observer refreshes the adapter. The adapter reads that list from the view
 * model on every count and bind. initViewModel must run first, because observeData and the adapter
 * both read phoneLoginViewModel.
 */
package tv.mango.auth.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import tv.mango.auth.R
import tv.mango.auth.image.ImageLoader
import tv.mango.auth.viewmodels.AreaCodeData
import tv.mango.auth.viewmodels.PhoneLoginWithViewModel

class AreaCodeSelectFragment : Fragment() {

    /**
     * Scoped to the hosting activity rather than this fragment, so areaCode and areaCodeList are
     * shared with any fragment that requests the same view model from that activity.
     */
    private lateinit var phoneLoginViewModel: PhoneLoginWithViewModel

    private lateinit var areaCodeAdapter: RecyclerView.Adapter<AreaCodeViewHolder>

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_phone_area, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer registered in observeData fires only once the fragment is started. By then
        // initRecyclerView has already assigned areaCodeAdapter.
        initViewModel()
        observeData()
        initRecyclerView()
    }

    private fun initViewModel() {
        phoneLoginViewModel =
                ViewModelProviders.of(activity!!, null)[PhoneLoginWithViewModel::class.java]

        // The listener does nothing on back stack changes.
        fragmentManager?.addOnBackStackChangedListener {
        }
    }

    private fun initRecyclerView() {
        val recyclerView: RecyclerView = view!!.findViewById(R.id.region_recycleview)
        recyclerView.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        areaCodeAdapter = object : RecyclerView.Adapter<AreaCodeViewHolder>() {
            override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
            ): AreaCodeViewHolder {

                return AreaCodeViewHolder(parent).apply {
                    bindViews()
                }
            }

            override fun getItemCount(): Int {
                // This is zero until areaCodeList holds a value, so the list shows empty before
                // loading finishes.
                return phoneLoginViewModel.areaCodeList.value?.size ?: 0
            }

            override fun onBindViewHolder(holder: AreaCodeViewHolder, position: Int) {

                // A null list skips binding. The position is in range because getItemCount reads
                // the same list.
                phoneLoginViewModel.areaCodeList.value?.let {
                    holder.bind(it[position])
                }
            }
        }
        recyclerView.adapter = areaCodeAdapter

        val backButton: ImageView = view!!.findViewById(R.id.tv_back)
        backButton.setOnClickListener {
            popBackStack()
        }
    }

    private fun observeData() {
        with(phoneLoginViewModel) {
            areaCodeList.observe(this@AreaCodeSelectFragment, Observer {
                // Each new list rebinds every row, so each checkbox is recomputed against the
                // current selection.
                areaCodeAdapter.notifyDataSetChanged()
            })

            loadAreaCodes()
        }
    }

    private fun popBackStack() {
        fragmentManager!!.beginTransaction().run {
            fragmentManager!!.popBackStack()
            commit()
        }
    }

    inner class AreaCodeViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.area_item, parent, false)
            ) {
        /**
         * Holds the item last bound to this reused holder, so a tap sends whichever item the row
         * currently shows.
         */
        private var data: AreaCodeData? = null

        fun bindViews() {
            areaText = itemView.findViewById<TextView>(R.id.tv_area)
            areaImage = itemView.findViewById<ImageView>(R.id.item_area_img)
            countrySelect = itemView.findViewById<CheckBox>(R.id.country_select)

            itemView.setOnClickListener {
                // This is the same activity-scoped instance as phoneLoginViewModel, so the pick is
                // visible to whoever observes areaCode.
                ViewModelProviders
                        .of(this@AreaCodeSelectFragment.activity!!, null)[PhoneLoginWithViewModel::class.java]
                        .areaCode
                        .value = data

                popBackStack()
            }
        }

        fun bind(data: AreaCodeData) {
            areaText!!.text = data.displayName
            ImageLoader.loadImage(this@AreaCodeSelectFragment, data.icon, areaImage)
            // Only a row whose data equals the current areaCode is ticked. Every other row is
            // unticked, which clears a check left over from a recycled holder.
            countrySelect?.isChecked = data == phoneLoginViewModel.areaCode.value
            this.data = data
        }

        private var areaText: TextView? = null
        private var areaImage: ImageView? = null
        private var countrySelect: CheckBox? = null
    }
}
