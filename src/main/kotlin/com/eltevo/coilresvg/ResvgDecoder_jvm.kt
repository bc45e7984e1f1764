/*
 * Rasterizes SVG bytes into a Skia bitmap for Coil on the JVM. SvgRenderer parses the data and
 * reports its size, computeSvgRenderSize picks target pixels, and the RGBA output becomes an
 * immutable Bitmap.
 */
package com.eltevo.coilresvg

import coil3.PlatformContext
import coil3.asImage
import coil3.decode.DecodeResult
import coil3.request.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo

/**
 * Density is fixed at 1 on this platform.
 */
internal actual val PlatformContext.density: Float
    get() = 1f

internal actual suspend fun renderSvgImage(
    svgBytes: ByteArray,
    options: Options,
): DecodeResult? {
    // runInterruptible lets coroutine cancellation interrupt the blocking render thread.
    return runInterruptible(Dispatchers.Default) {
        // use closes the renderer even when rendering throws.
        SvgRenderer.fromData(svgBytes).use { renderer ->
            val svgSize = renderer.getSize()
            val renderSize = computeSvgRenderSize(svgSize.width, svgSize.height, options)

            val rgba = renderer.render(
                renderSize.width.toUInt(),
                renderSize.height.toUInt(),
            )

            val imageInfo = ImageInfo(
                colorInfo = ColorInfo(
                    colorType = ColorType.RGBA_8888,
                    alphaType = ColorAlphaType.PREMUL,
                    colorSpace = null,
                ),
                width = renderSize.width,
                height = renderSize.height,
            )

            val bitmap = Bitmap().apply {
                // Row stride is width times 4 bytes, since RGBA_8888 stores 4 bytes per pixel: 100
                // px wide gives 400.
                installPixels(imageInfo, rgba.pixels, renderSize.width * 4)
                setImmutable()
            }

            // isSampled is always reported as true.
            DecodeResult(
                image = bitmap.asImage(),
                isSampled = true,
            )
        }
    }
}
