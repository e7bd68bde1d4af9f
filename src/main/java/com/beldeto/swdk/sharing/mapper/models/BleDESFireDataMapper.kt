/*
 * Converts DESFire data between three shapes: the server response DTO, the domain DESFireData
 * entity and the DESFireDataDb row. From the server, only the first credential system and its
 * first credential are read, and each key set goes through mapKeySet, then mapApp, then mapKey. On
 * the database side, gmak and keySets are kept as JSON strings written and read with
 * Utility.serializer, and a row whose key sets cannot be read gives no entity. Both paths into the
 * entity set enableAutoAuthenticate to true, and that flag is not stored in the row.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.database.models.DESFireDataDb
import com.beldeto.swdk.domain.entities.desfire.DESFireApplication
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.domain.entities.desfire.DESFireKey
import com.beldeto.swdk.domain.entities.desfire.DESFireKeySet
import com.beldeto.swdk.serverapi.models.Application
import com.beldeto.swdk.serverapi.models.BuildingSystemDesfireDataResponse
import com.beldeto.swdk.serverapi.models.KeySet
import com.beldeto.swdk.serverapi.models.KeyValue
import com.beldeto.swdk.sharing.mapper.contracts.building.IBleDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.asListLong
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.asSeparatedString
import com.beldeto.swdk.sharing.utils.Utility
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

open class BleDESFireDataMapper : IBleDESFireDataMapper {

    /**
     * Throws NullPointerException when applicationId or verificationKey is null. A missing fileId
     * becomes 0 and missing fileData becomes an empty string.
     */
    private fun mapApp(dto: Application): DESFireApplication {
        return DESFireApplication(
            applicationID = dto.applicationId!!,
            verificationKey = dto.verificationKey!!.map { mapKey(it) }.toTypedArray(),
            fileID = dto.fileId ?: 0,
            fileData = dto.fileData ?: "",
        )
    }

    /**
     * A missing keyNumber becomes 0, while a missing value throws NullPointerException.
     */
    private fun mapKey(dto: KeyValue): DESFireKey {
        return DESFireKey(
            dto.keyNumber ?: 0,
            dto.value!!,
        )
    }

    /**
     * A missing id becomes 0 and a missing applications array throws NullPointerException; each
     * application also follows the null rules of mapApp.
     */
    private fun mapKeySet(dto: KeySet): DESFireKeySet {
        return DESFireKeySet(
            id = dto.id ?: 0,
            applications = dto.applications!!.map { mapApp(it) }.toTypedArray(),
        )
    }

    override fun fromDtoToEntity(dto: BuildingSystemDesfireDataResponse): DESFireData {
        // Only the first credential system is read, so a null credentialSystems throws
        // NullPointerException and an empty one throws IndexOutOfBoundsException.
        val gMAK: KeyValue? = dto.credentialSystems!![0].gmakKey
        // Key sets come from the first credential only; any further credentials or systems are
        // ignored.
        val credentialKeySets: Array<KeySet> = dto.credentialSystems!![0].credentials!![0].keysets!!
        val mappedKeySets: List<DESFireKeySet> = credentialKeySets.map { mapKeySet(it) }

        return DESFireData().apply {
            // The id is formed by a string template, so a null DTO id becomes the text "null".
            id = "${dto.id}"
            assessibleCredentialSystemIds = emptyList()
            // Unlike mapKey, a present gMAK with a null keyNumber throws here instead of
            // defaulting to 0.
            gmak = if (gMAK != null) {
                DESFireKey(
                    keyNumber = gMAK.keyNumber!!,
                    value = gMAK.value!!,
                )
            } else {
                null
            }
            keySets = mappedKeySets
            enableAutoAuthenticate = true
        }
    }

    override fun fromDbToEntity(db: DESFireDataDb?): DESFireData? {
        return if (db == null) null else {
            // A decode failure is printed and treated as no gmak, so the entity is still built.
            val gMAK: DESFireKey? = try {
                if (db.gmak.isNullOrEmpty()) {
                    null
                } else {
                    Utility.serializer.decodeFromString<DESFireKey?>(db.gmak ?: "")
                }
            } catch (e: Exception) {
                println(e.stackTraceToString())
                null
            }
            // Null, empty or undecodable key sets all yield null here, and the check below then
            // returns null for the whole row.
            val keySets: List<DESFireKeySet>? = try {
                if (db.keySets.isNullOrEmpty()) {
                    null
                } else {
                    Utility.serializer.decodeFromString<List<DESFireKeySet>?>(db.keySets ?: "")
                }
            } catch (e: Exception) {
                println(e.stackTraceToString())
                null
            }

            if (keySets == null) null else DESFireData().apply {
                this.id = db.id
                this.lastSync = db.lastSync ?: 0
                // The stored text is parsed with asListLong, the counterpart of the
                // asSeparatedString call in fromEntityToDb.
                this.assessibleCredentialSystemIds = db.assessibleCredentialSystemIds.asListLong()
                this.gmak = gMAK
                this.keySets = keySets
                this.enableAutoAuthenticate = true
            }
        }
    }

    override fun fromDbToEntityList(dbList: List<DESFireDataDb>?): List<DESFireData> {
        // A null list gives an empty list. A row whose key sets are empty or fail to decode makes
        // fromDbToEntity return null, and that row is skipped.
        return dbList?.mapNotNull { fromDbToEntity(it) } ?: emptyList()
    }

    /**
     * An encoding failure stores null for that column, and a null keySets column makes
     * fromDbToEntity later return null for this row.
     */
    override fun fromEntityToDb(entity: DESFireData?): DESFireDataDb? {
        return if (entity != null) {
            DESFireDataDb(
                id = entity.id,
                assessibleCredentialSystemIds = entity.assessibleCredentialSystemIds.asSeparatedString(),
                gmak = try {
                    entity.gmak?.let { Utility.serializer.encodeToString(it) }
                } catch (exception: Exception) {
                    null
                },
                keySets = try {
                    entity.keySets?.let { Utility.serializer.encodeToString(it) }
                } catch (e: Exception) {
                    null
                },
                lastSync = entity.lastSync,
            )
        } else {
            null
        }
    }
}
