/*
 * Converts SvgException to and from a byte buffer as a 4-byte variant tag followed by the message
 * string, with tag 1 for ParseException and tag 2 for RenderException. read, write and
 * allocationSize must agree on this layout, because allocationSize sizes the buffer that write
 * then fills.
 */
package com.eltevo.coilresvg

public object FfiConverterTypeSvgError: FfiConverterRustBuffer<SvgException> {
    override fun read(buf: ByteBuffer): SvgException {
        // Any other tag, such as 0 or 3, throws instead of yielding a value, after its 4 bytes
        // have already been consumed.
        return when(buf.getInt()) {
            1 -> SvgException.ParseException(
                FfiConverterString.read(buf),
            )
            2 -> SvgException.RenderException(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: SvgException): ULong {
        return when(value) {
            is SvgException.ParseException -> (
                4UL
                + FfiConverterString.allocationSize(value.msg)
            )
            is SvgException.RenderException -> (
                4UL
                + FfiConverterString.allocationSize(value.msg)
            )
        }
    }

    override fun write(value: SvgException, buf: ByteBuffer) {
        when(value) {
            is SvgException.ParseException -> {
                buf.putInt(1)
                FfiConverterString.write(value.msg, buf)
                Unit
            }
            is SvgException.RenderException -> {
                buf.putInt(2)
                FfiConverterString.write(value.msg, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
