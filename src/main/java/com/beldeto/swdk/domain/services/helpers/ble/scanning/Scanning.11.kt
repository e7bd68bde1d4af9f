package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.services.contracts.ble.authentication.IScanningDelegate
import com.beldeto.swdk.sharing.utils.MemoryCache
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Every device getter reads a lateinit cache, so none of them may be called before the caches are
 * assigned, or Kotlin throws UninitializedPropertyAccessException.
 */
class Scanning : DomainBase() {
    /** Whether scanning is paused */
    private var isScanningPaused: Boolean = false

    /** Delegate object*/
    val delegate: IScanningDelegate = object : IScanningDelegate {

        override fun onDidUpdateDevices(devices: MutableList<BluetoothPeripheralV2>) {
            super.onDidUpdateDevices(devices)
            // Each callback starts its own coroutine, so two quick updates can run at the same
            // time and finish in either order.
            CoroutineScope(background).launch {
                Log.v(this@Scanning, "onDidUpdateDevices: ${devices.size}")

                addNewDevices(devices)
                // Reports the full merged list of online and other devices, not just the devices
                // in this update.
                scanningServiceDelegate?.onDevicesUpdate(getAllAvailableDevices())
            }
        }
    }

    /** Devices cached */
    private lateinit var devicesCached: MemoryCache<Sabre>

    /** Installer devices cached */
    private lateinit var installerDeviceCached: MemoryCache<Sabre>

    /** Other devices cached */
    private lateinit var otherDevicesCached: MemoryCache<Sabre>

    /**
     * find device
     * Dado un tiempo y una condicion devolvemos el device en cuestion
     */
    suspend fun findDevice(
        timeForCalMs: Long,
        condition: (Sabre) -> Boolean
    ): Sabre? {
        // result channel
        val canal = Channel<Sabre>(1)

        // get repeat times
        val repetition = (timeForCalMs / 1_000).toInt()

        // go to background
        withContext(background) {

            // clear devices
            clearDeviceCached()

            // get previous
            val scanningOld = isScanningPaused
            // Scanning is unpaused while the search runs, and the finally block restores the old
            // state even on an exception or cancellation.
            isScanningPaused = false

            try {
                // loop repeat times
                var i = 0
                // Polls once per whole second. For example, 5500 ms gives 5 rounds, and anything
                // under 1000 ms gives 0 rounds, so nothing is polled. A match sets i to
                // repetition, so the increment ends the loop, but the match is only sent after
                // that round's delay.
                while (i < repetition) {

                    // get all devices
                    val devices = getAllAvailableDevices()

                    // get device that fix the condition
                    val device = devices.firstOrNull { condition(it) }

                    // delay one second
                    delay(1_000)

                    // if finds send
                    device?.let {

                        // finish
                        i = repetition

                        // send the device
                        canal.trySend(it)
                    }

                    // increase
                    i++
                }
            } finally {

                //reset
                isScanningPaused = scanningOld
            }
        }

        // receive device
        return withTimeoutOrNull(timeForCalMs) {
            // The channel has a buffer of one, so a device sent during the loop is returned at
            // once. Otherwise this waits up to another timeForCalMs and then returns null.
            canal.receive()
        }
    }

    /**
     * getAllAvailableDevices
     * Devuelve los dispositivos en cache junto con los otros dispositivos.
     */
    suspend fun getAllAvailableDevices(): List<Sabre> {
        // get devices cached
        val devices = devicesCached.get()
        // Reads otherDevicesCached; installerDeviceCached is not part of this result.
        val installers = otherDevicesCached.get()

        // join list
        val resultList = devices + installers
        Log.v(this, "getAllAvailableDevices ${resultList.size}")

        // return devices
        return resultList
    }

    /**
     * getDeviceFromSerial
     * Dado un serial devolvemos el dispositivo que refleja dicho serial.
     */
    suspend fun getDeviceFromSerial(serial: String): BluetoothPeripheralV2? {
        // get all devices
        val devices = devicesCached.get()

        // get device of the serial
        val device = devices.find { it.sensor?.serial == serial }?.device

        // return device
        return device
    }

    /**
     * getInstallerDevices
     * Devuelve los dispositivos instaladores.
     */
    suspend fun getInstallerDevices(): List<Sabre> {
        // log
        val count = installerDeviceCached.count()

        Log.v(this, "getInstallerDevices $count")

        // get devices
        return installerDeviceCached.get()
    }

    /**
     * getLfDelay
     * Nos devuelve el delay entre los pulsos de LF
     * @return Devuelve el tiempo de entre pulso LF y pulso LF
     */
    fun getLfDelay(): Long {
        // get scanning service
        val scanningService = getScanningService()

        // get delay
        return scanningService.scanningLfDelay
    }

    /**
     * getOnlineDevices
     * Devuelve los dispositivos online.
     */
    suspend fun getOnlineDevices(): List<Sabre> {
        // log
        val count = devicesCached.count()

        Log.v(this, "getOnlineDevices $count")

        // get devices
        return devicesCached.get()
    }

    /**
     * getOnlineDevicesCount
     * Devuelve el total de dispositivos online
     */
    suspend fun getOnlineDevicesCount(): Int {
        // get devices
        return devicesCached.count()
    }
}
