/*
 * Signs in by e-mail through the authentication service from ServiceManager, which in turn calls
 * the real remote repo, against a local HTTPS server started on a free port. start() prepares the
 * same global state as the remote repo test: context and mode, database, and an online network
 * adapter. It then stores the ServerApiContext through LocalRepoBase rather than only caching it.
 * The tests check the account returned, that later calls work under its token, the switch between
 * user password and API password, and the refusal of an unknown account.
 */
package com.beldeto.swdk.domain.services

import android.net.ConnectivityManager
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.database.Database
import com.beldeto.swdk.database.contracts.DatabaseContext
import com.beldeto.swdk.database.contracts.IFileSystem
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IAuthentication
import com.beldeto.swdk.infrastructure.network.NetworkAdapterImpl
import com.beldeto.swdk.domain.services.helpers.app.HandleServerException
import com.sun.net.httpserver.HttpServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import swdkcloud.SwdkCloudServer

/** E-mail sign-in through the authentication service and the real remote repo, against the SWDK cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationImplTest {
    private lateinit var server: HttpServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so every use asks ServiceManager again.
     */
    private val authentication: IAuthentication get() = ServiceManager.instance.getInstance(IAuthentication::class)

    @Before
    fun start() {
        server = SwdkCloudServer.start(0)
        // The SDK is not initialized here: no session listener takes the server's errors.
        HandleServerException.instance.setServerExceptionListener(null)
        Base.context.applicationContext = app
        Base.context.appMode = AppMode.Testing
        Database.init(object : DatabaseContext {
            override val appContext: Any = app
            override val key: String? = null
        }, object : IFileSystem {
            override val contentDir: String = app.filesDir.absolutePath
            override fun exists(file: String) = File(file).exists()
            override fun deleteFile(file: String) { File(file).delete() }
        })
        // The device is online: the network adapter hears its connection come up.
        NetworkAdapterImpl.getInstance(app).initialize()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // What the session's initialize keeps: the server the SDK was pointed at.
        val host = "127.0.0.1:${server.address.port}"
        // set suspends and writes to the database initialised above, so it has to come after
        // Database.init and needs runBlocking here.
        runBlocking { LocalRepoBase.set(ServerApiContext(host, "app-uuid", "sdk-uuid", "https://$host/apis")) }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun aKnownAccountSignsInAndItsLaterCallsCarryItsToken() = runBlocking {
        val account = authentication.authenticateWithEmail("omar.haddad@example.com", "secret")
        assertEquals("1002", account.accountKey)
        // The organizations are asked for under the signed-in account's own header.
        assertEquals(listOf("2001"), authentication.getOrganizations(account.id).map { it.id })
    }

    @Test
    fun aUserPasswordSignsInAsItsApiPasswordAndAnApiPasswordAsItIs() = runBlocking {
        val apiPassword = authentication.authenticateWithEmail("omar.haddad@example.com", "secret").credential!!.apiPassword
        // The API password returned differs from the password the user typed.
        assertNotEquals("secret", apiPassword)
        // With isApiPassword set, the stored API password is accepted as it is, and the same value
        // comes back.
        val again = authentication.authenticateWithEmail("omar.haddad@example.com", apiPassword, isApiPassword = true)
        assertEquals(apiPassword, again.credential!!.apiPassword)
    }

    @Test
    fun anUnknownAccountIsRefused() {
        // assertThrows takes a plain lambda, so the suspending call is wrapped in runBlocking
        // inside it.
        val error = assertThrows(ErrorDetail::class.java) {
            runBlocking { authentication.authenticateWithEmail("nobody@example.com", "secret") }
        }
        assertEquals("login user not found", error.message)
    }
}
