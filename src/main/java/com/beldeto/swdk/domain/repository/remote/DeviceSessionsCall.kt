/*
 * Fetches one page of device info for a fixed account and type through the repository's device
 * remote.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.ListDataStruct
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo

internal class DeviceSessionsCall(
	private val impl: UserRemoteRepoImpl,
	private val accountId: String,
	private val deviceInfoType: String
) {
	suspend operator fun invoke(page: Long): ListDataStruct<DeviceInfo> {
		// The Long page number is narrowed to Int before the remote call.
		return impl.deviceRemote.getDeviceInfoByAccount(accountId, deviceInfoType, page.toInt())
	}
}
