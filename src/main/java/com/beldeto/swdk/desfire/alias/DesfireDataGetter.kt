package com.beldeto.swdk.desfire.alias

/**
 * A suspending lookup keyed by a Long. It may return null, so callers must handle that.
 */
typealias DesfireDataGetter = suspend (Long) -> DesfireData?
