/*
 * Wraps one pooled player-SDK instance that plays short videos on a TextureView, and turns the
 * SDK's numbered messages into callbacks on a PlayerEventListener and a PlayEventListener.
 * attachPlayer must run first: it fetches the player from SmallVideoPlayerManager and creates the
 * stutter monitor, the statistics listener and the restriction handler, which play, pause, resume
 * and message handling all use. play copies resid and playFrom into the held playInfo and hands
 * off to innerPlay. innerPlay chooses between a first start, restarting or resuming the same URL,
 * and stopping to switch to a new URL, and asks the restriction handler before starting. handleMsg
 * dispatches each message by type to handlers that update the shared stopped, paused and
 * lastPosition fields.
 */
package tv.mango.play.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.yy.transvod.api.VodMonitorMetric;
import com.yy.transvod.yyplayer.MsgParamsEventArgs;
import com.yy.transvod.yyplayer.OnMessageListenerWrapper;
import com.yy.transvod.yyplayer.OnPlayerStatisticsListener;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.io.File;

import tv.athena.klog.api.KLog;
import tv.athena.util.check.EmptyUtil;
import tv.mango.basesdk.api.BasicConfig;
import tv.mango.basesdk.api.model.VideoInfo;
import tv.mango.basesdk.api.util.StreamCloser;

public class SmallVideoPlayer implements OnMessageListenerWrapper {
    private Context context;
    private VideoInfo playInfo;
    private YYPlayerProtocol player;
    /**
     * True after stopPlayer, releasePlayer or a stop message, or when a start was restricted;
     * playing, pause and resume messages clear it. innerPlay reads it to choose between reopening
     * the held URL and resuming in place.
     */
    private boolean stopped;
    /**
     * Set only by pausePlayer when the player was playing, and cleared when playback starts or
     * stops; while it is set, handlePlayEnd ignores end messages.
     */
    private boolean paused;
    /**
     * Last saved play time, reported by getLastPosition; reset to 0 when a new video starts or a
     * real end is reached.
     */
    private long lastPosition;
    private PlayerAbnormalOperationHandler restrictor;
    private PlayEventListener statsCallback;
    private PlayerEventListener playerCallback;
    private float playRate = 0.0F;
    /**
     * Latest cache progress, clamped to the media length; play resets it to 0.
     */
    private int cacheProgress;
    private CatonDetector.CatonMonitor playRecord;
    private TextureView textureView;
    private int playerId;
    private OnPlayerStatisticsListener statisticsListener;
    /**
     * URL last handed to the player, or held while a start is restricted; null until the first
     * innerPlay that gets past the empty checks.
     */
    private String playUrl;

    public SmallVideoPlayer(Context context, TextureView textureView) {
        this.textureView = textureView;
        this.context = context;
    }

    /**
     * 绑定playerView
     */
    public void attachPlayer() {
        // Each attach replaces playInfo with a fresh object; play then mutates this object rather
        // than storing the caller's VideoInfo.
        playInfo = new VideoInfo();
        // The player is either an idle one rebound to this view or a newly created one.
        player = SmallVideoPlayerManager.getInstance().obtainPlayer(context, textureView);
        // The monitor is looked up by the player's UID; later messages record timing samples into
        // it.
        playRecord = CatonDetector.getInstance().getCatonMonitor(player.getPlayerUID());
        KLog.debug("SmallVideoPlayer","attachPlayer mPlayerid=" + player.getPlayerUID());
        // Registering this object routes every SDK message to handleMsg.
        player.setOnMessageWrapperListener(this);
        player.setFullViewMode(true, false);
        player.setNetworkCaching(500);
        // The player log goes under sdklog in the root directory, and only when a root directory
        // is configured.
        if(BasicConfig.getInstance().getRootDir() != null){
            String logPath = BasicConfig.getInstance().getRootDir().getAbsolutePath()
                    + File.separator + "/sdklog";
            player.initPlayerLog( logPath, "playercore.txt" );
        }

        statisticsListener = new OnPlayerStatisticsListener() {

            @Override
            public void handleHiidoStats(String msg) {
            }
            @Override
            public void handleEagleEyesMetrics(VodMonitorMetric metric) {
                // On each metric report, buffer total time and play time are forwarded separately,
                // each only when the metric holds it and a stats callback is set.
                VodMonitorMetric.MetricItem metricItem = metric.get("buf_total_time");
                if (metricItem != null && statsCallback != null) {
                    Log.w("8888","metricItem.mTimeCostMs = " + metricItem.mTimeCostMs + " metricItem.mCount" + metricItem.mCount);
                    statsCallback.onBufferTotalTime(metricItem.mTimeCostMs);
                }
                VodMonitorMetric.MetricItem playTimeItem = metric.get("play_time");
                if (playTimeItem != null && statsCallback != null) {
                    statsCallback.onPlayTime(playTimeItem.mTimeCostMs);
                }
            }
        };
        player.setOnPlayerStatisticsListener(statisticsListener);

        // The context is cast to Activity, so attaching with a non-Activity Context throws
        // ClassCastException.
        restrictor = new PlayerAbnormalOperationHandler((Activity) context, player);
    }

    /**
     * 替换view
     */
    public void replaceView(TextureView texView) {
        textureView = texView;
        // Needs attachPlayer to have run, since it rebinds the current player to the new view.
        player.replaceView(context,textureView);
    }


    /**
     * 播放器sdk状态接口
     */
    public void setPlayerCallback(PlayerEventListener playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * 播放器统计信息接口
     */
    public void setStatsCallback(PlayEventListener statsCallback) {
        this.statsCallback = statsCallback;
    }

    /**
     * 播放视频 起播，切流等
     */
    public void play(VideoInfo newPlayInfo) {
        long now = System.currentTimeMillis();
        if (newPlayInfo == null) {
            KLog.error("SmallVideoPlayer", "play null == playInfo", null);
            return;
        }
        // Cache progress from the previous video must not carry over into the new one.
        cacheProgress = 0;

        KLog.info("SmallVideoPlayer", "play  mPlayerId:" + playerId + " getPlayerUID()=" + getPlayerUID() + " playInfo:%s mPlayerPlayInfo: %s", newPlayInfo, playInfo);
        // Only resid and playFrom are copied here; innerPlay copies resUrl, and only when it takes
        // a new URL.
        playInfo.resid = newPlayInfo.resid;
        playInfo.playFrom = newPlayInfo.playFrom;
        // reuse=true makes the URL come from newPlayInfo.getCurUrl() instead of the held playUrl.
        innerPlay(newPlayInfo,true);

        KLog.debug("SmallVideoPlayer", "play costTime=%d", System.currentTimeMillis() - now);
    }

    /**
     * With reuse false the held playUrl is replayed, which is how resumePlayer and replay restart
     * the current video. Example: after pausePlayer the pause message leaves stopped false, so a
     * resume with the same URL reaches playLocalVideo and calls player.play() instead of
     * reopening.
     */
    private void innerPlay(VideoInfo newPlayInfo,boolean reuse) {
        if (player == null) {
            KLog.info("SmallVideoPlayer", "innerPlay playInfo:" + newPlayInfo + ",mPlayer is null ");
            return;
        }
        KLog.info("SmallVideoPlayer", "innerPlay playInfo:" + newPlayInfo + ",mPlayerId:" + playerId + " getPlayerUID()=" + player.getPlayerUID());
        if (EmptyUtil.isEmpty(newPlayInfo)) {
            return;
        }

        String newPlayUrl = resolvePlayUrl(newPlayInfo,reuse);
        KLog.info("SmallVideoPlayer", "innerPlay newPlayUrl:" + newPlayUrl);
        if (EmptyUtil.isEmpty(newPlayUrl)) {
            return;
        }
        // A null playUrl means this instance has not started anything yet. The URL is stored
        // before the restriction check, so it is kept even when playback is blocked; a blocked
        // player counts as stopped, so that resumePlayer opens it.
        if (playUrl == null) {
            KLog.info("SmallVideoPlayer", "innerPlay first play");
            setLastPosition(0);
            playInfo.resUrl = newPlayInfo.resUrl;
            playUrl = newPlayUrl;
            KLog.info("SmallVideoPlayer", "mPlayerPlayInfo.resUrl:" + playInfo.resUrl);
            KLog.info("SmallVideoPlayer", "mPlayUrl:" + playUrl);
            if (!restrictor.handleBeginPlay(newPlayInfo.resid)) {
                player.playUrl(playUrl);
                PlayerEventListener callback = playerCallback;
                if (callback != null) {
                    callback.onVideoInfoChanged(playInfo);
                }
            } else {
                stopped = true;
            }
        } else {
            // For the same URL, a stopped player is reopened from the start of the URL, while a
            // running or paused one resumes in place.
            if (playUrl.equals(newPlayUrl)) {
                KLog.info("SmallVideoPlayer", "innerPlay play the same video mPlayStopped:%b", stopped);
                if (stopped) {
                    KLog.info("SmallVideoPlayer", "iii" + playUrl);
                    player.playUrl(playUrl);
                    paused = false;
                    PlayerEventListener sameCallback = playerCallback;
                    if (sameCallback != null) {
                        sameCallback.onVideoInfoChanged(playInfo);
                    }
                } else {
                    KLog.info("SmallVideoPlayer", "iii2222");
                    playLocalVideo();
                }
            } else {
                KLog.info("SmallVideoPlayer", "innerPlay stop current video and play new video");
                // The 0 follows stopPlayer, which saves the outgoing video's time.
                stopPlayer();
                setLastPosition(0);
                playInfo.resUrl = newPlayInfo.resUrl;
                // When restricted, the player stays stopped with the new URL held, and
                // resumePlayer opens it.
                playUrl = newPlayUrl;
                if (!restrictor.handleBeginPlay(newPlayInfo.resid)) {
                    KLog.info("SmallVideoPlayer", "innerPlay stop current video and play new video innner:"+playUrl);
                    player.playUrl(playUrl);
                    paused = false;
                    PlayerEventListener callback = playerCallback;
                    if (callback != null) {
                        callback.onVideoInfoChanged(playInfo);
                    }
                }
            }
        }
    }

    private void playLocalVideo() {
        if (player == null) {
            KLog.info("SmallVideoPlayer", "playLocalVideo mPlayer is null ");
            return;
        }
        String playingUrl = player.getPlayingUrl();
        Log.e("SmallVideoPlayer", "playUrl =" + playingUrl);
        // Resuming in place only happens when the playing URL is an existing file or starts with
        // "http"; anything else reports failure code 2.
        if (StreamCloser.fileExists(playingUrl) || (playingUrl != null && playingUrl.startsWith("http"))) {
            KLog.info("SmallVideoPlayer", "playLocalVideo play time:%d", player.getTime());
            player.play();
            paused = false;
            return;
        }
        KLog.info("SmallVideoPlayer", "playLocalVideo file not exist");
        PlayerEventListener callback = playerCallback;
        if (callback != null) {
            callback.onPlayFailed(2);
        }
    }

    /**
     * 继续播放当期啊视频
     */
    public void resumePlayer() {
        if (player == null) {
            KLog.info("SmallVideoPlayer", "resumePlayer mPlayer is null ");
            return;
        }
        KLog.info("SmallVideoPlayer", "resumePlayer mPlayerId:" + playerId + " getPlayerUID()=" + player.getPlayerUID());
        // The restriction handler hears about the resume before any start, so its decision applies
        // to the innerPlay below.
        restrictor.handleOnResume(playInfo.resid);
        // Nothing is done while the player is already playing.
        if (!player.isPlaying()) {
            // With no URL held, reuse=true derives one from playInfo; otherwise reuse=false
            // replays the held playUrl.
            if (playInfo == null || TextUtils.isEmpty(playUrl)) {
                innerPlay(playInfo,true);
            }
            else{
                KLog.info("SmallVideoPlayer", "resumePlayer:" + playInfo);
                innerPlay(playInfo,false);
            }
        }
    }

    /**
     * 暂停播放视频
     */
    public void pausePlayer() {
        if (player == null) {
            KLog.info("SmallVideoPlayer", "pausePlayer mPlayer is null ");
            return;
        }
        KLog.info("SmallVideoPlayer", "pausePlayer mPlayerId:" + playerId + " getPlayerUID()=" + player.getPlayerUID());
        // The restriction handler is told about the pause even when the player is not playing.
        restrictor.handleOnPause(playInfo.resid);
        if (player.isPlaying()) {
            KLog.info("SmallVideoPlayer", "pausePlayer");
            player.pausePlay();
            paused = true;
        }
    }

    /**
     * 是否在播放中
     */
    public boolean isPlaying() {
        YYPlayerProtocol currentPlayer = player;
        // The field is read once into a local, so the null check and the isPlaying call see the
        // same player.
        return currentPlayer != null && currentPlayer.isPlaying() && playInfo != null;
    }

    /**
     * 是否暂停状态
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 结束播放当前视频
     */
    public void stopPlayer() {
        if (player == null) {
            KLog.info("SmallVideoPlayer", "stopPlayer mPlayer is null ");
            return;
        }
        if (this.stopped) {
            KLog.info("SmallVideoPlayer", "stopPlayer mPlayerId: " + this.playerId + ",has stopped getPlayerUID()=" + player.getPlayerUID());
        }
        KLog.info("SmallVideoPlayer", "stopPlayer mPlayerId: " + this.playerId + " getPlayerUID()=" + player.getPlayerUID());
        // stopped is set and the player is stopped again even if it was already stopped.
        stopped = true;
        long time = player.getTime();
        // Only a positive time is saved, so a reading of 0 keeps the earlier position; stopping at
        // 12000 saves 12000.
        if (time > 0) {
            setLastPosition(time);
        }
        player.stopPlay();
        paused = false;
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        if (player == null) {
            KLog.info("SmallVideoPlayer", "stopPlayer mPlayer is null ");
            return;
        }
        if (this.stopped) {
            KLog.info("SmallVideoPlayer", "stopPlayer mPlayerId: " + this.playerId + ",has stopped getPlayerUID()=" + player.getPlayerUID());
        }
        KLog.info("SmallVideoPlayer", "stopPlayer mPlayerId: " + this.playerId + " getPlayerUID()=" + player.getPlayerUID());
        stopped = true;
        long time = player.getTime();
        if (time > 0) {
            setLastPosition(time);
        }
        // Same position bookkeeping as stopPlayer, but ends by releasing the SDK player instead of
        // stopping it.
        player.releasePlayer();
        paused = false;
    }

    /**
     * 加载视频
     */
    private void handleBuffering(long progress, String url) {
        // onBuffering receives every buffering update. A progress of 0 is the load start. Above
        // 99 is the load end, and only for the URL currently held, so updates for an earlier URL
        // are ignored.
        if (playerCallback != null) {
            playerCallback.onBuffering(progress,url);
            if (progress == 0) {
                KLog.info("SmallVideoPlayer", "handleBuffering onVideoLoadStart");
                playerCallback.onVideoLoadStart();
            }
            if (progress > 99) {
                if(url != null && url.equals(playUrl))
                {
                    KLog.info("SmallVideoPlayer", "handleBuffering onVideoLoadFinished");
                    playerCallback.onVideoLoadFinished();
                }
            }
        }
    }

    private void handlePlaying() {
        KLog.info("SmallVideoPlayer", "handlePlaying mPlayerId= " + this.playerId + " getPlayerUID()=" + getPlayerUID());
        // Records the start time for stutter tracking, and clears stopped so that the same URL is
        // later resumed rather than reopened.
        playRecord.setStartTime(System.currentTimeMillis());
        stopped = false;
        if (playerCallback != null) {
            playerCallback.onPlaying();
        }
    }

    private void handlePlayPause() {
        KLog.info("SmallVideoPlayer", "handlePlayPause  mPlayerId= " + this.playerId + " getPlayerUID()=" + getPlayerUID());
        // A pause message also clears stopped, and it reports both a pause and a stop to the stats
        // callback.
        stopped = false;
        if (statsCallback != null) {
            statsCallback.onPlayPause();
            statsCallback.onPlayStop();
        }
    }

    private void handlePlayResume() {
        KLog.info("SmallVideoPlayer", "handlePlayResume  mPlayerId= " + this.playerId + " getPlayerUID()=" + getPlayerUID());
        stopped = false;
        if (statsCallback != null) {
            statsCallback.onPlayResume();
        }
    }

    private void handlePlayStop() {
        if (player == null) {
            KLog.info("SmallVideoPlayer", "handlePlayStop mPlayer is null ");
            return;
        }
        KLog.info("SmallVideoPlayer", "handlePlayStop mPlayerId= " + this.playerId + " getPlayerUID()=" + getPlayerUID());
        playRecord.clearCatonInfo();
        stopped = true;
        // Unlike stopPlayer, this saves the current time even when it is 0.
        setLastPosition(player.getTime());
    }

    /**
     * End messages are ignored while stopped or paused. Otherwise a remaining time within
     * tolerance counts as a real end; any other case restarts through replay. Example: total
     * 30000, played 26000 leaves 4000, which is under 5000, so it ends; played 20000 leaves 10000,
     * so it replays.
     */
    private void handlePlayEnd(long currentlength, long totallength) {
        KLog.info("SmallVideoPlayer", "handlePlayEnd  getPlayerUID()=" + getPlayerUID() + " mPlayerId= " + this.playerId + " playedLength:%d, videoTotalLength:%d", currentlength, totallength);
        if (this.stopped) {
            KLog.info("SmallVideoPlayer", "handlePlayEnd has stoped");
        } else if (paused) {
            KLog.info("SmallVideoPlayer", "handlePlayEnd has paused");
        } else if (isPlayEndReached(currentlength, totallength)) {
            KLog.info("SmallVideoPlayer", "handlePlayEnd really end");
            setLastPosition(0);
            if (playerCallback != null) {
                playerCallback.onPlayEnd(playInfo.resid);
            }
        } else {
            KLog.info("SmallVideoPlayer", "handlePlayEnd not really end");
            replay();
        }
    }

    /**
     * 更新进度
     */
    private void handlePlayTimeChange(int playProgress, int cacheProgress) {
        KLog.info("SmallVideoPlayer", "handlePlayTimeChange playProgress = " + playProgress + " cacheProgress = " + cacheProgress);
        if (player == null) {
            KLog.info("SmallVideoPlayer", "handlePlayTimeChange mPlayer is null ");
            return;
        }
        setLastPosition(player.getTime());
        // The length is narrowed to int, and the listener receives it in that form.
        int mediaLen = (int) player.getLength();
        this.cacheProgress = cacheProgress;
        // The raw cache value goes to the monitor before clamping; for example 31000 on a 30000
        // length is recorded as 31000 but reported as 30000.
        playRecord.addSpeedSample(cacheProgress);
        if (cacheProgress > mediaLen) {
            this.cacheProgress = mediaLen;
        }
        if (playerCallback != null) {
            playerCallback.onPlayTimeChanged(mediaLen, playProgress, this.cacheProgress);
        }
    }

    private void setLastPosition(long position) {
        lastPosition = position;
    }

    public long getLastPosition() {
        return this.lastPosition;
    }

    private void handleOnError() {
        KLog.info("SmallVideoPlayer", "handleOnError  mPlayerId=" + this.playerId + " getPlayerUID()=" + getPlayerUID());
        // Playback is paused before the failure is reported; the failure code is 1 when no URL is
        // held and 3 otherwise.
        pausePlayer();
        if (playerCallback != null) {
            if (EmptyUtil.isEmpty(playUrl)) {
                KLog.info("SmallVideoPlayer", "handleOnError onError callback");
                playerCallback.onPlayFailed(1);
                return;
            }
            playerCallback.onPlayFailed(3);
        }
    }

    private void handleFirstFrameShow() {
        KLog.info("SmallVideoPlayer", "handleBuffering handleFirstFrameShow  mPlayerId= " + this.playerId + " getPlayerUID()=" + getPlayerUID());
        if (statsCallback != null) {
            statsCallback.onFirstFrameShow(System.currentTimeMillis());
        }
        if (playerCallback != null) {
            // Falls back to -1 for the resid and 0 for the length when the info or the player is
            // missing.
            playerCallback.onFirstFrameShow(playInfo != null ? playInfo.resid : -1L, player != null ? player.getLength() : 0);
        }
    }

    public void replay() {
        KLog.info("SmallVideoPlayer", "replay  getPlayerUID()=" + getPlayerUID());
        // stopPlayer saves the position and sets stopped, so innerPlay with reuse=false reopens
        // the held playUrl from the start; the monitor is flagged as a replay afterwards.
        stopPlayer();
        innerPlay(playInfo,false);
        playRecord.setReplay(true);
    }

    public void seekTo(long progress) {
        // Positions outside 0 to getLength() inclusive are ignored; with a length of 30000, 30000
        // is accepted and 30001 is dropped.
        if (progress < 0 || progress > player.getLength()) {
            return;
        }
        player.setTime(progress);
    }

    /**
     * 播放器sdk消息回调 类似于url 进度 seek等
     */
    @Override
    public void handleMsg(MsgParamsEventArgs param) {
        if (param == null) {
            return;
        }
        // Dispatches on the SDK message type; unlisted types fall to default and are ignored.
        switch (param.type) {
            case 24:
                if (statsCallback != null) {
                    statsCallback.onResolution(param.param1 + "x" + param.param2);
                    return;
                }
                return;
            case 23:
                Log.e("8888", "MSG_PLAY_PLAYER_CATON_TIMES");
                return;
            case 22:
                if (statsCallback != null) {
                    statsCallback.onStatInfo(param.param1);
                    return;
                }
                return;
            case 21:
                Log.e("8888", "MSG_PLAY_BUFFERING_CHANGED param.param1 = " + param.param1 + " param.param2 =" + param.param2);
                return;
            case 20:
                if (playerCallback != null) {
                    playerCallback.onMetaInfo((String) param.paramObj);
                    return;
                }
                return;
            case 19:
                if (playerCallback != null) {
                    playerCallback.onPrepared();
                    return;
                }
                return;
            case 18:
                playRecord.addCatonTime();
                return;
            case 15:
                handleFirstFrameShow();
                return;
            case 11:
                if (statsCallback != null) {
                    statsCallback.onStatEvent(param.param1);
                    return;
                }
                return;
            case 9:
                handlePlayResume();
                return;
            // An error message reports to stats, then pauses and reports the failure through
            // handleOnError, and records stutter time.
            case 7:
                Log.e("8888","MSG_PLAY_ERROR param.param1 = "+param.param1);
                if (statsCallback != null) {
                    statsCallback.onPlayError(param.param1);
                }
                handleOnError();
                playRecord.addCatonTime();
                return;
            case 6:
                // The stop is reported to stats before the end check; param1 is the played length
                // and param2 the total.
                PlayEventListener endListener = statsCallback;
                if (endListener != null) {
                    endListener.onPlayStop();
                }
                handlePlayEnd(param.param1,param.param2);
                return;
            case 5:
                // param1 is the buffering progress and param3 the URL it belongs to.
                handleBuffering(param.param1,param.param3);
                playRecord.setBufferStartTime(System.currentTimeMillis());
                playRecord.setPrepareTime(param.param1, player != null ? player.getLength() : 0);
                return;
            case 4:
                handlePlayPause();
                return;
            case 3:
                // param1 is the play progress and param2 the cache progress, both narrowed to int.
                handlePlayTimeChange((int) param.param1, (int) param.param2);
                return;
            case 2:
                // Stutter time is recorded before the stop is handled here, but after
                // handlePlaying for the playing message.
                playRecord.addCatonTime();
                handlePlayStop();
                return;
            case 1:
                handlePlaying();
                playRecord.addCatonTime();
                return;
            default:
                return;
        }
    }

    public long getPlayerUID() {
        YYPlayerProtocol currentPlayer = player;
        if (currentPlayer != null) {
            return currentPlayer.getPlayerUID();
        }
        // Returns 0 when no player has been attached.
        return 0;
    }

    /**
     * The playInfo parameter shadows the field of the same name; with reuse true the parameter's
     * current URL is used.
     */
    private String resolvePlayUrl(VideoInfo playInfo,boolean reuse) {
        if (!reuse) {
            return playUrl;
        }
        return playInfo.getCurUrl();
    }

    /**
     * The tolerance is 500 for totals up to 10000, 5000 for totals above 10000 up to 60000, and
     * 10000 above 60000. Example: total 120000 with 111000 played leaves 9000, which is under
     * 10000, so the end is reached.
     */
    private boolean isPlayEndReached(long currentlength, long totallength) {
        long tolerance = 500;
        if (totallength <= 60000) {
            if (totallength > 10000) {
                tolerance = 5000;
            }
        } else {
            tolerance = 10000;
        }
        return totallength - currentlength < tolerance;
    }

    public YYPlayerProtocol getPlayer() {
        return player;
    }
}
