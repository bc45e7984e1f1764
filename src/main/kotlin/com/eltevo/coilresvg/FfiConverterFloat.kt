/*
 * A Float is four raw bytes in the buffer's byte order, and this object has no lift or lower.
 */
package com.eltevo.coilresvg

public object FfiConverterFloat {
    fun read(buf: ByteBuffer): Float = buf.getFloat()

    fun allocationSize(value: Float): ULong = 4UL

    fun write(value: Float, buf: ByteBuffer) {
        buf.putFloat(value)
    }
}
