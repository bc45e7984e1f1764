/*
 * A plain Exception that carries only a message and is visible only inside this module.
 */
package com.eltevo.coilresvg

internal class InternalException(message: String) : kotlin.Exception(message)
