/*
 * Hosts a player test screen. onCreate builds a player that uses the layout's TextureView, the
 * device id, the locale and a network caching value. Two buttons then play the same remote video,
 * and the second one resets the surface before it plays. Player messages arrive in handleMsg,
 * which sends each known type code to a small handler that only logs it, and the surface-texture
 * callbacks also only log. The player field is set in onCreate and released in onDestroy, so the
 * button handlers rely on onCreate having finished.
 */
package tv.mango.play

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.TextureView
import android.view.View
import com.yy.transvod.yyplayer.MsgParamsEventArgs
import com.yy.transvod.yyplayer.OnMessageListenerWrapper
import com.yy.transvod.yyplayer.YYPlayerProtocol
import kotlinx.android.synthetic.main.activity_test.*
import tv.athena.klog.api.KLog
import tv.athena.util.LocalizeUtil
import tv.athena.util.log.Logger
import tv.mango.basesdk.yyframework.http.DeviceInfo

/**
 * The activity is its own surface-texture listener and its own player message listener, so both
 * sets of callbacks are methods of this class.
 */
class TestActivity :AppCompatActivity(),TextureView.SurfaceTextureListener,OnMessageListenerWrapper{

    private val TAG = "TestActivity"
    /**
     * Null until onCreate creates the player, and onDestroy reaches it through a safe call.
     */
    private var player : YYPlayerProtocol? =null

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        Log.e("6666","onSurfaceTextureSizeChanged")

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
        Log.e("6666","onSurfaceTextureUpdated")

    }

    /**
     * Returning false tells TextureView that the client, not the view, is responsible for
     * releasing the SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        Log.e("6666","onSurfaceTextureDestroyed")

        return false
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        Log.e("6666","onSurfaceTextureAvailable")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // This listener only logs, and the player gets the TextureView directly through the
        // factory call below.
        textureView.surfaceTextureListener = this

        val playerConfig = YYPlayerProtocol.PlayerConfig()
        playerConfig.mGslbAppId = "YOUR_GSLB_APP_ID"

        playerConfig.mDeviceId = DeviceInfo.getDeviceId()
        playerConfig.mLocalize = LocalizeUtil.getLocalize()
        // The factory receives this activity, a null second argument, the TextureView and the
        // config filled in above.
        player = YYPlayerProtocol.Factory.createYYPlayer(this,null,textureView,playerConfig)
        // Registers this activity so that player messages reach handleMsg.
        player!!.setOnMessageWrapperListener(this)

        player!!.setFullViewMode(true, false)
        player!!.setNetworkCaching(500)

        button2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Logger.log("button2")


                player!!.playUrl("http://vjs.zencdn.net/v/oceans.mp4")
            }
        })

        button3.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Logger.log("button3 6666666")
                // Unlike button2, this resets the player's surface view before playing the same
                // URL again.
                player!!.resetSurfaceView()
                player!!.playUrl("http://vjs.zencdn.net/v/oceans.mp4")
            }

        })
    }

    /**
     * A null message is ignored. Each listed type code goes to its handler, type 18 has an empty
     * branch, and any other code matches no branch, so nothing happens.
     */
    override fun handleMsg(aMsg: MsgParamsEventArgs?) {
        if (aMsg == null) {
            return
        }
        when(aMsg.type) {
            1-> handlePlaying()
            2-> handlePlayStop()
            // The Long params are narrowed with toInt, which keeps only the low 32 bits, so for
            // example 4294967297L becomes 1.
            3-> handlePlayTimeChange(aMsg.param1.toInt(),aMsg.param2.toInt())
            4-> handlePlayPause()
            5-> handleBuffering(aMsg.param1,aMsg.param3)
            6-> handlePlayEnd(aMsg.param1,aMsg.param2)
            7-> handleOnError()
            15 ->  handleFirstFrameShow()
            18 -> { }
            19 ->  onReachPrepareInternal()
            // paramObj is cast to String without a check, so a null or non-String payload makes
            // this line throw.
            20 ->  showMetaInfo(aMsg.paramObj as String)
        }
    }

    private fun showMetaInfo(metaInfo: String) {
        Log.e(TAG , "onMetaInfoShow metaInfo = $metaInfo")
    }

    private fun handleBuffering(preTime:Long , info:String?)
    {
        KLog.log(TAG , "handleBuffering ")
    }

    private fun handlePlaying() {
        KLog.log(TAG , "handlePlaying ")
    }

    private fun handlePlayPause() {
        KLog.log(TAG , "handlePlayPause ")
    }

    private fun handlePlayStop() {
        KLog.log(TAG , "handlePlayStop")
    }

    private fun handleOnError() {
        KLog.log(TAG , "handleOnError")
    }

    private fun handlePlayEnd(playTime:Long , duration:Long) {
        KLog.log(TAG , "handlePlayEnd")
    }

    private fun handlePlayTimeChange(playProgress:Int , cacheProgress:Int) {
        KLog.log(TAG , "handlePlayTimeChange playProgress = $playProgress cacheProgress = $cacheProgress")
    }

    private fun handleFirstFrameShow() {
        KLog.log(TAG , "handleFirstFrameShow ")
    }
    private fun onReachPrepareInternal(){
        Log.e("3333","onReachPrepareInternal")
    }
    override fun onPause(){
        super.onPause()

    }
    override fun onResume(){
        super.onResume()
    }
    /**
     * The player is released before the superclass teardown runs, and the safe call skips the
     * release if onCreate never created the player.
     */
    override fun onDestroy(){
        player?.releasePlayer()
        super.onDestroy()
    }
}
