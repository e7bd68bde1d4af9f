package com.selbevia.origo.analytics.error

/** Thrown by the analytics reporter's builder and tracker on a bad setting or call. */
class MelEventTrackException(message: String?) : Exception(message)
