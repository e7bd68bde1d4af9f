package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.LicenseAgreementDownloadPdfResponseModel
import com.beldeto.swdk.serverapi.models.LicenseAgreementDownloadRequest

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlin.reflect.KClass

class BuildingSystemApi(basePath: String = Environment.BASE_URL) : ApiClient(basePath) {

    /**
    * Download license agreement pdf content
    * @param request the download request
    * @param auth owner of the request, or null
    * @return LicenseAgreementDownloadPdfResponseModel
    */
    @Throws(ServerException::class)
    suspend fun downloadLicensePdfUsingPOST(request: LicenseAgreementDownloadRequest, auth: RequestOwner?): LicenseAgreementDownloadPdfResponseModel {
        val localVariableQuery: Map<String, List<String>> = emptyMap()
        val localVariableHeaders: Map<String, String> = emptyMap()

        // The only header sent is the Content-Type, so the body goes out as JSON.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.POST,
            path = "/v3/system/download-license/pdf",
            query = localVariableQuery,
            headers = localVariableHeaders + mapOf("Content-Type" to "application/json")
        )

        val localVarResponse = request<LicenseAgreementDownloadRequest, LicenseAgreementDownloadPdfResponseModel>(
            config = localVariableConfig,
            body = request,
            auth = auth
        )
        // Client and server errors rethrow the swdkError they carry, while 1xx and 3xx replies end
        // in NotImplementedError, so only a success reaches decoding.
        val localVarSuccess = when (localVarResponse) {
            is Response.Success -> localVarResponse
            is Response.ClientError -> throw localVarResponse.swdkError
            is Response.ServerError -> throw localVarResponse.swdkError
            is Response.Informational -> throw NotImplementedError()
            is Response.Redirection -> throw NotImplementedError()
        }
        val localVarData: Any? = localVarSuccess.data

        // File downloads hand back the raw HTTP response instead of decoded JSON
        val localVarType: KClass<*> = LicenseAgreementDownloadPdfResponseModel::class
        if (localVarType == FileResponseBase::class) {
            return FileResponseBase(localVarData as HttpResponse) as LicenseAgreementDownloadPdfResponseModel
        }

        // The data may arrive as an HttpResponse, read here as text, or as a String. Any other
        // type fails this cast.
        val localVarBody = if (localVarData is HttpResponse) localVarData.bodyAsText() else localVarData as String
        Logger.verbose("$this[${localVarSuccess.id}]", "Response: $localVarBody")
        // The response time is saved before decoding, so it is recorded even when decoding throws.
        ApiClient.saveResponseTime(localVarBody)
        // If the text does not match the model, decoding throws a SerializationException.
        return ApiClient.json.decodeFromString(LicenseAgreementDownloadPdfResponseModel.serializer(), localVarBody)
    }

}
