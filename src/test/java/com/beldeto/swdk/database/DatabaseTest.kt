package com.beldeto.swdk.database

import com.beldeto.swdk.database.contracts.DatabaseContext
import com.beldeto.swdk.database.contracts.IFileSystem
import com.beldeto.swdk.database.contracts.ext.IUserQuery
import com.beldeto.swdk.database.models.ContactDb
import com.beldeto.swdk.database.models.UserDb
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private lateinit var database: Database

    @Before
    fun open() {
        val app = RuntimeEnvironment.getApplication()
        Database.init(object : DatabaseContext {
            override val appContext: Any = app
            override val key: String? = null
        }, object : IFileSystem {
            override val contentDir: String = app.filesDir.absolutePath
            override fun exists(file: String) = File(file).exists()
            override fun deleteFile(file: String) { File(file).delete() }
        })
        database = Database.instance!!
    }

    @Test
    fun rowWrittenThroughAHelperReadsBackThroughIt() {
        val contacts = database.getBaseQuery(ContactDb::class)
        val contact = ContactDb("c1", "en", 7, null, "ann", 33, null, "Ann", null, "Lee", "ann@x.org",
            null, null, "+1", null, null, null, null, true, null, false, null, null, null, null, null, 2, "org1")

        assertTrue(contacts.set(contact))
        assertEquals(contact, contacts.get("c1"))
    }

    @Test
    fun activeUserIsTheOneTheAppStateNames() {
        val users = database.getBaseQuery(UserDb::class)
        users.set(user("u1"))
        users.set(user("u2"))
        val userQuery = database.getExtraQuery<IUserQuery>(IUserQuery::class)

        assertTrue(userQuery.setActiveUser("u1"))
        assertEquals("u1", userQuery.getActiveUser()?.id)
        assertTrue(userQuery.setActiveUser("u2"))
        assertEquals("u2", userQuery.getActiveUser()?.id)
    }

    private fun user(id: String): UserDb {
        val constructor = UserDb::class.constructors.first()
        return constructor.call(id, *arrayOfNulls<Any>(constructor.parameters.size - 1))
    }
}
