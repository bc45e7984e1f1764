/*
 * Plugs SVG decoding into Coil. The Factory claims sources that look like SVG. The decoder reads
 * all of their bytes and hands them, with the request options, to the platform's renderSvgImage.
 * computeSvgRenderSize turns the SVG's own size, the display density and the requested size and
 * scale into the pixel size to render.
 */
package com.eltevo.coilresvg

import coil3.ImageLoader
import coil3.PlatformContext
import coil3.decode.DecodeResult
import coil3.decode.DecodeUtils
import coil3.decode.Decoder
import coil3.decode.ImageSource
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.size.Scale
import coil3.size.Size
import coil3.size.pxOrElse
import kotlin.math.roundToInt
import okio.ByteString.Companion.encodeUtf8

/**
 * Each platform supplies this factor, and computeSvgRenderSize multiplies the SVG's own units by
 * it.
 */
internal expect val PlatformContext.density: Float

/**
 * Each platform supplies the rendering, which gets the whole document and the request options.
 */
internal expect suspend fun renderSvgImage(svgBytes: ByteArray, options: Options): DecodeResult?

class ResvgDecoder(private val source: ImageSource, private val options: Options) : Decoder {

    // Reads the entire source into memory before any rendering starts.
    override suspend fun decode() = renderSvgImage(source.source().readByteArray(), options)

    // Takes image/svg+xml, or data whose first bytes hold an <svg tag; others get null.
    class Factory : Decoder.Factory {
        override fun create(result: SourceFetchResult, options: Options, imageLoader: ImageLoader) =
            if (result.mimeType == "image/svg+xml" || result.source.source().indexOf("<svg".encodeUtf8(), 0, 1024) != -1L) {
                ResvgDecoder(result.source, options)
            } else null
    }
}

// The SVG's size times the density, scaled to fit inside (FIT) or cover (FILL) a requested size.
internal fun computeSvgRenderSize(width: Float, height: Float, options: Options): SvgRenderSize {
    val srcWidth = width * options.context.density
    val srcHeight = height * options.context.density
    // An undefined dimension follows the other.
    val undefined = if (options.scale == Scale.FIT) Int.MAX_VALUE else Int.MIN_VALUE
    // With FIT and only a width of 100 for a 4x2 source, the undefined height's ratio is huge, so
    // min picks 100/4 = 25; with FILL the tiny MIN_VALUE ratio loses in max the same way.
    val multiplier = if (options.size == Size.ORIGINAL) 1.0 else DecodeUtils.computeSizeMultiplier(
        srcWidth.toDouble(),
        srcHeight.toDouble(),
        options.size.width.pxOrElse { undefined }.toDouble(),
        options.size.height.pxOrElse { undefined }.toDouble(),
        options.scale,
    )
    // Rounds the result, and the floor of 1 keeps a tiny SVG or a tiny request from yielding a
    // zero size, which render rejects.
    return SvgRenderSize((srcWidth * multiplier).roundToInt().coerceAtLeast(1), (srcHeight * multiplier).roundToInt().coerceAtLeast(1))
}
