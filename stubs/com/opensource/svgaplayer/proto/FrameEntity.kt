// Stand-in for SVGAPlayer's protobuf (Wire) frame messages: FrameEntity, Layout, Transform, ShapeEntity.
package com.opensource.svgaplayer.proto

class FrameEntity(
        val alpha: Float? = null,
        val layout: Layout? = null,
        val transform: Transform? = null,
        val clipPath: String? = null,
        val shapes: List<ShapeEntity> = emptyList()
)

class Layout(val x: Float? = null, val y: Float? = null, val width: Float? = null, val height: Float? = null)

class Transform(
        val a: Float? = null, val b: Float? = null, val c: Float? = null,
        val d: Float? = null, val tx: Float? = null, val ty: Float? = null
)

class ShapeEntity(val type: String? = null)
