package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.sharing.extensions.isNullOrEmpty
import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.auth.v2.entities.adapter.ManagementContext
import com.beldeto.swdk.auth.v2.entities.enums.CardType
import com.beldeto.swdk.auth.v2.entities.enums.Technology
import com.beldeto.swdk.sharing.utils.Utility
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * This class is responsible to open a gate communication channel to be used to write data to Sabre.
 *
 * @property dataService IManagementService the service to use to open the communication with sabre
 * @property uuid String the sabre unique identifier
 * @property enableDesfire Boolean the flag that indicates if the service has to communicate using sabre Desfire compatibility
 */
class WriteDataExecutor(
    private val dataService: IManagementService,
    private val uuid: String,
    private val enableDesfire: Boolean = false,
) {
    /**
     * Read timeout in milliseconds; the retry path uses half of it (3,500 ms) as its timeout and a
     * quarter (1,750 ms) as its pause.
     */
    private val DELAY_TIME: Long = 7_000

    /**
     * This method extents the gate BLE connection timeout
     */
    suspend fun extendWatchDog() {
        dataService.framingSendInitPackage(uuid, byteArrayOf(64, 3))
    }

    /**
     * This method read one command from gate communication channel
     */
    suspend fun readCommandApdu(): ByteArray? {
        var now = Utility.currentMilliSecs

        var commandApdu = dataService.framingReadCommandApdu(uuid, DELAY_TIME)

        // Null and an empty array both count as no command.
        if(commandApdu.isNullOrEmpty().not()){
            return commandApdu
        }

        now = Utility.currentMilliSecs - now

        // The first read returned early without data: wait a bit and try once more
        if (now < DELAY_TIME / 2) {
            delay(DELAY_TIME / 4)
            commandApdu = dataService.framingReadCommandApdu(uuid, DELAY_TIME / 2)
            return commandApdu
        }

        // A read that used at least half the timeout counts as a real timeout, so its result,
        // possibly an empty array, is returned without a retry.
        return commandApdu
    }

    /**
     * This method send a response to the gate with the specified apdu,
     * this also sleeps 100ms afterwards
     */
    suspend fun sendResponseApdu(responseApdu: ByteArray) {
        dataService.framingSendResponseApdu(uuid, responseApdu)
        delay(100)
    }

    /**
     * This method initialize and start the communication with the gate
     */
    suspend fun start(timeoutMs: Long): ByteArray? {
        // Null here covers both the timeout expiring during init or the first read and a read that
        // found no command, so callers cannot tell them apart.
        return withTimeoutOrNull(timeMillis = timeoutMs) {
            val managementContext =
                ManagementContext(uuid, Technology.Mifare, CardType.SabreManagement, enableDesfire)
            dataService.framingInitExchangerService(managementContext)

            readCommandApdu()
        }
    }

    /**
     * This method stops the communication with the gate
     */
    suspend fun stop() {
        dataService.framingStopService(uuid)
    }
}
