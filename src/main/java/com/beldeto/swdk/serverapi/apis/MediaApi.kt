/*
 * Wraps the media endpoints of a server API as suspend functions. Each builds a RequestConfig for
 * one /v3/media path and hands it, with an optional RequestOwner, to the request method inherited
 * from ApiClient. The read calls are GETs that fill placeholders in the path, send no body and
 * return a Resource. The upload calls are POSTs that send an array of strings as a JSON-encoded
 * body and return a MediaUploadResponseListModel. Every method handles the Response the same way:
 * on success the raw response is either wrapped as FileResponseBase or read as text, logged,
 * passed to ApiClient.saveResponseTime and decoded with ApiClient.json, while client and server
 * errors rethrow the swdkError they carry.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.models.MediaUploadResponseListModel
import com.beldeto.swdk.serverapi.models.Resource

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * basePath is a suspend supplier handed straight to ApiClient, which decides when to call it. This
 * class keeps no fields of its own, so its methods share no state and can be called in any order.
 */
class MediaApi(basePath: suspend () -> String) : ApiClient(basePath) {

    /**
     * get firmware via media code
     * @param mediaCode (required)
     * @return [Resource]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun getFirmwareUsingGET(mediaCode: kotlin.String, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): Resource {

        // Fills the single placeholder by plain text replacement, with the code inserted as given:
        // mediaCode "ab12" gives "/v3/media/firmware/ab12".
        val path = "/v3/media/firmware/{media_code}"
            .replace("{" + "media_code" + "}", "$mediaCode")

        // An empty map is passed so that the config carries no query parameters for this endpoint.
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // The content type is declared as JSON even though this GET sends no body, since null is
        // passed as the body below.
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            path,
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        // auth is passed through unchanged as the request's owner, and a null value is handed on
        // as null.
        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        // The second argument is the body, which is null for a GET. The type argument names the
        // expected result, but the payload is still decoded below from Success.data.
        val response = request<Resource>(
            localVariableConfig,
            null,
            localVariableRequestOwner
        )

        // Success yields a decoded value. ClientError and ServerError rethrow the swdkError they
        // carry, so callers see those failures as exceptions rather than as return values.
        return when (response) {
            is Response.Success -> {
                // Compares the declared result class with FileResponseBase at runtime. When they
                // are equal, the raw HttpResponse is wrapped without reading its body. Otherwise
                // the else branch reads the body as text and decodes it.
                if (Resource::class == FileResponseBase::class) {
                    // Both casts assume that data is an HttpResponse and that the wrapper fits the
                    // return type. Any other data type would raise ClassCastException here.
                    FileResponseBase(response.data as HttpResponse) as Resource
                } else {
                    // The body is either still unread or a placeholder text
                    val data = response.data
                    // An HttpResponse body is read with bodyAsText, which suspends. Any other data
                    // must already be a String, or the cast throws ClassCastException.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    // Logs the full body at verbose level. The tag combines this instance's string
                    // form with the response id, so the log lines for one call can be matched up.
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    // Runs before decoding, so the body reaches saveResponseTime even when the
                    // decode that follows throws.
                    ApiClient.saveResponseTime(body)
                    // Decodes with the shared ApiClient.json instance. Malformed JSON, or JSON
                    // that does not match Resource, makes kotlinx.serialization throw to the
                    // caller.
                    ApiClient.json.decodeFromString<Resource>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * get the customer's avatar from the media server
     * @param mediaCode (required)
     * @return [Resource]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun getPersonAvatarUsingGET(mediaCode: kotlin.String, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): Resource {

        // Follows the same flow as getFirmwareUsingGET with only the path changed: mediaCode
        // "ab12" gives "/v3/media/avatar/ab12".
        val path = "/v3/media/avatar/{media_code}"
            .replace("{" + "media_code" + "}", "$mediaCode")

        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // This header is set the same way as in the other GET methods, although no body is sent.
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            path,
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        // The owner is forwarded as is. Whether the request is sent with credentials depends on
        // what auth carries.
        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        // The body argument is null because this GET carries no payload.
        val response = request<Resource>(
            localVariableConfig,
            null,
            localVariableRequestOwner
        )

        // The branches match getFirmwareUsingGET step for step: the raw response is wrapped, or
        // the body is read, logged, recorded and decoded, or the carried error is thrown.
        return when (response) {
            is Response.Success -> {
                // When the classes differ, the body text is decoded into a Resource.
                if (Resource::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as Resource
                } else {
                    val data = response.data
                    // Either an unread HttpResponse is read here, or a String payload is used
                    // directly.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    // Called before the decode, so the response is recorded even if the body turns
                    // out to be unparsable.
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<Resource>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * Get a resource from a folder
     * @param folderName  (required)
     * @param resourceName  (required)
     * @return [Resource]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun getResourceFromFolderUsingGET(folderName: kotlin.String, resourceName: kotlin.String, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): Resource {

        // The two placeholders are replaced one after another: folderName "docs" and resourceName
        // "a.pdf" give "/v3/media/resource/docs/a.pdf". The values are inserted verbatim, so a
        // name containing "/" adds path segments. A folderName containing the text
        // "{resourceName}" would also be replaced by the second call.
        val path = "/v3/media/resource/{folderName}/{resourceName}"
            .replace("{" + "folderName" + "}", "$folderName")
                .replace("{" + "resourceName" + "}", "$resourceName")

        // Both names travel in the path, so the query map stays empty.
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            path,
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        // Sent as a GET with a null body, like the other read methods.
        val response = request<Resource>(
            localVariableConfig,
            null,
            localVariableRequestOwner
        )

        // The same success and error handling as the other GET methods, decoding into Resource.
        return when (response) {
            is Response.Success -> {
                if (Resource::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as Resource
                } else {
                    val data = response.data
                    // Reads the body once as text. The log call, saveResponseTime and the decoder
                    // all use this same string.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // A body that is not valid Resource JSON throws here instead of returning a
                    // partial object.
                    ApiClient.json.decodeFromString<Resource>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * Get a resized image
     * @param mediaCode  (required)
     * @param height  (optional)
     * @param width  (optional)
     * @return [Resource]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun resizeImageUsingGET(mediaCode: kotlin.String, height: kotlin.Int? = null, width: kotlin.Int? = null, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): Resource {

        // Only media_code is filled from the arguments: mediaCode "ab12" puts "ab12" where
        // {media_code} stood.
        val path = "/v3/media/image/resize/{media_code}{?height,width}"
            .replace("{" + "media_code" + "}", "$mediaCode")

        // Each dimension becomes a list of zero or one string. For example, height 200 with width
        // null gives {"height": ["200"], "width": []}. How an empty list is written into the URL
        // is left to ApiClient.
        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf("height" to listOfNotNull(height?.toString()), "width" to listOfNotNull(width?.toString()))
        // Unlike the other methods, no Content-Type header is added for this call, so the header
        // map stays empty.
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()

        // The optional sizes reach the server only through the query map given here.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            path,
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        // Both sizes are optional, so a call with neither passes two empty lists and otherwise
        // behaves like the other GETs.
        val response = request<Resource>(
            localVariableConfig,
            null,
            localVariableRequestOwner
        )

        // The decoding path is the same as in getFirmwareUsingGET, producing a Resource.
        return when (response) {
            is Response.Success -> {
                if (Resource::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as Resource
                } else {
                    val data = response.data
                    // A String payload is used as the body text without being read from the
                    // response.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // Throws to the caller if the body does not decode as Resource.
                    ApiClient.json.decodeFromString<Resource>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * get the caller's own avatar from the media server
     * @param mediaCode (required)
     * @return [Resource]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun selfGetPersonAvatarUsingGET(mediaCode: kotlin.String, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): Resource {

        // This is getPersonAvatarUsingGET under the self prefix: mediaCode "ab12" gives
        // "/v3/media/self/avatar/ab12".
        val path = "/v3/media/self/avatar/{media_code}"
            .replace("{" + "media_code" + "}", "$mediaCode")

        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            path,
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        // The same request shape as the other avatar read, with a null body and the caller's
        // owner.
        val response = request<Resource>(
            localVariableConfig,
            null,
            localVariableRequestOwner
        )

        // Handles the Response exactly as the other GET methods do.
        return when (response) {
            is Response.Success -> {
                if (Resource::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as Resource
                } else {
                    val data = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    // Records the response through ApiClient before the JSON is decoded.
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<Resource>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * upload the caller's own avatar to the media server
     * @param avatar files to upload
     * @return [MediaUploadResponseListModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun selfUploadAvatarUsingPOST(avatar: kotlin.Array<kotlin.String>, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): MediaUploadResponseListModel {

        // Serialises the array as a JSON array of strings: arrayOf("x", "y") becomes the text
        // ["x","y"], and an empty array becomes []. The request receives this finished String
        // rather than the array itself.
        val encodedBody = ApiClient.json.encodeToString(avatar)

        // Typed as Any? to match the body parameter of request. In this method it always holds the
        // encoded String.
        val localVariableBody: kotlin.Any? = encodedBody

        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // A POST to a fixed path with no placeholders, carrying the JSON content type declared
        // above.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/media/self/avatar",
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        // Unlike the GET methods, the encoded body is passed as the second argument.
        val response = request<MediaUploadResponseListModel>(
            localVariableConfig,
            localVariableBody,
            localVariableRequestOwner
        )

        // Decodes into MediaUploadResponseListModel but otherwise follows the same steps as the
        // GET methods.
        return when (response) {
            is Response.Success -> {
                // With MediaUploadResponseListModel as the result type, this comparison chooses
                // between the raw wrapper and the text decode.
                if (MediaUploadResponseListModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as MediaUploadResponseListModel
                } else {
                    val data = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // A body that is not a valid MediaUploadResponseListModel throws here.
                    ApiClient.json.decodeFromString<MediaUploadResponseListModel>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * upload an avatar to the media server
     * @param avatar files to upload
     * @return [MediaUploadResponseListModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun uploadAvatarUsingPOST(avatar: kotlin.Array<kotlin.String>, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): MediaUploadResponseListModel {

        // The same encoding as selfUploadAvatarUsingPOST: each string becomes one element of the
        // JSON array sent as the body.
        val encodedBody = ApiClient.json.encodeToString(avatar)

        val localVariableBody: kotlin.Any? = encodedBody

        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/media/avatar",
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        val response = request<MediaUploadResponseListModel>(
            localVariableConfig,
            localVariableBody,
            localVariableRequestOwner
        )

        // Success decodes an upload list, and errors rethrow their swdkError, as in the other
        // upload methods.
        return when (response) {
            is Response.Success -> {
                if (MediaUploadResponseListModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as MediaUploadResponseListModel
                } else {
                    val data = response.data
                    // The body is read at most once. The text is then reused for logging,
                    // recording and decoding.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<MediaUploadResponseListModel>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * Save media files related to client certificates to the media server.
     * @param certificate files that need to be uploaded
     * @return [MediaUploadResponseListModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun uploadCertificateUsingPOST(certificate: kotlin.Array<kotlin.String>, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): MediaUploadResponseListModel {

        // Encodes the certificate strings as one JSON array. An empty array is still sent, as [].
        val encodedBody = ApiClient.json.encodeToString(certificate)

        val localVariableBody: kotlin.Any? = encodedBody

        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // The same POST config as the avatar uploads, targeting /v3/media/certificate.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/media/certificate",
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        val response = request<MediaUploadResponseListModel>(
            localVariableConfig,
            localVariableBody,
            localVariableRequestOwner
        )

        // Follows the same result handling as the other upload methods.
        return when (response) {
            is Response.Success -> {
                if (MediaUploadResponseListModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as MediaUploadResponseListModel
                } else {
                    val data = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // Produces the upload list model from the logged body text, or throws if the
                    // text does not decode.
                    ApiClient.json.decodeFromString<MediaUploadResponseListModel>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * Save media files related to firmware to the media server.
     * @param firmware files that need to be uploaded
     * @return [MediaUploadResponseListModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun uploadFirmwareUsingPOST(firmware: kotlin.Array<kotlin.String>, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): MediaUploadResponseListModel {

        // Encodes the firmware strings into a JSON array body, in the same way as the other
        // uploads.
        val encodedBody = ApiClient.json.encodeToString(firmware)

        val localVariableBody: kotlin.Any? = encodedBody

        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/media/firmware",
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        // Sends the encoded body with the optional owner to /v3/media/firmware.
        val response = request<MediaUploadResponseListModel>(
            localVariableConfig,
            localVariableBody,
            localVariableRequestOwner
        )

        // The success branch decodes an upload list, and client and server errors surface as the
        // thrown swdkError.
        return when (response) {
            is Response.Success -> {
                if (MediaUploadResponseListModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as MediaUploadResponseListModel
                } else {
                    val data = response.data
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    // Called before decoding, as in every method here.
                    ApiClient.saveResponseTime(body)
                    ApiClient.json.decodeFromString<MediaUploadResponseListModel>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

    /**
     * Save media files related to import-file to the media server.
     * @param importFile files that need to be uploaded
     * @return [MediaUploadResponseListModel]
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(com.beldeto.swdk.serverapi.dto.exception.ServerException::class)
    suspend fun uploadImportFileUsingPOST(importFile: kotlin.Array<kotlin.String>, auth: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = null): MediaUploadResponseListModel {

        // Builds the JSON array body for the import-file upload: arrayOf("a") becomes ["a"].
        val encodedBody = ApiClient.json.encodeToString(importFile)

        val localVariableBody: kotlin.Any? = encodedBody

        val localVariableQuery: kotlin.collections.Map<kotlin.String, kotlin.Any?> = mapOf()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"

        // A POST to /v3/media/import-file with the JSON content type and no query parameters.
        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/v3/media/import-file",
            query = localVariableQuery,
            headers = localVariableHeaders
        )


        val localVariableRequestOwner: com.beldeto.swdk.serverapi.extends.models.RequestOwner? = auth
        val response = request<MediaUploadResponseListModel>(
            localVariableConfig,
            localVariableBody,
            localVariableRequestOwner
        )

        // The same result handling as every other method in this class, decoding into
        // MediaUploadResponseListModel.
        return when (response) {
            is Response.Success -> {
                if (MediaUploadResponseListModel::class == FileResponseBase::class) {
                    FileResponseBase(response.data as HttpResponse) as MediaUploadResponseListModel
                } else {
                    val data = response.data
                    // An unread HttpResponse is read as text here, and any other data must already
                    // be a String.
                    val body = if (data is HttpResponse) data.bodyAsText() else data as kotlin.String
                    Logger.verbose("${this}[${response.id}]", "Response: $body")
                    ApiClient.saveResponseTime(body)
                    // Decoding failures propagate out of uploadImportFileUsingPOST as exceptions.
                    ApiClient.json.decodeFromString<MediaUploadResponseListModel>(body)
                }
            }

            is Response.ClientError -> throw response.swdkError

            is Response.ServerError -> throw response.swdkError

            is Response.Informational -> TODO()

            is Response.Redirection -> TODO()
        }
    }

}
