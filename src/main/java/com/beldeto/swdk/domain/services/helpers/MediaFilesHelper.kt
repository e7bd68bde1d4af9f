package com.beldeto.swdk.domain.services.helpers

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.utils.file.FileAdapter

/**
 * Where downloaded media lie under the file adapter's folders. Images keep an image extension,
 * which the adapter requires of a media file.
 */
object MediaFilesHelper {
    private const val IMAGE_EXTENSION = ".png"

    fun getAvatarRelativePath(avatarId: String) = "avatars/$avatarId$IMAGE_EXTENSION"

    fun getOrgRelativePath(mediaCode: String) = "organizations/$mediaCode$IMAGE_EXTENSION"

    fun getCredentialRelativePath(mediaCode: String) = "credentials/$mediaCode$IMAGE_EXTENSION"

    fun getPublicRelativePath(mediaCode: String) = "public/$mediaCode$IMAGE_EXTENSION"

    fun getFirmwareRelativePath(mediaCode: String) = "firmwares/$mediaCode"

    /**
     * The organization logo's file once it is downloaded, else null.
     */
    fun getOrgAbsPath(mediaCode: String?): String? {
        if (mediaCode.isNullOrEmpty()) return null
        val fileAdapter = FileAdapter(Base.context)
        return fileAdapter.buildMediaFilePath(getOrgRelativePath(mediaCode))
            ?.takeIf { fileAdapter.isExist(it, true) }
    }

    /**
     * Drops the image paths whose files are gone, so that they are downloaded again.
     */
    fun validateCredentialImages(fileAdapter: FileAdapter, credentials: List<Credential>) {
        credentials.forEach {
            if (it.frontImagePath?.let { path -> fileAdapter.isExist(path, true) } != true) it.frontImagePath = null
            if (it.backImagePath?.let { path -> fileAdapter.isExist(path, true) } != true) it.backImagePath = null
        }
    }
}
