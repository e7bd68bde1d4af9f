package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.extensions.StringExt.Companion.convertToLong

open class UserRemoteRepoImpl : RemoteRepoBase(), IUserRemoteRepo {

    /**
     * Loads the stored user by [id] (cache first, then local database), fetches the user's own
     * record, links the locally stored organization and the remote device info to it, writes
     * the results back to cache and database and returns the fetched record.
     */
    override suspend fun fetchUser(id: String): User? {
        with(LocalRepoBase) {
            // With no stored user, nothing is fetched and null is returned.
            val user = getLocal<User>(id) ?: return null
            val accountId = user.accountId
            val self = fetchUserSelf(id)
            val organizationId = self.organizationId
            val org = if (organizationId != null)
                // Looked up only locally; when absent, self.organizationId becomes null.
                getLocal<Organization>(organizationId)
            else null
            // Fall back to the fetched record's device when the stored one is missing or -1
            val deviceId = (user.deviceInfo?.id?.convertToLong() ?: -1L).takeUnless { it == -1L }
                ?: self.deviceInfo?.id?.convertToLong()
            val device = deviceId?.let { deviceRemote.getDeviceInfo(user.id, deviceId) }

            // Account, token, login time, organization and device are copied over only when the
            // fetched record has the requested id; otherwise self is stored without them.
            if (self.id == id) {
                self.organizationId = org?.id
                self.accountId = accountId
                self.account = user.account
                self.deviceInfoId = device?.deviceId
                self.deviceInfo = device
                self.updateLastSync()
                self.loginTime = user.loginTime
                self.token = user.token

                org?.put()
                org?.insert()
                device?.put()
                device?.insert()
            }

            // Runs whether or not the ids matched, so the fetched record is always stored.
            self.put()

            self.insert()
            return self
        }
    }

}
