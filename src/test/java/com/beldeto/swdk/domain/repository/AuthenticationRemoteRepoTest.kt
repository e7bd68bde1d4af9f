/*
 * Runs the SDK's real authentication remote repo against a local HTTPS server started on a free
 * port for each test. start() wires the global state that the repo reads: the Base context and
 * mode, the database, an online network adapter, and a cached ServerApiContext pointing at the
 * server. Only then does it ask RemoteRepoManager for the repo. Failures reach the test as
 * ErrorDetail, carrying either an ErrorCode or the server's message.
 */
package com.beldeto.swdk.domain.repository

import android.net.ConnectivityManager
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.database.Database
import com.beldeto.swdk.database.contracts.DatabaseContext
import com.beldeto.swdk.database.contracts.IFileSystem
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.common.ServerApiContext
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.repository.contracts.remote.IAuthenticationRemoteRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.infrastructure.network.NetworkAdapterImpl
import com.beldeto.swdk.domain.services.helpers.app.HandleServerException
import com.sun.net.httpserver.HttpServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import swdkcloud.SwdkCloudServer

/** Account check and account activation through the SWDK's authentication repository, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationRemoteRepoTest {
    /**
     * Port 0 lets the system choose a free port, which is read back from server.address.
     */
    private lateinit var server: HttpServer
    private lateinit var repo: IAuthenticationRemoteRepo

    @Before
    fun start() = runBlocking {
        server = SwdkCloudServer.start(0)
        // The SDK is not initialized here: no session listener takes the server's errors.
        HandleServerException.instance.setServerExceptionListener(null)
        val host = "127.0.0.1:${server.address.port}"
        val app = RuntimeEnvironment.getApplication()
        // The application context and Testing mode must be set before the database and network
        // adapter are initialised below.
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
        // Robolectric's shadow holds the callbacks that initialize() registered, so firing
        // onAvailable on each of them marks the adapter online. Firing them before initialize()
        // would reach no callback.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // The context is only cached, not stored; the host has no scheme, while the API base is
        // the https URL ending in /apis.
        LocalRepoBase.setCache(ServerApiContext(host, "app-uuid", "sdk-uuid", "https://$host/apis"))
        // The repo is fetched last, after every piece of state it reads has been set.
        repo = RemoteRepoManager.getInstance().getInstance(IAuthenticationRemoteRepo::class)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun accountCheckAndActivationTakeTheAccountsOfTheDataFile() = runBlocking {
        assertTrue(repo.checkAccount("omar.haddad@example.com"))
        try {
            // If checkAccount returns, fail throws an AssertionError; that is not an ErrorDetail,
            // so the catch below lets it through.
            repo.checkAccount("nobody@example.com")
            fail("an unknown e-mail was taken")
        } catch (e: ErrorDetail) {
            assertEquals(ErrorCode.LoginUserNotFound, e.errorCode)
        }

        val account = Account(userName = "omar.haddad@example.com")
        try {
            // A wrong activation code fails with the server's message text, not with an error
            // code.
            repo.activateAccount(account, "", "000000")
            fail("a wrong activation code was taken")
        } catch (e: ErrorDetail) {
            assertEquals("activation pin not match or expired", e.message)
        }
        // The right code returns an account that carries both its account key and the credential's
        // login key.
        val activated = repo.activateAccount(account, "", "730451")
        assertEquals("1002", activated.accountKey)
        assertEquals("5002", activated.credential?.loginKey)
    }
}
