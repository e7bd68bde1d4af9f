/*
 * Fetches the universal credential with a GET to a fixed path, relying on the inherited request
 * helper and returning the response body as the typed model.
 */
package com.beldeto.swdk.serverapi.apis

import com.beldeto.swdk.serverapi.extends_.infrastructure.ApiClient
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestConfig
import com.beldeto.swdk.serverapi.extends_.infrastructure.RequestMethod
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.UniversalCredentialResponseModel

class UniversalCredentialsApi(basePath: suspend () -> String) : ApiClient(basePath) {
	/**
	 * The optional auth is forwarded unchanged to request.
	 */
	suspend fun getUniversalCredentialsUsingGET(auth: RequestOwner? = null): UniversalCredentialResponseModel =
		request<UniversalCredentialResponseModel>(
			RequestConfig(
				method = RequestMethod.GET,
				path = "/v3/universal/credential",
				headers = mapOf("Content-Type" to "application/json")
			), auth = auth
		).body()
}
