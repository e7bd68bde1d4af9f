/*
 * Passes each incoming HCE APDU to one lazily created DESFire reducer and blocks commands during
 * an anti-passback window. Every accepted command sets a "timeout" timer. When it fires, the last
 * transaction recorded by the inner delegate is reported to the outer delegate, and the
 * anti-passback timer starts. While that window lasts, commands get a lock status. When it ends,
 * the window is cleared and the reducer is closed. Lockout flag, delegate and transaction sit in
 * the companion object, so all instances share them.
 */
package com.beldeto.swdk.auth.v2.service.desfire

import android.app.Application
import com.beldeto.swdk.auth.v2.AuthV2Manager
import com.beldeto.swdk.auth.v2.contracts.hce.IHceDESFireAuthService
import com.beldeto.swdk.auth.v2.implementations.desfire.DESFireDataManager
import com.beldeto.swdk.auth.v2.internal.hardware.nfc.NfcManager
import com.beldeto.swdk.auth.v2.internal.utils.TimeoutUtil
import com.beldeto.swdk.desfire.contracts.IDesfireDelegate
import com.beldeto.swdk.desfire.contracts.IDesfireReducer
import com.beldeto.swdk.desfire.internal.apdu.Sw2
import com.beldeto.swdk.desfire.internal.extensions.responseApdu
import com.beldeto.swdk.desfire.internal.model.DesfireDataWrapper
import com.beldeto.swdk.desfire.logger.DesfireLogger
import com.beldeto.swdk.desfire.models.TransactionInfo
import com.beldeto.swdk.utils.logs.Log
import kotlin.math.max

class HceDesfireAuthService(private val context: Application) : IHceDESFireAuthService {
    companion object {
        private const val MIN_ANTI_PASSBACK_VALUE: Long = 400
        private const val TIMEOUT = "timeout"
        private const val TIMEOUT_VALUE: Long = 300
        private const val ANTI_PASSBACK: String = "antipassback"

        /**
         * Read by processCommand. Set by setAntiPassbackState. Cleared only by the "antipassback"
         * timer callback.
         */
        private var inAntiPassback: Boolean = false
        /**
         * Window length in ms. setAntiPassback never lets it go below MIN_ANTI_PASSBACK_VALUE.
         */
        private var ANTI_PASSBACK_VALUE: Long = 1000

        private var delegate: IDesfireDelegate? = null
        private var transaction: TransactionInfo? = null
    }

    init {
        DesfireLogger.setBleGuid("HCE")
        DesfireLogger.setDebug(Log::d)
        DesfireLogger.setPrivate(Log::v)

        // One listener serves both named timers; they are told apart by the name string.
        TimeoutUtil.setTimeoutListener { name ->
            if (name == TIMEOUT) {
                Log.d(this, "end transaction Info = $transaction")
                transaction?.let {
                    // A positive successCount wins over a recorded error. If neither is set,
                    // nothing is reported, but the lockout still starts below.
                    if (it.successCount > 0) {
                        Log.d(this, "onSuccess = $transaction")
                        delegate?.onSuccess(it)
                    } else if (it.error != null) {
                        Log.d(this, "onError = $transaction")
                        delegate?.onError(it)
                    }
                }
                // Cleared so a later timeout cannot report the same transaction again.
                transaction = null

                // Set to anti-passback
                setAntiPassbackState()
            } else if (name == ANTI_PASSBACK) {
                Log.d(this, "Desfire: end anti passback")
                inAntiPassback = false
                // Only closes the reducer; the field is not reset, so getAuthenticator will not
                // build a new one.
                processor?.close()
            }
        }
    }

    private fun setAntiPassbackState() {
        inAntiPassback = true
        // Clean anti passback time
        TimeoutUtil.setTimeout(ANTI_PASSBACK, ANTI_PASSBACK_VALUE)
    }

    private var processor: IDesfireReducer? = null

    override fun close() {
        processor?.close()
        Log.d(this, "closed service")
    }

    override suspend fun dataGetter(credentialSystemId: Long): List<DesfireDataWrapper>? {
        return (AuthV2Manager.instance.getInstance(DESFireDataManager::class, context) as DESFireDataManager).getHceData(
            credentialSystemId
        )
    }

    override fun getAuthenticator(): IDesfireReducer {
        if (processor == null) {
            // The inner delegate only stores results in the shared transaction. Reporting them to
            // the outer delegate waits until the timeout fires.
            processor = IDesfireReducer.create(getUid(), ::dataGetter, object : IDesfireDelegate {
                override fun onSelectService() {
                    Log.v(
                        this,
                        "delegate->onSelectService -> anti passback = $inAntiPassback, transaction = $transaction"
                    )
                    transaction?.let {
                        // Set to antiPassback mode
                        if (it.id != 0L && !inAntiPassback) setAntiPassbackState()
                    }
                }

                override fun onSuccess(info: TransactionInfo) {
                    // Overwrites any earlier result, so only the last success or error of a
                    // session gets reported.
                    HceDesfireAuthService.transaction = info
                    Log.v(this, "delegate->onSuccess = $transaction")
                }

                override fun onError(info: TransactionInfo) {
                    HceDesfireAuthService.transaction = info
                    Log.v(this, "delegate->onError = $transaction")
                }

                override fun onClosed() {
                    Log.v(this, "delegate->onClosed = $transaction")
                    delegate?.onClosed()
                }

                override fun onConnected(info: TransactionInfo) {
                    // Connection events go straight to the outer delegate, unlike success and
                    // error.
                    HceDesfireAuthService.delegate?.onConnected(info)
                    Log.d(this, "delegate->onConnected = $info")
                }
            })
        }
        return processor!!
    }
    override fun getUid(): ByteArray = NfcManager.get.getUid()

    override suspend fun processCommand(apdu: ByteArray): ByteArray {
        // Lock responses return before the timeout is set, so blocked commands do not change the
        // timers.
        if (inAntiPassback) {
            Log.d(this, "inAntiPassback, cmd = ${
                apdu.joinToString(""){ it.toUByte().toString(16).padStart(2, '0')}
            }")
            return Sw2.STATE_LOCK.responseApdu().bytes
        }

        // Set timeout
        TimeoutUtil.setTimeout(TIMEOUT, TIMEOUT_VALUE)

        // Process APDU command and response result
        return try {
            getAuthenticator().processCommand(apdu)
        } catch (e: Throwable) {
            Log.e(this, e.message ?: "CMD_NOT_SUPPORTED")
            Sw2.CMD_NOT_SUPPORTED.responseApdu().bytes
        }
    }

    override fun setAntiPassback(timeMs: Long) {
        // Example: 250 gives 400, and 1500 stays 1500. The new value applies the next time
        // setAntiPassbackState runs.
        ANTI_PASSBACK_VALUE = max(MIN_ANTI_PASSBACK_VALUE, timeMs)
    }

    override fun setDelegate(delegate: IDesfireDelegate) {
        HceDesfireAuthService.delegate = delegate
    }
}
