/*
 * Builds an encrypted PDF diagnostic report from app status strings and on-disk NFC and Dormakaba
 * logs, and separately creates plain text log files under the app data directory. createPdf drives
 * the work: it writes a fixed sequence of sections, each from a helper that prefixes
 * KSLoggingUtil's meta text to one status string, separated by padded divider lines. It then
 * appends the NFC log (only when NFC is supported and the file exists) and the Dormakaba log line
 * by line. Every helper shares the context captured at construction, and the finished report is
 * exposed only as a FileProvider URI.
 */
package com.dallanex.kastlesdk.logger.fileutility

import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.dallanex.kastlesdk.KSLoggingConstants
import com.dallanex.kastlesdk.logger.utility.DallanexLogger
import com.dallanex.kastlesdk.logging.KSLoggingUtil
import com.dallanex.kastlesdk.nfc.KSNFCUtils
import com.lowagie.text.Document
import com.lowagie.text.DocumentException
import com.lowagie.text.Font
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

internal class FileUtility(applicationContext: Application?) {

    /**
     * A null Application leaves this null for every helper, so paths become strings starting with
     * "null", and reaching the FileProvider step throws a NullPointerException.
     */
    private var context: Context? = applicationContext?.applicationContext
    private val lineSeparator =
        "-----------------------------------***************----------------------------------------"
    /**
     * This is public and mutable; addSeparatorNFCLine reads it on each call, so a changed value
     * affects later reports.
     */
    var nfcLineSeparator =
        "-----------------------------------******* NFC *******----------------------------------------"
    var ofsLineSeparator =
        "-----------------------------------******* DORMAKABA *******----------------------------------------"
    /**
     * Appended to filesDir's absolute path, so the report lands in <filesDir>/Dallanex/Log.
     */
    private val fileDirectory = "/Dallanex/Log"
    private val nfcFileDirectory = "/NFC/Log"
    private val ofsFileDirectory = "/DORMAKABA/Log"
    private val filePrefix = "KSDKLog"
    private val fileExtension = ".pdf"
    private val TAG = "FileUtility"

    /**
     * Returns null when context is null; File(null, "Logs") in getLogsDirectory then resolves to
     * the relative path "Logs".
     */
    private fun getFilesDirectory(): File? {
        return context?.let { ContextCompat.getDataDir(it) }
    }

    private fun getLogsDirectory(): File {
        val logDir = File(getFilesDirectory(), "Logs")
        // mkdirs returns false when the directory already exists, so the logged flag is false on
        // every call after the first even though the directory is usable. The result is not
        // otherwise checked.
        val isDirCreated = logDir.mkdirs()
        DallanexLogger.d("getLogsDirectory", "Log directory created : $isDirCreated")
        return logDir
    }

    /**
     * A null or blank suffix gives "com.example.app_logs.txt" for package com.example.app; suffix
     * "crash" gives "crash_com.example.app_logs.txt".
     */
    private fun getFileName(suffix: String?): String {
        return if (suffix.isNullOrBlank()) {
            "${context?.packageName}_logs.txt"
        } else {
            "${suffix}_${context?.packageName}_logs.txt"
        }
    }

    /**
     * An existing file is returned untouched, so repeated calls with the same name reuse one file.
     * createNewFile can throw IOException, which reaches the caller.
     */
    fun createFile(customFileName: String?): File {
        val file = File(getLogsDirectory(), getFileName(customFileName))
        file.run {
            if (!exists()) {
                createNewFile()
            }
        }
        return file
    }

    /**
     * Writes KSDKLog.pdf under filesDir/Dallanex/Log, replacing any earlier report. Returns a
     * FileProvider URI, or null if a DocumentException or IOException stopped the build.
     */
    fun createPdf(title: String?): Uri? {
        // Created outside the try so the finally block can always reach it.
        val document = Document()
        DallanexLogger.i(TAG, "PDF Generation Start Time - ${System.currentTimeMillis()}")
        // Plain string concatenation, so a null context yields the relative path
        // "null/Dallanex/Log".
        val directoryPath =
            context?.filesDir?.absolutePath + fileDirectory
        val nfcDirectoryPath = "${context?.filesDir?.absolutePath}$nfcFileDirectory"
        val ofsDirectoryPath = "${context?.filesDir?.absolutePath}$ofsFileDirectory"
        val file = File(directoryPath)
        // Both log files are only resolved here; whether they exist is checked just before each
        // log section is written.
        val nfcLogFile = getNFCLogFileInstance(context)
        val ofsLogFile = KSLoggingUtil.getOFSLogFileInstance(context)
        // The directory must exist before FileOutputStream opens the file, otherwise the open
        // throws FileNotFoundException, which is caught below as an IOException.
        if (!file.exists()) {
            file.mkdirs()
        }
        val pdfFile = File(file, "$filePrefix$fileExtension")
        var isPdfCreated = false
        // Declared without a value; each is assigned at most once inside its own branch, which
        // Kotlin's val rules allow.
        val stream: InputStream
        val streamOfs: InputStream

        try {
            // Opening the FileOutputStream truncates any earlier report at once, even if the build
            // later fails.
            val writer = PdfWriter.getInstance(document, FileOutputStream(pdfFile))
            // Password-protect the generated report
            writer.setEncryption(
                "PDF_PASSWORD_PLACEHOLDER".toByteArray(Charsets.UTF_8),
                "PDF_PASSWORD_PLACEHOLDER".toByteArray(Charsets.UTF_8),
                2052,
                PdfWriter.ENCRYPTION_AES_128
            )
            // Must come after setEncryption, because the library rejects encryption settings once
            // the document is open.
            document.open()
            // One font styles every paragraph, including the title, section text and raw log
            // lines, so changing its colour or size restyles the whole report.
            val titleFont = Font(1)
            titleFont.setColor(27, 5, 255)
            titleFont.setSize(11F)
            val titleParagraph = Paragraph(title, titleFont)
            titleParagraph.setAlignment(Paragraph.ALIGN_LEFT)
            document.add(titleParagraph)
            // The section order here is the order the report shows. Each addSeparatorLine result
            // adds two blank lines on each side of the divider.
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getBluetoothAndLocationStatus(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getNetworkInfoStatus(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getPermissionStatusText(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getUserAndTokenStatus(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getUserPreferenceInformationString(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getRemoteUnlockSubscriptionStatus(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getOtherFeaturesSubscriptionStatusString(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getUserSpecificMetaInformationText(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getReaderSpecificInformation(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(
                Paragraph(
                    getTouchlessElevatorSpecificDataInformation(),
                    titleFont
                )
            )
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getAttestHealthCurrentStatus(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getAllegionOfflineLockTourStatus(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getApplicationCurrentStatusString(), titleFont))

            // The NFC block needs both NFC support and an existing nfclog.txt. If either is
            // missing, only a log message is written and the report moves on.
            if (!KSNFCUtils.hasNFCFeatureSupport(context)) {
                DallanexLogger.i(
                    TAG,
                    "generatePDFFile : NFC Not Supported"
                )
            } else {
                if (nfcLogFile.exists()) {
                    document.add(Paragraph(addSeparatorNFCLine(), titleFont))
                    DallanexLogger.i(
                        TAG,
                        "generatePDFFile : NFC logs files."
                    )
                    stream = nfcLogFile.inputStream()
                    val reader = InputStreamReader(stream, "UTF-8")
                    // use closes the BufferedReader, and with it the reader and file stream
                    // beneath, even if adding a paragraph throws.
                    BufferedReader(reader).use { bufferedReader ->
                        document.add(Paragraph(getNFCLogString(), titleFont))
                        while (true) {
                            // Each line becomes its own paragraph with its terminator stripped. An
                            // empty file yields only the heading added just above.
                            val line = bufferedReader.readLine() ?: break
                            document.add(Paragraph(line, titleFont))
                        }
                    }
                } else {
                    DallanexLogger.i(
                        TAG,
                        "generatePDFFile : NFC logs file not exists."
                    )
                }
            }
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getAllegionOfflineLockTourStatus(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            // Unlike the NFC block there is no feature check; this section appears whenever the
            // Dormakaba log file exists.
            if (ofsLogFile.exists()) {
                document.add(Paragraph(KSLoggingUtil.addSeparatorOFSLine(), titleFont))
                DallanexLogger.i(TAG, "generatePDFFile : Dormakaba logs files.")
                streamOfs = ofsLogFile.inputStream()
                val reader = InputStreamReader(streamOfs, "UTF-8")
                BufferedReader(reader).use { bufferedReader ->
                    document.add(Paragraph(KSLoggingUtil.getOFSLogString(), titleFont))
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        document.add(Paragraph(line, titleFont))
                    }
                }
            } else {
                DallanexLogger.i(TAG, "generatePDFFile : Dormakaba logs file not exists.")
            }
            document.add(Paragraph(addSeparatorLine(), titleFont))
            document.add(Paragraph(getDeviceInfoText(), titleFont))
            document.add(Paragraph(addSeparatorLine(), titleFont))
            // Set only after the last paragraph is added, so any caught exception leaves it false
            // and createPdf returns null.
            isPdfCreated = true
        } catch (de: DocumentException) {
            Log.e("PDFCreator", "DocumentException:$de")
        } catch (ioe: IOException) {
            Log.e("PDFCreator", "ioException:$ioe")
        } finally {
            // Closing finishes writing the PDF, so the URI is built only after this point.
            document.close()
        }
        return if (isPdfCreated) createUriFromFilePath(pdfFile.absolutePath) else null
    }

    private fun addSeparatorLine(): String {
        return "\n\n$lineSeparator\n\n"
    }

    private fun addSeparatorNFCLine(): String {
        return "\n\n$nfcLineSeparator\n\n"
    }

    /**
     * absolutePath is never empty, so the null branch applies only to an empty argument.
     * getUriForFile throws IllegalArgumentException if the provider's declared paths do not cover
     * the Dallanex/Log directory.
     */
    private fun createUriFromFilePath(filePath: String): Uri? {
        val fileProviderAuthority = getFileProviderAuthority()
        return if (!TextUtils.isEmpty(filePath)) {
            val file = File(filePath)
            FileProvider.getUriForFile(context!!, fileProviderAuthority, file)
        } else null
    }

    private fun getFileProviderAuthority(): String {
        // Package com.example.app gives "com.example.app.fileprovider". A null context makes the
        // !! throw a NullPointerException.
        return context?.let { "${context?.packageName}.fileprovider" }!!
    }


    /**
     * Like every section helper below, this fetches the meta text afresh on each call and puts it
     * directly before its status string, with no separator between them.
     */
    private fun getDeviceInfoText(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val deviceInfo = KSLoggingUtil.getDeviceInfoText()
        return "$metaString$deviceInfo"
    }

    private fun getPermissionStatusText(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val permissionInfo = KSLoggingUtil.getCurrentPermissionStatusInString()
        return "$metaString$permissionInfo"
    }

    private fun getBluetoothAndLocationStatus(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val bluetoothLocationInfo = KSLoggingUtil.getBluetoothAndLocationStatusString(context)
        return "$metaString$bluetoothLocationInfo"
    }

    private fun getNetworkInfoStatus(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val networkStatus = KSLoggingUtil.getNetworkInfoStatus(context)
        return "$metaString$networkStatus"
    }

    private fun getUserAndTokenStatus(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val tokenInfo = KSLoggingUtil.getTokenStatus()
        return "$metaString$tokenInfo"
    }

    private fun getRemoteUnlockSubscriptionStatus(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val remoteUnlockSubscriptionStatus = KSLoggingUtil.getRemoteUnlockSubscriptionStatus()
        return "$metaString$remoteUnlockSubscriptionStatus"
    }

    private fun getUserSpecificMetaInformationText(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val userSpecificString = KSLoggingUtil.getUserLocalMetaInfoText(context)
        return "$metaString$userSpecificString"
    }

    /**
     * Public, unlike most section helpers, so it can be called outside createPdf with the same
     * meta prefix.
     */
    fun getReaderSpecificInformation(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val readerSpecificInfo = KSLoggingUtil.getReaderSpecificInformation(context)
        return "$metaString$readerSpecificInfo"
    }

    fun getTouchlessElevatorSpecificDataInformation(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val touchlessElevatorSpecificDataInfo =
            KSLoggingUtil.getTouchlessElevatorSpecificDataInformation(context)
        return "$metaString$touchlessElevatorSpecificDataInfo"
    }

    fun getAttestHealthCurrentStatus(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val attestStatusInfo = KSLoggingUtil.getAttestHealthCurrentStatus()
        return "$metaString$attestStatusInfo"
    }

    fun getAllegionOfflineLockTourStatus(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val bluetoothLocationInfo =
            KSLoggingUtil.getAllegionOfflineLockTourStatus(context)
        return "$metaString$bluetoothLocationInfo"
    }

    private fun getUserPreferenceInformationString(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val userPreferenceInfo = KSLoggingUtil.getUserPreferenceString()
        return "$metaString$userPreferenceInfo"
    }

    private fun getApplicationCurrentStatusString(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val applicationStatusInfo = KSLoggingUtil.getCurrentApplicationStatus(context)
        return "$metaString$applicationStatusInfo"
    }

    private fun getOtherFeaturesSubscriptionStatusString(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val userPreferenceInfo = KSLoggingUtil.getOtherFeaturesSubscriptionStatus()
        return "$metaString$userPreferenceInfo"
    }

    /**
     * Uses its parameter rather than the field; createPdf passes the field. The path is joined by
     * plain concatenation, so any separator between filesDir and the directory must come from
     * NFC_FILE_PATH_DIRECTORY itself.
     */
    private fun getNFCLogFileInstance(context: Context?): File {
        val filePath =
            "${context?.filesDir}${KSLoggingConstants.NFC_FILE_PATH_DIRECTORY}"
        return File(filePath + File.separator + "nfclog.txt")
    }

    /**
     * Heading placed above the raw NFC log lines; it is built from the same meta prefix plus
     * KSLoggingUtil's NFC log text.
     */
    private fun getNFCLogString(): String {
        val metaString = KSLoggingUtil.getLoggingMetaInfoText()
        val nfcString = KSLoggingUtil.getNFCLogs()
        return "$metaString$nfcString"
    }
}
