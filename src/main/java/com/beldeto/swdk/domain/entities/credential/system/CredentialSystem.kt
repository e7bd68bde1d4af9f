/*
 * Holds a credential system's settings: its identity-system link, sensors, card format, facility,
 * transport channels and access flags. Every isSupport property goes through containChannel. A
 * channel counts as supported if it is either the primary transportChannel or listed in
 * referenceTransportChannels. displayName and cardType are both derived from cardFormat, and
 * parentId comes from identitySystemId.
 */
package com.beldeto.swdk.domain.entities.credential.system

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.credential.enums.TransportChannel
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.auth.v2.entities.enums.CardType as AuthCardType

class CredentialSystem : BaseEntity() {
    var identitySystem: IdentitySystem? = null

    var identitySystemId: Long? = -1L

    var sensors: List<Sensor>? = null

    var cardFormatId: Long? = -1L

    var facility: String? = ""
    var transportChannel: TransportChannel?=null
    var name: String? = null
    var description: String? = null
    var cardFormat: CardFormat? = null
    var cardNumberAllocation: String? = ""
    var cardNumberRange: String? = ""
    var status: Boolean? = true
    var allowAccess: Boolean? = true
    var allowEmergencyKeypadAccess: Boolean? = true
    var allowCustomerDeviceNumberAllocation: Boolean? = null
    var allowRequestAccess: String? = ""
    var bleSelfEnrollment: Boolean? = true

    var cardUrl: String? = ""
    var cardBacksideURL: String? = null
    var companyId: Long? = null
    var referenceTransportChannels: List<TransportChannel>?=null

    var mifareCustom: CredentialSystemMifare?=null
    var aesKey = ""

    /**
     * Stringifies identitySystemId, so the default yields "-1" and a null id yields "null".
     */
    override val parentId: String get() = identitySystemId.toString()

    val isSupportMifareDesfire: Boolean
        get() = containChannel(TransportChannel.PhysicalDesfire)

    val isSupportHID: Boolean
        get() = containChannel(TransportChannel.HidIclass)

    val isSupportAppleVas: Boolean
        get() = containChannel(TransportChannel.AppleVas)

    val isSupportAppleAccess: Boolean
        get() = containChannel(TransportChannel.AppleAccess)

    val isSupportSafetrustBLE: Boolean
        get() = containChannel(TransportChannel.SafetrustBle)

    val isSupportAndroidHCE: Boolean
        get() = containChannel(TransportChannel.AndroidHce)

    /**
     * Identity comparison on enum constants works like equality here. A null reference list makes
     * the second check false instead of throwing.
     */
    private fun containChannel(chanel: TransportChannel): Boolean {
        return transportChannel === chanel || referenceTransportChannels != null && referenceTransportChannels!!.contains(chanel)
    }

    /**
     * A PKI format gives the format name, " ID: " and the entity id, e.g. "Badge ID: 42". Other
     * formats give "name - facility". With no format at all, only facility is returned, which may
     * be null.
     */
    fun displayName(): String? {
        return if (cardFormat != null) {
            if (cardFormat!!.cardType?.type === CardType.Types.PKI) {
                cardFormat?.name + " ID: " + id
            } else {
                cardFormat!!.name + " - " + facility
            }
        } else {
            facility
        }
    }

    /**
     * With no card format, null is passed to AuthCardType.get.
     */
    val cardType: AuthCardType?
        get() = AuthCardType.get(cardFormat?.type)

    companion object {
        const val DEFAULT_S_A_B_R_KEY = "00000000000000000000000000000000"
    }
}
