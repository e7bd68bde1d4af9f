/*
 * Gives the rest of the SDK one entry point to local storage: a lazily built AppDatabase,
 * per-model query helpers chosen by class, three extra query interfaces, and one-shot access to
 * two older Xamarin database versions. The Xamarin drivers and the AppDatabase come from one
 * factory built from the context and file system passed in. The companion's init builds a shared
 * instance and forces the AppDatabase into existence, and callers then read instance. Each Xamarin
 * method opens a temporary driver, hands a wrapped database to the caller's suspend action, then
 * closes and clears that driver whatever the action does.
 */
package com.beldeto.swdk.database

import com.beldeto.swdk.database.contracts.DatabaseContext
import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.contracts.IDatabase
import com.beldeto.swdk.database.contracts.IDatabaseDriverFactory
import com.beldeto.swdk.database.contracts.IExtraQuery
import com.beldeto.swdk.database.contracts.IFileSystem
import com.beldeto.swdk.database.contracts.ext.IBleDESFireQuery
import com.beldeto.swdk.database.contracts.ext.ICredentialSystemQuery
import com.beldeto.swdk.database.contracts.ext.IUserQuery
import com.beldeto.swdk.database.helper.AccessRuleDbHelper
import com.beldeto.swdk.database.helper.AccountContextDbHelper
import com.beldeto.swdk.database.helper.AccountDbHelper
import com.beldeto.swdk.database.helper.AppStateDbHelper
import com.beldeto.swdk.database.helper.ApplePassDbHelper
import com.beldeto.swdk.database.helper.AppleWalletInformationDbHelper
import com.beldeto.swdk.database.helper.BleDESfireDataDbHelper
import com.beldeto.swdk.database.helper.CardFormatDbHelper
import com.beldeto.swdk.database.helper.CardTypeDbHelper
import com.beldeto.swdk.database.helper.CertificateDbHelper
import com.beldeto.swdk.database.helper.ConfigurationDbHelper
import com.beldeto.swdk.database.helper.ContactDbHelper
import com.beldeto.swdk.database.helper.CoreDeviceDbHelper
import com.beldeto.swdk.database.helper.CredentialDbHelper
import com.beldeto.swdk.database.helper.CredentialSettingDbHelper
import com.beldeto.swdk.database.helper.CredentialSystemDbHelper
import com.beldeto.swdk.database.helper.DeviceInfoDbHelper
import com.beldeto.swdk.database.helper.DeviceSettingsDbHelper
import com.beldeto.swdk.database.helper.EventReportDbHelper
import com.beldeto.swdk.database.helper.HceDESfireDataDbHelper
import com.beldeto.swdk.database.helper.IdentitySystemDbHelper
import com.beldeto.swdk.database.helper.LastSessionDbHelper
import com.beldeto.swdk.database.helper.LicenseAgreementDbHelper
import com.beldeto.swdk.database.helper.LogDbHelper
import com.beldeto.swdk.database.helper.OrganizationDbHelper
import com.beldeto.swdk.database.helper.PasscodeDbHelper
import com.beldeto.swdk.database.helper.SensorDbHelper
import com.beldeto.swdk.database.helper.SensorProfileDbHelper
import com.beldeto.swdk.database.helper.ServerApiContextDbHelper
import com.beldeto.swdk.database.helper.SettingDbHelper
import com.beldeto.swdk.database.helper.TwoFaInfoDbHelper
import com.beldeto.swdk.database.helper.UserContextDbHelper
import com.beldeto.swdk.database.helper.UserDbHelper
import com.beldeto.swdk.database.helper.WalletSettingDbHelper
import com.beldeto.swdk.database.helper.WalletTrackingEventDbHelper
import com.beldeto.swdk.database.models.AccessRuleDb
import com.beldeto.swdk.database.models.AccountContextDb
import com.beldeto.swdk.database.models.AccountDb
import com.beldeto.swdk.database.models.AppDatabase
import com.beldeto.swdk.database.models.AppStateDb
import com.beldeto.swdk.database.models.ApplePassDb
import com.beldeto.swdk.database.models.AppleWalletInformationDb
import com.beldeto.swdk.database.models.BuildingAccessDb
import com.beldeto.swdk.database.models.CardFormatDb
import com.beldeto.swdk.database.models.CardTypeDb
import com.beldeto.swdk.database.models.CertificateDb
import com.beldeto.swdk.database.models.ConfigurationDb
import com.beldeto.swdk.database.models.ContactDb
import com.beldeto.swdk.database.models.CoreDeviceDb
import com.beldeto.swdk.database.models.CredentialKeyPairDb
import com.beldeto.swdk.database.models.CredentialSystemDb
import com.beldeto.swdk.database.models.DESFireDataDb
import com.beldeto.swdk.database.models.DeviceInfoDb
import com.beldeto.swdk.database.models.DeviceSettingsDb
import com.beldeto.swdk.database.models.EventReportDb
import com.beldeto.swdk.database.models.HceDESFireDataDb
import com.beldeto.swdk.database.models.IdentitySystemDb
import com.beldeto.swdk.database.models.LastSessionDb
import com.beldeto.swdk.database.models.LicenseAgreementDb
import com.beldeto.swdk.database.models.LogDb
import com.beldeto.swdk.database.models.OrganizationDb
import com.beldeto.swdk.database.models.PasscodeDb
import com.beldeto.swdk.database.models.SensorDb
import com.beldeto.swdk.database.models.SensorProfileDb
import com.beldeto.swdk.database.models.ServerApiContextDb
import com.beldeto.swdk.database.models.SettingDb
import com.beldeto.swdk.database.models.TwoFaInfoDb
import com.beldeto.swdk.database.models.UserContextDb
import com.beldeto.swdk.database.models.UserDb
import com.beldeto.swdk.database.models.WalletCredentialSettingDb
import com.beldeto.swdk.database.models.WalletSettingDb
import com.beldeto.swdk.database.models.WalletTrackingEventDb
import com.beldeto.swdk.database.xamarin.XamarinDatabaseV1
import com.beldeto.swdk.database.xamarin.XamarinDatabaseV2
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Each object keeps its own cached AppDatabase in appDatabase; the shared object is the one stored
 * in the companion's instance.
 */
class Database(context: DatabaseContext, fileSystem: IFileSystem) : IDatabase {
    /**
     * Source of the Xamarin drivers and of the AppDatabase used below.
     */
    private val factory = IDatabaseDriverFactory(context, fileSystem = fileSystem)
    private var mainDriver: SqlDriver? = null
    /**
     * Cache for the database getter: null until the first read, then kept for the life of this
     * object.
     */
    private var appDatabase: AppDatabase? = null

    /**
     * Clears the temporary driver slots for both Xamarin versions, using the same numbers 1 and 2
     * that getXamarinDbv1 and getXamarinDbv2 pass.
     */
    override fun clearTemporaryXamarinDriver() {
        factory.clearTemporaryXamarinDriver(1)
        factory.clearTemporaryXamarinDriver(2)
    }

    /**
     * Closes only mainDriver and leaves the cached appDatabase in place; because of the null-safe
     * call and the reset to null, a repeated call does nothing.
     */
    override fun close() {
        mainDriver?.close()
        mainDriver = null
    }

    /**
     * Maps a model class to a new helper for its table, building a fresh helper on every call; an
     * unlisted class throws NotImplementedError naming its simple name. The cast to
     * IBaseQuery<Any> drops the model type, so the caller must pass objects of the class it asked
     * for.
     */
    override fun getBaseQuery(clazz: KClass<*>): IBaseQuery<Any> {
        return when (clazz) {
            AccountContextDb::class -> AccountContextDbHelper()
            UserContextDb::class -> UserContextDbHelper()
            AccountDb::class -> AccountDbHelper()
            AccessRuleDb::class -> AccessRuleDbHelper()
            // BuildingAccessDb is served by CredentialDbHelper, not by a helper named after it.
            BuildingAccessDb::class -> CredentialDbHelper()
            CardFormatDb::class -> CardFormatDbHelper()
            CardTypeDb::class -> CardTypeDbHelper()
            CertificateDb::class -> CertificateDbHelper()
            ConfigurationDb::class -> ConfigurationDbHelper()
            ContactDb::class -> ContactDbHelper()
            CoreDeviceDb::class -> CoreDeviceDbHelper()
            // CredentialKeyPairDb and CredentialSystemDb share CredentialSystemDbHelper.
            CredentialKeyPairDb::class -> CredentialSystemDbHelper()
            CredentialSystemDb::class -> CredentialSystemDbHelper()
            // DESFireDataDb goes to the BLE DESFire helper, while HceDESFireDataDb keeps a
            // separate one.
            DESFireDataDb::class -> BleDESfireDataDbHelper()
            HceDESFireDataDb::class -> HceDESfireDataDbHelper()
            DeviceInfoDb::class -> DeviceInfoDbHelper()
            DeviceSettingsDb::class -> DeviceSettingsDbHelper()
            EventReportDb::class -> EventReportDbHelper()
            IdentitySystemDb::class -> IdentitySystemDbHelper()
            LicenseAgreementDb::class -> LicenseAgreementDbHelper()
            LogDb::class -> LogDbHelper()
            OrganizationDb::class -> OrganizationDbHelper()
            PasscodeDb::class -> PasscodeDbHelper()
            SensorDb::class -> SensorDbHelper()
            SensorProfileDb::class -> SensorProfileDbHelper()
            ServerApiContextDb::class -> ServerApiContextDbHelper()
            SettingDb::class -> SettingDbHelper()
            UserDb::class -> UserDbHelper()
            // WalletCredentialSettingDb maps to CredentialSettingDbHelper.
            WalletCredentialSettingDb::class -> CredentialSettingDbHelper()
            WalletSettingDb::class -> WalletSettingDbHelper()
            AppStateDb::class -> AppStateDbHelper()
            TwoFaInfoDb::class -> TwoFaInfoDbHelper()
            AppleWalletInformationDb::class -> AppleWalletInformationDbHelper()
            ApplePassDb::class -> ApplePassDbHelper()
            LastSessionDb::class -> LastSessionDbHelper()
            WalletTrackingEventDb::class -> WalletTrackingEventDbHelper()
            else -> throw NotImplementedError("In getBaseQuery: for class = ${clazz.simpleName}")
        } as IBaseQuery<Any>
    }

    /**
     * The first read calls factory.createAppDatabase and stores the result through apply; a second
     * read finds appDatabase set and skips the factory.
     */
    override val database: AppDatabase
        get() = appDatabase ?: factory.createAppDatabase().apply { appDatabase = this }

    /**
     * Returns a new helper for one of three extra query interfaces, and any other class throws
     * NotImplementedError. Q comes from the caller, and because of erasure the cast to it is not
     * checked here, so asking for IUserQuery::class while expecting another Q fails only where the
     * result is used.
     */
    override fun <Q : IExtraQuery> getExtraQuery(clazz: KClass<*>): Q {
        return when (clazz) {
            IUserQuery::class -> UserDbHelper()
            IBleDESFireQuery::class -> BleDESfireDataDbHelper()
            ICredentialSystemQuery::class -> CredentialSystemDbHelper()
            else -> throw NotImplementedError("for class = ${clazz.simpleName}")
        } as Q
    }

    /**
     * Runs a migration action against the version 1 Xamarin database; if the factory gives no
     * driver for version 1, it returns without calling action.
     */
    override suspend fun getXamarinDbv1(action: suspend (xamarinDb: XamarinDatabaseV1) -> Boolean) {
        val driver = factory.xamarinDriver(1) ?: return

        try {
            // A false result and any Exception are only printed to stdout, not rethrown, so the
            // caller cannot tell success from failure through this call.
            val result = action(XamarinDatabaseV1.invoke(driver))
            if (!result)
                println("DatabaseHelper: DbError - Migrate xamarin v1 error")
        } catch (ex: Exception) {
            println("DatabaseHelper: DbError - Migrate xamarin v1 error ex = $ex")
        } finally {
            // Runs after success, false result or exception alike: the driver is closed first,
            // then slot 1 is cleared.
            driver.close()
            factory.clearTemporaryXamarinDriver(1)
        }
    }

    /**
     * Same flow as getXamarinDbv1 with version 2 and XamarinDatabaseV2: no driver means no call,
     * errors are printed, and finally closes the driver and clears slot 2.
     */
    override suspend fun getXamarinDbv2(action: suspend (xamarinDb: XamarinDatabaseV2) -> Boolean) {
        val driver = factory.xamarinDriver(2) ?: return

        try {
            val result = action(XamarinDatabaseV2.invoke(driver))
            if (!result)
                println("DatabaseHelper: DbError - Migrate xamarin v2 error")
        } catch (ex: Exception) {
            println("DatabaseHelper: DbError - Migrate xamarin v2 error ex = $ex")
        } finally {
            driver.close()
            factory.clearTemporaryXamarinDriver(2)
        }
    }

    companion object {
        /**
         * Null until init runs; as a public var it can also be replaced by other code.
         */
        var instance: Database? = null

        /**
         * Builds the database at once through database, so creation errors show up here rather
         * than on the first query. Calling init again replaces instance.
         */
        fun init(context: DatabaseContext, fileSystem: IFileSystem) {
            instance = Database(context, fileSystem).apply { database }
        }
    }
}
