/*
 * Manages the SDK's log files under the app's private storage. A plain text log, ofslog.txt, lives
 * in <dataDir>/files/Logs. createPdf writes log text into a new timestamped PDF under
 * filesDir/Dallanex/Log using the com.lowagie PDF classes. On success it returns a FileProvider
 * content Uri built with the authority packageName + ".fileprovider". The context comes from the
 * Application passed in and may be null.
 */
package com.dallanex.dormakabaSDK.logger

import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.lowagie.text.Document
import com.lowagie.text.DocumentException
import com.lowagie.text.Element
import com.lowagie.text.Font
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileUtility(application: Application?) {

    private var context: Context? = application?.applicationContext
    private val lineSeparator = "-----------------------------------***************----------------------------------------"
    private val fileDirectory = "/Dallanex/Log"
    private val filePrefix = "DallanexLogger_"
    private val fileExtension = ".pdf"

    private val filesDirectory: File?
        get() = context?.let { ContextCompat.getDataDir(it) }

    private val logsDirectory: File
        get() {
            // Calls mkdirs on every access. With a null context, File(null, child) falls back to
            // the child alone, which gives the root path /files/Logs.
            val logsDir = File(filesDirectory, File.separator + "files" + File.separator + "Logs")
            logsDir.mkdirs()
            return logsDir
        }

    private val fileName: String
        get() = "ofslog.txt"

    /**
     * Returns the existing log file unchanged, or creates an empty one. An IOException from
     * createNewFile is passed to the caller.
     */
    fun createFile(): File {
        val logsDir = logsDirectory
        val fileName = this.fileName
        if (!logsDir.exists()) {
            logsDir.mkdirs()
        }
        val file = File(logsDir, fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    fun createPdf(logs: String): Uri? {
        var file: Uri? = null
        var success = false

        //  Create a new document
        val document = Document()

        // PDFs go to filesDir/Dallanex/Log, separate from the text log directory.
        val directory = File("${context?.filesDir?.absolutePath}$fileDirectory")
        // Check if the directory exists and create it if it doesn't
        if (!directory.exists()) {
            directory.mkdirs()
        }

        // The millisecond timestamp gives names such as DallanexLogger_123456.pdf.
        val outputFile = File(directory, filePrefix + System.currentTimeMillis() + fileExtension)

        try {
            // The writer has to be attached to the document before open, or the added content has
            // no output.
            PdfWriter.getInstance( document, FileOutputStream(outputFile))
            document.open()
            val paragraph = Paragraph(logs)
            val font = Font(Font.COURIER)
            paragraph.setAlignment(Element.ALIGN_LEFT)
            paragraph.setFont(font)
            document.add( paragraph)
            document.add(Paragraph(addSeparatorLine(), font))
            // Set only after both paragraphs are added. Either caught exception leaves it false,
            // and the method then returns null.
            success = true
        } catch (dex: DocumentException) {
            Log.e("PDFCreator", "DocumentException:$dex")
        } catch (ex: IOException) {
            Log.e("PDFCreator", "ioException:$ex")
        }
        finally {
            // close runs even after a failure and finalizes whatever was written to outputFile.
            document.close()
        }
        if (success) {
            file = outputFile.absolutePath.createUriFromFilePath()
        }
        return file
    }

    private fun addSeparatorLine() : String {
        // Puts two blank lines on each side of the dashed line.
        var separator = "\n\n"
        separator += lineSeparator
        separator += "\n\n"
        return separator
    }

    private fun String.createUriFromFilePath(): Uri? {
        var uri: Uri? = null
        val authority = fileProviderAuthority

        if (!TextUtils.isEmpty(this)) {
            val newFile = File(this)
            // getUriForFile works only when the file lies under a path configured for this
            // authority in the app's FileProvider setup.
            uri = FileProvider.getUriForFile(context!!, authority, newFile)
        }

        return uri
    }

    /**
     * Get the file provider authority.
     *
     * @return the file provider authority
     */
    private val fileProviderAuthority: String
        get() = (if (context != null) context?.packageName + ".fileprovider" else null)!!
}
