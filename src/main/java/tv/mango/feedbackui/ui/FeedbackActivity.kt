/*
 * Gathers the feedback text and an optional picture and submits them through FeedbackRepository.
 * The intent's extras serve twice: their colour styles the title, and the whole bundle goes on to
 * AlbumPickActivity as its config. A picked path arrives in onActivityResult and is kept and
 * previewed; send then reads the text and that path.
 */
package tv.mango.feedbackui.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.feedback_activity.*
import tv.athena.util.log.Logger
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity
import tv.mango.feedbackui.repository.FeedbackRepository
import tv.mango.feedbackui.photopick.AlbumPickActivity
import tv.mango.feedbackui.photopick.GalleryImageDetailFragment
import tv.mango.feedbackui.photopick.PhotoPickActivity

/**
 * The feedback screen: the text, and a picture picked from an album through AlbumPickActivity
 * (with this screen's extras as its config), shown below in GalleryImageDetailFragment. Send
 * hands both to the server and closes the screen once it has them.
 */
class FeedbackActivity : MangoBaseActivity() {

    /**
     * Null until a picture is picked; a later pick replaces it.
     */
    private var picturePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_activity)
        feedback_title.setTitlte(getString(R.string.feedback_title))
        // 0 when the extra is missing.
        feedback_title.setBg(intent.getIntExtra("params_theme_color_res_id", 0))
        feedback_add_picture.setOnClickListener {
            AlbumPickActivity.start(this, REQUEST_PICTURE, intent.extras ?: Bundle())
        }
        feedback_send.setOnClickListener { send() }
    }

    /**
     * An empty text is refused and nothing is sent. A failure keeps the screen and its text.
     */
    @SuppressLint("CheckResult")
    private fun send() {
        // Trimmed, so text of only spaces counts as empty.
        val content = feedback_content.text.toString().trim()
        if (content.isEmpty()) {
            Logger.show(R.string.feedback_empty)
            return
        }
        // The button stays disabled until the request ends, so repeated taps cannot send twice;
        // sendFailed turns it back on.
        feedback_send.isEnabled = false
        // Results are observed on the main thread because both outcomes touch views; a stream
        // error and a result that is not isSuccess take the same sendFailed path.
        FeedbackRepository.submit(content, picturePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.isSuccess) sent() else sendFailed()
                }, { sendFailed() })
    }

    private fun sent() {
        Logger.show(R.string.feedback_sent)
        finish()
    }

    private fun sendFailed() {
        feedback_send.isEnabled = true
        Logger.show(R.string.feedback_send_failed)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports RESULT_OK on cancel too, without a photo.
        val path = data?.getStringExtra(PhotoPickActivity.RESULT_PHOTO_PATH)
        // Other request codes, other result codes and a missing path are all ignored, so a
        // cancelled pick keeps the earlier picture.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && path != null) {
            picturePath = path
            // commitAllowingStateLoss because onActivityResult runs before onResume, possibly
            // after the state was saved, when a plain commit would throw.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.feedback_picture, GalleryImageDetailFragment.newInstance(path))
                    .commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Matches the request code passed to AlbumPickActivity.start, which onActivityResult
         * checks.
         */
        private const val REQUEST_PICTURE = 2001
    }
}
