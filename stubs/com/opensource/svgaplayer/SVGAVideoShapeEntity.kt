// Stand-in for SVGAPlayer's shape entity: keeps only the shape's type (no drawing here).
package com.opensource.svgaplayer

import com.opensource.svgaplayer.proto.ShapeEntity
import org.json.JSONObject

class SVGAVideoShapeEntity {
    val type: String?

    constructor(obj: ShapeEntity) {
        type = obj.type
    }

    constructor(obj: JSONObject) {
        type = obj.optString("type", null)
    }
}
