package com.beldeto.swdk.domain.services.helpers

/**
 * A block that [NotificationCenter] calls with each value posted for the event it subscribes to,
 * kept under its owner (or, without one, under itself).
 */
class Observer<O, T>(val owner: O?, val block: ((T) -> Unit)?)
