/*
 * Connects the LEGIC mobile SDK to the offline-lock layer. One object holds a lazily created SDK
 * manager, starts it with stored credentials, and receives its reader, Neon file and LC message
 * callbacks. A reader-found report must pass the connection gate and an RSSI threshold. Then the
 * deployed Neon files are activated and a connection is requested, or a backend sync starts if
 * none are deployed. Lock replies arrive as LC messages, are parsed and reported, and some lock
 * error codes discard the deployed file and request a new card. Call registerEventListeners only
 * after initLegicSDK or getLegicSDKMangerInstance has created the manager, or it registers
 * nothing.
 */
package com.dallanex.dormakabaSDK.managers

import com.google.gson.Gson
import com.dallanex.dormakabaSDK.DormakabaRegistration
import com.dallanex.dormakabaSDK.OfflineLockManager
import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaCredentialStateListener
import com.dallanex.dormakabaSDK.dataModels.DeployedFileData
import com.dallanex.dormakabaSDK.dataModels.KSOfflineBLEReader
import com.dallanex.dormakabaSDK.logger.OFSLogger
import com.dallanex.dormakabaSDK.utility.AppConstants
import com.dallanex.dormakabaSDK.utility.BLEDataHandler
import com.dallanex.dormakabaSDK.utility.KSOfflineAppPreference
import com.dallanex.dormakabaSDK.utility.OFSApiMonitoringStatus
import com.dallanex.dormakabaSDK.utility.OFSCardCredentialState
import com.dallanex.dormakabaSDK.utility.OFSKeyFileState
import com.dallanex.dormakabaSDK.utility.Utils
import com.legic.mobile.sdk.api.LegicMobileSdkManager
import com.legic.mobile.sdk.api.LegicMobileSdkManagerFactory
import com.legic.mobile.sdk.api.exception.SdkException
import com.legic.mobile.sdk.api.listener.LcMessageEventListener
import com.legic.mobile.sdk.api.listener.NeonFileEventListener
import com.legic.mobile.sdk.api.listener.ReaderEventListener
import com.legic.mobile.sdk.api.types.AddressingMode
import com.legic.mobile.sdk.api.types.LcMessageMode
import com.legic.mobile.sdk.api.types.NeonFile
import com.legic.mobile.sdk.api.types.NeonFileDefaultMode
import com.legic.mobile.sdk.api.types.NeonFileState
import com.legic.mobile.sdk.api.types.NeonSubFile
import com.legic.mobile.sdk.api.types.ReaderFoundReport
import com.legic.mobile.sdk.api.types.RfInterface
import com.legic.mobile.sdk.api.types.SdkStatus
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

object InternalLegicSDKManager : ReaderEventListener, NeonFileEventListener, LcMessageEventListener {
    private val TAG = "InternalLegicSDKManager"
    /**
     * Cached SDK manager, created on first use by getLegicSDKMangerInstance; every other method
     * reaches it through safe calls, so while it is null they quietly do nothing.
     */
    private var legicMobileSdkManager: LegicMobileSdkManager? = null
    /**
     * Minute-precision timestamp format used when recording the activation time of a deployed
     * file.
     */
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    /**
     * Last report that passed the connection gate; handleBleData later rebuilds the reader from it
     * when the lock grants access.
     */
    private var mReaderReport: ReaderFoundReport? = null
    /**
     * Gate for reader-found reports, false until the container app calls
     * isConnectionAllowed(true); while false, discovered readers are neither reported nor
     * connected.
     */
    private var ConnectionAllowed = false


    /**
     * Lazily creates and caches the manager from the factory; a missing application context is
     * only logged, and creation is still attempted with it.
     */
    fun getLegicSDKMangerInstance(): LegicMobileSdkManager? {
        if (OfflineLockManager.getApplicationContext() == null) {
            OFSLogger.i(
                TAG,
                "getLegicSDKMangerInstance: context found null"
            )
        }
        if (legicMobileSdkManager == null) {
            legicMobileSdkManager =
                LegicMobileSdkManagerFactory.getInstance(OfflineLockManager.getApplicationContext())
        }

        return legicMobileSdkManager
    }

    /**
     * Order matters here: the manager must exist and be started before
     * makeLegicSDKActiveAfterRegistration checks backend registration, and BLE is activated last;
     * a start failure from the SDK propagates to the caller.
     */
    @Throws(SdkException::class)
    fun initLegicSDK() {
        OFSLogger.i(TAG, "initLegicSDK : invoke init legic sdk")
        getLegicSDKMangerInstance()

        if (legicMobileSdkManager != null) {
            // Starts only once, so repeated init calls do not restart a running manager.
            if(!legicMobileSdkManager!!.isStarted)
                startLegicSDK()
        }
        makeLegicSDKActiveAfterRegistration()
        DormakabaRegistration.activateBleWithPermissionCheck()
    }

    fun startLegicSDK() {
        // Missing preferences fall back to "0" or empty strings, which the checks below treat as
        // absent, so start is skipped and only a log line is written.
        var getAppId = KSOfflineAppPreference.getUniqueAppId() ?: "0"
        var getUserName = KSOfflineAppPreference.getTechUser() ?: ""
        var getUserPass = KSOfflineAppPreference.getTechUserPass() ?: ""
        if (getAppId.isNotEmpty() && getAppId != "0") {
            if (getUserName.isNotEmpty() && getUserPass.isNotEmpty()) {
                OFSLogger.i(
                    TAG,
                    "initLegicSDK : starting legic sdk manager............."
                )
                // The app id is stored as text; toLong throws NumberFormatException if it is not
                // numeric.
                legicMobileSdkManager?.start(
                    getAppId.toLong(),
                    getUserName,
                    getUserPass,
                    "https://integration.legicconnect.com/public"
                )
            } else {
                OFSLogger.i(
                    TAG,
                    "initLegicSDK : App Username or Password not found."
                )
            }
        } else {
            OFSLogger.i(
                TAG,
                "initLegicSDK : UniqueAppId not found."
            )
        }

        // Runs whether or not start was attempted, so the reported start status may be false or
        // null.
        OFSLogger.i(
            TAG,
            "initLegicSDK : Legic Mobile sdk manager start status : " + legicMobileSdkManager?.isStarted + ", " +
                    "With Server Url - https://integration.legicconnect.com/public: " +
                    "app id: " + getAppId +
                    " : app username: " + getUserName +
                    " : app password: " + "****"
        )
    }

    fun registerEventListeners() {
        OFSLogger.i(
            TAG,
            "registerEventListeners: invoke"
        )
        // The same object is registered for all three event kinds, which is why every listener
        // method lives in this file.
        legicMobileSdkManager?.registerForReaderEvents(this)
        legicMobileSdkManager?.registerForNeonFileEvents(this)
        legicMobileSdkManager?.registerForLcMessageEvents(this)
    }

    fun unRegisterEventsListeners() {
        OFSLogger.i(
            TAG,
            "unRegisterEventsListeners: invoke"
        )
        // The interface and the files are deactivated before listeners are removed;
        // deactivateAllFiles also sends a key-file state callback.
        markRFInterfaceDeActive()
        deactivateAllFiles()
        legicMobileSdkManager?.unregisterAnyEvents(this)
    }

    /**
     * Enables LC project addressing and the RF interface only when the manager is registered to
     * the backend and the hardware supports the configured interface; otherwise nothing changes.
     */
    private fun makeLegicSDKActiveAfterRegistration() {
        if (legicMobileSdkManager?.isRegisteredToBackend == true && isRFInterfaceHardwareSupported()) {
            OFSLogger.i(
                TAG,
                "Setting RF interface active status to true"
            )
            legicMobileSdkManager?.setLcProjectAddressingModeActive(true)
            markRFInterfaceActive()
        }
    }

    /**
     * Wraps the connected reader's UUID and RF interface in a KSOfflineBLEReader and forwards it;
     * the other parameters are not used.
     */
    override fun readerConnectEvent(
        blePeripheralId: Long,
        addressingMode: AddressingMode?,
        peerMtu: Int,
        uuid: UUID?,
        rfInterface: RfInterface?
    ) {
        OFSLogger.i(
            TAG, "readerConnectEvent: UUID " + uuid
        )
        val reader = KSOfflineBLEReader()
        reader.uuid = uuid
        reader.rfInterface = rfInterface
        KSOfflineCallbackManager.sendReaderConnectEvent(reader)
        return
    }


    override fun readerConnectFailedEvent(
        sdkStatus: SdkStatus?,
        uuid: UUID?,
        rfInterface: RfInterface?
    ) {
        OFSLogger.i(
            TAG,
            "readerConnectFailedEvent:UUID " + uuid + " : SDK Status " + sdkStatus
        )
        // Re-enables the RF interface so scanning can continue after the failed attempt, then
        // hands the status to the shared SDK error handler and forwards the error code and
        // description.
        markRFInterfaceActive()
        sdkStatus?.let { Utils.handleSdkErrors(it) }
        sdkStatus?.error?.let { KSOfflineCallbackManager.sendReaderErrorUpdate(it.value, sdkStatus.reason?.errorDescription) }
        OFSLogger.i(
            TAG, "readerConnectFailedEvent: SDK Status error value " + sdkStatus?.error?.value + " error message " + sdkStatus?.reason?.errorDescription
        )
    }

    override fun readerDisconnectEvent(uuid: UUID?, rfInterface: RfInterface?) {
        OFSLogger.i(
            TAG, "readerDisconnectEvent: " + uuid
        )
        val reader = KSOfflineBLEReader()
        reader.uuid = uuid
        reader.rfInterface = rfInterface
        KSOfflineCallbackManager.sendReaderDisConnectEvent(reader)
        // Reactivated after each disconnect so later reader-found reports keep arriving.
        markRFInterfaceActive()
        return
    }

    /**
     * The parameter shadows the field of the same name, so the assignment below needs this. to
     * store it.
     */
    override fun readerReceivedReaderFoundReportEvent(mReaderReport: ReaderFoundReport?) {
        OFSLogger.i(
            TAG,
            "readerReceivedReaderFoundReportEvent: " + mReaderReport.toString() + " , READER_CONNECTION_TIMEOUT : " + AppConstants.READER_CONNECTION_TIMEOUT
        )


        if (mReaderReport != null && ConnectionAllowed) {
            this.mReaderReport = mReaderReport

            val bleReaderInstance = Utils.getBleReaderInstance(mReaderReport, false)
            // Every allowed report is forwarded as a reader update, even when its signal is too
            // weak to connect.
            KSOfflineCallbackManager.sendReaderReportUpdate(bleReaderInstance)

            // RSSI is negative, so a larger value is a stronger signal; with a threshold of -70, a
            // report at -60 connects and one at -80 is only reported.
            if (mReaderReport.rssi > AppConstants.READER_CONNECT_RSSI_RANGE) {
                val isDeployedIdFound = activateAllNeonFiles()
                OFSLogger.i(
                    TAG,
                    "readerReceivedReaderFoundReportEvent: Deployed State Neon file found : " + isDeployedIdFound + "."
                )
                // A false result means no deployed file could be activated, so a backend sync is
                // started in place of a connection attempt.
                if (!isDeployedIdFound) {
                    //Sync the Legic card keys if not found
                    DormakabaRegistration.startSyncWithBackend()
                } else {
                    legicMobileSdkManager?.connectToReader(
                        mReaderReport,
                        AppConstants.READER_CONNECTION_TIMEOUT
                    )
                }
            }
        }
    }

    /**
     * Maps the SDK file state to OFSKeyFileState by ordinal, so the first constants of
     * OFSKeyFileState must stay in the same order as NeonFileState; a null file throws at the !!
     * below.
     */
    override fun backendNeonFileChangedEvent(neonFile: NeonFile?) {
        OFSLogger.i(
            TAG,
            "backendNeonFileChangedEvent: " + neonFile?.fileState + " : " + neonFile?.getFileId() + ": " + neonFile?.getDisplayName()
        )
        var filestate = OFSKeyFileState.values()[neonFile!!.getFileState().ordinal]
        OFSLogger.i(TAG, "backendNeonFileChangedEvent: $filestate")
        neonFile?.fileState?.let { KSOfflineAppPreference.saveLastNeonFileState(it.name) }
        // Only a transition to DEPLOYED is recorded as a completed monitoring request; every state
        // is still forwarded with the file's display name.
        if (neonFile?.fileState == NeonFileState.DEPLOYED) {

            Utils.createApiMonitoringRequest(
                    "NEON_FILE",
                    neonFile.fileState.toString(),
                    OFSApiMonitoringStatus.COMPLETED)
        }
        KSOfflineCallbackManager.sendKeyFileStateUpdate(filestate, neonFile.getDisplayName())
    }

    /**
     * Completion callback for an add-file request; failures go through the SDK error handler and
     * are forwarded as reader errors, success is only logged.
     */
    override fun backendRequestAddNeonFileDoneEvent(sdkStatus: SdkStatus?) {
        if (sdkStatus?.isSuccess == true) {
            OFSLogger.i(
                TAG, "backendRequestAddNeonFileDoneEvent: Successfully Added Neon File"
            )
        } else {
            sdkStatus?.let { Utils.handleSdkErrors(it) }
            sdkStatus?.error?.let {
                KSOfflineCallbackManager.sendReaderErrorUpdate(
                    it.value,
                    sdkStatus.reason?.errorDescription
                )
            }
            OFSLogger.i(
                TAG, "backendRequestAddNeonFileDoneEvent: SDK Status error value " + sdkStatus?.error?.value + " error message " + sdkStatus?.reason?.errorDescription
            )
        }
    }

    /**
     * Completion callback for the removal requests issued by removingDeployedNeonFile, handled the
     * same way as the add-file callback.
     */
    override fun backendRequestRemoveNeonFileDoneEvent(sdkStatus: SdkStatus?) {
        if (sdkStatus?.isSuccess == true) {
            OFSLogger.i(
                TAG, "backendRequestRemoveNeonFileDoneEvent: Successfully Removed Neon File"
            )
        } else {
            sdkStatus?.let { Utils.handleSdkErrors(it) }
            sdkStatus?.error?.let {
                KSOfflineCallbackManager.sendReaderErrorUpdate(
                    it.value,
                    sdkStatus.reason?.errorDescription
                )
            }
            OFSLogger.i(
                TAG, "backendRequestRemoveNeonFileDoneEvent: SDK Status error value " + sdkStatus?.error?.value + " error message " + sdkStatus?.reason?.errorDescription
            )
        }
    }

    override fun readerReadNeonFileEvent(neonFile: NeonFile?, rfInterface: RfInterface?) {
        OFSLogger.i(
            TAG,
            "readerReadNeonFileEvent: Reader read event on file " + " " + neonFile + " on interface " + rfInterface
        )
        // Fixed three-byte payload sent back to the reader in encrypted, MACed file-key mode over
        // the interface that reported the read.
        val data= byteArrayOf(0, 1, 1)
        try {
            // Nothing is sent when the interface is null; an SDK failure is logged and ends the
            // handler.
            rfInterface?.let {
                legicMobileSdkManager?.sendLcMessageToReader(
                    data,
                    LcMessageMode.ENCRYPTED_MACED_FILE_KEYS,
                    it
                )
            }
        } catch (e: SdkException) {
            OFSLogger.i(
                TAG, "readerReadNeonFileEvent: Reader read event on file " + " " + neonFile + " failed with error : " + e
            )
            return
        }
    }

    override fun readerWriteNeonFileEvent(neonFile: NeonFile?, rfInterface: RfInterface?) {
        OFSLogger.i(
            TAG,
            "readerWriteNeonFileEvent: Reader write event on file " + " " + neonFile + " on interface " + rfInterface
        )
    }

    override fun readerReadNeonSubFileEvent(
        neonSubFile: NeonSubFile?,
        neonFile: NeonFile?,
        rfInterface: RfInterface?
    ) {
        OFSLogger.i(
            TAG,
            "readerReadNeonSubFileEvent: Read Subfile Event"
        )
    }

    override fun readerWriteNeonSubFileEvent(
        neonSubFile: NeonSubFile?,
        neonFile: NeonFile?,
        rfInterface: RfInterface?
    ) {
        OFSLogger.i(
            TAG,
            "readerWriteNeonSubFileEvent: Write Subfile Event"
        )
    }

    override fun readerLcMessageEvent(b: ByteArray?, lcMessageMode: LcMessageMode?, rfInterface: RfInterface?) {
        OFSLogger.i(TAG, "readerLcMessageEvent: LcMessageMode " + lcMessageMode)
        // A null payload is ignored; otherwise the bytes are parsed by BLEDataHandler and passed
        // on to handleBleData.
        val mBLEDataHandler = b?.let { BLEDataHandler(it) }

        if (mBLEDataHandler != null) {
            OFSLogger.i(
                TAG,
                "readerLcMessageEvent2: LcMessageMode " + lcMessageMode + " : Ble Data : " + Gson().toJson(
                    mBLEDataHandler
                )
            )
            handleBleData(mBLEDataHandler)
        }
    }

    /**
     * Builds two text summaries of the lock reply for logging only, then acts on the outcome:
     * access granted, a lock error, or neither.
     */
    private fun handleBleData(bleDataHandler: BLEDataHandler) {
        var infoText =
            if (bleDataHandler.isAccessGranted) {
                // A granted access is recorded as a completed monitoring request while the info
                // text is built.
                Utils.createApiMonitoringRequest(
                        "ReaderLcMessageEvent",
                        "Reader Unlocked ",
                        OFSApiMonitoringStatus.COMPLETED)
                "${bleDataHandler.getSaflokLockName()} Door unlocked!!!\n"
            } else {
                "Door unlock failed!!!\n"
            }

        infoText += """
        ${("Raw Message from Lock:" + bleDataHandler.getMessageString()).trimIndent()} """.trimIndent()
        // Throws if the application context is null, because the interpreted message needs it to
        // resolve text.
        val message = """
        ${"Interpreted Message from Lock:\n" + bleDataHandler.getInterpretedMessageString(
            OfflineLockManager.getApplicationContext()!!
        )}
        ${"""
            
        """.trimIndent()}
    """.trimIndent()
        OFSLogger.i(TAG, "readerLcMessageEvent: " + infoText)
        OFSLogger.i(TAG, "Build interpreted message : " + message)
        // Rebuilds the reader from the last stored report, with true as the second argument, and
        // adds the lock name and system description; without a stored report nothing is sent and
        // the miss is logged.
        if (bleDataHandler.isAccessGranted()) {
            var mOFSReader:KSOfflineBLEReader? = null
            if (mReaderReport != null) {
                mOFSReader = Utils.getBleReaderInstance(mReaderReport!!, true)
            }
            if (mOFSReader != null) {
                mOFSReader.readerNumber = bleDataHandler.getSaflokLockName()?.trim()
            }
            mOFSReader?.readerDescription =
                if (bleDataHandler.systemType == 0x01) "Ilco lock system\n" else "Saflok lock system\n"
            mOFSReader?.let {
                KSOfflineCallbackManager.sendReaderReportUpdate(it)
            } ?: OFSLogger.i(
                TAG,
                "handleBleData: reader instance found null. Not able to send report"
            )
        } else if (bleDataHandler.saflokLockError != null) {
            val saflokLockError = bleDataHandler.saflokLockError
            if (saflokLockError != null) {
                OFSLogger.i(
                    TAG,
                    "handleBleData: saflokLockError code : " + saflokLockError.code + ", Description : " + OfflineLockManager.getApplicationContext()
                        ?.getString(saflokLockError.description) + " "
                )

                Utils.createApiMonitoringRequest(
                        "ReaderLcMessageEvent",
                        "Reader unlocking failed with code : "+saflokLockError.code+ ", data : " + OfflineLockManager.getApplicationContext()?.getString(saflokLockError.description) + " ",
                        OFSApiMonitoringStatus.FAILED)
                // Codes from 0x80 through 0x96 inclusive clear the stored key id, request removal
                // of all deployed files and request a new card with a listener that ignores its
                // updates; every lock error is still forwarded below.
                if(saflokLockError.code >= 0x80 && saflokLockError.code <= 0x96) {
                    KSOfflineAppPreference.saveKeyId("")
                    removingDeployedNeonFile()
                    Utils.callCreateCardApi(object:KSOfflineDormakabaCredentialStateListener{
                        override fun onCredentialStateUpdate(
                            step: OFSCardCredentialState,
                            state: String?
                        ) {
                        }
                    })
                }
                KSOfflineCallbackManager.sendReaderErrorUpdate(
                    saflokLockError.code,
                    OfflineLockManager.getApplicationContext()
                        ?.getString(saflokLockError.description)
                )
            }
        } else {
            OFSLogger.i(
                TAG,
                "handleBleData: saflokLockError found null."
            )
        }
    }

    /**
     * Only issues removal requests for every deployed file; results arrive later in
     * backendRequestRemoveNeonFileDoneEvent. An SDK exception is logged and stops the remaining
     * requests.
     */
    fun removingDeployedNeonFile() {
        try {
            val neonFiles: List<NeonFile>? =
            legicMobileSdkManager?.getAllNeonFilesWithState(NeonFileState.DEPLOYED)
            if (neonFiles != null) {
                for (file in neonFiles) {
                    OFSLogger.i(
                        TAG,
                        " requested neon file to be removed is " + Utils.dataToByteString(file.fileId)
                    )
                    legicMobileSdkManager?.requestRemoveNeonFile(file)
                }
            }
        } catch (e: SdkException) {
            OFSLogger.e(TAG, "Exception", e)
        }
    }

    /**
     * Polling, added-message and password-request events are only logged.
     */
    override fun readerLcMessagePollingEvent(
        lcMessageMode: LcMessageMode?,
        rfInterface: RfInterface?
    ) {
        OFSLogger.i(
            TAG,
            "readerLcMessagePollingEvent: LcMessageMode " + lcMessageMode + " : RfInterface : " + rfInterface
        )
    }

    override fun readerAddedLcMessageEvent(unsignedByte: Int, rfInterface: RfInterface?) {
        OFSLogger.i(
            TAG,
            "readerAddedLcMessageEvent: Integer Value " + unsignedByte + " : RfInterface : " + rfInterface
        )
    }

    override fun readerPasswordRequestEvent(b: ByteArray?, rfInterface: RfInterface?) {
        OFSLogger.i(
            TAG,
            "readerPasswordRequestEvent: RfInterface : " + rfInterface
        )
    }

    /**
     * Activates every deployed file and sends exactly one key-file state callback. A missing
     * manager, or one not started or not registered, gives SDK_NOT_INITILIZED. No deployed files
     * gives ACTIVATION_FAILED, and an SDK exception gives ERROR.
     */
    private fun activateAllNeonFiles(): Boolean {
        var callBackStatus = OFSKeyFileState.ERROR
        var isFileActiveFlag = false
        val sdkManager: LegicMobileSdkManager? = legicMobileSdkManager
        if (sdkManager != null) {
            if (sdkManager.isStarted && sdkManager.isRegisteredToBackend) {
                OFSLogger.i(
                    TAG,
                    "Activate all files"
                )
                try {
                    val allNeonFiles = sdkManager.getAllNeonFilesWithState(NeonFileState.DEPLOYED)
                    if (allNeonFiles.isNotEmpty()) {
                        for (neonFile in allNeonFiles) {
                            OFSLogger.i(
                                TAG, "Marking Activate to file Id " + Utils.dataToByteString(
                                    neonFile.fileId
                                )
                            )
                            // The flag is overwritten on each pass, so the returned value and the
                            // ACTIVATED or ACTIVATION_FAILED status follow the last file in the
                            // list.
                            isFileActiveFlag = markFileActive(neonFile)
                            OFSLogger.i(
                                TAG,
                                "file activated file Id : " + Gson().toJson(neonFile)
                            )

                            // Each successfully activated file is saved as JSON with its id and
                            // activation time, replacing any earlier saved entry.
                            if (isFileActiveFlag) KSOfflineAppPreference.saveDeployedKeyStatus(
                                Gson().toJson(
                                    DeployedFileData(
                                        Utils.dataToByteString(neonFile.fileId),
                                        LocalDateTime.now().format(formatter)
                                    )
                                )
                            )
                        }
                        callBackStatus =
                            if (isFileActiveFlag) OFSKeyFileState.ACTIVATED else OFSKeyFileState.ACTIVATION_FAILED
                    } else{
                        OFSLogger.i(
                            TAG,
                            "No Deployed Files found." + "Requesting for Sync."
                        )
                        callBackStatus = OFSKeyFileState.ACTIVATION_FAILED
                    }
                } catch (e: SdkException) {
                    OFSLogger.e(TAG, "Exception", e)
                    callBackStatus = OFSKeyFileState.ERROR
                }
            } else {
                callBackStatus = OFSKeyFileState.SDK_NOT_INITILIZED
            }
        }
        if (sdkManager == null)
            callBackStatus = OFSKeyFileState.SDK_NOT_INITILIZED
        KSOfflineCallbackManager.sendKeyFileStateUpdate(callBackStatus, "")
        return isFileActiveFlag
    }


    /**
     * Sets the file active and marks it as the LC project default. It returns true only when the
     * manager exists and neither call throws; the two "already active" values are only logged.
     */
    private fun markFileActive(neonFile: NeonFile): Boolean {
        var isFileActiveFlag = false
        try {
            val sdkManager: LegicMobileSdkManager? = legicMobileSdkManager
            sdkManager?.apply {
                val isNeonFileAlreadyActiveForProject = isNeonFileDefaultActive(neonFile, NeonFileDefaultMode.LC_PROJECT_DEFAULT)
                val isNeonFileAlreadyActived = neonFile.isActivated
                OFSLogger.i(
                    TAG, " markFileActive : isNeonFileAlreadyActiveForProject : " +
                                isNeonFileAlreadyActiveForProject + " \n isNeonFileAlreadyActived : " +
                                isNeonFileAlreadyActived + " "
                )
                setNeonFileActive(neonFile, true)
                setNeonFileDefaultActive(neonFile, NeonFileDefaultMode.LC_PROJECT_DEFAULT, true)
                isFileActiveFlag = true
            }
        } catch (e: SdkException) {
            OFSLogger.e(TAG, "Exception", e)
        }
        return isFileActiveFlag
    }

    /**
     * Deactivates every deployed file, then reads the list again to verify. The result follows the
     * last file examined; an empty list leaves the flag false and reports DEACTIVATION_FAILED.
     */
    fun deactivateAllFiles() {
        OFSLogger.i(
            TAG,
            "deactivateAllFiles: Deactivate all files and Interface"
        )
        var isFileDeactive = false
        var callBackStatus = OFSKeyFileState.ERROR
        val sdkManager: LegicMobileSdkManager? = legicMobileSdkManager
        if (sdkManager != null) {
            var allNeonFiles: List<NeonFile>
            try {
                allNeonFiles = sdkManager.getAllNeonFilesWithState(NeonFileState.DEPLOYED)
                for (neonFile: NeonFile in allNeonFiles) {
                    markDeactivateFile(neonFile)
                }
                allNeonFiles = sdkManager.getAllNeonFilesWithState(NeonFileState.DEPLOYED)
                for (neonFile: NeonFile in allNeonFiles) {
                    isFileDeactive = !neonFile.isActivated
                }
            } catch (e: SdkException) {
                var message = e.localizedMessage
                if (message == null) {
                    message = "Error in file deactivation."
                }
                OFSLogger.i(TAG, message)
                callBackStatus = OFSKeyFileState.ERROR
                KSOfflineCallbackManager.sendKeyFileStateUpdate(callBackStatus, "")
                // Returns early after sending ERROR, so the final callback below is not sent a
                // second time.
                return
            }
            if (isFileDeactive) {
                OFSLogger.i(
                    TAG,
                    "deactivateAllFiles: Neon File deactivated"
                )
                callBackStatus = OFSKeyFileState.DEACTIVATED
            } else {
                OFSLogger.i(
                    TAG,
                    "deactivateAllFiles: Neon File deactivation failed"
                )
                callBackStatus = OFSKeyFileState.DEACTIVATION_FAILED
            }
        }
        if (sdkManager == null) {
            OFSLogger.i(TAG, "SDK not initialized")
            callBackStatus = OFSKeyFileState.SDK_NOT_INITILIZED
        }
        KSOfflineCallbackManager.sendKeyFileStateUpdate(callBackStatus, "")
    }

    /**
     * Mirror of markFileActive: it clears both the active flag and the LC project default.
     * Exceptions are left to the caller, deactivateAllFiles.
     */
    private fun markDeactivateFile(neonFile: NeonFile) {
        OFSLogger.i(
            TAG,
            "markDeactivateFile: Deactivating"
        )
        legicMobileSdkManager?.setNeonFileActive(neonFile, false)
        legicMobileSdkManager?.setNeonFileDefaultActive(
            neonFile,
            NeonFileDefaultMode.LC_PROJECT_DEFAULT, false
        )
    }

    /**
     * Any exception while querying is logged and treated as unsupported, so callers see false.
     */
    fun isRFInterfaceHardwareSupported(): Boolean {
        var isHardwareSupported = false
        try {
            isHardwareSupported =
                legicMobileSdkManager?.isRfInterfaceHardwareSupported(AppConstants.USE_HW_INTERFACE) == true
        } catch (e: java.lang.Exception) {
            OFSLogger.i(
                TAG, "markRFInterfaceActive: Exception : " + e.message
            )
        }
        return isHardwareSupported
    }

    /**
     * Activates the configured interface only when it reports inactive. An exception also clears
     * the sync-in-progress flag, so a new sync can be started.
     */
    fun markRFInterfaceActive() {
        try {
            if (legicMobileSdkManager?.isRfInterfaceActive(AppConstants.USE_HW_INTERFACE) == false) {
                OFSLogger.i(
                    TAG,
                    "markRFInterfaceActive: RF Interface found not active so marking interface to ACTIVE"
                )
                legicMobileSdkManager?.setRfInterfaceActive(AppConstants.USE_HW_INTERFACE, true)
            }
        } catch (e: java.lang.Exception) {
            DormakabaRegistration.mSyncInProgress = false
            OFSLogger.i(
                TAG, "markRFInterfaceActive: Exception : " + e.message
            )
        }
    }

    /**
     * Despite the name, it only logs the current interface state and returns nothing.
     */
    fun isRFInterfaceActive() {
        OFSLogger.i(
            TAG, "markRFInterfaceActive: status : " + legicMobileSdkManager?.isRfInterfaceActive(
                AppConstants.USE_HW_INTERFACE
            )
        )
    }

    /**
     * Turns the interface off only if it is currently on; exceptions are logged and swallowed.
     */
    fun markRFInterfaceDeActive() {
        try {
            if (legicMobileSdkManager?.isRfInterfaceActive(AppConstants.USE_HW_INTERFACE) == true) {
                legicMobileSdkManager?.setRfInterfaceActive(AppConstants.USE_HW_INTERFACE, false)
            }
        } catch (e: java.lang.Exception) {
            OFSLogger.i(
                TAG, "markRFInterfaceActive: Exception : " + e.message
            )
        }
    }

    /**
     * Sets the gate read by readerReceivedReaderFoundReportEvent; it affects only reports received
     * after the call.
     */
    fun isConnectionAllowed(isConnectionAllowed: Boolean) {
        OFSLogger.i(TAG, "Container-app wants to allow the connect event: $isConnectionAllowed")
        ConnectionAllowed = isConnectionAllowed
    }

    /**
     * Only negative values are accepted, since RSSI is negative. A call with 0 or a positive value
     * leaves the existing threshold unchanged without logging.
     */
    fun setUnlockRssi(unlockRssi: Int) {
        if(unlockRssi < 0 ){
            OFSLogger.i(TAG, "setUnlockRssi: device unlock rssi set to: $unlockRssi")
            AppConstants.READER_CONNECT_RSSI_RANGE = unlockRssi
        }
    }

}
