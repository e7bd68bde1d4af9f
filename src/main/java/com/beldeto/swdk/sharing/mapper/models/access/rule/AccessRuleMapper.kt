/*
 * Converts access rules between database rows, domain entities and server responses. Rows keep
 * actions and geofencing as JSON text, the activation method as the enum constant name and the
 * three ids as Long, while the entity holds decoded objects and String ids. fromDbToEntity and
 * fromEntityToDb mirror each other, so a rule written to a row reads back with the same fields.
 * Every JSON step uses the single json instance held by the class.
 */
package com.beldeto.swdk.sharing.mapper.models.access.rule

import com.beldeto.swdk.database.models.AccessRuleDb
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.event.reporting.AccessRuleActions
import com.beldeto.swdk.domain.entities.geofencing.GeoFencing
import com.beldeto.swdk.serverapi.models.AccessRuleRetrievingResponse
import com.beldeto.swdk.serverapi.models.GeoFencingModel
import com.beldeto.swdk.sharing.mapper.contracts.access.rule.IAccessRuleMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class AccessRuleMapper : IAccessRuleMapper {

    /**
     * ignoreUnknownKeys lets decoding skip keys that the target class does not declare, instead of
     * failing on them.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override fun fromDbToDto(db: AccessRuleDb): AccessRuleRetrievingResponse {
        TODO("Not yet implemented convert AccessRuleDb to AccessRuleRetrievingResponse")
    }

    override fun fromDbToEntity(db: AccessRuleDb?): AccessRule? {
        if (db == null) return null
        val rule = AccessRule()
        rule.id = db.id
        // The column holds the JSON that fromEntityToDb writes, and a null column leaves actions
        // null.
        rule.actions = db.action?.let { json.decodeFromString<AccessRuleActions?>(it) }
        // valueOf needs the exact constant name, which is what fromEntityToDb stores through name;
        // any other text throws IllegalArgumentException.
        rule.activationMethod = db.activationMethod?.let { ActivationMethod.valueOf(it) }
        // Ids are Long in the row and String in the entity, so a row value of 42 becomes "42"
        // here.
        rule.credentialId = db.credentialId?.toString()
        rule.credentialSystemId = db.credentialSystemId?.toString()
        rule.identitySystemId = db.identitySystemId?.toString()
        // fromEntityToDb writes the text "null" when the entity has no geofencing, and decoding it
        // as the nullable type gives null back.
        rule.geoFencing = db.geofencing?.let {
            json.decodeFromString<GeoFencing?>(it)
        }
        rule.timeSpan = db.timeSpan
        rule.tag = db.tag
        rule.type = db.type
        rule.pushToOpen = db.pushToOpen
        rule.openWhenDeviceUnlockOnly = db.openWhenDeviceUnlockOnly

        return rule
    }

    override fun fromDbToEntityList(dbList: List<AccessRuleDb>?): List<AccessRule>? {
        return dbList?.map {
            // The !! cannot throw here, because fromDbToEntity returns null only for a null
            // argument and the list elements are non-null; a null list yields null.
            fromDbToEntity(it)!!
        }
    }

    override fun fromDtoToDb(dto: AccessRuleRetrievingResponse): AccessRuleDb {
        TODO("Not yet implemented convert AccessRuleRetrievingResponse to AccessRuleDb")
    }

    override fun fromDtoToEntity(dto: AccessRuleRetrievingResponse): AccessRule {
        val rule = AccessRule()
        // The server key's string form becomes the entity id.
        rule.id = dto.accessRuleKey.toString()
        rule.actions = dto.actions?.let {
            // Missing flags default to false, and enable goes through toBool before it is stored.
            AccessRuleActions(
                it.enable?.toBool() ?: false,
                it.requireDeviceBio ?: false
            )
        }
        // The response carries a wrapped value that is looked up through ActivationMethod.get,
        // whereas rows are read by constant name.
        rule.activationMethod = dto.activationMethod?.value?.let { ActivationMethod.get(it) }
        // The server names map across as buildingAccessKey to credentialId, cardSystemKey to
        // credentialSystemId and buildingSystemKey to identitySystemId.
        rule.credentialId = dto.buildingAccessKey?.toString()
        rule.credentialSystemId = dto.cardSystemKey?.toString()
        rule.identitySystemId = dto.buildingSystemKey?.toString()
        // Converts the server model to the domain model by a JSON round trip
        rule.geoFencing = json.decodeFromString<GeoFencing?>(
            json.encodeToString<GeoFencingModel?>(dto.geofencing)
        )
        rule.timeSpan = dto.timeSpan
        rule.tag = dto.tag
        rule.type = dto.type
        // openWhenDeviceUnlockOnly is not read from the response, so it keeps the value
        // AccessRule() gives it.
        rule.pushToOpen = dto.pushToOpen?.value?.toBool()

        return rule
    }

    override fun fromEntityToDb(entity: AccessRule?): AccessRuleDb? {
        if (entity == null) return null
        // toLong throws NumberFormatException if an id string is not numeric. Absent actions give
        // a null column, while geofencing is always encoded, as "null" when absent.
        return AccessRuleDb(
            id = entity.id,
            activationMethod = entity.activationMethod?.name,
            credentialId = entity.credentialId?.toLong(),
            credentialSystemId = entity.credentialSystemId?.toLong(),
            identitySystemId = entity.identitySystemId?.toLong(),
            geofencing = json.encodeToString<GeoFencing?>(entity.geoFencing),
            action = entity.actions?.let {
                json.encodeToString<AccessRuleActions>(it)
            },
            tag = entity.tag,
            timeSpan = entity.timeSpan,
            type = entity.type,
            pushToOpen = entity.pushToOpen,
            openWhenDeviceUnlockOnly = entity.openWhenDeviceUnlockOnly
        )
    }

    override fun fromEntityToDto(entity: AccessRule): AccessRuleRetrievingResponse {
        TODO("Not yet implemented convert AccessRule to AccessRuleRetrievingResponse")
    }
}
