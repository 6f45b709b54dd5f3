/*
 * Glide bitmap transformation that returns a copy of the source at the same size with its corners
 * rounded by radius pixels (default 4). It ignores the requested output size.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 图片的圆角角度
 */
class RoundedCornersTransformation(private var radius: Float = 4f) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return roundCorners(pool, toTransform)
    }

    private fun roundCorners(pool: BitmapPool, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }

        // Uses a pooled bitmap of the source's size if one is available, or else a new one. The
        // corners outside the rounded rectangle are left undrawn.
        var bmp = pool.get(bitmap.width, bitmap.height, ARGB_8888)
        if (bmp == null) {
            bmp = Bitmap.createBitmap(bitmap.width, bitmap.height, ARGB_8888)
        }

        val canvas = Canvas(bmp)
        val paint = Paint()
        // The shader paints source pixels through whatever shape is drawn, here one round
        // rectangle covering the whole bitmap.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return bmp
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
