package com.beldeto.swdk.serverapi.extends_.apis

import com.beldeto.swdk.serverapi.apis.MediaApi
import com.beldeto.swdk.serverapi.apis.OrganizationApi
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.models.MediaUploadResponseListModel
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

/**
 * File downloads and uploads of the media and organization APIs: a download hands back the
 * unread HTTP response as a [FileResponseBase], for the caller to store.
 */
object MediaApiExt {
    private suspend fun ApiClient.file(path: String, query: Map<String, Any?>, owner: RequestOwner?): FileResponseBase =
        request<FileResponseBase>(RequestConfig(RequestMethod.GET, path, query = query), null, owner).handleResponse()

    /** An image, resized to the given width and height where they are given. */
    suspend fun MediaApi.downloadImage(code: String, width: Int?, height: Int?, owner: RequestOwner?): FileResponseBase =
        file("/v3/media/image/resize/$code", mapOf("width" to width, "height" to height), owner)

    /** An organization's logo, resized like [downloadImage]. */
    suspend fun OrganizationApi.downloadCompanyLogo(code: String, width: Int?, height: Int?, owner: RequestOwner?): FileResponseBase =
        file("/v3/organization/logo/$code", mapOf("width" to width, "height" to height), owner)

    /** A resource of the app, named by its code under the server's root. */
    suspend fun MediaApi.downloadAppResource(code: String, owner: RequestOwner?): FileResponseBase =
        file("/$code", emptyMap(), owner)

    suspend fun MediaApi.downloadFirmware(code: String, reqOwner: RequestOwner?): FileResponseBase =
        file("/v3/media/firmware/$code", emptyMap(), reqOwner)

    /** Uploads a file as the user's avatar, as a multipart form. */
    suspend fun MediaApi.uploadAvatarUsingPOST(filename: String, bytes: ByteArray, owner: RequestOwner?): MediaUploadResponseListModel {
        val form = MultiPartFormDataContent(formData {
            append("avatar", bytes, Headers.build { append(HttpHeaders.ContentDisposition, "filename=\"$filename\"") })
        })
        return request<MediaUploadResponseListModel>(RequestConfig(RequestMethod.POST, "/v3/media/avatar"), form, owner).handleResponse()
    }
}
