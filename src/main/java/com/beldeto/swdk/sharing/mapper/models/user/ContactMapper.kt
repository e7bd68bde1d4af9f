/*
 * Maps Contact entities from stored rows and from server contact responses, and maps entities back
 * to rows. The row mappers copy fields one to one, split and join the full name into its three
 * parts, and convert role between Int and Long. The response mapper turns keys into strings and
 * phone SMS flags into Booleans via toBool, and passes roles to UserRole.fromAny. It also encodes
 * languages and working hours with the shared serializer, so the entity holds those two fields as
 * text on every path.
 */
package com.beldeto.swdk.sharing.mapper.models.user

import com.beldeto.swdk.database.models.ContactDb
import com.beldeto.swdk.domain.entities.user.Contact
import com.beldeto.swdk.domain.entities.user.FullName
import com.beldeto.swdk.domain.entities.user.enums.UserRole
import com.beldeto.swdk.serverapi.models.ContactResponse
import com.beldeto.swdk.sharing.mapper.contracts.user.IContactMapper
import com.beldeto.swdk.sharing.mapper.extensions.StringExt.Companion.toBool
import com.beldeto.swdk.sharing.utils.Utility
import kotlinx.serialization.encodeToString

class ContactMapper : IContactMapper {
    override fun fromDbToEntity(db: ContactDb?): Contact? = db?.let {
        val entity = Contact()
        entity.id = it.id
        entity.avatarUrl = it.avatarUrl
        entity.username = it.userName
        // The stored role is narrowed with toInt, for example 3L becomes 3; fromEntityToDb widens
        // it back with toLong.
        entity.role = it.role?.toInt()
        entity.address = it.address
        entity.countryId = it.countryId
        entity.email = it.email
        entity.facebookId = it.facebookId
        entity.fullName = FullName(it.firstName, it.middleName, it.lastName)
        entity.home = it.home
        entity.linkedIn = it.linkedIn
        entity.office = it.office
        entity.phone = it.phone
        entity.phoneSMS = it.phoneSms
        entity.phone2 = it.phone2
        entity.phone2SMS = it.phone2SMS
        entity.skype = it.skype
        entity.userInfo = it.userInfo
        entity.userInfo1 = it.userInfo1
        entity.userInfo2 = it.userInfo2
        entity.userInfo3 = it.userInfo3
        entity.workingHours = it.workingHours
        entity.languages = it.languages
        entity.organizationId = it.orgId

        return entity
    }

    /**
     * The list holds non-null rows, and fromDbToEntity returns null only for a null row, so this
     * !! cannot throw.
     */
    override fun fromDbToEntityList(dbList: List<ContactDb>?) = dbList?.map { fromDbToEntity(it)!! }

    override fun fromDtoToEntity(dto: ContactResponse) = Contact().also {
        it.id = dto.userKey.toString()
        it.avatarUrl = dto.avatarURL
        it.username = dto.username
        it.accountId = dto.accountKey.toString()
        it.countryId = dto.countryKey
        it.email = dto.email
        it.facebookId = dto.facebookId
        it.fullName = FullName(dto.name?.firstName, " ", dto.name?.lastName)
        it.linkedIn = dto.linkedIn
        it.phone = dto.phone
        it.phoneSMS = dto.phoneSms?.toBool()
        it.phone2 = dto.phone2
        it.phone2SMS = dto.phone2Sms?.toBool()
        it.skype = dto.skype
        it.userInfo = dto.userInfo
        it.userInfo1 = dto.userInfo1
        it.userInfo2 = dto.userInfo2
        it.userInfo3 = dto.userInfo3
        // roles is converted only when present; a missing value leaves role null.
        it.role = dto.roles?.let { userRoles -> UserRole.fromAny(userRoles) }
        // Serialization failures are swallowed, leaving the field null instead of failing the
        // whole mapping. The same rule applies to workingHours below.
        it.languages = dto.languages?.let {
            try {
                Utility.serializer.encodeToString(it)
            } catch (e: Exception) {
                null
            }
        }
        it.workingHours = dto.workingHours?.let {
            try {
                Utility.serializer.encodeToString(it)
            } catch (e: Exception) {
                null
            }
        }
        it.organizationId = dto.companyKey.toString()
    }


    /**
     * Arguments are positional and must match ContactDb's constructor order. The two nulls fill
     * columns that Contact does not carry, so each write from an entity stores them as null.
     */
    override fun fromEntityToDb(entity: Contact?) = entity?.let {
        ContactDb(
            it.id,
            it.languages,
            null,
            it.workingHours,
            it.username,
            it.countryId,
            it.avatarUrl,
            it.fullName?.firstName,
            it.fullName?.middleName,
            it.fullName?.lastName,
            it.email,
            it.facebookId,
            it.linkedIn,
            it.phone,
            it.userInfo,
            it.userInfo1,
            it.userInfo2,
            it.userInfo3,
            it.phoneSMS,
            it.phone2,
            it.phone2SMS,
            it.skype,
            it.home,
            it.office,
            it.address,
            null,
            it.role?.toLong(),
            it.organizationId
        )
    }
}
