package com.eltevo.coilresvg

// Marker object standing in for a missing native pointer.
internal object NoPointer
