/*
 * Sends one audit record to the server as a JSON POST and turns the reply into an
 * AuditInformationResponseModel. The inherited ApiClient request call carries the config, the
 * encoded body and the optional auth. A successful reply is read as text, logged, passed to
 * ApiClient.saveResponseTime and decoded with the shared ApiClient.json. Client and server errors
 * rethrow their swdkError, and informational or redirection replies throw NotImplementedError.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.base.Logger
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends_.infrastructure.Response
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.AuditInfoAddingRequestModel
import com.beldeto.swdk.serverapi.models.AuditInformationResponseModel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class AuditApi(basePath: suspend () -> String) : ApiClient(basePath) {

	/**
	 * Add single audit information
	 */
	@Throws(ServerException::class)
	suspend fun create(
		auditInfoAddingRequest: AuditInfoAddingRequestModel,
		auth: RequestOwner? = null,
	): AuditInformationResponseModel {
		val localVarBody = ApiClient.json.encodeToString(AuditInfoAddingRequestModel.serializer(), auditInfoAddingRequest)
		// The path is relative to the base path given to ApiClient, and no query parameters are
		// sent.
		val localVariableConfig = RequestConfig(
			method = RequestMethod.POST,
			path = "/v3/audit",
			headers = mutableMapOf(
				"Content-Type" to "application/json",
			),
			query = mutableMapOf(),
		)
		val localVariableResponse = request<AuditInformationResponseModel>(localVariableConfig, localVarBody, auth)

		return when (localVariableResponse) {
			is Response.Success -> when {
				AuditInformationResponseModel::class == FileResponseBase::class -> FileResponseBase(localVariableResponse.data as HttpResponse) as AuditInformationResponseModel		// In case of a byte file return the response itself
				else -> {
					// The success payload may arrive as an HttpResponse or as a String, and both
					// are reduced to the same body text.
					val responseTextData = when(localVariableResponse.data) {
						is HttpResponse -> (localVariableResponse.data as HttpResponse).bodyAsText()
						else -> localVariableResponse.data as String
					}
					Logger.verbose("$this[${localVariableResponse.id}]", "Response: $responseTextData")
					// The raw text is handed over before decoding, so it is recorded even if
					// decoding then throws.
					ApiClient.saveResponseTime(responseTextData)
					// Malformed or mismatched JSON makes kotlinx.serialization throw to the caller
					// instead of returning a partial model.
					ApiClient.json.decodeFromString(AuditInformationResponseModel.serializer(), responseTextData)
				}
			}
			is Response.ClientError -> throw localVariableResponse.swdkError
			is Response.ServerError -> {
				throw localVariableResponse.swdkError
			}
			is Response.Informational -> throw NotImplementedError()
			is Response.Redirection -> throw NotImplementedError()
		}
	}

}
