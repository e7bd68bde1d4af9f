/*
 * Android host card emulation service that passes each command APDU from a reader to the DesFire
 * auth service taken from DesfireServiceManager, and returns that service's answer. onCreate must
 * run before any APDU arrives, because it initializes the shared manager and fetches the handler
 * that processCommandApdu uses.
 */
package com.beldeto.swdk.auth.v2.internal.desfire

import android.nfc.cardemulation.HostApduService
import android.os.Bundle

import com.beldeto.swdk.auth.v2.DesfireServiceManager
import com.beldeto.swdk.auth.v2.service.desfire.HceDesfireAuthService
import com.beldeto.swdk.desfire.logger.DesfireLogger

import kotlinx.coroutines.runBlocking

class HceService : HostApduService() {

    private lateinit var hceDesfireService: HceDesfireAuthService

    @OptIn(ExperimentalStdlibApi::class)
    override fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?): ByteArray? {
        DesfireLogger.p(this, "processCommandApdu = ${commandApdu.joinToString("") { it.toHexString() } }")
        // runBlocking is used because the framework expects the reply from this call itself; a
        // null result means no reply now, leaving it to sendResponseApdu.
        return runBlocking { hceDesfireService.processCommand(commandApdu) }
    }

    override fun onDeactivated(reason: Int) {
        DesfireLogger.d(this, "onDeactivated $reason")
    }

    override fun onCreate() {
        super.onCreate()
        DesfireLogger.d(this, "onCreate")
        authService.init(applicationContext)
        hceDesfireService = authService.getNfc()
    }

    companion object {
        /**
         * Resolved once, when the companion is first used, and shared by every service instance.
         */
        private val authService = DesfireServiceManager.get
    }
}
