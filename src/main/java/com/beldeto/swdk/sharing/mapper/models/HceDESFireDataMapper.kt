/*
 * Converts DESFire HCE data between the server response, the database row and the domain entity.
 * On the server path, each response system becomes one credential system, but every one of them
 * gets the GMAK key and credentials of the first system. The database path rebuilds a single
 * system from two JSON columns. The write path stores only the first system and its first
 * credential, so other systems and credentials are lost on a save and reload.
 */
package com.beldeto.swdk.sharing.mapper.models

import com.beldeto.swdk.auth.v2.entities.desfire.DESFireApplication
import com.beldeto.swdk.auth.v2.entities.desfire.DESFireCredential
import com.beldeto.swdk.auth.v2.entities.desfire.DESFireCredentialSystem
import com.beldeto.swdk.auth.v2.entities.desfire.DESFireKey
import com.beldeto.swdk.auth.v2.entities.desfire.DESFireKeySet
import com.beldeto.swdk.database.models.HceDESFireDataDb
import com.beldeto.swdk.domain.entities.desfire.HceDESFireData
import com.beldeto.swdk.serverapi.models.BuildingSystemDesfireDataResponse
import com.beldeto.swdk.serverapi.models.Credential
import com.beldeto.swdk.serverapi.models.KeyValue
import com.beldeto.swdk.sharing.mapper.contracts.building.IHceDESFireDataMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.asListLong
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.asSeparatedString
import com.beldeto.swdk.sharing.utils.Utility

import kotlinx.serialization.builtins.nullable

class HceDESFireDataMapper: IHceDESFireDataMapper {

    /**
     * Absent ids become -1 and absent strings become empty.
     */
    private fun mapCredential(cred: Credential): DESFireCredential {
        // Each null nested list (key sets, applications, verification keys) becomes an empty array
        // rather than failing.
        return DESFireCredential(
            id = cred.id ?: -1,
            credentialNumber = cred.credentialNumber ?: "",
            keySets = cred.keysets?.map { set ->
                DESFireKeySet(
                    applications = set.applications?.map { application ->
                        DESFireApplication(
                            applicationID = application.applicationId.toString(),
                            verificationKey = application.verificationKey?.map { mapKey(it) }?.toTypedArray() ?: arrayOf(),
                            fileID = application.fileId ?: 0,
                            fileData = application.fileData.toString()
                        )
                    }?.toTypedArray() ?: arrayOf()
                )
            }?.toTypedArray() ?: arrayOf()
        )
    }

    /**
     * A missing key number becomes 0 and a missing value becomes an empty string.
     */
    private fun mapKey(key: KeyValue): DESFireKey {
        return DESFireKey(
            keyNumber = key.keyNumber ?: 0,
            value = key.value ?: ""
        )
    }

    override fun fromDtoToEntity(dto: BuildingSystemDesfireDataResponse): HceDESFireData {
        // The response must have at least one credential system: a null list throws at !!, and an
        // empty list throws at systems[0].
        val systems = dto.credentialSystems!!
        // GMAK key and credentials are taken from the first credential system
        val gmakKey = systems[0].gmakKey!!
        val credentials = systems[0].credentials
        // Each system keeps its own id and card data model but shares the first system's key and
        // credentials, and relativeIds starts empty. For example, systems with ids 5 and 7 both
        // carry system 5's credentials.
        val dSystems = systems.map {
            DESFireCredentialSystem(
                id = it.id ?: -1,
                gmakKey = mapKey(gmakKey),
                relativeIds = listOf(),
                cardDataModel = it.cardDataModel.toString(),
                credentials = credentials?.map { cred -> mapCredential(cred) }?.toTypedArray() ?: arrayOf()
            )
        }
        val data = HceDESFireData(
            credentialSystems = dSystems
        )
        // Both ids come from the response id; a null id becomes the text "null" in id and -1 in
        // identitySystemId.
        data.id = dto.id.toString()
        data.identitySystemId = dto.id ?: -1
        return data
    }

    /**
     * Returns null when the row is null, or when either JSON column is null, empty or fails to
     * decode; decode failures print their stack trace.
     */
    override fun fromDbToEntity(db: HceDESFireDataDb?): HceDESFireData? {
        if (db == null) return null

        // The ?: return null leaves the whole function, not just the let block, so a missing GMAK
        // key means no entity.
        val gmakKey = db.gmak?.let {
            if(it.isEmpty()) return@let null
            try {
                Utility.serializer.decodeFromString(DESFireKey.serializer().nullable, it)
            } catch (e: Exception) {
                println(e.stackTraceToString())
                null
            }
        } ?: return null
        val cred = db.credential?.let {
            if(it.isEmpty()) return@let null
            try {
                Utility.serializer.decodeFromString(DESFireCredential.serializer().nullable, it)
            } catch (e: Exception) {
                println(e.stackTraceToString())
                null
            }
        } ?: return null

        // The row stores no system id or card data model, so the rebuilt system uses 0 and an
        // empty string, with relativeIds parsed from the separated id text.
        val systems = listOf(DESFireCredentialSystem(
            id = 0,
            gmakKey = gmakKey,
            relativeIds = db.accessibleCredentialSystemIds.asListLong(),
            cardDataModel = "",
            credentials = arrayOf(cred)
        ))

        val data = HceDESFireData(
            credentialSystems = systems
        )
        data.id = db.id
        // identitySystemId is parsed back from the string id, so a non-numeric id such as "null"
        // makes toLong throw.
        data.identitySystemId = db.id.toLong()
        data.lastSync = db.lastSync ?: 0L
        return data
    }

    override fun fromEntityToDb(entity: HceDESFireData?): HceDESFireDataDb? {
        if(entity == null) return null

        // first() throws if the entity has no systems, or if its first system has no credentials.
        val certificateModel = entity.credentialSystems.first()
        val credential = certificateModel.credentials.first()
        return HceDESFireDataDb(
            id = entity.id,
            accessibleCredentialSystemIds = certificateModel.relativeIds.asSeparatedString(),
            gmak = certificateModel.gmakKey?.let {
                try {
                    Utility.serializer.encodeToString(DESFireKey.serializer(), it)
                } catch (_: Exception) { null }
            },
            credential = credential?.let {
                try {
                    Utility.serializer.encodeToString(DESFireCredential.serializer(), it)
                } catch (_: Exception) { null }
            },
            lastSync = entity.lastSync
        )
    }
}
