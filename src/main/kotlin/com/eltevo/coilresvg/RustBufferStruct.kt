/*
 * Mirrors the native buffer record in JNA: capacity, bytes used and data pointer, in the order the
 * native layout needs.
 */
package com.eltevo.coilresvg

import com.sun.jna.Pointer
import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("capacity", "len", "data")
open class RustBufferStruct : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue: RustBufferStruct(), Structure.ByValue
}
