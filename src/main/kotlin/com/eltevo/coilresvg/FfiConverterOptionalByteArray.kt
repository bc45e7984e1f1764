/*
 * A nullable array is a one-byte flag (0 for null) with the array only when present: null takes 1
 * byte, a three-byte array 8, and read treats any nonzero flag as present.
 */
package com.eltevo.coilresvg

public object FfiConverterOptionalByteArray: FfiConverterRustBuffer<ByteArray?> {
    override fun read(buf: ByteBuffer) = if (buf.get().toInt() == 0) null else FfiConverterByteArray.read(buf)

    override fun allocationSize(value: ByteArray?) = 1UL + (value?.let { FfiConverterByteArray.allocationSize(it) } ?: 0UL)

    override fun write(value: ByteArray?, buf: ByteBuffer) {
        buf.put(if (value == null) 0 else 1)
        value?.let { FfiConverterByteArray.write(it, buf) }
    }
}
