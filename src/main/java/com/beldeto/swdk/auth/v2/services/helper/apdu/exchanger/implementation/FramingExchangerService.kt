/*
 * Carries APDUs over a BLE data service by splitting them into frames of one header byte plus up
 * to maxPackageLen payload bytes, and it rebuilds incoming frames the same way. In the header, bit
 * 0x20 means more frames follow, and the low three bits carry a sequence number modulo 8. Incoming
 * data whose top two header bits are not zero is taken whole as an unframed response. Data arrives
 * through the callback registered in init, moves the state field forward and posts the outcome
 * into a one-slot channel that readCommandApdu waits on. sendInitPackage or sendResponseApdu must
 * run first, so that readyToReceive resets the sequence and the channel before the reply arrives.
 */
package com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.implementation

import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.enums.SabreGattConnectionStatus
import com.beldeto.swdk.auth.v2.entities.adapter.enums.State
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.IFramingExchangerService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ILogService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel

class FramingExchangerService(private val dataService: ISabreDataService, private val maxPackageLen: Int = MAX_PACKAGE_LEN) :
    IFramingExchangerService {
    companion object {
        const val MAX_PACKAGE_LEN = 19
        val DISCONNECT_COMMAND = byteArrayOf(0x40, 0x01)

    }

    private var logService: ILogService? = null
    private var response: ByteArray? = null

    private var state = State.Idle
    /**
     * Holds at most one unread outcome, and trySend drops any further outcomes until
     * readCommandApdu takes it. readyToReceive replaces the channel, so an outcome left from an
     * earlier exchange is never read.
     */
    private var stateReceiver = Channel<State>(1)
    /**
     * Next expected incoming sequence number, compared modulo 8 with the low three bits of each
     * frame.
     */
    private var packageSeq = 0
    init {
        dataService.registerBleDataReceivedEvent(this) {
            this.dataReceived(it)
        }

        dataService.registerBleConnectionChangedEvent(this) {
            this.dataServiceConnectionStateChanged(it)
        }
    }

    private fun logMessage(message: String, logLevel: ILogService.LogLevel = ILogService.LogLevel.INFO) {
        logService?.logMessage(this, message, logLevel)
    }

    override fun dataService(): ISabreDataService {
        return dataService
    }

    /**
     * Returns at once when the reply has already arrived or an error was recorded. Otherwise it
     * suspends on the channel, and withTimeout throws TimeoutCancellationException rather than
     * returning null when nothing arrives within timeoutMs.
     */
    override suspend fun readCommandApdu(timeoutMs: Long): ByteArray? {
        logMessage("begin read command APDU state = $state, timeoutMs = $timeoutMs")
        if (state == State.Received) {
            return response
        }
        if (state == State.Error) {
            logMessage("readCommandApdu return null because in error state", ILogService.LogLevel.ERROR)
            return null
        }
        logMessage("===readCommandApdu === checking the state")
        val state = withTimeout(timeoutMs) {
            stateReceiver.receiveCatching().getOrNull()
        }

        logMessage("===end read command APDU ${state} ====  ${response?.toHexStr()}")
        return if (state == State.Received) response else null
    }

    override fun dataServiceConnectionStateChanged(dataConnectionState: DataConnectionState) {
        // Only a disconnect changes state here; after reconnecting, state stays Idle until the
        // next send.
        if (!dataConnectionState.isConnected) {
            this.state = State.Idle
        }
    }

    override suspend fun sendInitPackage(initPackage: ByteArray, timeoutMs: Long): Boolean {
        logMessage("====SEND INIT PACKAGE ${initPackage.toHexStr()}")

        // Runs before the write so that a reply arriving right away finds state Sent and a fresh
        // channel.
        readyToReceive()
        val connectionStatus = dataService.writeValueNoResponseAsync(initPackage, timeoutMs)

        val success = connectionStatus == SabreGattConnectionStatus.Success
        if (!success) {
            this.state = State.Error
        }
        return success
    }

    private fun readyToReceive() {
        logMessage("readyToReceive===========")
        state = State.Sent
        stateReceiver = Channel<State>(1)
        packageSeq = 0
    }

    override fun dataReceived(data: ByteArray) {

        logMessage("didDataReceived.....State = $state. FramingReceived : ${data.toHexStr()} / ${packageSeq}")


        if (state == State.Error) {
            logMessage("didDataReceived.....receive Data in Error State ====== ")
            stateReceiver.trySend(State.Error)
            return
        }

        val first = data[0]
        val seq = (first.toInt() and 0x07).toByte()
        // Keeps only the top two bits, and zero means a framed package. For header 0x21 the flag
        // is 0 and seq is 1, while for 0x90 the flag is nonzero, so the data is treated as a raw
        // response.
        val flag = (first.toInt() and 0x3f.inv()).toByte()

        try {
            if (flag.toInt() == 0x00) {
                // Only the first framed package after a send starts a new buffer; later packages
                // append to it.
                if (state == State.Sent) {
                    logMessage("State = $state. Initializing dataWriter")
                    packageSeq = 0
                    state = State.Receiving
                    response = ByteArray(0)
                }

                // Infix and binds before !=, so this compares seq with packageSeq modulo 8. A gap
                // reports Error on the channel but leaves state unchanged.
                if (seq.toInt() != packageSeq and 0x07) {
                    logMessage("===Invalid package seq ")
                    stateReceiver.trySend(State.Error)
                    return
                }
                packageSeq++
                response = (response ?: byteArrayOf()).plus(data.drop(1))
                // A cleared 0x20 bit marks the last frame of the message.
                if ((data[0].toInt() and 0x20) == 0) {
                    logMessage("dataReceived=== is Received")
                    state = State.Received
                    stateReceiver.trySend(State.Received)
                }
            } else {
                logMessage("===dataReceived")
                response = data
                logMessage("==== RESPONSE ==== ${response?.toHexStr()}")
                state = State.Received
                stateReceiver.trySend(State.Received)
            }
        } catch (e: Exception) {
            logMessage("didDataReceived....receive Data Exception ${e.stackTraceToString()}", ILogService.LogLevel.ERROR)
            stateReceiver.trySend(State.Error)
        }
    }

    override suspend fun sendResponseApdu(apdu: ByteArray): Boolean {
        state = State.Sending
        logMessage("===== SEND RESPONSE APDU==== ${apdu.toHexStr()}")
        val len = apdu.size
        var index = 0
        var seq = 0

        var success = true
        // With maxPackageLen 19, a 40-byte APDU goes out as 19 bytes with header 0x20, then 19
        // with 0x21, then 2 with 0x02. An empty APDU writes nothing, returns true and leaves state
        // at Sending.
        while (index < len && success) {
            val packageLen = minOf(maxPackageLen, apdu.size - index)

            val packageData = ByteArray(packageLen + 1)
            apdu.copyInto(packageData, 1, index, index + packageLen)

            index += packageLen

            if (index >= apdu.size) {
                // Resets before the final write, so that the peer's reply, which may follow it at
                // once, is accepted as a new message.
                readyToReceive()
                packageData[0] = 0x00
            } else {
                packageData[0] = 0x20
            }

            packageData[0] = (packageData[0].toInt() or (seq++ and 0x07)).toByte()

            // Waits 80 ms before every frame after the first.
            if (seq > 1) {
                delay(80)
            }

            val connectionStatus = dataService.writeValueNoResponseAsync(packageData)


            // The loop stops at the first failed write, and the remaining frames are not sent.
            success = connectionStatus == SabreGattConnectionStatus.Success
        }

        if (!success) {
            this.state = State.Error
        }
        return success
    }


    override suspend fun startService(): Boolean {
        logMessage("====startService====")

        // Resets only the sequence counter; state and channel keep their values until the next
        // send.
        packageSeq = 0
        return dataService.startBleService()
    }


    override suspend fun stopService() {
        logMessage("===stopService====")
        // The disconnect command goes out before the BLE service stops, and its write result is
        // not checked.
        dataService.writeValueNoResponseAsync(DISCONNECT_COMMAND)
        dataService.stopBleService()
        state = State.Idle
    }

    override fun initLogger(logService: ILogService) {
        this.logService = logService
    }

    override val uuid: String get() = ""

    override fun runCoroutine(action: suspend () -> Unit) {
        throw NotImplementedError("not support")
    }
}
