package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo
import com.beldeto.swdk.domain.services.helpers.MediaFilesHelper
import com.beldeto.swdk.utils.logs.Log

/**
 * Local user repository; resolves the active user and loads its context,
 * organization and wallet setting, from the cache or else from the database.
 */
open class UserLocalRepoImpl : LocalRepoBase(), IUserLocalRepo {

    override suspend fun getActiveUser(): User {
        val activeUserId = getActiveUserId()
        // When no user is stored under the active id, the first user whose isUniversalUser is not
        // true (null counts) becomes active and is saved; with none, SessionInvalid is thrown.
        val activeUser = get(activeUserId).also {
            Log.v(this, "activeUser[$activeUserId] found=${it != null}")
        } ?: getAll().firstOrNull { it.isUniversalUser != true }?.also {
            Log.d(this, "found user by first of exist userId=${it.id}")
            setActiveUser(it.id)
        }
        ?: throw ErrorDetail(
            errorCode = ErrorCode.SessionInvalid, message = "activeUser not found"
        )

        /// find user's context and fill needed data
        val userContext = get<UserContext>(activeUser.id)
        val userCredential = userContext?.credential
        Log.d(activeUser, "userCredential type = ${userCredential?.type}")
        // Without a stored context or credential, password change is disabled.
        activeUser.canChangePassword = userCredential?.canChangePassword() ?: false

        /// find user's organization and fill needed data
        val organization = activeUser.organizationId?.let { get<Organization>(it) }
        activeUser.also {
            it.organizationName = organization?.name
            it.organizationImage = MediaFilesHelper.getOrgAbsPath(organization?.logoUrl)
            // Without an organization, avatar change stays allowed.
            it.canChangeAvatar = organization?.allowChangeAvatar ?: true
            it.organizationContract = organization?.primaryContactId.toString()
            it.activeUser = true
        }

        // The wallet setting uses the user's id as key and stays null when none is stored.
        activeUser.walletSetting = get<WalletSetting>(activeUser.id)
        return activeUser
    }

}
