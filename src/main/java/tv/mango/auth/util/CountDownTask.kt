/*
 * Counts down on the main thread through a Handler. start reports the full count, each tick lowers
 * left, and the tick that reaches zero ends the count. stop removes the pending tick, and reset
 * also restores left to count.
 */
package tv.mango.auth.util

import android.os.Handler
import android.os.Looper

/**
 * Counts count ticks of intervalMs on the main thread: onStart, onTick with the seconds left,
 * then onFinish.
 */
class CountDownTask(private val count: Int, private val intervalMs: Long) {

    interface CountdownListener {
        fun onStart()

        fun onFinish()

        fun onTick(seconds: Int)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: CountdownListener? = null
    private var left = count

    var isRunning = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            // For count 3: start reports 3, the next ticks report 2 and 1, and the third tick
            // reaches 0 and finishes.
            left--
            if (left > 0) {
                listener?.onTick(left)
                handler.postDelayed(this, intervalMs)
            } else {
                isRunning = false
                listener?.onFinish()
            }
        }
    }

    fun setListener(listener: CountdownListener) = apply { this.listener = listener }

    fun clearListener() {
        listener = null
    }

    fun reset() = apply {
        stop()
        // Without reset, a later start resumes from the count that remains.
        left = count
    }

    fun start() {
        if (isRunning) return
        isRunning = true
        listener?.onStart()
        listener?.onTick(left)
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        handler.removeCallbacks(tick)
        isRunning = false
    }
}
