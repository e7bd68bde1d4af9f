/*
 * Downloads a file once per path and hands the result to every caller that asked for it in the
 * meantime. The first caller for a path registers its callback in downloadMap and does the work,
 * while later callers only add their callbacks and return. The worker resolves a local path and
 * reuses an existing file whose stored checksum matches; otherwise it fetches the file, streams
 * the body to disk, saves the server's crc32 header beside it and checks the file against that
 * header. Every branch of the worker ends by detaching the callback set and calling each callback
 * with true and the local path, or with false and an empty string.
 */
package com.beldeto.swdk.infrastructure.file.ext

import com.beldeto.swdk.auth.v2.internal.crypto.CRC32
import com.beldeto.swdk.serverapi.extends.models.FileResponseBase
import com.beldeto.swdk.utils.file.FileAdapter
import com.beldeto.swdk.utils.logs.Log
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.cancel
import io.ktor.utils.io.core.readBytes

object FileDownloadExt {

    /**
     * Keyed by the path callers pass in, and shared by firmware and media downloads. A non-empty
     * set means a download for that key is running and holds every callback still waiting for its
     * result. It is guarded by its own monitor.
     */
    private val downloadMap = hashMapOf<String, MutableSet<suspend (Boolean, String) -> Unit>>()

    /**
     * A missing file is invalid, while a file with no stored checksum, or an empty one, passes
     * unchecked. On a mismatch both the file and its checksum file are deleted, so the next call
     * downloads again instead of reusing them.
     */
    private fun FileAdapter.isValidFile(absPath: String): Boolean {
        val existed = isExist(absPath, true)

        if (!existed) {
            return false
        }

        val fileCRC32 = absPath.getCrc32FilePath()
        val trueCRC = readContent(fileCRC32, true)

        if (trueCRC.isNullOrEmpty()) {
            return true
        }

        val crc32 = CRC32()
        // If the bytes can't be read, srcCRC is null and is compared as the text "null".
        val srcCRC = readBytes(absPath, true)?.let { crc32.getValue(it) }

        val isValid = srcCRC.toString() == trueCRC

        Log.v(this, "checksum -> trueCRC=$trueCRC, srcCRC=$srcCRC => $isValid")

        if (!isValid) {
            deleteFileOrDirectory(absPath, true)
            deleteFileOrDirectory(fileCRC32, true)
        }

        return isValid
    }

    // Takes the listeners out of the map before they are called, so that a caller who comes while
    // they run starts anew instead of joining a set that is being iterated.
    private fun MutableSet<suspend (Boolean, String) -> Unit>.detach(filePath: String) =
        apply { synchronized(downloadMap) { downloadMap.remove(filePath, this) } }

    /**
     * Replaces the text after the last dot, so "fw/app.bin" becomes "fw/app.crc".
     */
    private fun String.getCrc32FilePath() = replaceAfterLast(".", "crc")

    private fun HttpResponse.getCrcResponse(): String? {
        return headers["crc32"]
    }

    private suspend fun FileAdapter.singleFileDownload(
        filePath: String,
        request: suspend () -> FileResponseBase?,
        filePathGetter: (String) -> String?,
        onFileDownloaded: suspend (Boolean, String) -> Unit,
    ) {
        val isInProcessing: Boolean
        // The check and the add happen under one lock, so exactly one caller per path sees no
        // running set and becomes the worker.
        val listeners = synchronized(downloadMap) {
            var listeners = downloadMap[filePath]
            isInProcessing = listeners?.isNotEmpty() == true

            if (listeners == null) {
                listeners = mutableSetOf()
                downloadMap[filePath] = listeners
            }

            listeners.add(onFileDownloaded)
            listeners
        }

        // This caller's callback was added to the running set, so the worker already downloading
        // will call it.
        if (isInProcessing) {
            Log.v(this, "in-processing... $filePath")
            return
        }

        try {
            val binPath = filePathGetter(filePath)
            if (binPath.isNullOrEmpty()) {
                Log.v(this, "invalid path")
                listeners.detach(filePath).forEach {
                    it(false, "")
                }
            } else if (isValidFile(binPath)) {
                Log.v(this, "exist & valid $filePath")
                listeners.detach(filePath).forEach {
                    it(true, binPath)
                }
            } else {
                val response = request()?.response

                if (response == null) {
                    Log.v(this, "cannot download: $filePath")
                    listeners.detach(filePath).forEach {
                        it(false, "")
                    }
                } else {
                    // Before this point, isValidFile has either found no file or deleted a
                    // mismatched one, so the appends in writeFileDownload always start from an
                    // empty file.
                    if (writeFileDownload(response, binPath)) {
                        Log.v(this, "downloaded $filePath")

                        listeners.detach(filePath).forEach {
                            it(true, binPath)
                        }
                    } else {
                        listeners.detach(filePath).forEach {
                            it(false, "")
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            listeners.detach(filePath).forEach {
                it(false, "")
            }
        } finally {
            // Clean after using
            listeners.clear()
        }
    }

    private fun FileAdapter.writeCrcResponse(httpResponse: HttpResponse, absPath: String) {
        val responseCRC32 = httpResponse.getCrcResponse()

        if (responseCRC32 != null && responseCRC32.isNotEmpty()) {
            val path = absPath.getCrc32FilePath()
            writeString(path, responseCRC32, true)
        }
    }

    private suspend fun FileAdapter.writeFileDownload(
        httpResponse: HttpResponse,
        absPath: String,
    ): Boolean {
        val channel: ByteReadChannel = httpResponse.body()

        return kotlin.runCatching {
            // Drains the body in packets of at most 1024 bytes and appends each one to absPath.
            while (!channel.isClosedForRead) {
                val packet = channel.readRemaining(1024)
                while (!packet.endOfInput) {
                    val bytes = packet.readBytes()
                    writeFileAppend(absPath, bytes)
                }
            }

            channel.cancel()

            // The checksum file is written before the final check, so the download is validated
            // against the server's header. Without that header only existence is checked, and an
            // empty body leaves no file, so the result is false.
            writeCrcResponse(httpResponse, absPath)

            isValidFile(absPath)
        }.getOrElse {
            // A download broken off midway has no checksum file, so its part would pass as valid.
            deleteFileOrDirectory(absPath, true)
            false
        }
    }

    suspend fun FileAdapter.singleFirmwareDownload(
        relativePath: String,
        request: suspend () -> FileResponseBase?,
        onFileDownloaded: suspend (Boolean, String) -> Unit,
    ) {
        // Exceptions from request become null, which singleFileDownload reports to every waiting
        // callback as a failed download. Local paths come from buildBinaryFilePath.
        singleFileDownload(
            relativePath,
            request = {
                try {
                    request.invoke()
                } catch (ex: Exception) {
                    Log.e("SingleFirmwareDownload", "Got An Error: ", ex)
                    null
                }
            },
            { buildBinaryFilePath(it) },
            onFileDownloaded,
        )
    }

    suspend fun FileAdapter.singleMediaDownload(
        relativePath: String,
        request: suspend () -> FileResponseBase?,
        onFileDownloaded: suspend (Boolean, String) -> Unit,
    ) {
        // Same as the firmware download, but local paths come from buildMediaFilePath and errors
        // are logged under their own tag.
        singleFileDownload(
            relativePath,
            request = {
                try {
                    request.invoke()
                } catch (ex: Exception) {
                    Log.e("SingleMediaDownload", "Got An Error: ", ex)
                    null
                }
            },
            { buildMediaFilePath(it) },
            onFileDownloaded,
        )
    }
}
