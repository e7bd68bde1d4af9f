/*
 * Holds a user id plus nullable lists of credential ids and device infos.
 */
package com.beldeto.swdk.domain.entities.apple.access

class AppleAccessContext (
    var userId: String,
    var credentialIds: List<Long>?,
    var appleAccessDevicesInfos: List<AppleAccessDeviceInfo>?,
)
