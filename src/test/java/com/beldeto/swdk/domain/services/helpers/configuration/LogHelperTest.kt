package com.beldeto.swdk.domain.services.helpers.configuration

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.Base
import com.beldeto.swdk.utils.file.system.FileSystem
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SDK's file log in its "logs" folder, under LogHelper's rotation rules. */
@RunWith(RobolectricTestRunner::class)
class LogHelperTest {
    @Test
    fun aFullLogRotatesOntoItsOwnFilesAlone() {
        val app = RuntimeEnvironment.getApplication()
        // As the app runs: Testing mode keeps the SDK's files off the file system.
        Base.context.appMode = AppMode.Release
        FileSystem.initialize(app)
        val dir = File(app.filesDir, "logs").apply { mkdirs() }
        File(dir, "Stats.20240102.txt").writeText("stats")
        File(dir, "Log.20240101.txt").writeText("day before")
        File(dir, "Log.20240102.0.txt").writeText("rotated")
        // Over the 25 MiB limit.
        RandomAccessFile(File(dir, "Log.20240102.txt"), "rw").use { it.setLength(27_000_000) }

        LogHelper().run {
            maintainLogFile()
            writeLogWithRules("logs", "Log.20240102.txt", "next\n")
        }

        assertEquals("stats", File(dir, "Stats.20240102.txt").readText())
        assertEquals("day before", File(dir, "Log.20240101.txt").readText())
        assertEquals(27_000_000L, File(dir, "Log.20240102.0.txt").length())
        assertEquals("next\n", File(dir, "Log.20240102.txt").readText())
    }
}
