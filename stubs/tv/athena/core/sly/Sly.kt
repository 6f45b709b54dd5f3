// Stand-in for the maker's message bus: subscribe(target) builds <target class>$$SlyBinder;
// post(event) hands Message.obj = event to every binder whose messages() lists its class.
package tv.athena.core.sly

import android.os.Handler
import android.os.Looper
import android.os.Message
import tv.athena.klog.api.KLog

object Sly {
    private val binders = LinkedHashMap<Any, MessageDispatcher.SlyBinder>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    @Synchronized
    fun subscribe(target: Any) {
        if (binders.containsKey(target)) return
        val constructor = try {
            Class.forName(target.javaClass.name + "\$\$SlyBinder").declaredConstructors[0]
        } catch (e: ClassNotFoundException) {
            KLog.warn("Sly", "no binder for %s", target.javaClass.name)
            return
        }
        constructor.isAccessible = true
        binders[target] = constructor.newInstance(target, MessageDispatcher()) as MessageDispatcher.SlyBinder
    }

    @JvmStatic
    @Synchronized
    fun unSubscribe(target: Any) {
        binders.remove(target)
    }

    @JvmStatic
    fun post(event: Any) {
        val targets = synchronized(this) { ArrayList(binders.values) }
        for (binder in targets) {
            val entry = binder.messages().firstOrNull { it.type.isInstance(event) } ?: continue
            val deliver = Runnable {
                // A binder unsubscribed before the main thread gets here receives nothing.
                if (synchronized(this) { binders.containsValue(binder) }) {
                    binder.handlerMessage(Message.obtain().apply { obj = event })
                }
            }
            if (Looper.myLooper() == Looper.getMainLooper() && entry.delay == 0L) {
                deliver.run()
            } else {
                mainHandler.postDelayed(deliver, entry.delay)
            }
        }
    }
}
