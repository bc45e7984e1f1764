/*
 * Passes SvgRenderer across the boundary as a raw native pointer: lower takes a cloned pointer
 * from the object, lift wraps a pointer in a new SvgRenderer, and buffers carry the pointer as a
 * fixed 8-byte long.
 */
package com.eltevo.coilresvg

import com.sun.jna.Pointer

public object FfiConverterTypeSvgRenderer: FfiConverter<SvgRenderer, Pointer> {

    override fun lower(value: SvgRenderer): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): SvgRenderer {
        return SvgRenderer(value)
    }

    override fun read(buf: ByteBuffer): SvgRenderer {
        // Pointers are read as 8 bytes.
        return lift(buf.getLong().toPointer())
    }

    override fun allocationSize(value: SvgRenderer) = 8UL

    override fun write(value: SvgRenderer, buf: ByteBuffer) {
        // Pointers are written as 8 bytes.
        buf.putLong(lower(value).toLong())
    }
}
