/*
 * Draws 26 letters evenly down its height and turns a touch or a drag into the letter under the
 * finger. The listener hears only when that letter changes.
 */
package tv.mango.auth.dialog.countryselect.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The letters A to Z in a column; touching one reports it.
 */
class SideBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private val letters = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var listener: OnTouchingLetterChangedListener? = null
    /**
     * Index of the last reported letter; -1 means none, so the first touch always reports.
     */
    private var touched = -1

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val cell = height.toFloat() / letters.size
        // Each letter sits in a cell of height/26, with its baseline a quarter cell above the
        // bottom of the cell.
        letters.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, cell * (i + 1) - cell / 4, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling clears the letter, so touching the same letter again reports
            // it anew.
            touched = -1
            return true
        }
        // Example: height 520 and y 100 give 100/520*26 = 5, which is F. Touches above or below
        // the view are clamped to A or Z.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        if (index != touched) {
            touched = index
            listener?.onTouchingLetterChanged(letters[index])
        }
        return true
    }
}
