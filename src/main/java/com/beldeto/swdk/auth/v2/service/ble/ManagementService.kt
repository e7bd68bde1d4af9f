/*
 * Exposes a management engine's framing calls (init, start, stop, and APDU read/send keyed by a
 * uuid string) through one shared singleton. Each method forwards to the current
 * IManagementService inside serviceHandle for plain calls or serviceHandlerAsync for suspend
 * calls. Overloads taking hex strings convert them to bytes before forwarding. setEngine can
 * replace the engine at any time.
 */
package com.beldeto.swdk.auth.v2.service.ble

import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.auth.v2.entities.adapter.ManagementContext
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray

class ManagementService private constructor() : AuthV2Base() {
    /**
     * Starts as the engine returned by service(...) at construction; because each wrapped block
     * reads this field when it runs, a setEngine call also affects calls whose block has not yet
     * executed.
     */
    private var mManagementService: IManagementService = service(IManagementService::class)

    fun framingGetLfDelay(): Long {
        return serviceHandle {
            mManagementService.framingGetLfDelay()
        }
    }

    /**
     * The retry count, 4 unless given, is passed through to the engine unchanged.
     */
    suspend fun framingInitExchangerService(manageContext: ManagementContext, retry: Int = 4) {
        return serviceHandlerAsync {
            mManagementService.framingInitExchangerService(manageContext, retry)
        }
    }

    fun framingInitExchangerService(uuid: String) {
        serviceHandle {
            mManagementService.framingInitExchangerService(uuid)
        }
    }

    suspend fun framingReadCommandApdu(uuid: String, timeoutMs: Long): ByteArray? {
        return serviceHandlerAsync {
            mManagementService.framingReadCommandApdu(uuid, timeoutMs)
        }
    }

    // The unused flag only tells this hex-string overload apart from the byte-array one.
    suspend fun framingReadCommandApdu(uuid: String, timeoutMs: Long, ignore: Boolean): String? {
        return serviceHandlerAsync {
            // A null result from the engine stays null through the safe call, so callers get null
            // rather than an empty hex string.
            mManagementService.framingReadCommandApdu(uuid, timeoutMs)?.toHexString()
        }
    }

    suspend fun framingSendInitPackage(manageContext: ManagementContext) {
        return serviceHandlerAsync {
            mManagementService.framingSendInitPackage(manageContext)
        }
    }

    /**
     * The flag is unused; the hex text is decoded to bytes and then forwarded exactly as the
     * byte-array overload does.
     */
    suspend fun framingSendInitPackage(uuid: String, initPackage: String, ignore: Boolean) {
        return serviceHandlerAsync {
            mManagementService.framingSendInitPackage(uuid, initPackage.hexStringToByteArray())
        }
    }

    suspend fun framingSendInitPackage(uuid: String, initPackage: ByteArray) {
        return serviceHandlerAsync {
            mManagementService.framingSendInitPackage(uuid, initPackage)
        }
    }

    /**
     * The flag is unused; the hex response is decoded to bytes before the engine sees it.
     */
    suspend fun framingSendResponseApdu(uuid: String, responseApdu: String, ignore: Boolean) {
        return serviceHandlerAsync {
            mManagementService.framingSendResponseApdu(uuid, responseApdu.hexStringToByteArray())
        }
    }

    suspend fun framingSendResponseApdu(uuid: String, responseApdu: ByteArray) {
        return serviceHandlerAsync {
            mManagementService.framingSendResponseApdu(uuid, responseApdu)
        }
    }

    suspend fun framingStartService(uuid: String) {
        return serviceHandlerAsync {
            mManagementService.framingStartService(uuid)
        }
    }

    suspend fun framingStopService(uuid: String) {
        return serviceHandlerAsync {
            mManagementService.framingStopService(uuid)
        }
    }

    fun getService(): IManagementService {
        return mManagementService
    }

    /**
     * Swaps the delegate for every later call on the shared instance.
     */
    fun setEngine(engine: IManagementService) {
        this.mManagementService = engine
    }

    companion object {
        /**
         * Built on first access, and Kotlin's default lazy mode synchronizes that first build
         * across threads.
         */
        val instance: ManagementService by lazy {
            ManagementService()
        }
    }
}
