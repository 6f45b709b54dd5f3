/*
 * newInstance stores the inPage flag in the arguments; onCreateView reads it, inflates the layout,
 * and gives a new DownloadAdapter the download service's current list; onResume hands the same
 * adapter a fresh list and redraws every row. The adapter is lateinit and set only in
 * onCreateView, so onResume depends on the view having been created first, which the fragment
 * lifecycle provides.
 */
package tv.mango.homeui.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tv.athena.core.service.ServiceManager
import tv.mango.basesdk.kpi.basecomponent.MangoBaseFragment
import tv.mango.download.api.IDownloadService
import tv.mango.homeui.R
import tv.mango.homeui.home.adapter.DownloadAdapter

/**
 * The downloads tab: one row per entry of the download history, newest first, reloaded on resume.
 * In the download page (inPage) the page's own bar takes the place of the tab's title.
 */
class HomeProfileFragment : MangoBaseFragment() {

    companion object {
        private const val KEY_IN_PAGE = "inPage"

        @JvmStatic
        fun newInstance(inPage: Boolean): HomeProfileFragment {
            val fragment = HomeProfileFragment()
            fragment.arguments = Bundle().apply { putBoolean(KEY_IN_PAGE, inPage) }
            return fragment
        }
    }

    private lateinit var adapter: DownloadAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.home_fragment_download, container, false)
        // Without arguments, for example when the fragment is built with its bare constructor, the
        // safe call yields null, which is not true, so the title stays visible.
        if (arguments?.getBoolean(KEY_IN_PAGE) == true) {
            view.findViewById<View>(R.id.download_title)!!.visibility = View.GONE
        }
        adapter = DownloadAdapter(context)
        adapter.setDownloadList(downloadService().downloadList)
        val list = view.findViewById<RecyclerView>(R.id.download_recyclerView)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
        adapter.setDownloadList(downloadService().downloadList)
        adapter.notifyDataSetChanged()
    }

    /**
     * The service is looked up again on each call rather than kept; the !! throws
     * NullPointerException if none is registered.
     */
    private fun downloadService() = ServiceManager.getService(IDownloadService::class.java)!!
}
