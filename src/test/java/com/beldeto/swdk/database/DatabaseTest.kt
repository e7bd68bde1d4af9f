/*
 * Checks the local database layer under Robolectric. Before each test, open() re-initialises the
 * Database singleton with the application context, a null key and a file system rooted in the
 * app's files directory. Tables are then reached by model class through getBaseQuery, or by
 * interface through getExtraQuery. Several tests write a domain entity through LocalRepoBase and
 * read the stored row back through a mapper or helper, so the mapping is checked in both
 * directions. The migration test closes the database, rewrites one table by hand with version 6
 * set, then calls open() again so that init meets an older file.
 */
package com.beldeto.swdk.database

import android.database.sqlite.SQLiteDatabase
import com.beldeto.swdk.database.contracts.DatabaseContext
import com.beldeto.swdk.database.contracts.IFileSystem
import com.beldeto.swdk.database.contracts.ext.IUserQuery
import com.beldeto.swdk.database.models.BuildingAccessDb
import com.beldeto.swdk.database.models.CardTypeDb
import com.beldeto.swdk.database.models.ContactDb
import com.beldeto.swdk.database.models.UserDb
import com.beldeto.swdk.database.models.WalletTrackingEventDb
import com.beldeto.swdk.domain.entities.authentication.context.UserContext
import com.beldeto.swdk.domain.entities.ble.adapter.enums.CredentialProximity
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CardType
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.repository.local.authenticate.AuthenticationLocalRepoImpl
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.sharing.mapper.models.CredentialMapper
import com.beldeto.swdk.sharing.mapper.models.credential.system.CardTypeMapper
import java.io.File
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * Assigned in open(), which runs before every test and again inside the migration test, so it
     * always points at the instance from the latest init.
     */
    private lateinit var database: Database

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun open() {
        // The instance is read straight after init, and the !! makes the test fail at once if init
        // left it null.
        Database.init(object : DatabaseContext {
            override val appContext: Any = app
            override val key: String? = null
        }, object : IFileSystem {
            override val contentDir: String = app.filesDir.absolutePath
            // exists and deleteFile act on the path exactly as given, through java.io.File.
            override fun exists(file: String) = File(file).exists()
            override fun deleteFile(file: String) { File(file).delete() }
        })
        database = Database.instance!!
    }

    @Test
    fun rowWrittenThroughAHelperReadsBackThroughIt() {
        val contacts = database.getBaseQuery(ContactDb::class)
        // assertEquals below uses ContactDb's own equals, so the row read back must agree with
        // every value passed here, nulls included.
        val contact = ContactDb("c1", "en", 7, null, "ann", 33, null, "Ann", null, "Lee", "ann@x.org",
            null, null, "+1", null, null, null, null, true, null, false, null, null, null, null, null, 2, "org1")

        assertTrue(contacts.set(contact))
        assertEquals(contact, contacts.get("c1"))
    }

    @Test
    fun activeUserIsTheOneTheAppStateNames() {
        val users = database.getBaseQuery(UserDb::class)
        // Both rows carry only an id; row() passes null for every other constructor parameter.
        users.set(user("u1"))
        users.set(user("u2"))
        val userQuery = database.getExtraQuery<IUserQuery>(IUserQuery::class)

        // The second setActiveUser must replace the first, so getActiveUser always follows the
        // latest call.
        assertTrue(userQuery.setActiveUser("u1"))
        assertEquals("u1", userQuery.getActiveUser()?.id)
        assertTrue(userQuery.setActiveUser("u2"))
        assertEquals("u2", userQuery.getActiveUser()?.id)
    }

    @Test
    fun databaseFromVersion6IsMigratedOnOpen() {
        // Closing first leaves the raw handle below as the only connection to the file.
        database.close()
        SQLiteDatabase.openDatabase(app.getDatabasePath("WalletCoreDB").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE WalletTrackingEventDb")
            // The table is rebuilt with only two columns, so it no longer matches the current
            // model.
            it.execSQL("CREATE TABLE WalletTrackingEventDb (id TEXT PRIMARY KEY, userId TEXT)")
            it.execSQL("INSERT INTO WalletTrackingEventDb VALUES ('old', 'u1')")
            // With the file's version set to 6, the next init opens an older database and has to
            // upgrade it.
            it.version = 6
        }
        open()
        val events = database.getBaseQuery(WalletTrackingEventDb::class)

        // The row inserted under the old layout is gone after the upgrade, and the table is empty.
        assertEquals(emptyList<Any>(), events.getAll())
        // A write of the full model succeeds, which shows that the upgraded table has the current
        // columns.
        assertTrue(events.set(row(WalletTrackingEventDb::class, "e1")))
        assertEquals("e1", (events.get("e1") as WalletTrackingEventDb).id)
    }

    @Test
    fun credentialSystemReadsBackWithItsName() = runBlocking {
        // LocalRepoBase.set and get suspend, which is why these tests run inside runBlocking.
        LocalRepoBase.set(CredentialSystem().apply { id = "cs1"; name = "Main entrance" })
        assertEquals("Main entrance", LocalRepoBase.get<CredentialSystem>("cs1")?.name)
    }

    @Test
    fun userContextWithoutCredentialReadsBack() = runBlocking {
        LocalRepoBase.set(UserContext("org1").apply { id = "u1" })
        assertEquals("org1", LocalRepoBase.get<UserContext>("u1")?.organizationId)
    }

    @Test
    fun accountNeverStoredReadsAsNone() = runBlocking {
        // An id that was never written reads back as null rather than throwing.
        assertNull(AuthenticationLocalRepoImpl().get("a1"))
    }

    @Test
    fun cardTypeReadsBackWithItsType() = runBlocking {
        LocalRepoBase.set(CardType().apply { id = "ct1"; type = CardType.Types.PKI })
        // The raw CardTypeDb row is read by id and mapped back, so the enum must survive being
        // stored.
        val row = database.getBaseQuery(CardTypeDb::class).get("ct1") as CardTypeDb
        assertEquals(CardType.Types.PKI, CardTypeMapper().fromDbToEntity(row)?.type)
    }

    @Test
    fun credentialReadsBackWithItsProximity() = runBlocking {
        LocalRepoBase.set(Credential().apply { id = "3001"; proximity = CredentialProximity.DeviceZone })
        // A Credential is stored as a BuildingAccessDb row under the same id, and its proximity
        // must come back through CredentialMapper.
        val row = database.getBaseQuery(BuildingAccessDb::class).get("3001") as BuildingAccessDb
        assertEquals(CredentialProximity.DeviceZone, CredentialMapper().fromDbToEntity(row)?.proximity)
    }

    @Test
    fun storedSensorIsKeptForItsSerial() = runBlocking {
        val serial = "0000000A0000000B"
        LocalRepoBase.set(Sensor().apply { id = "11"; this.serial = serial; name = "Front door" })
        // SensorHelper finds the stored sensor again by the same serial that set wrote.
        assertEquals("Front door", SensorHelper().generate(serial)?.name)
    }

    private fun user(id: String) = row(UserDb::class, id)

    /**
     * Builds a row reflectively with id as the first argument and null for the rest. For example,
     * a five-parameter constructor gets the id plus four nulls. The call throws unless the first
     * constructor that reflection lists takes a String first and accepts null everywhere else.
     */
    private fun <T : Any> row(type: KClass<T>, id: String): T {
        val constructor = type.constructors.first()
        return constructor.call(id, *arrayOfNulls<Any>(constructor.parameters.size - 1))
    }
}
