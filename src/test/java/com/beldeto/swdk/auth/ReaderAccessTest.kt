/*
 * Runs the whole manual authentication against a door reader started in the test. authenticate
 * waits for the reader's second scan sighting, opens the exchanger with the keys object and sends
 * the credential. It returns whether access was granted, with the reader's status as hex, for one
 * reader holding the app's credential and one holding another.
 */
package com.beldeto.swdk.auth

import android.bluetooth.BluetoothAdapter
import com.beldeto.reader.DoorReaderStandIn
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor
import com.beldeto.swdk.auth.v2.service.ble.ScanningService
import com.beldeto.swdk.auth.v2.service.helper.AccessHelperService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Manual authentication: scan, open the secure channel and send the credential to a door reader. */
@RunWith(RobolectricTestRunner::class)
class ReaderAccessTest {
    private val transportKey = "2B7E151628AED2A6ABF7158809CF4F3C"
    private val credential = "0AFEDC80760B2F62CDDA"

    /** The domain's side: the reader's transport key by its beacon major and minor. */
    private val keys = object : ICreatorSensor() {
        // Both readers advertise major 0x0102 and so get the transport key; any other major gets
        // an empty string.
        override suspend fun getTransportKey(major: UInt, minor: UInt) = if (major == 0x0102u) transportKey else ""
        override suspend fun updateUniversalSupport(enableUniversal: Boolean, major: UInt, minor: UInt, identifier: String) {}
        override suspend fun updateSilentMode(responseValue: Int, major: UInt, minor: UInt, identifier: String) {}
        override suspend fun updateConfigurationTime(time: Long, major: UInt, minor: UInt, identifier: String) {}
    }

    private suspend fun authenticate(reader: DoorReaderStandIn): Pair<Boolean, String?> {
        val scanning = ScanningService.instance
        val found = CompletableDeferred<BluetoothPeripheralV2>()
        // The service keeps a device only after its result callback returns: take the second sighting.
        var sightings = 0
        // complete does nothing once the deferred is done, so later sightings are harmless.
        scanning.registerScanningResultEvent { if (it.uuid == reader.address() && ++sightings == 2) found.complete(it) }
        scanning.performScanning()
        // Throws a timeout cancellation if the reader is not seen twice within 5 seconds.
        val door = withTimeout(5000) { found.await() }
        val lf = LfRequestContext(connectedDevice = door.uuid, isLeashingService = false)
        scanning.initExchangerService(lf, keyForCreator = null, iCreatorSensor = keys)
        val response = AccessHelperService.instance.sendLFHelper(credential, lf)
        var granted = false
        response.parseResponse { success, _ -> granted = success }
        scanning.stopScanning(true)
        reader.stop()
        // Status bytes become uppercase hex, so 0x90, 0x00 gives "9000"; a null response gives
        // null.
        return granted to response.response?.joinToString("") { "%02X".format(it) }
    }

    @Test
    fun readerGrantsItsCredentialAndRefusesAnother() = runBlocking {
        // Bluetooth is switched on before the scanning service is initialized.
        BluetoothAdapter.getDefaultAdapter().enable()
        ScanningService.instance.initialize(RuntimeEnvironment.getApplication())

        assertEquals(true to "9000", authenticate(DoorReaderStandIn.start(0x0102, 0x0304, transportKey, credential)))
        // This reader has the same major, so the same key, but it holds FFFF, so the app's
        // credential is refused with 6982.
        assertEquals(false to "6982", authenticate(DoorReaderStandIn.start(0x0102, 0x0305, transportKey, "FFFF")))
    }
}
