/*
 * Binds the native resvg_core library through JNA direct mapping. Each external function is
 * matched by name to a native symbol once Native.register runs in this object's initializer. Every
 * function takes a status record that the native side fills in. Long and Pointer conversions let
 * handles travel as plain numbers.
 */
package com.eltevo.coilresvg

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import kotlin.jvm.JvmStatic

/**
 * The component name is used unchanged, and JNA maps it to the platform file name, for example
 * libresvg_core.so on Linux.
 */
internal fun findLibraryName(componentName: String): String = componentName

internal fun Long.toPointer() = Pointer(this)

internal fun Pointer.toLong(): Long = Pointer.nativeValue(this)

internal object UniffiLib : Library {
    init {
        // Runs its checks first.
        IntegrityCheckingUniffiLib
        // The first use of any external function triggers this initializer, so registration always
        // follows the integrity checks.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "resvg_core"))
    }

    @JvmStatic external fun ffi_resvg_core_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBufferStruct.ByValue
    @JvmStatic external fun ffi_resvg_core_rustbuffer_free(buf: RustBufferStruct.ByValue, status: UniffiRustCallStatus)
    @JvmStatic external fun uniffi_resvg_core_fn_clone_svgrenderer(ptr: Pointer, status: UniffiRustCallStatus): Pointer
    @JvmStatic external fun uniffi_resvg_core_fn_free_svgrenderer(ptr: Pointer, status: UniffiRustCallStatus)
    @JvmStatic external fun uniffi_resvg_core_fn_constructor_svgrenderer_from_data(data: RustBufferStruct.ByValue, status: UniffiRustCallStatus): Pointer
    @JvmStatic external fun uniffi_resvg_core_fn_method_svgrenderer_get_size(ptr: Pointer, status: UniffiRustCallStatus): RustBufferStruct.ByValue
    // Sizes cross as signed Int, and callers convert their UInt values with
    // FfiConverterUInt.lower.
    @JvmStatic external fun uniffi_resvg_core_fn_method_svgrenderer_render(ptr: Pointer, width: Int, height: Int, status: UniffiRustCallStatus): RustBufferStruct.ByValue
    @JvmStatic external fun uniffi_resvg_core_fn_method_svgrenderer_render_with_cache(ptr: Pointer, width: Int, height: Int, status: UniffiRustCallStatus): RustBufferStruct.ByValue
    @JvmStatic external fun uniffi_resvg_core_fn_func_render_svg(data: RustBufferStruct.ByValue, width: Int, height: Int, status: UniffiRustCallStatus): RustBufferStruct.ByValue
}
