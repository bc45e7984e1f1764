/*
 * Native results: an SVG's size, rendered premultiplied RGBA pixels, and those pixels with
 * optional PNG bytes.
 */
package com.eltevo.coilresvg

data class SvgSize(val width: Float, val height: Float)

data class SvgRenderResult(val width: UInt, val height: UInt, val pixels: ByteArray)

data class SvgRenderResultWithCache(val image: SvgRenderResult, val png: ByteArray?)
