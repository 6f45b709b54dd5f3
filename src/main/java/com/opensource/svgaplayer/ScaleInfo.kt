/*
 * Works out how an image of a given size is placed inside a container for each
 * ImageView.ScaleType. The result is a per-axis scale, a uniform scale, an offset, and whether the
 * width was fitted. updateTransform overwrites all of this state. The getters only read what the
 * last successful call left, so call it again whenever either size changes. A call with any zero
 * size returns before reset and keeps the previous result.
 */
package com.opensource.svgaplayer

import android.widget.ImageView

/**
 * describe 容器相对于图形渲染的缩放尺寸
 */
internal class ScaleInfo {
    private var translateX = 0f
    private var translateY = 0f
    private var scaleX = 1f
    private var scaleY = 1f
    /**
     * Equals both scaleX and scaleY, except under FIT_XY, where it is the larger of the two.
     */
    private var scale = 1f
    private var fitWidth = false

    private fun reset() {
        translateX = 0f
        translateY = 0f
        scaleX = 1f
        scaleY = 1f
        scale = 1f
        fitWidth = false
    }

    fun getTranslateX() = translateX
    fun getTranslateY() = translateY
    fun getScaleX() = scaleX
    fun getScaleY() = scaleY
    fun getScale() = scale
    fun isFitWidth() = fitWidth

    /**
     * 设置容器相关参数，以及渲染效果
     */
    fun updateTransform(containerWidth: Float, containerHeight: Float,
                        imageWidth: Float, imageHeight: Float, scaleType: ImageView.ScaleType) {

        if (containerWidth == 0f || containerHeight == 0f
                || imageWidth == 0f || imageHeight == 0f) {
            return
        }
        reset()

        val centerOffsetX = (containerWidth - imageWidth) / 2f
        val centerOffsetY = (containerHeight - imageHeight) / 2f

        // 画布宽高比
        val imgScale = imageWidth / imageHeight
        // 容器宽高比
        val imgWHScale = containerWidth / containerHeight

        // Despite the names, min is always the height ratio and max the width ratio, whichever is
        // smaller. For example, a 200x200 image in a 400x300 container gives min 1.5 and max 2.
        val min = containerHeight / imageHeight
        val max = containerWidth / imageWidth

        when (scaleType) {
            ImageView.ScaleType.CENTER -> {
                translateX = centerOffsetX
                translateY = centerOffsetY
            }
            ImageView.ScaleType.CENTER_CROP -> {
                // Crop picks the ratio that covers the whole container. For 200x200 in 400x300,
                // the aspect 1 is below 1.33, so the else branch scales by 2 and translateY is
                // (300 - 400) / 2 = -50, which crops top and bottom equally.
                if (imgScale > imgWHScale) {
                    scale = min
                    // 高度铺满
                    fitWidth = false
                    scaleX = min
                    scaleY = min
                    // 垂直方向 x 方向位移
                    translateX = (containerWidth - imageWidth * min) / 2f
                } else {
                    scale = max
                    // 宽度铺满
                    fitWidth = true
                    scaleX = max
                    scaleY = max
                    // 水平方向 y 方向位移
                    translateY = (containerHeight - imageHeight * max) / 2f
                }
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // An image strictly smaller on both axes is only centered, never enlarged: 200x200
                // in 400x300 gets offsets 100 and 50. Otherwise it is fitted exactly as in
                // FIT_CENTER.
                if (imageWidth < containerWidth && imageHeight < containerHeight) {
                    translateX = centerOffsetX
                    translateY = centerOffsetY
                } else {
                    if (imgScale > imgWHScale) {
                        scale = max
                        // 宽度铺满
                        fitWidth = true
                        scaleX = max
                        scaleY = max
                        // 水平方向 y 方向位移
                        translateY = (containerHeight - imageHeight * max) / 2f
                    } else {
                        scale = min
                        // 高度铺满
                        fitWidth = false
                        scaleX = min
                        scaleY = min
                        // 垂直方向 x 方向位移
                        translateX = (containerWidth - imageWidth * min) / 2f
                    }
                }
            }
            ImageView.ScaleType.FIT_CENTER -> {
                // Fit picks the ratio that keeps the whole image visible and centers the leftover
                // space. For 200x200 in 400x300, the scale is 1.5 and translateX is (400 - 300) /
                // 2 = 50.
                if (imgScale > imgWHScale) {
                    scale = max
                    // 宽度铺满
                    fitWidth = true
                    scaleX = max
                    scaleY = max
                    // 水平方向 y 方向位移
                    translateY = (containerHeight - imageHeight * max) / 2f
                } else {
                    scale = min
                    // 高度铺满
                    fitWidth = false
                    scaleX = min
                    scaleY = min
                    // 垂直方向 x 方向位移
                    translateX = (containerWidth - imageWidth * min) / 2f
                }
            }
            // Same scale as FIT_CENTER, but with no offset the image sits in the top-left corner.
            ImageView.ScaleType.FIT_START -> {
                if (imgScale > imgWHScale) {
                    scale = max
                    // 宽度铺满
                    fitWidth = true
                    scaleX = max
                    scaleY = max
                } else {
                    scale = min
                    // 高度铺满
                    fitWidth = false
                    scaleX = min
                    scaleY = min
                }
            }
            // Same scale again, but the whole leftover space becomes the offset, so the image
            // touches the right or bottom edge.
            ImageView.ScaleType.FIT_END -> {
                if (imgScale > imgWHScale) {
                    scale = max
                    // 宽度铺满
                    fitWidth = true
                    scaleX = max
                    scaleY = max
                    // 水平方向 y 方向位移
                    translateY = containerHeight - imageHeight * max
                } else {
                    scale = min
                    // 高度铺满
                    fitWidth = false
                    scaleX = min
                    scaleY = min
                    // 垂直方向 x 方向位移
                    translateX = containerWidth - imageWidth * min
                }
            }
            // Each axis is stretched by its own ratio, so the aspect ratio is not kept. For
            // 200x200 in 400x300, scaleX is 2, scaleY is 1.5, scale is 2 and fitWidth is true.
            ImageView.ScaleType.FIT_XY -> {
                scale = Math.max(max, min)
                fitWidth = max > min
                scaleX = max
                scaleY = min
            }
            else -> {
                // Any other type, such as MATRIX, scales uniformly by the width ratio with no
                // offset.
                scale = max
                fitWidth = true
                scaleX = max
                scaleY = max
            }
        }
    }
}
