/*
 * Sealed SVG error type with parse and render cases, each formatting its message as "msg=" plus
 * the text; the companion lifts a Rust error buffer through FfiConverterTypeSvgError.
 */
package com.eltevo.coilresvg

sealed class SvgException: Exception() {
    class ParseException(
        val msg: kotlin.String
    ) : SvgException() {
        override val message: String?
            get() = "msg=${ msg }"
    }

    class RenderException(
        val msg: kotlin.String
    ) : SvgException() {
        override val message: String?
            get() = "msg=${ msg }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SvgException> {
        override fun lift(error_buf: RustBufferStruct.ByValue): SvgException = FfiConverterTypeSvgError.lift(error_buf)
    }
}
