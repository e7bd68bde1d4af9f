/*
 * Splits outgoing data into sequenced frames written through ISabreDataService, and reassembles
 * inbound frames from the service's receive callback into one response. Sending a final frame or
 * an init package sets the shared state to SENT. The next inbound frame or a readCommandApdu call
 * then resets the sequence counter and opens a one-slot channel. processReceivedData hands the
 * finished buffer to readCommandApdu through that channel, and a disconnection pushes null to wake
 * a waiting reader.
 */
package com.beldeto.swdk.auth.v2.services.dfu.exchanger

import com.beldeto.swdk.auth.v2.entities.adapter.enums.SabreGattConnectionStatus
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout
import kotlin.experimental.or

class DfuDataExchanger(
    private val dataService: ISabreDataService,
    private val maxPackageLen: Int = 19
) {
    private var logService: ILogService? = null
    private var receivedData: ByteArray? = null
    private var receivingChannel: Channel<ByteArray?>? = null
    /**
     * readCommandApdu checks this both before and after waiting, so a disconnect in either window
     * fails the read.
     */
    private var lostChannel: Boolean = false
    /**
     * Sequence number expected on the next inbound frame; only its low three bits are compared, so
     * Byte wrap-around keeps the 0..7 cycle.
     */
    private var packageSeq: Byte = 0

    private val semaphore = Semaphore(1)

    private var state = State.IDLE
    private var response: ByteArray? = null

    private enum class State {
        IDLE, SENDING, SENT, RECEIVING, RECEIVED, ERROR
    }

    init {
        // Pushing null wakes a reader suspended in receive, which then sees lostChannel and
        // throws.
        dataService.registerBleConnectionChangedEvent(this) {
            if (!it.isConnected) {
                lostChannel = true
                receivingChannel?.trySend(null)
            } else {
                lostChannel = false
            }
        }
        dataService.registerBleDataReceivedEvent(this) { processReceivedData(it) }
    }

    fun initLogger(logService: ILogService) {
        this.logService = logService
    }

    // Frame header: bits 0-2 sequence number, bit 5 "more fragments" flag, bits 6-7 transport error.
    private fun processReceivedData(data: ByteArray) {
        logService?.logMessage(this, "State = $state. FramingReceived : ${data.toHexStr()}/$packageSeq", ILogService.LogLevel.DEBUG)

        if(state == State.ERROR) return

        // Example: header 0x21 gives sequence 1, and the 0x20 check below treats it as having more
        // fragments.
        val packageType = (data[0].toUByte().toInt() and 0b00000111).toUByte()
        val transportError = (data[0].toUByte().toInt() and 0b00111111.inv()).toUByte()

        try {
            if (transportError != 0x00.toUByte()) {
                logService?.logMessage(this, "====Transport Exception====", ILogService.LogLevel.ERROR)
                throw Exception("Transport exception")
            }

            // The first frame after a send starts a fresh reassembly; readCommandApdu does the
            // same reset, whichever runs first.
            if (state == State.SENT) {
                logService?.logMessage(semaphore, "State = $state. Initializing dataWriter", ILogService.LogLevel.DEBUG)
                packageSeq = 0
                state = State.RECEIVING
                receivingChannel = Channel(1)
                response = byteArrayOf()
            }

            if (packageType != (packageSeq.toUByte().toInt() and 0b00000111).toUByte()) {
                logService?.logMessage(this, "Invalid package seq: $packageSeq", ILogService.LogLevel.ERROR)
                throw Exception("Invalid package seq: $packageSeq")
            }

            packageSeq++

            response = response?.plus(data.drop(1).toByteArray()) ?: throw Exception("Invalid dataWriter")

            if ((data[0].toInt() and 0x20) == 0) {
                state = State.RECEIVED
                receivingChannel?.trySend(response)
            }
        } catch (e: Exception) {
            // Closing the channel makes a suspended receive in readCommandApdu fail at once
            // instead of waiting for the timeout.
            try {
                state = State.ERROR
                receivingChannel?.close()
            } catch (e1: Exception) {
                logService?.logMessage(this, "got another exception on reporting: $e1", ILogService.LogLevel.ERROR)
            }
        }
    }

    suspend fun readCommandApdu(timeoutMs: Long): ByteArray? {
        if (state == State.SENT) {
            packageSeq = 0
            state = State.RECEIVING
            receivingChannel = Channel(1)
            response = byteArrayOf()
        }

        // A null channel, meaning no reception was started, returns null without waiting.
        return withTimeout(timeoutMs) {
            if (state == State.RECEIVED) {
                receivedData = response
                return@withTimeout receivedData
            }

            if (lostChannel) {
                throw Exception("ReadData DisconnectionException")
            }

            receivedData = receivingChannel?.receive()

            if (lostChannel) {
                throw Exception("ReadData DisconnectionException")
            }

            receivedData
        }
    }

    suspend fun sendInitPackage(initPackage: ByteArray) {
        logService?.logMessage(this, "====SEND INIT PACKAGE", ILogService.LogLevel.DEBUG)
        packageSeq = 0
        // Set before writing so that a reply arriving during the write starts a new response.
        state = State.SENT

        val result = dataService.writeValueNoResponseAsync(initPackage)
        if (result != SabreGattConnectionStatus.Success) {
            throw Exception("Sending package failed. Package $packageSeq")
        }
    }

    suspend fun sendResponseApdu(responseApdu: ByteArray) {
        if(state == State.ERROR) return

        state = State.SENDING
        var i = 0
        var p = 0

        // Each frame is one header byte plus up to maxPackageLen payload bytes. For 45 bytes with
        // the default 19, the chunks are 19, 19 and 7, with headers 0x20, 0x21 and 0x02. An empty
        // array sends nothing and leaves the state at SENDING.
        responseApdu.toList().chunked(maxPackageLen).forEach { chunk ->
            val frame = byteArrayOf(0) + chunk.toByteArray()

            if (i + chunk.size >= responseApdu.size) {
                // Set before the last write so the peer's reply is read as a new response.
                state = State.SENT
                frame[0] = frame[0] or 0x00.toByte()
            } else {
                frame[0] = frame[0] or 0x20.toByte()
            }
            frame[0] = frame[0] or (p and 0x07).toByte()
            i += chunk.size
            p++
            val result = dataService.writeValueNoResponseAsync(frame)
            if (result != SabreGattConnectionStatus.Success) {
                throw Exception("Sending package failed")
            }
        }
    }

    suspend fun startService() = dataService.startBleService()
    suspend fun stopService() {
        dataService.stopBleService()
    }
}
