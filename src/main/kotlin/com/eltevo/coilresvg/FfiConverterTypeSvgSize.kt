/*
 * Encodes SvgSize as two consecutive floats, width then height. read builds the object in that
 * same order, and allocationSize adds the float converter's size for each.
 */
package com.eltevo.coilresvg

public object FfiConverterTypeSvgSize: FfiConverterRustBuffer<SvgSize> {
    override fun read(buf: ByteBuffer): SvgSize {
        return SvgSize(
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
        )
    }

    override fun allocationSize(value: SvgSize) = (
            FfiConverterFloat.allocationSize(value.width) +
            FfiConverterFloat.allocationSize(value.height)
    )

    override fun write(value: SvgSize, buf: ByteBuffer) {
            FfiConverterFloat.write(value.width, buf)
            FfiConverterFloat.write(value.height, buf)
    }
}
