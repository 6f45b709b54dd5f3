// Stand-in for SVGAPlayer's frame clip path: keeps the SVG path string.
package com.opensource.svgaplayer

class ClipPathInfo(val path: String)
