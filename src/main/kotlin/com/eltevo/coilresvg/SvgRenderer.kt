/*
 * Wraps a parsed native SVG document. fromData parses bytes into a handle. getSize, render and
 * renderWithCache each pass that handle, with their arguments lowered to native form, and lift the
 * returned buffer. renderSvg parses and renders raw bytes in one call and keeps no handle. A
 * native error is raised as SvgException through uniffiRustCallWithError.
 */
package com.eltevo.coilresvg

import com.sun.jna.Pointer
import java.lang.ref.Cleaner
import java.lang.ref.Reference

// Calls hand the native side a clone of the pointer; the object's own goes on close() or collection.
open class SvgRenderer(private val pointer: Pointer) : AutoCloseable {
    /**
     * The Cleaner frees the handle once, whichever of close or collection comes first; the action
     * holds only the pointer, because a reference back to this object would keep it from ever
     * becoming unreachable.
     */
    private val cleanable = CLEANER.register(this, UniffiCleanAction(pointer))

    override fun close() = cleanable.clean()

    fun uniffiClonePointer(): Pointer = try {
        uniffiRustCall { UniffiLib.uniffi_resvg_core_fn_clone_svgrenderer(pointer, it) }
    } finally {
        // Keeps this object reachable until the clone call returns, so the cleaner cannot free the
        // pointer during that call.
        Reference.reachabilityFence(this)
    }

    fun getSize(): SvgSize = FfiConverterTypeSvgSize.lift(uniffiRustCall {
        UniffiLib.uniffi_resvg_core_fn_method_svgrenderer_get_size(uniffiClonePointer(), it)
    })

    /**
     * Width and height cross as native ints; a native render failure arrives as SvgException, such
     * as a RenderException for a width of 0.
     */
    fun render(width: UInt, height: UInt): SvgRenderResult = FfiConverterTypeSvgRenderResult.lift(uniffiRustCallWithError(SvgException) {
        UniffiLib.uniffi_resvg_core_fn_method_svgrenderer_render(uniffiClonePointer(), FfiConverterUInt.lower(width), FfiConverterUInt.lower(height), it)
    })

    fun renderWithCache(width: UInt, height: UInt): SvgRenderResultWithCache = FfiConverterTypeSvgRenderResultWithCache.lift(uniffiRustCallWithError(SvgException) {
        UniffiLib.uniffi_resvg_core_fn_method_svgrenderer_render_with_cache(uniffiClonePointer(), FfiConverterUInt.lower(width), FfiConverterUInt.lower(height), it)
    })

    private class UniffiCleanAction(private val pointer: Pointer) : Runnable {
        override fun run() = uniffiRustCall { UniffiLib.uniffi_resvg_core_fn_free_svgrenderer(pointer, it) }
    }

    companion object {
        private val CLEANER = Cleaner.create()

        /**
         * The data is lowered into a native buffer, and a parse failure throws SvgException, so no
         * renderer is created.
         */
        fun fromData(data: ByteArray): SvgRenderer = FfiConverterTypeSvgRenderer.lift(uniffiRustCallWithError(SvgException) {
            UniffiLib.uniffi_resvg_core_fn_constructor_svgrenderer_from_data(FfiConverterByteArray.lower(data), it)
        })
    }
}

/**
 * Parses and renders in one native call with no handle to close.
 */
fun renderSvg(data: ByteArray, width: UInt, height: UInt): SvgRenderResult = FfiConverterTypeSvgRenderResult.lift(uniffiRustCallWithError(SvgException) {
    UniffiLib.uniffi_resvg_core_fn_func_render_svg(FfiConverterByteArray.lower(data), FfiConverterUInt.lower(width), FfiConverterUInt.lower(height), it)
})
