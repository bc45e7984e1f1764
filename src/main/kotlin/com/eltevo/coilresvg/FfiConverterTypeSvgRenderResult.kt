/*
 * Encodes SvgRenderResult as width, then height, then pixels, and read builds the object in that
 * same order; reordering either side would shift every later field.
 */
package com.eltevo.coilresvg

public object FfiConverterTypeSvgRenderResult: FfiConverterRustBuffer<SvgRenderResult> {
    override fun read(buf: ByteBuffer): SvgRenderResult {
        return SvgRenderResult(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * The two UInt dimensions add 8 bytes ahead of whatever size the byte-array converter reports
     * for the pixels.
     */
    override fun allocationSize(value: SvgRenderResult) = (
            FfiConverterUInt.allocationSize(value.width) +
            FfiConverterUInt.allocationSize(value.height) +
            FfiConverterByteArray.allocationSize(value.pixels)
    )

    override fun write(value: SvgRenderResult, buf: ByteBuffer) {
            FfiConverterUInt.write(value.width, buf)
            FfiConverterUInt.write(value.height, buf)
            FfiConverterByteArray.write(value.pixels, buf)
    }
}
