/*
 * Pixel width and height chosen for rasterizing an SVG.
 */
package com.eltevo.coilresvg

internal data class SvgRenderSize(
    val width: Int,
    val height: Int,
)
