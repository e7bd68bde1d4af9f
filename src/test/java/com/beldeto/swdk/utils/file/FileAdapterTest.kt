/*
 * Checks FileAdapter's path handling and its single download of media. Each FileAdapter is built
 * from a BaseContext with a null context and an AppMode. The tests that write files first
 * initialise FileSystem with the Robolectric application and use Release mode. The last test
 * interleaves two coroutines on runBlocking's single thread through yield and a
 * CompletableDeferred, so that the second call arrives while the first call's listener is still
 * suspended.
 */
package com.beldeto.swdk.utils.file

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.BaseContext
import com.beldeto.swdk.infrastructure.file.ext.FileDownloadExt.singleMediaDownload
import com.beldeto.swdk.utils.file.system.FileSystem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileAdapterTest {
    @Test
    fun filenameIsTheLastSegmentOfThePath() {
        // Only string handling is used here, so a null context in Testing mode is enough.
        val adapter = FileAdapter(BaseContext(null, AppMode.Testing))
        assertEquals("avatar.jpg", adapter.filename("/data/files/images/avatar.jpg"))
        // A name with no slash is returned whole.
        assertEquals("avatar.jpg", adapter.filename("avatar.jpg"))
    }

    @Test
    fun aFileInADirectoryIsFoundByItsWholeName() {
        FileSystem.initialize(RuntimeEnvironment.getApplication())
        val adapter = FileAdapter(BaseContext(null, AppMode.Release))
        // An unzipped firmware archive, as ZipFile reads it.
        adapter.writeString("zip/tempFile/1/sensor_app.bin", "sensor")
        // "sensor_app.bin" ends in "app.bin" but is not a match: only the whole file name counts.
        assertFalse(adapter.isExist("zip/tempFile/1/", "app.bin"))
        adapter.writeString("zip/tempFile/1/app.bin", "main")
        assertEquals("main", adapter.readFileContentAsByteArray("zip/tempFile/1/", "app.bin")?.decodeToString())
    }

    @Test
    fun aCallerWhileTheListenersOfTheSamePathRunIsAnsweredToo() = runBlocking {
        FileSystem.initialize(RuntimeEnvironment.getApplication())
        val adapter = FileAdapter(BaseContext(null, AppMode.Release))
        adapter.writeString("images/logo.png", "png")
        val answers = mutableListOf<String>()
        val shown = CompletableDeferred<Unit>()
        // The first caller's listener suspends (as one that switches to the main thread does).
        launch { adapter.singleMediaDownload("logo.png", { null }) { ok, _ -> answers += "first $ok"; shown.await() } }
        // The launched call runs only when runBlocking's thread yields. It stops at shown.await,
        // having already recorded its answer.
        yield()
        adapter.singleMediaDownload("logo.png", { null }) { ok, _ -> answers += "second $ok" }
        shown.complete(Unit)
        // After complete, this yield lets the first listener return before the check.
        yield()
        // The first call's answer is recorded before it suspends, so it comes ahead of the second
        // call's answer.
        assertEquals(listOf("first true", "second true"), answers)
    }
}
