/*
 * Converts values across the native boundary: lift and lower whole values, read and write them
 * inside a buffer, and allocationSize sizes what write needs.
 */
package com.eltevo.coilresvg

typealias ByteBuffer = java.nio.ByteBuffer

public interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize(value: KotlinType): ULong
    fun write(value: KotlinType, buf: ByteBuffer)
}
