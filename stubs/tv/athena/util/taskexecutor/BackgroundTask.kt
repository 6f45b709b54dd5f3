// Stand-in for the maker's background task: after a delay runs a block off the main thread, then hands its result to the main thread.
package tv.athena.util.taskexecutor

import android.os.Handler
import android.os.Looper

class BackgroundTask<T> private constructor(private val task: () -> T) {
    private var resultHandler: ((T) -> Unit)? = null

    fun onResult(handler: (T) -> Unit): BackgroundTask<T> = apply { resultHandler = handler }

    fun runDelayed(delayMillis: Long) {
        val main = Handler(Looper.getMainLooper())
        main.postDelayed({
            Thread {
                val result = task()
                main.post { resultHandler?.invoke(result) }
            }.start()
        }, delayMillis)
    }

    companion object {
        @JvmStatic
        fun <T> of(task: () -> T): BackgroundTask<T> = BackgroundTask(task)
    }
}
