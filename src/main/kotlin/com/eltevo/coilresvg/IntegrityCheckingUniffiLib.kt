/*
 * Binds the native resvg_core library through JNA when this object is first used, and checks that
 * the library matches these bindings before any call goes through. The init block registers the
 * external functions, then compares the contract version and each API checksum with the value
 * fixed here. The first mismatch throws RuntimeException, which aborts initialization of the
 * object.
 */
package com.eltevo.coilresvg

import com.sun.jna.Library
import com.sun.jna.Native
import kotlin.jvm.JvmStatic

internal object IntegrityCheckingUniffiLib : Library {
    init {
        // Registration has to come first, because both checks below call external functions that
        // only this step binds.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "resvg_core"))
        uniffiCheckContractApiVersion()
        uniffiCheckApiChecksums()
    }
    private fun uniffiCheckContractApiVersion() {
        // Contract version the bindings expect
        val bindings_contract_version = 29
        // Contract version reported by the native library
        val scaffolding_contract_version = ffi_resvg_core_uniffi_contract_version()
        // Only version 29 is accepted; any other value, higher or lower, is rejected.
        if (bindings_contract_version != scaffolding_contract_version) {
            throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
        }
    }
    /**
     * Each checksum is compared as a Short, so literals above Short.MAX_VALUE wrap on toShort. For
     * example, 56087.toShort() is -9449, and the native function must return that 16-bit value.
     */
    private fun uniffiCheckApiChecksums() {
        if (uniffi_resvg_core_checksum_func_render_svg() != 15526.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_resvg_core_checksum_method_svgrenderer_get_size() != 7012.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_resvg_core_checksum_method_svgrenderer_render() != 23686.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_resvg_core_checksum_method_svgrenderer_render_with_cache() != 5546.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (uniffi_resvg_core_checksum_constructor_svgrenderer_from_data() != 56087.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
    }

    @JvmStatic
    external fun uniffi_resvg_core_checksum_func_render_svg(
    ): Short
    @JvmStatic
    external fun uniffi_resvg_core_checksum_method_svgrenderer_get_size(
    ): Short
    @JvmStatic
    external fun uniffi_resvg_core_checksum_method_svgrenderer_render(
    ): Short
    @JvmStatic
    external fun uniffi_resvg_core_checksum_method_svgrenderer_render_with_cache(
    ): Short
    @JvmStatic
    external fun uniffi_resvg_core_checksum_constructor_svgrenderer_from_data(
    ): Short
    @JvmStatic
    external fun ffi_resvg_core_uniffi_contract_version(
    ): Int

}
