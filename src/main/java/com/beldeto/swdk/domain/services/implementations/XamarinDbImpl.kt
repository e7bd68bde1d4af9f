package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.AES
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.Padding
import com.beldeto.swdk.auth.v2.services.utils.thirdparty.soywiz.krypto.encoding.fromBase64
import com.beldeto.swdk.base.AppMode
import com.beldeto.swdk.database.contracts.IDatabase
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.contracts.IXamarinDb
import com.beldeto.swdk.infrastructure.database.DatabaseHelper
import com.beldeto.swdk.utils.logs.Log
import kotlinx.serialization.json.Json

// Migrates data from the older Xamarin stores into the new core: decrypts stored
// values, looks up migrated key-value pairs and runs the staged migration.
@OptIn(ExperimentalStdlibApi::class)
class XamarinDbImpl(val mode: AppMode) : DomainBase(), IXamarinDb {
    private val serializer = Json { ignoreUnknownKeys = true }
    private val db = DatabaseHelper.instance.database
    fun decrypt(cipherKey: ByteArray, input: String?): String {
        try {
            if (input.isNullOrEmpty()) return ""
            val bytesEnc = input.fromBase64()
            val parts = AES.decryptAesCbc(
                bytesEnc,
                cipherKey,
                ByteArray(16),
                padding = Padding.PKCS7Padding
            )
            val finalText = parts.decodeToString()
            return finalText
        } catch (ex: Exception) {
            Log.e(this, "decrypt -> error = $ex")
            return ""
        }
    }

    private fun List<Pair<String, String?>>.getValue(predict: String): String? {
        return this.firstOrNull { it.first.contains(predict) }?.second
    }

    private fun List<Pair<String, String?>>.getValues(predict: String): List<String?>? {
        val strinValues = this.firstOrNull { it.first.matches("^List.*${predict}$".toRegex()) }?.second
            ?: return null
        val listParts = strinValues.replace("[\\[\\]]".toRegex(), "")
        return listParts.split(",").mapNotNull {
            this.firstOrNull { p -> p.first.contains(predict + "_" + it) }?.second
        }
    }

    private suspend fun migrateV1ToNewCore(
        cipherKey: String,
        userCallback: suspend (List<User>) -> Unit
    ) {
        db.getXamarinDbv1(migrateV1Handler(cipherKey, this, userCallback))
    }

    private suspend fun migrateV2ToNewCore(cipherKey: String): Boolean {
        db.getXamarinDbv2(migrateV2Handler(cipherKey, this))
        return true
    }

    override suspend fun migrateXamarinToNewCore(
        key: String,
        useLegacyDatabase: Boolean,
        autoClearData: Boolean,
        callback: suspend (List<User>) -> Unit
    ): Boolean {
        Log.v(this, "migrateXamarinToNewCore")
        try {
            if (!needMigrate())
                return false
        } catch (ex: Exception) {
            Log.e(this, "AppVersionMigrateFailed - Check version failed: ${ex.stackTraceToString()}")
        }

        if (useLegacyDatabase) {
            try {
                migrateV1ToNewCore(key, callback)
                Log.d(this, "migrate v1 done =======")
            } catch (ex: Exception) {
                Log.e(this, "AppVersionMigrateFailed - Migrate v1 Failed: ${ex.stackTraceToString()}")
            }
        }
        if (autoClearData) {
            try {
                migrateV2ToNewCore(key)
                Log.d(this, "migrate v2 done =======")
            } catch (ex: Exception) {
                Log.e(this, "AppVersionMigrateFailed - Migrate v2 Failed: ${ex.stackTraceToString()}")
            }
        }
        updateMinorDbVersion(1)
        return true
    }
}
