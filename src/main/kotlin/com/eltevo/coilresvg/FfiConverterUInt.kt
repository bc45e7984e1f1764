/*
 * Maps UInt to the native signed Int by reinterpreting its bits, so 4294967295u becomes -1 and
 * back, and every value takes 4 bytes.
 */
package com.eltevo.coilresvg

public object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.getInt())
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun allocationSize(value: UInt): ULong = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
