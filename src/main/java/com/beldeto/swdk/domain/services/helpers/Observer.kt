package com.beldeto.swdk.domain.services.helpers

/**
 * A block that [NotificationCenter] calls with each value posted for the event it subscribes to.
 */
class Observer<O : Any, T>(val owner: O, val block: ((T) -> Unit)?)
