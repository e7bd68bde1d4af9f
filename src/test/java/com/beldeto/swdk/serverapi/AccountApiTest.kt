/*
 * Drives the generated server API clients (AccountApi, OrganizationApi, BuildingAccessApi) against
 * a local HTTPS server started on a free port for each test. Each client takes a lambda that
 * returns the base URL. Requests carry a RequestOwner whose header is built by owner() before
 * sign-in or by signedIn() with a token. The flow goes from account check and activation, which
 * yields a user token, to listing and selecting an organization, which yields an organization
 * token, to fetching credentials under that second token.
 */
package com.beldeto.swdk.serverapi

import com.beldeto.swdk.serverapi.apis.AccountApi
import com.beldeto.swdk.serverapi.apis.BuildingAccessApi
import com.beldeto.swdk.serverapi.apis.OrganizationApi
import com.beldeto.swdk.serverapi.dto.enums.ServerErrorCode
import com.beldeto.swdk.serverapi.dto.exception.ServerException
import com.beldeto.swdk.serverapi.extends.models.RequestOwner
import com.beldeto.swdk.serverapi.models.ActivationAccountRequest
import com.beldeto.swdk.serverapi.models.CompanyResponse.UserStatus
import com.sun.net.httpserver.HttpServer
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import swdkcloud.SwdkCloudServer

/** The server API client against the SWDK cloud stand-in, through the real ApiClient and OkHttp. */
class AccountApiTest {
    private lateinit var server: HttpServer
    private lateinit var api: AccountApi
    private lateinit var base: String

    @Before
    fun start() {
        server = SwdkCloudServer.start(0)
        base = "https://127.0.0.1:${server.address.port}/apis"
        // The base URL comes from a lambda, so the client reads it whenever it builds a request.
        api = AccountApi { base }
    }

    @After
    fun stop() = server.stop(0)

    /** The App-Auth header that the SWDK sends before sign-in: base64 of its slash-joined fields. */
    private fun owner(email: String) = RequestOwner(
        token = "App-Auth" to Base64.getEncoder()
            .encodeToString("-1/$email/ANDROID/-1/1.1.0.106/dWRpZA==/Base64=false".toByteArray()) + "=="
    )

    /** The App-Auth-Token header of a signed-in user: base64 of "token/udid/version". */
    private fun signedIn(token: String?) = RequestOwner(
        token = "App-Auth-Token" to Base64.getEncoder().encodeToString("$token/dWRpZA==/1.1.0.106".toByteArray())
    )

    /**
     * Returns the ServerException that block throws, and lets any other exception through. fail
     * throws when block returns normally; the final throw exists only so that the function has a
     * ServerException return on every path.
     */
    private fun serverError(block: suspend () -> Unit): ServerException {
        try {
            runBlocking { block() }
        } catch (e: ServerException) {
            return e
        }
        fail("no ServerException")
        throw AssertionError()
    }

    @Test
    fun accountCheckKnowsTheAccountsOfTheDataFile() = runBlocking {
        val answer = api.checkAccountUsingGET(owner("dana.wells@example.com"))
        // success arrives as the string "T", and the answer also carries a time.
        assertEquals("T", answer.data?.success)
        assertNotNull(answer.time)

        val error = serverError { api.checkAccountUsingGET(owner("nobody@example.com")) }
        assertEquals(ServerErrorCode.LOGIN_USER_NOT_FOUND, error.code)
        // The error carries both the server's error code and the HTTP status.
        assertEquals(404, error.httpCode)
    }

    @Test
    fun accountActivationTakesOnlyTheAccountsCode() = runBlocking {
        val wrong = ActivationAccountRequest(username = "omar.haddad@example.com", pIN = "000000", uDID = "udid-1")
        assertEquals(ServerErrorCode.ERROR_ACTIVATION_PIN_NOT_MATCH_OR_EXPIRED, serverError { api.activateAccountUsingPUT(wrong) }.code)

        // copy changes only the code and keeps the username and device id.
        val signedIn = api.activateAccountUsingPUT(wrong.copy(pIN = "730451")).data
        assertEquals(1002L, signedIn?.accountKey)
        assertNotNull(signedIn?.token)
    }

    @Test
    fun credentialsAreFetchedInTheSelectedOrganization() = runBlocking {
        val token = api.activateAccountUsingPUT(
            ActivationAccountRequest(username = "dana.wells@example.com", pIN = "482913", uDID = "udid-2")
        ).data?.token
        val organizations = OrganizationApi { base }
        // Organizations are listed under the user token that activation returned.
        val listed = organizations.fetchOrganizationsUsingGET(auth = signedIn(token))
        assertEquals(2L, listed.count)
        assertEquals(
            listOf(2001L to UserStatus.Accepted, 2002L to UserStatus.PendingAcceptance),
            listed.data?.map { it.companyKey to it.userStatus }
        )
        // An invitation not yet accepted can't be selected.
        assertEquals(
            ServerErrorCode.ERROR_COMPANY_NOT_FOUND,
            serverError { organizations.authenticateToOrgUsingGET(2002L, auth = signedIn(token)) }.code
        )

        // Selecting the accepted organization returns a second token, and the credential request
        // below is sent under that token, not the user token.
        val orgToken = organizations.authenticateToOrgUsingGET(2001L, auth = signedIn(token)).data?.token
        val credentials = BuildingAccessApi { base }.filterUsingGET1(
            null, null, null, null, null, null, null, null, 10, null, null, 0, null, null, null, null, null,
            signedIn(orgToken)
        )
        // Exactly one credential, with key 3001, comes back.
        assertEquals(listOf(3001L), credentials.data?.map { it.buildingAccessKey })
    }
}
