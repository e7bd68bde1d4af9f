package com.beldeto.swdk.domain.services.implementations

import kotlinx.coroutines.coroutineScope

/**
 * Requests the in-use location permission through the configuration's permission adapter
 * and returns whether it was granted.
 */
internal suspend fun ConfigurationImpl.applyBeaconAutoStart(): Boolean =
    coroutineScope {
        // The adapter's Boolean becomes the result as is; an exception thrown while requesting
        // propagates to the caller.
        permissionAdapter.requestInUseLocationPermission()
    }
