/*
 * Lets a ViewPager's swiping be switched on and off. While canScroll is false, both touch handlers
 * skip ViewPager's own handling and return false. The pager then neither intercepts touches meant
 * for its children nor consumes the touches it receives. Anything the superclass handlers throw is
 * logged through KLog and reported as false.
 */
package tv.mango.widget.viewpager

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import tv.athena.klog.api.KLog

class ScrollableViewPager(context: Context, attrs: AttributeSet?): ViewPager(context, attrs) {
    /**
     * Starts true, so the pager swipes normally until setCanScroll(false) is called; only touch
     * handling reads this flag.
     */
    private var canScroll = true

    override fun onTouchEvent(ev:MotionEvent): Boolean {
        // Stays false when scrolling is off or the superclass throws, so the event is reported as
        // not consumed.
        var superResult = false
        try {
            if (canScroll) {
                superResult = super.onTouchEvent(ev)
            }
        } catch (e:Throwable) {
            KLog.error("ScrollableViewPager", "onTouchEvent ", e)
        }
        return superResult
    }

    override fun onInterceptTouchEvent(ev:MotionEvent): Boolean {
        var superResult = false
        try {
            if (canScroll) {
                superResult = super.onInterceptTouchEvent(ev)
            }
        } catch (e:Exception) {
            KLog.error("ScrollableViewPager", "onInterceptTouchEvent ", e)
        }
        return superResult
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }
}
