package com.beldeto.swdk.domain.services.helpers.configuration

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.log.LogFolderInfo
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.sharing.utils.Utility
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.utils.logs.LogWriter
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

class LogHelper : DomainBase() {

    companion object {
        const val LOG_ADVANCED_TESTING_FOLDER = "AdvancedTesting"
        const val LOG_SUPPORT_FOLDER = "Support"

        const val SEND_LF_COMMAND_TAG = "SendLFCommand"

        private const val LOG_ADVANCED_TESTING_NAME = "AdvancedTesting"
        private const val LOG_SUPPORT_NAME = "Support"

        /**
         * A line qualifies when any entry appears anywhere in it as a substring.
         */
        private val ALLOW_SUPPORT_LOG = listOf(
            "share-log",
            "|AuthenticationService:",
            "|AuthenticationImpl:",
            "|AuthenticationRemoteRepoImpl:",
            "|OrganizationApi",
            "|PendingActivationsApi",
            "|AccountApi",
            "|DeviceApi",
            "|SSOServicesApi",
            "|PrivacyApi",
            "|OTPApi",
            "|CaptchaApi",
            "|PasswordPolicyApi",
            "|UserApi",
            "|ContextServiceApi",
            "|SingleMediaDownload",
            "|MediaRemoteHelper",
            "|UserScopeManager",
            "|WalletSettingImpl",
            "|VersioningImpl",
            "|XamarinDbImpl",
            "|NetworkAdapterImpl",
            "|NotificationCenter",
            "|NetworkAdapterImpl",
            "|UserImpl",
            "|SessionImpl"
        )

        const val ADVANCED_TESTING_LOG_ZIP = "test_log.zip"
        const val SUPPORT_LOG_ZIP = "login_log.zip"

        /**
         * This list lives in the companion object, so every LogHelper instance shares the same
         * folder entries.
         */
        private val logFolderInfoList: ArrayList<LogFolderInfo> = ArrayList()
    }

    /**
     * This function maintains the log file.
     * It removes the old log folder information from the logFolderInfoList and adds a new one.
     * The new log folder information includes the log directory, file count, file older than number of day to clear, and the list of files kept in the log folder.
     */
    fun maintainLogFile() {
        // Each folder keeps at most one entry. writeLogWithRules uses the first entry whose logDir
        // matches, so an older entry left here would shadow the new one.
        val currentFolderInfo = logFolderInfoList.find { it.logDir == LogWriter.getLogDir() }
        if (currentFolderInfo != null)
            logFolderInfoList.remove(currentFolderInfo)

        val fileOlderThanNumberOfDayToClear = 7.toDuration(DurationUnit.DAYS)
        val filePathListInLogFolder = checkAndKeepFiles(LogWriter.getLogDir(), fileOlderThanNumberOfDayToClear)
        // At most 2 rotated files are tracked per name prefix, and files older than 7 days are
        // deleted.
        val currentLogFolderInfo = LogFolderInfo(LogWriter.getLogDir(), 2, fileOlderThanNumberOfDayToClear, filePathListInLogFolder)
        logFolderInfoList.add(currentLogFolderInfo)
    }

    /**
     * This function maintains the support log file.
     * It removes the old support log folder information from the logFolderInfoList and adds a new one.
     * The new support log folder information includes the support log directory, file count, file older than duration to clear, and the list of files kept in the support log folder.
     */
    fun maintainSupportLogFile() {
        val currentFolderInfo = logFolderInfoList.find { it.logDir == LOG_SUPPORT_FOLDER }
        if (currentFolderInfo != null)
            logFolderInfoList.remove(currentFolderInfo)

        // Support files are deleted once they are older than 10 minutes, despite the variable
        // name.
        val fileOlderThanNumberOfDayToClear = 10.toDuration(DurationUnit.MINUTES)
        val filePathListInLogFolder =
            checkAndKeepFiles(LOG_SUPPORT_FOLDER, fileOlderThanNumberOfDayToClear)
        val currentLogFolderInfo = LogFolderInfo(
            LOG_SUPPORT_FOLDER,
            10,
            fileOlderThanNumberOfDayToClear,
            filePathListInLogFolder
        )
        logFolderInfoList.add(currentLogFolderInfo)
    }

    /**
     * This function is used to write log with rules.
     * It splits the fileName and creates a new file name for the originFile and newFile.
     * If the file is bigger than 25MB, the newFile is moved to the originFile, the file is moved to the newFile
     * and the content is written as a new file.
     * If the file is not bigger than 25MB, the content is appended to it.
     *
     * @property dir The directory where the log file is located.
     * @property fileName The name of the log file.
     * @property content The content to be written into the log file.
     */
    private fun writeAdvancedTestingLogWithRules(dir: String, fileName: String, content: String) {
        val split = fileName.split(".")
        // The file name must have at least three dot-separated parts, or this throws outside the
        // try below. For example, "Log.abc.txt" gives "Log.abc.1.txt" and "Log.abc.0.txt".
        val newFile = "${split[0]}.${split[1]}.1.${split[2]}"
        val orginFile = "${split[0]}.${split[1]}.0.${split[2]}"
        try {
            if (isMaxSizeOfLog(dir, fileName)) {
                // The order matters. ".1" moves to ".0" before the current file moves to ".1", so
                // the previous ".1" is not replaced before it is kept.
                fileAdapter.moveFile(dir, newFile, orginFile)
                fileAdapter.moveFile(dir, fileName, newFile)
            }
            // This runs whether or not rotation happened. After a rotation it appends to a fresh
            // file under the original name.
            fileAdapter.writeFileAppend(dir, fileName, content)
        } catch (ex: Exception) {
            Log.e(this, "Exception when writeLog", ex)
        }
    }

    /**
     * This function checks if the log file already exists in the log folder information.
     * If it exists and the file is bigger than the max size, it uses a loop to move and replace the files.
     */
    private fun checkAndCreateFile(logFolderInfo: LogFolderInfo, logFileName: String) {
        try {
            // Rotation happens only when the name prefix is already tracked and the current file
            // is over the size limit.
            if (getExistFileList(logFolderInfo, logFileName).isNotEmpty() && isMaxSizeOfLog(
                    logFolderInfo.logDir,
                    logFileName
                )
            ) {
                loopFileNameListToMove(logFolderInfo, logFileName) { fist, last ->
                    fileAdapter.moveFile(logFolderInfo.logDir, fist, last)
                }
            }
        } catch (ex: Exception) {
            Log.e(this, "Exception when create log file", ex)
        }
    }

    /**
     * This function is used to move the log file in a list.
     * It checks if the file is exceeded the max file in a folder or not. If not, it adds a new file name to the list.
     * Then, it uses a for loop to move the file.
     *
     * @param logfileName The name of the log file to be moved.
     * @param callback The callback function that is called to move the log file.
     */
    private fun loopFileNameListToMove(
        logFolderInfo: LogFolderInfo,
        logfileName: String,
        callback: (name1: String, name2: String) -> Unit
    ) {
        if (!isMaxFileInSystem(logFolderInfo, logfileName)) {
            addNewFileName(logFolderInfo, logfileName)
        }

        // This walks this log's own files from the last slot back to index 1, moving entry i-1
        // onto entry i. The highest slot is filled first and each source is moved before it
        // becomes a target. With fewer than two entries nothing moves.
        val fileList = getExistFileList(logFolderInfo, logfileName)
        for (i in fileList.size - 1 downTo 1) {
            val firstName = fileList[i - 1]
            val lastName = fileList[i]
            callback(firstName, lastName)
        }
    }

    /**
     * This function is used to get the list of existing log files.
     * It splits the fileList and the logFileName and adds the existing files to the list.
     *
     * @return The list of existing log files: the current file first, then its rotated files by
     * number, whatever order the folder listed them in.
     */
    private fun getExistFileList(logFolderInfo: LogFolderInfo, logfileName: String): List<String> {
        // Entries are grouped by their first two dot-separated parts, so every tracked name and
        // logfileName need at least one dot. "Log.abc.0.txt" and "Log.abc.txt" both match the key
        // "Log.abc".
        val existFileList = logFolderInfo.fileList.map { i ->
            val splitFileList = i.split(".")
            "${splitFileList[0]}.${splitFileList[1]}" to i
        }.filter { i ->
            val splitLogFileName = logfileName.split(".")
            "${splitLogFileName[0]}.${splitLogFileName[1]}" == i.first
        }.map { i ->
            i.second
        }.sortedBy { i ->
            i.split(".").getOrNull(2)?.toIntOrNull() ?: -1
        }
        return existFileList
    }

    /**
     * This function checks if the file is exceeded the max file count in the logFolderInfo.
     * It returns true if it is, and false otherwise.
     *
     * @return True if the file is exceeded the max file count, false otherwise.
     */
    private fun isMaxFileInSystem(logFolderInfo: LogFolderInfo, logfileName: String): Boolean {
        val existFileList = getExistFileList(logFolderInfo, logfileName)
        // maxFileEachCount is 2 for LogWriter.getLogDir() and 10 for the Support folder, as set in the
        // maintain functions.
        return (existFileList.size >= logFolderInfo.maxFileEachCount)
    }

    /**
     * This function adds a new file name to the file list.
     * If the file list is empty, it adds the full file name to the list.
     * If the file list has only one file, it splits the first file name and adds a new file name to the list.
     * If the file list has more than one file, it splits the last file name and adds a new file name to the list.
     *
     * @property logfileName The full file name to be added to the file list.
     */
    private fun addNewFileName(logFolderInfo: LogFolderInfo, logfileName: String) {
        var logFile = logfileName
        val existFileList = getExistFileList(logFolderInfo, logfileName)
        if (existFileList.isNotEmpty()) {
            if (existFileList.size == 1) {
                val firstItem = existFileList[0].split(".")
                // A single tracked file "Log.abc.txt" yields "Log.abc.0.txt". This needs three
                // dot-separated parts.
                logFile = "${firstItem[0]}.${firstItem[1]}.0.${firstItem[2]}"
            } else {
                val lastFile = existFileList[existFileList.size - 1]
                val splitLastFile = lastFile.split(".")
                // The third part of the last tracked name must be numeric. Otherwise this throws,
                // and the exception is caught in checkAndCreateFile.
                val lastNumber = splitLastFile[2].toInt()
                logFile = "${splitLastFile[0]}.${splitLastFile[1]}.${lastNumber + 1}.${splitLastFile[3]}"
            }
        }
        logFolderInfo.fileList.add(logFile)
    }

    /**
     * This function checks if the log file exceeds the maximum size.
     * It takes the directory and file name of the log file as parameters.
     * It gets the size of the file, treating a missing size as 0.
     * If the size is greater than the maximum size (25MB), it returns true. Otherwise, it returns false.
     *
     * @param dir The directory of the log file.
     * @param fileName The name of the log file.
     * @return A boolean indicating whether the log file exceeds the maximum size.
     */
    private fun isMaxSizeOfLog(dir: String, fileName: String): Boolean {
        var logFolderSize = fileAdapter.getSize(dir, fileName)
        // 1024 * 1024 * 1024 / 1024.0 is 1,048,576, so the limit is 25 * 1,048,576 = 26,214,400
        // bytes. A null size counts as 0, so a file whose size can't be read never triggers
        // rotation.
        return (logFolderSize ?: 0).toDouble() > 25 * (1024 * 1024 * 1024 / 1024.0)
    }

    /*
    Remained logs should be newer than maxKeepFilesDuration. Current Step to do is:
    1. Get list of files
    2. Check modified date
    3. if (modified date older than maxKeepFilesDuration) Delete(file)
     */
    /*
    This function returns the names of the files that are kept in the log folder
     */
    @OptIn(ExperimentalTime::class)
    private fun checkAndKeepFiles(logDir: String, maxKeepFilesDuration: Duration): ArrayList<String> {
        var fileNameList = ArrayList<String>()
        try {
            val absolutePath = fileAdapter.getAbsolutePath(logDir)
            // If the path is empty, the folder is registered with an empty file list.
            if (absolutePath.isEmpty())
                return ArrayList()
            // This is the cutoff in epoch milliseconds. Files modified before it are deleted.
            val lastDuration = (Utility.now.minus(maxKeepFilesDuration)).toEpochMilliseconds()
            val listFile = fileAdapter.readListFile(absolutePath, isAbsolutePath = true)
            val newList = listFile?.let { newList -> ArrayList(newList) }
            val iterator = newList?.iterator()
            while (iterator?.hasNext() == true) {
                val file = iterator.next()

                //Filter by modified date
                val modifyTime = file.modifiedAt
                // A file with no modified time is neither deleted nor returned, so it is never
                // tracked for rotation.
                if (modifyTime != null) {
                    if (modifyTime < lastDuration) {
                        Log.d(
                            this,
                            "startMaintenanceLog - file: ${file.name} - modifyTime: $modifyTime - lastDuration: $lastDuration"
                        )
                        // If the path component is null this throws. The catch then ends the scan
                        // and returns only the names collected so far.
                        fileAdapter.deleteFileOrDirectory(file.absolutePath.component!!, true)
                        iterator.remove()
                    } else {
                        fileNameList.add(file.name)
                    }
                }
            }
        } catch (ex: Exception) {
            Log.d(this, "startMaintenanceLog exception: $ex")
        }
        return fileNameList
    }

    /**
     * This function is used to get the name of the support file.
     * It uses the current time, to the minute, to create the file name.
     *
     * @return The name of the support file.
     */
    private fun getSupportFileName(): String {
        // Names have minute resolution, so every support line written within the same minute goes
        // to one file. The result has three dot-separated parts, which the rotation helpers
        // require.
        return "$LOG_SUPPORT_NAME.${DateTimeUtil.formatDateKotlinxDateTime(DateTimeUtil.nowMs(),"yyyyMMddHHmm" )}.txt"
    }

    /*
    This function is used to check if the log message is valid or not
     */
    private fun isSupportValid(content: String) = ALLOW_SUPPORT_LOG.any { it -> content.contains(it) }

    /*
    This function writes the "share-log" content, without its tag, to the support log file
     */
    fun writeBeforeShareSupportLogFile(content: String) {
        if (content.contains("share-log")) {
            // Only "share-log" followed by a space is removed. A tag without a trailing space
            // stays in the written content.
            val cleanContent = content.replace("share-log ", "")
            fileAdapter.writeFileAppend(LOG_SUPPORT_FOLDER, getSupportFileName(), cleanContent)
        }
    }

    /*
    This function is used to check if the log message is valid or not, if true then write the message to Support Log
     */
    fun checkAndProcessSupport(content: String): Boolean {
        //Check Support log
        if (isSupportValid(content = content)) {
            // Returns true even when the write is skipped because the Support folder has no entry
            // yet.
            writeLogWithRules(LOG_SUPPORT_FOLDER, getSupportFileName(), content)
            return true
        }
        return false
    }

    /*
    This function writes the "share-log" content, without its tag, to the target file
    */
    fun writeBeforeShareLogFile(dir: String, fileName: String, content: String) {
        if (content.contains("share-log")) {
            val cleanContent = content.replace("share-log ", "")
            fileAdapter.writeFileAppend(dir, fileName, cleanContent)
        }
    }

    /**
     * This function is used to write the log with rules.
     * It uses the given directory, file name, and content to write the log.
     * If the LogFolderInformation is available in the list, it is used to write the log.
     *
     * @property dir The directory where the log file will be created.
     * @property fileName The name of the log file.
     * @property content The content of the log file.
     */
    fun writeLogWithRules(
        dir: String,
        fileName: String,
        content: String
    ) {
        try {
            val logFolderInfo = logFolderInfoList.firstOrNull { it.logDir == dir }
            // Content is written only for folders registered by maintainLogFile or
            // maintainSupportLogFile. For any other dir it is silently dropped.
            if (logFolderInfo?.fileList != null) {
                checkAndCreateFile(logFolderInfo, fileName)
                fileAdapter.writeFileAppend(dir, fileName, content)
            }
        } catch (ex: Exception) {
            Log.e(this, "Exception when writeLog", ex)
        }
    }

    /**
     * This function is used to check and process Advanced Testing logs.
     * It checks if the log message is valid or not.
     * If the log message is valid, it writes the message to a log file.
     *
     * @param dir The directory of the log file.
     * @param fileName The name of the log file.
     * @param content The content of the log message.
     * @return True if the log message was successfully processed, false otherwise.
     */
    fun checkAndProcessAdvancedTesting(dir: String, fileName: String, content: String) : Boolean {
        //Check Advanced Testing log
        if (content.contains("$LOG_ADVANCED_TESTING_NAME:") && !content.contains("UILevel")) {
            // The content needs at least three "|"-separated segments. The third one is the text
            // written, and fewer segments throw from this call.
            val contentSplit = content.split("|")
            val contentLog = contentSplit[2]
            // Every "Log" in the file name is replaced, not just the first.
            val fileNameSplit = fileName.replace("Log", "AdvancedTesting")
            writeAdvancedTestingLogWithRules(LOG_ADVANCED_TESTING_FOLDER,fileNameSplit,contentLog)
            return true
        } else if (content.contains("$SEND_LF_COMMAND_TAG:")) {
            val splitLFCommandContent = fileName.replace("Stats", "AdvancedTesting")
            val contentSplit = content.split("|")
            val contentLog = contentSplit[2].replace("Stats", "AdvancedTesting")
            // The full line goes to the caller's folder under the rules, and its third segment
            // also goes to the AdvancedTesting folder.
            writeLogWithRules(dir, fileName, content)
            writeAdvancedTestingLogWithRules(LOG_ADVANCED_TESTING_FOLDER, splitLFCommandContent, contentLog)
            return true
        } else {
            return false
        }
    }
}
