/*
 * Robolectric tests of the DAO from the app's singleton Origo SDS database. They cover inserting
 * entities and reading them by key or by id and key, updating and deleting an entry, reading a
 * key's single value, and inserting bare ids.
 */
package com.selbevia.origo.api.sds.internal

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdsDaoTest {
    private val dao = OrigoSdsDatabase.getInstance(RuntimeEnvironment.getApplication()).sdsDao()

    @Test
    fun storedValuesAreReadUpdatedAndDeletedByIdAndKey() = runBlocking {
        // Id 1 is stored under two keys, so deleting (1, "k") must still leave "c" under "other".
        // Id 2 keeps "b" after id 1's update.
        dao.insertEntities(arrayOf(OrigoSdsEntity(1, "a", "k"), OrigoSdsEntity(2, "b", "k"), OrigoSdsEntity(1, "c", "other")))
        assertEquals(listOf("a", "b"), dao.selectIdsByKey("k").sorted())
        assertEquals(listOf("a"), dao.selectIds(1, "k"))
        dao.updateEntry(1, "k", "a2")
        assertEquals(listOf("a2"), dao.selectIds(1, "k"))
        assertEquals("b", dao.selectIds(2, "k").single())
        dao.deleteEntry(1, "k")
        dao.deleteEntry(2, "k")
        assertNull(dao.selectValue("k"))
        assertEquals("c", dao.selectValue("other"))
    }

    @Test
    fun savedIdsAreFoundByThemselves() = runBlocking {
        // Selecting by key "x" gives "x", so each inserted id is found under itself as key; an
        // unknown key gives an empty list.
        dao.insertIds(listOf("x", "y"))
        assertEquals(listOf("x"), dao.selectIdsByKey("x"))
        assertEquals(emptyList<String>(), dao.selectIdsByKey("z"))
    }
}
