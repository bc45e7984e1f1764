/*
 * Tests the native bindings and the Coil decoder end to end against one small SVG. SvgRendererTest
 * drives the native renderer directly, checking size, pixel bytes, the PNG cache and error
 * mapping. ResvgDecoderTest runs real Coil requests through a loader with the ResvgDecoder
 * factory, checking output size, pixel colors, scaling and the fallback for non-SVG data.
 */
package com.eltevo.coilresvg

import coil3.ImageLoader
import coil3.PlatformContext
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.executeBlocking
import coil3.fetch.SourceFetchResult
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.Options
import coil3.request.SuccessResult
import coil3.size.Scale
import coil3.toBitmap
import java.io.File
import javax.imageio.ImageIO
import okio.Buffer
import okio.FileSystem
import org.jetbrains.skia.ColorAlphaType.PREMUL
import org.jetbrains.skia.ColorType.RGBA_8888
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

// 4x2: red on the left half, half-transparent blue on the right.
val SVG = """<svg xmlns="http://www.w3.org/2000/svg" width="4" height="2" viewBox="0 0 4 2"><rect width="2" height="2" fill="red"/>
<rect x="2" width="2" height="2" fill="blue" fill-opacity=".5"/></svg>""".toByteArray()

class SvgRendererTest {
    @Test
    fun `parses, measures and renders, with a cache and in one call`() = SvgRenderer.fromData(SVG).use {
        assertEquals(SvgSize(4f, 2f), it.getSize())
        val image = it.render(8u, 4u)
        // 8x4 pixels at four bytes each give 128 bytes.
        assertEquals(Triple(8u, 4u, 128), Triple(image.width, image.height, image.pixels.size))
        // Premultiplied RGBA of the first and the last pixel.
        assertEquals(listOf<Byte>(-1, 0, 0, -1, 0, 0, -128, -128), image.pixels.take(4) + image.pixels.takeLast(4))
        val cached = it.renderWithCache(8u, 4u)
        assertArrayEquals(image.pixels, cached.image.pixels)
        // A PNG signature has the ASCII letters PNG at offsets 1 to 3.
        assertEquals("PNG", String(cached.png!!, 1, 3))
        // Decoding the cached PNG independently confirms that it holds the requested 8x4 size.
        assertEquals(8 to 4, ImageIO.read(cached.png.inputStream()).let { png -> png.width to png.height })
        // The one-call path must produce the same pixels as the renderer object.
        assertArrayEquals(image.pixels, renderSvg(SVG, 8u, 4u).pixels)
    }

    @Test
    fun `failures carry the native message`() {
        val parse = assertThrows<SvgException.ParseException> { SvgRenderer.fromData("svg".toByteArray()) }
        // Only the first 19 characters are compared, because the native message carries further
        // detail after the prefix.
        assertEquals("msg=XML parse error", parse.message!!.take(19))
        assertThrows<SvgException.ParseException> { renderSvg(byteArrayOf(), 1u, 1u) }
        val renderer = SvgRenderer.fromData(SVG)
        assertEquals("msg=render size must not be 0", assertThrows<SvgException.RenderException> { renderer.render(0u, 4u) }.message)
        // Wider than any cairo surface: an unexpected native failure.
        assertThrows<InternalException> { renderer.renderWithCache(40000u, 1u) }
    }
}

class ResvgDecoderTest {
    private val context = PlatformContext.INSTANCE
    private val imageLoader = ImageLoader.Builder(context).components { add(ResvgDecoder.Factory()) }.build()

    private fun execute(data: Any, block: ImageRequest.Builder.() -> Unit = {}) =
        imageLoader.executeBlocking(ImageRequest.Builder(context).data(data).apply(block).build())

    /**
     * The cast makes a failed request fail the test with a ClassCastException rather than return a
     * size.
     */
    private fun size(data: Any, block: ImageRequest.Builder.() -> Unit = {}) =
        (execute(data, block) as SuccessResult).image.let { it.width to it.height }

    @Test
    fun `decodes an SVG file or byte array at its own size`(@TempDir dir: File) {
        val result = execute(File(dir, "a.svg").apply { writeBytes(SVG) }) as SuccessResult
        val bitmap = result.image.toBitmap()
        // The decoded bitmap keeps the SVG's own 4x2 size in premultiplied RGBA.
        assertEquals(listOf(true, 4, 2, RGBA_8888, PREMUL), listOf(result.isSampled, bitmap.width, bitmap.height, bitmap.colorType, bitmap.alphaType))
        // getColor returns unpremultiplied ARGB ints, so the blue pixel reads back as 0x80 alpha
        // with full blue.
        assertEquals(0xffff0000.toInt() to 0x800000ff.toInt(), bitmap.getColor(0, 0) to bitmap.getColor(3, 1))
        assertEquals(4 to 2, size(SVG))
    }

    @Test
    fun `a requested size is fitted or filled, aspect ratio kept`() {
        // For 100x100, FIT takes the smaller ratio, min(25, 50) = 25, giving 100x50, and FILL
        // takes the larger one, 50, giving 200x100.
        assertEquals(100 to 50, size(SVG) { size(100, 100); scale(Scale.FIT) })
        assertEquals(200 to 100, size(SVG) { size(100, 100); scale(Scale.FILL) })
    }

    @Test
    fun `leaves other data to other decoders, and malformed SVG is an error`() {
        // A real PNG from the renderer serves as data that is not SVG.
        val png = SvgRenderer.fromData(SVG).use { it.renderWithCache(4u, 2u).png!! }
        val source = SourceFetchResult(ImageSource(Buffer().write(png), FileSystem.SYSTEM), null, DataSource.MEMORY)
        // There is no MIME type and no <svg in the first bytes, so the factory declines.
        assertNull(ResvgDecoder.Factory().create(source, Options(context), imageLoader))
        // The loader's other decoders then handle the PNG at its 4x2 size.
        assertEquals(4 to 2, size(png))
        // Text with an <svg tag is claimed even when malformed, so the native parse error reaches
        // the result as a ParseException.
        assertEquals(SvgException.ParseException::class, (execute("<svg><rect></svg>".toByteArray()) as ErrorResult).throwable::class)
    }
}
