/*
 * Wraps an image download by media code as a suspend function of a RequestOwner, to be run later
 * with the caller's owner.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.serverapi.extends_.apis.MediaApiExt
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner

internal class CheckAndDownloadImageLambda(
   private val repo: CredentialRemoteRepoImpl,
   private val mediaCode: String,
   private val width: Int?,
   private val height: Int?
) : suspend (RequestOwner) -> FileResponseBase {

   override suspend fun invoke(owner: RequestOwner): FileResponseBase =
      with(MediaApiExt) {
         // downloadImage is reached through MediaApiExt's scope; null width or height are passed
         // on unchanged.
         repo.mediaApi.downloadImage(mediaCode, width, height, owner)
      }
}
