/*
 * Names a no-argument callback whose type is nullable, so callers may pass null.
 */
package com.beldeto.swdk.desfire.alias

typealias UdidDelegate = (() -> Unit)?
