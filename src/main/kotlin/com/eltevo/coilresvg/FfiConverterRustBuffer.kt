/*
 * lower sizes a fresh native buffer with allocationSize and writes into it; lift reads a received
 * buffer and frees it even when read throws.
 */
package com.eltevo.coilresvg

import java.nio.ByteOrder

// Serialized big-endian in a RustBuffer, which lift frees.
public interface FfiConverterRustBuffer<KotlinType>: FfiConverter<KotlinType, RustBufferStruct.ByValue> {
    override fun lift(value: RustBufferStruct.ByValue): KotlinType =
        try { read(value.data!!.getByteBuffer(0, value.len).order(ByteOrder.BIG_ENDIAN)) } finally { RustBufferHelper.free(value) }

    override fun lower(value: KotlinType): RustBufferStruct.ByValue {
        val rbuf = RustBufferHelper.allocValue(allocationSize(value))
        val buf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).order(ByteOrder.BIG_ENDIAN)
        write(value, buf)
        // len records only the bytes write actually used, which may be fewer than the capacity
        // allocated.
        rbuf.len = buf.position().toLong()
        return rbuf
    }
}
