package com.eltevo.coilresvg

import com.sun.jna.Pointer
import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * Helper for passing byte references into the Rust code.
 */

@Structure.FieldOrder("len", "data")
internal open class ForeignBytesStruct : Structure() {
   /**
    * FieldOrder fixes the native layout, with len first and then the data pointer.
    */
   @JvmField var len: Int = 0
   @JvmField var data: Pointer? = null

   class ByValue: ForeignBytesStruct(), Structure.ByValue
}
