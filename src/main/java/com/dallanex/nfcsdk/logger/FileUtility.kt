/*
 * Creates log files in app-private storage. createFile returns a fixed-name text file under the
 * data directory's files/Logs folder. createPdf writes text into a new timestamped PDF under
 * filesDir's Dallanex/Log folder and returns it as a content Uri. A null Application leaves
 * context null, and the Uri step then throws NullPointerException.
 */
package com.dallanex.nfcsdk.logger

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

    private fun getFilesDirectory(): File? {
        return context?.let { ContextCompat.getDataDir(it) }
    }

    /**
     * Resolves to the data directory's files/Logs folder. The result of mkdirs is ignored, so the
     * folder may still be missing when this returns.
     */
    private fun getLogsDirectory(): File {
        val logsDir = File(getFilesDirectory(), "${File.separator}files${File.separator}Logs")
        logsDir.mkdirs()
        return logsDir
    }

    /**
     * The name never changes, so repeated calls return the same file with its existing content
     * kept. createNewFile can throw IOException.
     */
    fun createFile(): File {
        val filePath = getLogsDirectory()
        val fileName = getFileName()

        if (!filePath.exists()) {
            filePath.mkdirs()
        }

        val file = File(filePath, fileName)
        if (!file.exists()) {
            file.createNewFile()
        }

        return file
    }

    fun createPdf(text: String): Uri? {
        val document = Document()
        val path = context?.filesDir?.absolutePath + fileDirectory
        val directory = File(path)
        if (!directory.exists()) {
            directory.mkdirs()
        }

        // Each call names a new file from the current time in milliseconds, so a clock value of
        // 1234 gives DallanexLogger_1234.pdf.
        val file = File(directory, "$filePrefix${System.currentTimeMillis()}$fileExtension")
        try {
            PdfWriter.getInstance(document, FileOutputStream(file))
            document.open()

            val paragraph = Paragraph(text)
            val font = Font(0)
            paragraph.apply {
                alignment = Element.ALIGN_LEFT
                this.font = font
            }
            document.add(paragraph)

            val separatorParagraph = Paragraph(addSeparatorLine(), font)
            document.add(separatorParagraph)
        } catch (e: DocumentException) {
            Log.e("PDFCreator", "DocumentException:$e")
            return null
        } catch (e: IOException) {
            Log.e("PDFCreator", "ioException:$e")
            return null
        } finally {
            // Runs on both success and error, closing the document so its content is flushed.
            document.close()
        }

        val absolutePath = file.absolutePath
        return createUriFromFilePath(absolutePath)
    }

    private fun addSeparatorLine(): String {
        return "\n\n$lineSeparator\n\n"
    }

    /**
     * getUriForFile needs a provider declared with this authority whose paths cover the file;
     * otherwise it throws IllegalArgumentException. The absolute path from createPdf is never
     * empty.
     */
    private fun createUriFromFilePath(path: String): Uri? {
        val fileProvider = getFileProviderAuthority()
        return if (!TextUtils.isEmpty(path)) {
            val file = File(path)
            FileProvider.getUriForFile(context!!, fileProvider, file)
        } else {
            null
        }
    }

    private fun getFileProviderAuthority(): String {
        return context!!.packageName + ".fileprovider"
    }

    private fun getFileName(): String {
        return "nfclog.txt"
    }
}
