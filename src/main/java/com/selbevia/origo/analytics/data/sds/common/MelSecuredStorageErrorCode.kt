package com.selbevia.origo.analytics.data.sds.common

/** Why the analytics' secured storage failed. No caller names a code yet. */
enum class MelSecuredStorageErrorCode
