/*
 * Every native call goes through these helpers. They create a fresh status record, run the call
 * and, after it returns, turn a nonzero status code into an exception.
 */
package com.eltevo.coilresvg

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * The field order must match the native status layout.
 */
@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBufferStruct.ByValue = RustBufferStruct.ByValue()
}

public fun interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBufferStruct.ByValue): E
}

// Status 1 is an error that errorHandler lifts; any other but 0 an unexpected failure.
internal inline fun <U, E: kotlin.Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    val status = UniffiRustCallStatus()
    // The status is checked only after the callback returns, because the native side writes into
    // it during the call.
    return callback(status).also {
        when (status.code.toInt()) {
            0 -> {}
            1 -> throw errorHandler.lift(status.error_buf)
            else -> throw InternalException(FfiConverterString.lift(status.error_buf))
        }
    }
}

/**
 * For calls with no declared error type, status 1 is unexpected: the error buffer is freed and an
 * InternalException is thrown.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError({ RustBufferHelper.free(it); InternalException("Unexpected CALL_ERROR") }, callback)
