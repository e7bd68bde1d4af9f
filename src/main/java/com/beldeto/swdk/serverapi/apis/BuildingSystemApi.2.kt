package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.LicenseAgreementDownloadHtmlResponseModel
import com.beldeto.swdk.serverapi.models.LicenseAgreementDownloadRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlin.reflect.KClass

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Allows method names such as downloadLicenseHtmlUsingPOST.
 */
@Suppress("FunctionName")
class BuildingSystemApi : ApiClient() {
    /**
     * Downloads the license agreement as HTML.
     *
     * @param licenseAgreementDownloadRequest the download request
     * @param auth owner of the request, or null
     * @return LicenseAgreementDownloadHtmlResponseModel
     */
    suspend fun downloadLicenseHtmlUsingPOST(licenseAgreementDownloadRequest: LicenseAgreementDownloadRequest, auth: RequestOwner?): LicenseAgreementDownloadHtmlResponseModel {
        val response = request<LicenseAgreementDownloadHtmlResponseModel>(
            requestConfig = RequestConfig(
                method = RequestMethod.POST,
                path = "/v3/system/download-license/html",
                headers = mutableMapOf("Content-Type" to "application/json"),
                query = emptyMap()
            ),
            body = json.encodeToString(licenseAgreementDownloadRequest),
            auth = auth
        )

        // Error responses are rethrown as their SWDK exception
        val success = when (response) {
            is Response.Success -> response
            is Response.ClientError -> throw response.swdkError
            is Response.ServerError -> throw response.swdkError
            is Response.Informational -> TODO()
            is Response.Redirection -> TODO()
        }

        val responseType: KClass<*> = LicenseAgreementDownloadHtmlResponseModel::class
        if (responseType == FileResponseBase::class) {
            @Suppress("CAST_NEVER_SUCCEEDS")
            return FileResponseBase(success.data as HttpResponse) as LicenseAgreementDownloadHtmlResponseModel
        } else {
            val data = success.data
            // The payload arrives either as a raw HttpResponse, read here as text, or as an
            // already-read String; any other type makes the cast throw ClassCastException.
            val responseText = if (data is HttpResponse) data.bodyAsText() else data as String
            // The request id in the tag ties this log line to its request.
            Logger.verbose("$this[${success.id}]", "Response: $responseText")
            // This runs before decoding, so the response time is saved even when the text fails to
            // parse.
            saveResponseTime(responseText)
            // The decode target is inferred from the declared return type.
            return json.decodeFromString(responseText)
        }
    }

}
