// Stand-in for SVGAPlayer's frame layout rectangle.
package com.opensource.svgaplayer

data class LayoutInfo(val x: Double, val y: Double, val width: Double, val height: Double)
