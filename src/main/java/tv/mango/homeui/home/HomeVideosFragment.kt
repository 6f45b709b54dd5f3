/*
 * Shows the videos page, whose menu button opens the drawer when the host is a MangoHomeActivity.
 * Each time the fragment resumes, it requests the video list from VideoListRepository. The result
 * is observed on the main thread, and the stream is composed with the fragment's lifecycle
 * binding. No emission is handled here.
 */
package tv.mango.homeui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import tv.mango.basesdk.kpi.basecomponent.MangoBaseFragment
import tv.mango.homeui.R
import tv.mango.homeui.home.repository.VideoListRepository

class HomeVideosFragment : MangoBaseFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.home_fragment_videos, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // requireView throws if no view exists yet. It is safe to call here only because
        // onViewCreated calls it after the view is set.
        requireView().findViewById<TextView>(R.id.openMenuBtn).setOnClickListener {
            val activity = activity
            // When the host is any other activity, the click is ignored.
            if (activity is MangoHomeActivity) activity.openDrawer()
        }
    }

    /**
     * The Disposable returned by subscribe is ignored, which is why this lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning to the fragment requests the list again.
        VideoListRepository.getVideoList()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }
}
