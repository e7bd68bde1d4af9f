package com.beldeto.swdk.utils.file

import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.base.BaseContext
import org.junit.Assert.assertEquals
import org.junit.Test

class FileAdapterTest {
    @Test
    fun filenameIsTheLastSegmentOfThePath() {
        val adapter = FileAdapter(BaseContext(null, AppMode.Testing))
        assertEquals("avatar.jpg", adapter.filename("/data/files/images/avatar.jpg"))
        assertEquals("avatar.jpg", adapter.filename("avatar.jpg"))
    }
}
