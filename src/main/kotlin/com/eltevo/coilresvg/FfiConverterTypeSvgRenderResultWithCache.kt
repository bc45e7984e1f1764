/*
 * Encodes SvgRenderResultWithCache by writing the full SvgRenderResult encoding, then an optional
 * byte array for png. The total size is the sum of both parts, and read must consume them in the
 * same order that write emits them.
 */
package com.eltevo.coilresvg

public object FfiConverterTypeSvgRenderResultWithCache: FfiConverterRustBuffer<SvgRenderResultWithCache> {
    override fun read(buf: ByteBuffer): SvgRenderResultWithCache {
        return SvgRenderResultWithCache(
            FfiConverterTypeSvgRenderResult.read(buf),
            FfiConverterOptionalByteArray.read(buf),
        )
    }

    override fun allocationSize(value: SvgRenderResultWithCache) = (
            FfiConverterTypeSvgRenderResult.allocationSize(value.image) +
            FfiConverterOptionalByteArray.allocationSize(value.png)
    )

    override fun write(value: SvgRenderResultWithCache, buf: ByteBuffer) {
            FfiConverterTypeSvgRenderResult.write(value.image, buf)
            FfiConverterOptionalByteArray.write(value.png, buf)
    }
}
