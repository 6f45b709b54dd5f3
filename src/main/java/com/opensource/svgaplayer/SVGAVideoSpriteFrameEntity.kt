/*
 * Builds one sprite frame's drawing state from either a protobuf FrameEntity or a JSONObject. Both
 * constructors fill the same fields by the same rules. Absent parts keep their defaults: alpha
 * 0.0, a zero layout, the identity matrix from Matrix(), a null clipPath and an empty shape list.
 * Each shape is passed to SVGAVideoShapeEntity for its own parsing.
 */
package com.opensource.svgaplayer

import android.graphics.Matrix
import com.opensource.svgaplayer.proto.FrameEntity
import org.json.JSONException
import org.json.JSONObject

class SVGAVideoSpriteFrameEntity {

    var alpha: Double = 0.0
        private set
    var layout: LayoutInfo = LayoutInfo(0.0, 0.0, 0.0, 0.0)
        private set
    val matrix: Matrix = Matrix()
    var clipPath: ClipPathInfo? = null
        private set
    var shapes: List<SVGAVideoShapeEntity> = emptyList()

    constructor(obj: FrameEntity) {
        this.alpha = obj.alpha?.toDouble() ?: 0.0
        obj.layout?.let {
            this.layout = LayoutInfo(
                    it.x?.toDouble() ?: 0.0,
                    it.y?.toDouble() ?: 0.0,
                    it.width?.toDouble() ?: 0.0,
                    it.height?.toDouble() ?: 0.0
            )
        }
        // The six values fill the first two rows of a row-major 3x3 array for Matrix.setValues,
        // and the bottom row is fixed at 0, 0, 1 so the matrix stays affine. Missing a and d
        // default to 1 and the rest to 0, so an empty transform gives the identity.
        obj.transform?.also { transform ->
            val values = FloatArray(9)
            values[0] = transform.a ?: 1f
            values[1] = transform.c ?: 0f
            values[2] = transform.tx ?: 0f
            values[3] = transform.b ?: 0f
            values[4] = transform.d ?: 1f
            values[5] = transform.ty ?: 0f
            values[6] = 0f
            values[7] = 0f
            values[8] = 1f
            matrix.setValues(values)
        }
        // An empty path is treated like an absent one, so clipPath stays null.
        obj.clipPath?.takeIf { it.isNotEmpty() }?.let {
            clipPath = ClipPathInfo(it)
        }
        shapes = obj.shapes.map { SVGAVideoShapeEntity(it) }
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject) {
        this.alpha = obj.optDouble("alpha", 0.0)
        obj.optJSONObject("layout")?.let {
            this.layout = LayoutInfo(
                    it.optDouble("x", 0.0),
                    it.optDouble("y", 0.0),
                    it.optDouble("width", 0.0),
                    it.optDouble("height", 0.0)
            )
        }
        // Same layout and defaults as the protobuf constructor: a, c and tx go in the first row,
        // and b, d and ty in the second.
        obj.optJSONObject("transform")?.also { transform ->
            matrix.setValues(FloatArray(9).apply {
                set(0, transform.optDouble("a", 1.0).toFloat())
                set(1, transform.optDouble("c", 0.0).toFloat())
                set(2, transform.optDouble("tx", 0.0).toFloat())
                set(3, transform.optDouble("b", 0.0).toFloat())
                set(4, transform.optDouble("d", 1.0).toFloat())
                set(5, transform.optDouble("ty", 0.0).toFloat())
                set(6, 0f)
                set(7, 0f)
                set(8, 1f)
            })
        }
        obj.optString("clipPath")?.takeIf { it.isNotEmpty() }?.let {
            clipPath = ClipPathInfo(it)
        }
        obj.optJSONArray("shapes")?.let { shapes ->
            this.shapes = mutableListOf<SVGAVideoShapeEntity>().apply {
                for (i in 0 until shapes.length()) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    shapes.optJSONObject(i)?.let {
                        add(SVGAVideoShapeEntity(it))
                    }
                }
            }.toList()
        }
    }

}
