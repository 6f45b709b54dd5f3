/*
 * Glide bitmap transformation that cuts a square from the source and masks it to a circle on a
 * transparent background, ignoring the requested output size. The square's side is the shorter
 * edge. A circular mask is drawn first, then the source is drawn over it with SRC_IN so that only
 * pixels inside the circle remain.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Crops a square from the bitmap and clips it to a circle.
 */
class CircleCropTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return cropToCircle(pool, toTransform)
    }

    private fun cropToCircle(pool: BitmapPool, bitmap: Bitmap?): Bitmap? {

        if (bitmap == null) return null

        val width = bitmap.width
        val height = bitmap.height
        val size: Int
        val radius: Float
        val x: Int
        val right: Int
        when {
            // Portrait or square images keep the full width and the top size rows. A landscape
            // 300x200 image gives size 200, x = 50 and right = 250, so its centre square is kept.
            width <= height -> {
                size = width
                // Integer division: a 201-pixel side gives radius = 100.
                radius = (width / 2).toFloat()
                x = 0
                right = width
            }
            else -> {
                size = height
                radius = (height / 2).toFloat()
                x = (width - height) / 2
                right = width - x
            }
        }

        // Reuses a pooled bitmap of the right size when there is one, and otherwise allocates a
        // new one.
        var result = pool.get(size, size, ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(size, size, ARGB_8888)
        }

        val canvas = Canvas(result)
        val paint = Paint()
        val srcRect = Rect(x, 0, right, size)
        val dstRect = Rect(0, 0, size, size)
        val maskRect = RectF(dstRect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = 0xFF424242.toInt()
        canvas.drawRoundRect(maskRect, radius, radius, paint)

        //绘制图片
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint)

        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
