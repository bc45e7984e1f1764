package com.eltevo.coilresvg

// Helpers for working with Rust bytes

internal object RustBufferHelper {
    /**
     * Throws rather than return a buffer whose data pointer is null, so callers never write
     * through null.
     */
    fun allocValue(size: ULong = 0UL) =
        uniffiRustCall { status ->
            // Note: need to convert the size to a `Long` value to make this work with JVM.
            UniffiLib.ffi_resvg_core_rustbuffer_alloc(size.toLong(), status)
        }.also {
            if (it.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
            }
        }

    /**
     * The buffer must not be used after this call.
     */
    fun free(buf: RustBufferStruct.ByValue) =
        uniffiRustCall { status ->
            UniffiLib.ffi_resvg_core_rustbuffer_free(buf, status)
        }
}
