package tv.mango.feedbackui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.feedback_activity.*
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity
import tv.mango.feedbackui.photopick.AlbumPickActivity
import tv.mango.feedbackui.photopick.GalleryImageDetailFragment
import tv.mango.feedbackui.photopick.PhotoPickActivity

/**
 * The feedback screen: the text, and a picture picked from an album through AlbumPickActivity
 * (with this screen's extras as its config), shown below in GalleryImageDetailFragment.
 */
class FeedbackActivity : MangoBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_activity)
        feedback_title.setTitlte(getString(R.string.feedback_title))
        feedback_title.setBg(intent.getIntExtra("params_theme_color_res_id", 0))
        feedback_add_picture.setOnClickListener {
            AlbumPickActivity.start(this, REQUEST_PICTURE, intent.extras ?: Bundle())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports RESULT_OK on cancel too, without a photo.
        val path = data?.getStringExtra(PhotoPickActivity.RESULT_PHOTO_PATH)
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && path != null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.feedback_picture, GalleryImageDetailFragment.newInstance(path))
                    .commitAllowingStateLoss()
        }
    }

    companion object {
        private const val REQUEST_PICTURE = 2001
    }
}
