package tv.mango.play.listener;

import tv.athena.klog.api.a;

/**
 * Pauses the player once it is playing, retrying a limited number of times.
 */
class PlayerAbnormalOperationHandler$1 implements Runnable{

    PlayerAbnormalOperationHandler operationHandler;

    @Override
    public void run() {
        a.b("PlayerAbnormalOperationHandler",
                "delayPausePlayer try to call mPlayer.pausePlay(), try times:%d",
                operationHandler.retryCount + 1);
        // Clears any queued copies of this runnable so only one retry chain is pending.
        operationHandler.handler.removeCallbacks(this);
        if (!PlayerAbnormalOperationHandler.isActivityValid(operationHandler.activity)) {
            a.b("PlayerAbnormalOperationHandler",
                    "delayPausePlayer return because activity invalid");
            return;
        }
        if (operationHandler.player != null && operationHandler.player.isPlaying()) {
            a.b("PlayerAbnormalOperationHandler", "delayPausePlayer call mPlayer.pausePlay()");
            operationHandler.player.pausePlay();
            operationHandler.retryCount = 0;
        } else {
            // Up to two retries 100 ms apart, three attempts in all. The counter is reset on
            // success or give-up, so the next run starts from zero.
            if (operationHandler.retryCount < (2)) {
                operationHandler.retryCount++;
                operationHandler.handler.postDelayed(this, 100);
            } else {
                operationHandler.retryCount = 0;
            }
        }
    }
}
