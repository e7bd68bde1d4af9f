/*
 * Extends the ApplePass remote contract with a suspending fetch of one page for a user, returned
 * as a ListDataStruct. It also adds a revocation call keyed by user and device UDID.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.appleaccess.ApplePass
import com.beldeto.swdk.domain.entities.common.ListDataStruct

interface IAccessPassRemoteRepo : IRemoteRepo<ApplePass> {

    suspend fun fetch(userId: String, page: Int): ListDataStruct<ApplePass>

    suspend fun revokeDeviceWithApplePass(userId: String, deviceUdid: String): Boolean
}
