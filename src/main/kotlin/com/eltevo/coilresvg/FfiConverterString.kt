package com.eltevo.coilresvg

// Lifted alone a string is bare UTF-8; nested, its length comes first.
public object FfiConverterString {
    fun lift(value: RustBufferStruct.ByValue): String =
        try { value.data!!.getByteArray(0, value.len.toInt()).toString(Charsets.UTF_8) } finally { RustBufferHelper.free(value) }

    fun read(buf: ByteBuffer): String = FfiConverterByteArray.read(buf).toString(Charsets.UTF_8)

    fun allocationSize(value: String): ULong = FfiConverterByteArray.allocationSize(value.toByteArray())

    fun write(value: String, buf: ByteBuffer) = FfiConverterByteArray.write(value.toByteArray(), buf)
}
