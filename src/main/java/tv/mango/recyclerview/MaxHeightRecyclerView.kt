/*
 * Caps how tall a RecyclerView can measure. A positive maxHeight turns the parent's height spec
 * into an AT_MOST spec of that size; for example, 300 lets the list shrink to fit its content but
 * never grow past 300 pixels.
 */
package tv.mango.recyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class MaxHeightRecyclerView (context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    /**
     * Zero, the starting value, or any negative value means no cap, so the parent's spec passes
     * through unchanged.
     */
    private var maxHeight = 0

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    override fun onMeasure(widthMeasureSpec:Int, heightMeasureSpec:Int) {
        super.onMeasure(
            widthMeasureSpec,
            if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        )
    }
}
