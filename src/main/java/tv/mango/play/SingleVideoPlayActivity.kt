/*
 * Full-screen player for one video: it reads the source from intent extras written by the Launcher
 * companion, gets a SmallVideoPlayer from SmallVideoPlayerHelper, renders it into the texture view
 * and starts playback. Two callbacks feed it. PlayEventListener stores timings and codes in a
 * PlayReport, which KpiReporter sends on first frame, on end and on failure. PlayerEventListener
 * drives the seek bar, time labels, cover, spinner and retry icon. Tapping the root view toggles
 * the overlay controls, and a message on the shared handler hides them after 4000 ms; seek,
 * play/pause and retry restart that timer.
 */
package tv.mango.play

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewCompat
import android.text.TextUtils
import android.transition.Transition
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import tv.mango.basesdk.api.model.VideoInfo
import tv.mango.basesdk.api.util.MD5Utils
import tv.mango.basesdk.api.util.ViewSizeUtils
import tv.mango.basesdk.kpi.report.KpiReporter
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity
import tv.mango.basesdk.kpi.utils.DimenUtils
import tv.mango.play.kpi.VideoType
import tv.mango.play.listener.PlayEventListener
import tv.mango.play.listener.PlayerEventListener
import tv.mango.play.listener.SmallVideoPlayer
import tv.mango.play.listener.SmallVideoPlayerHelper
import tv.mango.play.report.PlayReport
import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class SingleVideoPlayActivity : MangoBaseActivity()
{

	/**
	 * Assigned in setupPlayback from the VIDEO_INFO extra, or a new VideoInfo when that extra is
	 * absent or of another type.
	 */
	private lateinit var videoInfo : VideoInfo
	/**
	 * Set only by startWithPath; null after startWithInfo, as is videoTitle.
	 */
	private var videoPath: String? = null
	private var videoTitle: String? = null
	private var backPressed = false

	private var player: SmallVideoPlayer? = null
	/**
	 * Owns the player's lifecycle: it is created and attached in setupPlayback, and stopped and
	 * released in onDestroy.
	 */
	private var playerController: SmallVideoPlayerHelper? = null
	/**
	 * Records whether playback was running when a seek drag began, so that onStopTrackingTouch
	 * resumes only in that case.
	 */
	private var resumeAfterSeek = false

	/**
	 * Collects stats across many callbacks; reportPlaybackEnd zeroes only some of its fields, so
	 * the rest carry over into a replay.
	 */
	private lateinit var videoReport: PlayReport

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		setContentView(R.layout.activity_single_video_play)
		DimenUtils.setTransparentStatusBar(this)
		// setupPlayback runs before bindViews, so the cover and spinner are already shown before
		// bindViews hides the play/pause and retry icons.
		setupPlayback()
		bindViews()
		// Gives the texture view a transition name so it can act as a shared element in the
		// transition that bindViews postpones.
		ViewCompat.setTransitionName(findViewById(R.id.videoTextureView), "play:video")
	}

	private fun setupPlayback()
	{
		videoInfo = intent.getSerializableExtra("VIDEO_INFO") as? VideoInfo ?: VideoInfo()
		videoPath = intent.getStringExtra("VIDEO_PATH")
		videoTitle = intent.getStringExtra("VIDEO_TITLE")
		val type = intent.getSerializableExtra("VIDEO_TYPE") as? VideoType ?: VideoType.NULL
		val screenWidth = DimenUtils.getScreenWidth()
		val screenHeight = DimenUtils.getScreenHeight()
		// A given path replaces resUrl, and the current time in milliseconds becomes resid.
		if(!TextUtils.isEmpty(videoPath))
		{
			videoInfo.resUrl = videoPath
			videoInfo.resid = System.currentTimeMillis()}
		videoReport = PlayReport()
		// Quality is 3 for ONLINE, 2 for DOWNLOADING and 1 for OFFLINE. OFFLINE stores the file's
		// MD5 through setCoverUrl, and the other two store the URL-encoded path as the title. NULL
		// leaves the report at its defaults.
		when(type)
		{
			VideoType.ONLINE ->
			{
				videoReport!!.setTitle(URLEncoder.encode(videoPath!!, "UTF-8"))
				videoReport.setQuality(3)
			}
			VideoType.DOWNLOADING ->
			{
				videoReport!!.setTitle(URLEncoder.encode(videoPath!!, "UTF-8"))
				videoReport.setQuality(2)
			}
			VideoType.OFFLINE ->
			{
				videoReport!!.setCoverUrl(MD5Utils.getFileMD5(File(videoPath!!)))
				videoReport.setQuality(1)
			}
			else ->
			{
			}
		}
		// A null VIDEO_TITLE (the info-only start) leaves the video id unset.
		videoTitle?.let { videoReport.setVideoId(URLEncoder.encode(it, "UTF-8")) }
		// Cover and spinner stay up until the first progress or first-frame callback hides them.
		findViewById<ImageView>(R.id.iv_cover).visibility = View.VISIBLE
		findViewById<ProgressBar>(R.id.loading_progress).visibility = View.VISIBLE
		findViewById<TextView>(R.id.video_title).setText(videoTitle)
		ViewSizeUtils.setViewSize(findViewById<ImageView>(R.id.iv_cover), screenWidth, screenHeight)
		ViewSizeUtils.setViewSize(findViewById<TextureView>(R.id.videoTextureView), DimenUtils.getScreenWidth(), screenHeight)
		// Pushes the back button down by the navigation bar height.
		ViewSizeUtils.setTopMargin(findViewById(R.id.back), DimenUtils.getNavigationBarHeight())
		playerController = SmallVideoPlayerHelper()
		playerController!!.initVideoPlayer(this, null)
		playerController!!.attachVideoPlayer()
		player = playerController!!.getPlayer()
		// Without a usable player the activity finishes here, so no callback is registered and
		// play is never called.
		if(player == null || player!!.getPlayer() == null)
		{
			finish()
			return
		}
		player!!.replaceView(findViewById(R.id.videoTextureView))
		player!!.setStatsCallback(object: PlayEventListener
		{
			override fun onPlayError(error: Long)
			{
				videoReport!!.setFormat(error.toString())
			}
			override fun onPlayResume()
			{
				// Adds the time since the last stop to the running total, e.g. seekTime 2000,
				// endTime 10000, now 13500 gives 5500; nothing is added before endTime is stamped.
				if(videoReport!!.getEndTime() != 0L)
				{
					videoReport!!.setSeekTime(videoReport!!.getSeekTime()!! + System.currentTimeMillis() - videoReport!!.getEndTime()!!)
				}
			}
			// Stamps the pause moment in errorTime; onPlayStop later measures a stall from it.
			override fun onPlayPause()
			{
				videoReport!!.setErrorTime(System.currentTimeMillis())
			}
			override fun onPlayStop()
			{
				// Adds endTime minus errorTime to stallTime, e.g. errorTime 4000, endTime 9000 and
				// stallTime 1000 give 6000.
				videoReport!!.setEndTime(System.currentTimeMillis())
				if(videoReport!!.getErrorTime() != 0L)
				{
					videoReport!!.setStallTime(videoReport!!.getStallTime()!! + videoReport!!.getEndTime()!! - videoReport!!.getErrorTime()!!)
				}
			}
			// The total buffer time is stored as loadTime and the play time as bufferTime;
			// reportPlaybackEnd sends them as key10 and key11.
			override fun onBufferTotalTime(time: Long)
			{
				videoReport!!.setLoadTime(time)
			}
			override fun onPlayTime(time: Long)
			{
				videoReport!!.setBufferTime(time)
			}
			override fun onFirstFrameShow(time: Long)
			{
				// startTime is stamped only while it is 0. Because reportPlaybackEnd never clears
				// it, a replay keeps the first value, while endTime is overwritten on every call.
				if(videoReport!!.getStartTime() != null && videoReport!!.getStartTime() == 0L)
				{
					videoReport!!.setStartTime(time)
				}
				videoReport!!.setEndTime(time)
				reportPlaybackStats()
			}
			override fun onStatInfo(info: Long)
			{
				videoReport!!.setDuration(info)
			}
			override fun onStatEvent(event: Long)
			{
				videoReport!!.setSource(event.toString())
			}
			override fun onResolution(resolution: String)
			{
				videoReport!!.setPlayUrl(resolution)
			}
		})
		player!!.setPlayerCallback(object: PlayerEventListener
		{
			override fun onPrepared()
			{
			}
			// Raw values go straight into the seek bar and are formatted as milliseconds, so they
			// must share the unit of the length used as the seek bar max. For example, 95000 shows
			// as 00:01:35.
			override fun onPlayTimeChanged(length: Int, playProgress: Int, cacheProgress: Int)
			{
				findViewById<TextView>(R.id.end_time).setText(formatTime(length.toLong()))
				findViewById<TextView>(R.id.playing_time).setText(formatTime(playProgress.toLong()))
				findViewById<SeekBar>(R.id.seek_bar).progress = playProgress
				findViewById<SeekBar>(R.id.seek_bar).secondaryProgress = cacheProgress
				// The first progress update clears the spinner and cover, in case no first-frame
				// callback has done so.
				findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
				if(findViewById<ImageView>(R.id.iv_cover).visibility == View.VISIBLE)
				{
					findViewById<ImageView>(R.id.iv_cover).visibility = View.GONE}
			}
			override fun onVideoInfoChanged(videoInfo: VideoInfo?)
			{
			}
			override fun onMetaInfo(metaInfo: String)
			{
			}
			override fun onBuffering(progress: Long, url: String)
			{
			}
			// The play selector icon is shown while playing and the pause selector while paused,
			// here and throughout the class.
			override fun onFirstFrameShow(resId: Long, length: Long)
			{
				postHideControls(4000)
				findViewById<SeekBar>(R.id.seek_bar).setMax(length.toInt())
				findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.icon_video_play_selector)
				findViewById<ImageView>(R.id.iv_play_retry).visibility = View.GONE
				findViewById<ImageView>(R.id.iv_cover).visibility = View.GONE
			}
			override fun onVideoLoadFinished()
			{
			}
			override fun onPlayFailed(reason: Int)
			{
				// Shows retry and hides the spinner and play/pause, so retry is the only control
				// left; then sends report 0003.
				findViewById<ImageView>(R.id.iv_play_retry).visibility = View.VISIBLE
				hideViews(findViewById<ProgressBar>(R.id.loading_progress), findViewById<ImageView>(R.id.iv_play_pause))
				reportPlaybackError()
			}
			override fun onPlaying()
			{
			}
			override fun onVideoLoadStart()
			{
			}
			override fun onPlayEnd(resId: Long)
			{
				// The end report comes before the rewind. The player is then paused at position 0
				// with the overlay shown, and a hide is queued after 4000 ms.
				reportPlaybackEnd()
				findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.icon_video_pause_selector)
				player!!.pausePlayer()
				player!!.seekTo(0)
				showViews(findViewById(R.id.back_bg), findViewById(R.id.back), findViewById(R.id.iv_play_pause), findViewById(R.id.video_title))
				findViewById<View>(R.id.control_panel).startAnimation(enterAnimation)
				findViewById<View>(R.id.control_panel).visibility = View.VISIBLE
				handler.sendEmptyMessageDelayed(hideMessageWhat, 4000L)
			}
		})
		playerController!!.play(videoInfo)
	}
	/**
	 * Sends keys 1 to 9 as report 0001. A null quality, duration, endTime or startTime throws at
	 * its `!!`.
	 */
	private fun reportPlaybackStats()
	{
		val params = HashMap<String, String>()
		params.put("key1", videoReport!!.getCoverUrl())
		params.put("key2", videoReport!!.getTitle())
		params.put("key3", videoReport!!.getVideoId())
		params.put("key4", videoReport!!.getSource())
		params.put("key5", videoReport!!.getQuality()!!.toString() + "")
		params.put("key6", videoReport!!.getPlayUrl())
		params.put("key7", videoReport!!.getDuration()!!.toString())
		params.put("key8", videoReport!!.getEndTime()!!.toString())
		params.put("key9", videoReport!!.getStartTime()!!.toString())
		// Sent on every onFirstFrameShow call.
		KpiReporter.report("10401", "0001", params)
	}
	/**
	 * The three logs compare play time computed three ways: the seekTime total; now minus
	 * startTime minus stallTime (e.g. 61000 − 1000 − 6000 = 54000); and the player's bufferTime.
	 */
	private fun reportPlaybackEnd()
	{
		Log.e("8888", "通过累计播放计算的时长：" + videoReport!!.getSeekTime().toString())
		Log.e("8888", "通过暂停播放计算的时长：" + (System.currentTimeMillis() - videoReport!!.getStartTime()!! - videoReport!!.getStallTime()!!).toString())
		Log.e("8888", "播放器统计时长：" + videoReport!!.getBufferTime().toString())
		val params = HashMap<String, String>()
		params.put("key1", videoReport!!.getCoverUrl())
		params.put("key2", videoReport!!.getTitle())
		params.put("key3", videoReport!!.getVideoId())
		params.put("key4", videoReport!!.getSource())
		params.put("key5", videoReport!!.getQuality()!!.toString() + "")
		params.put("key6", videoReport!!.getPlayUrl())
		params.put("key7", videoReport!!.getDuration()!!.toString())
		params.put("key8", videoReport!!.getEndTime()!!.toString())
		params.put("key9", videoReport!!.getStartTime()!!.toString())
		params.put("key10", videoReport!!.getLoadTime()!!.toString())
		params.put("key11", videoReport!!.getBufferTime().toString())
		KpiReporter.report("10401", "0002", params)
		// The zeroed fields start the next loop fresh. startTime, endTime, bufferTime and the
		// descriptive fields are kept.
		videoReport!!.setStallTime(0L)
		videoReport!!.setSeekTime(0L)
		videoReport!!.setLoadTime(0L)
		videoReport!!.setErrorTime(0L)
	}
	/**
	 * Sends quality and the format last set by onPlayError.
	 */
	private fun reportPlaybackError()
	{
		val params = HashMap<String, String>()
		params.put("key1", videoReport!!.getQuality()!!.toString() + "")
		// Throws unless onPlayError has set a format before the failure callback.
		params.put("key2", videoReport!!.getFormat()!!)
		KpiReporter.report("10401", "0003", params)
	}
	override fun onBackPressed()
	{
		backPressed = true
		super.onBackPressed()
	}
	override fun onResume()
	{
		super.onResume()
		// After returning paused, for example following onPause, the whole overlay including the
		// control panel is shown and the spinner hidden. No auto-hide is scheduled here.
		if(player!!.isPaused())
		{
			showViews(findViewById(R.id.back_bg), findViewById(R.id.back), findViewById(R.id.iv_play_pause), findViewById(R.id.video_title), findViewById(R.id.control_panel))
			hideViews(findViewById<ProgressBar>(R.id.loading_progress))
		}
	}
	override fun onPause()
	{
		if(player != null)
		{
			player!!.pausePlayer()
		}
		// The pause icon is set even when player is null.
		findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.icon_video_pause_selector)
		super.onPause()
	}
	override fun onDestroy()
	{
		// Pending hide messages are dropped first so that none runs against views after destroy.
		handler.removeCallbacksAndMessages(null)
		playerController!!.stopPlayer()
		playerController!!.releasePlayer()
		super.onDestroy()
	}
	/**
	 * Both animations are loaded in bindViews and stay null until then.
	 */
	private var exitAnimation: Animation? = null
	private var enterAnimation: Animation? = null
	private fun bindViews()
	{
		hideViews(findViewById<ImageView>(R.id.iv_play_pause), findViewById<ImageView>(R.id.iv_play_retry))
		val h = DimenUtils.getScreenHeight()
		ViewSizeUtils.setViewSize(findViewById<TextureView>(R.id.videoTextureView), DimenUtils.getScreenWidth(), h)
		exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_from_bottom)
		enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom)
		// Hiding the panel uses INVISIBLE, which keeps its layout space and matches the check in
		// the handler. Showing it also schedules an auto-hide.
		findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener(object: View.OnClickListener
		{
			override fun onClick(v: View)
			{
				if(findViewById<View>(R.id.control_panel).getVisibility() == View.VISIBLE)
				{
					findViewById<View>(R.id.control_panel).startAnimation(exitAnimation)
					findViewById<View>(R.id.control_panel).visibility = View.INVISIBLE
					hideViews(findViewById(R.id.back_bg), findViewById(R.id.back), findViewById(R.id.iv_play_pause), findViewById(R.id.video_title))
				}
				else
				{
					findViewById<View>(R.id.control_panel).startAnimation(enterAnimation)
					findViewById<View>(R.id.control_panel).visibility = View.VISIBLE
					showViews(findViewById(R.id.back_bg), findViewById(R.id.back), findViewById(R.id.iv_play_pause), findViewById(R.id.video_title))
					postHideControls(4000)
				}
			}
		})
		findViewById<ImageView>(R.id.back).setOnClickListener(object: View.OnClickListener
		{
			override fun onClick(v: View)
			{
				// Routes through onBackPressed so the icon follows the same path as the system
				// back key.
				onBackPressed()
			}
		})
		findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener
		{
			override fun onStartTrackingTouch(seekBar: SeekBar)
			{
				// Cancels the pending hide so the controls stay up while the user drags.
				handler.removeMessages(hideMessageWhat)
				if(playerController!!.isPlaying())
				{
					resumeAfterSeek = true
					playerController!!.pausePlayer()
				}
				else
				{
					resumeAfterSeek = false
				}
			}
			override fun onStopTrackingTouch(seekBar: SeekBar)
			{
				postHideControls(4000)
				if(resumeAfterSeek)
				{
					playerController!!.resumePlayer()
				}
				handler.sendEmptyMessageDelayed(hideMessageWhat, 4000L)
			}
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean)
			{
				// Only user drags seek; the progress set by onPlayTimeChanged arrives with
				// fromUser false, so it never triggers a seek. Each drag step issues its own
				// seekTo.
				if(fromUser)
				{
					playerController!!.seekTo(progress.toLong())
					findViewById<TextView>(R.id.playing_time).setText(formatTime(progress.toLong()))
				}
			}
		})
		findViewById<ImageView>(R.id.iv_play_retry).setOnClickListener(object: View.OnClickListener
		{
			override fun onClick(v: View)
			{
				// Clicks are ignored unless the retry icon is showing, i.e. after onPlayFailed.
				if(findViewById<ImageView>(R.id.iv_play_retry).visibility == View.VISIBLE)
				{
					findViewById<ImageView>(R.id.iv_play_retry).visibility = View.GONE
					findViewById<ImageView>(R.id.iv_play_retry).visibility = View.GONE
					player?.replay()
					handler.removeMessages(hideMessageWhat)
					handler.sendEmptyMessageDelayed(hideMessageWhat, 4000L)
				}
			}
		})
		findViewById<ImageView>(R.id.iv_play_pause).setOnClickListener(object: View.OnClickListener
		{
			override fun onClick(v: View)
			{
				handler.removeMessages(hideMessageWhat)
				handler.sendEmptyMessageDelayed(hideMessageWhat, 4000L)
				if(player!!.isPlaying())
				{
					player!!.pausePlayer()
					findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.icon_video_pause_selector)
				}
				else
				{
					// A last position of 0 starts the video over with replay; any other position
					// resumes from there.
					val lastPosition = player!!.getLastPosition()
					if(lastPosition == 0L)
					{
						player!!.replay()
					}
					else
					{
						player!!.resumePlayer()
					}
					findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.icon_video_play_selector)
				}
			}
		})
		// Shared-element transitions need API 21, so older devices skip this block.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().getSharedElementEnterTransition().addListener(object: Transition.TransitionListener
			{
				override fun onTransitionStart(transition: Transition)
				{
				}
				override fun onTransitionEnd(transition: Transition)
				{
					// The back icon is kept out of the enter transition, shown once it ends, and
					// hidden as the return transition starts.
					findViewById<ImageView>(R.id.back).visibility = View.VISIBLE
				}
				override fun onTransitionCancel(transition: Transition)
				{
				}
				override fun onTransitionPause(transition: Transition)
				{
				}
				override fun onTransitionResume(transition: Transition)
				{
				}
			})
			getWindow().getSharedElementReturnTransition().addListener(object: Transition.TransitionListener
			{
				override fun onTransitionStart(transition: Transition)
				{
					findViewById<ImageView>(R.id.back).visibility = View.INVISIBLE
				}
				override fun onTransitionEnd(transition: Transition)
				{
				}
				override fun onTransitionCancel(transition: Transition)
				{
				}
				override fun onTransitionPause(transition: Transition)
				{
				}
				override fun onTransitionResume(transition: Transition)
				{
				}
			})
			// The enter transition waits until the first pre-draw, when EnterTransitionWaiter
			// restarts it.
			postponeEnterTransition()
			val decorView = getWindow().getDecorView()
			decorView.getViewTreeObserver().addOnPreDrawListener(EnterTransitionWaiter(decorView, this))
		}
	}

	/**
	 * 在首次绘制前启动被推迟的共享元素进入动画
	 */
	private class EnterTransitionWaiter internal constructor(
			private val decorView: View,
			private val activity: SingleVideoPlayActivity) : ViewTreeObserver.OnPreDrawListener
	{
		// Unregisters itself first so it runs once. Returning true lets that frame draw.
		override fun onPreDraw(): Boolean
		{
			decorView.getViewTreeObserver().removeOnPreDrawListener(this)
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				activity.startPostponedEnterTransition()
			}
			return true
		}
	}

	/**
	 * Clearing before posting keeps at most one hide queued from this path; delay is in
	 * milliseconds.
	 */
	private fun postHideControls(delay: Int)
	{
		handler.removeMessages(hideMessageWhat)
		handler.sendEmptyMessageDelayed(hideMessageWhat, delay.toLong())
	}
	private val hideMessageWhat = 1
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity.
	 * Returning false lets the default handleMessage run too.
	 */
	private val handler: Handler = Handler(Handler.Callback { message ->
		if(message.what == hideMessageWhat)
		{
			// The panel is animated out only if it is not already INVISIBLE, which avoids
			// replaying the exit animation.
			if(findViewById<View>(R.id.control_panel).visibility != View.INVISIBLE)
			{
				findViewById<View>(R.id.control_panel).startAnimation(exitAnimation)
				findViewById<View>(R.id.control_panel).visibility = View.INVISIBLE
				hideViews(findViewById(R.id.back_bg), findViewById(R.id.back), findViewById(R.id.video_title))
			}
			// Play/pause is hidden only while playing, so a paused video keeps its resume button
			// on screen.
			if(player!!.isPlaying())
			{
				hideViews(findViewById<ImageView>(R.id.iv_play_pause))
			}
		}
		false
	})

	/**
	 * 部分不可显示UI的批量隐藏
	 *
	 * @param views 参数列表
	 */
	fun hideViews(vararg views: View)
	{
		// Only VISIBLE views become GONE; INVISIBLE ones keep their state.
		for(view in views)
		{
			if(view.visibility == View.VISIBLE)
			{
				view.visibility = View.GONE
			}
		}
	}

	/**
	 * 部分不可显示UI的批量显示
	 *
	 * @param views 参数列表
	 */
	fun showViews(vararg views: View)
	{
		for(view in views)
		{
			// Both GONE and INVISIBLE views become VISIBLE.
			if(view.visibility != View.VISIBLE)
			{
				view.visibility = View.VISIBLE
			}
		}
	}

	/**
	 * 毫秒转换为时分秒
	 */
	private fun formatTime(time: Long): String
	{
		val df = SimpleDateFormat("HH:mm:ss")
		// With GMT, the milliseconds read as elapsed time: 3725000 gives 01:02:05. HH wraps at 24
		// hours, so 90000000 (25 h) gives 01:00:00.
		df.setTimeZone(TimeZone.getTimeZone("GMT+0:00"))
		return df.format(Date(time))
	}
	companion object Launcher
	{
		// No path, title or type is passed, so the type falls back to NULL and the report gets no
		// title, quality or video id.
		fun startWithInfo(from: Context, videoInfo: VideoInfo)
		{
			val intent = Intent(from, SingleVideoPlayActivity::class.java)
			intent.putExtra("VIDEO_INFO", videoInfo)
			from.startActivity(intent)
		}
		// The type sets the report quality, and the path overrides the info's resUrl in
		// setupPlayback.
		fun startWithPath(from: Context, videoPath: String, videoTitle: String, type: VideoType)
		{
			val intent = Intent(from, SingleVideoPlayActivity::class.java)
			intent.putExtra("VIDEO_PATH", videoPath)
			intent.putExtra("VIDEO_TITLE", videoTitle)
			intent.putExtra("VIDEO_TYPE", type)
			from.startActivity(intent)
		}
	}
}
