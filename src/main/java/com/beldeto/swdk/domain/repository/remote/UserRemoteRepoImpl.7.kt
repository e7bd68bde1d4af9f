package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.user.UpdateUserResult
import com.beldeto.swdk.domain.entities.user.enums.UpdateStatus
import com.beldeto.swdk.domain.repository.contracts.remote.IUserRemoteRepo
import com.beldeto.swdk.serverapi.extends_.apis.MediaApiExt
import com.beldeto.swdk.serverapi.models.NameModel
import com.beldeto.swdk.serverapi.models.UserSelfUpdatingRequestDto
import com.beldeto.swdk.sharing.mapper.extensions.BooleanExt.Companion.toStr

open class UserRemoteRepoImpl : RemoteRepoBase(), IUserRemoteRepo {

    override suspend fun terminateDeviceSession(
        accountId: String,
        deviceInfoKey: Long
    ): Boolean = deviceRemote.terminateDeviceSession(accountId, deviceInfoKey)

    override suspend fun updateAvatar(accountId: String, filePath: String, deleteFile: Boolean): UpdateUserResult {
        try {
            val user = userLocalRepo.get(accountId)
                ?: throw ErrorDetail(code = ErrorCode.UserNotFound, message = "User does not exit")

            // Upload the file as the user's avatar and keep the returned media code
            val mediaCode = mediaApi.run {
                val fileBytes = fileAdapter.readBytes(filePath, true)
                    ?: throw ErrorDetail(code = ErrorCode.Fail, message = "updateAvatar: Read file failed")
                val filename = fileAdapter.filename(filePath)
                MediaApiExt.run {
                    userLevelReq(user.id) { owner ->
                        val result = uploadAvatarUsingPOST(filename, fileBytes, owner)

                        // Only the first returned media code is kept; null or empty data fails the
                        // whole update.
                        result.data?.firstOrNull()?.code
                            ?: throw ErrorDetail(code = ErrorCode.Fail, message = "updateAvatar: Upload failed")
                    }
                }
            }

            // Resends the stored user's fields unchanged, so avatarCode is the only value that
            // differs from the local record.
            val newUser = updateSelf(
                accountId,
                UserSelfUpdatingRequestDto(
                    autoAllocateLicenses = user.autoAllocateLicenses,
                    countryId = user.countryId,
                    fullName = NameModel(user.fullName?.firstName, user.fullName?.lastName),
                    status = user.status,
                    avatarCode = mediaCode,
                    phone = user.phone,
                    phone2 = user.phone2,
                    phone2SMS = user.phone2SMS?.toStr(),
                    phoneSMS = user.phoneSMS?.toStr()
                )
            )

            // A null from updateSelf is reported as Failed, while thrown errors propagate to the
            // caller.
            return UpdateUserResult(
                if (newUser == null)
                    UpdateStatus.Failed
                else UpdateStatus.Success
            )
        } finally {
            // Runs on every exit, including a missing user, a failed read or a failed upload, so
            // with deleteFile set the file is removed whether or not the avatar changed.
            if (deleteFile) {
                fileAdapter.deleteFileOrDirectory(filePath, true)
            }
        }
    }

}
