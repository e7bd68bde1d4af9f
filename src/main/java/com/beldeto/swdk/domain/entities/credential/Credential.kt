/*
 * Credential holds one credential's server data and derives from it door-opening eligibility,
 * Apple Wallet export flags, validity windows and the choice of reader. Effect date, expiry and
 * license status combine into isCredentialValid, which gates Apple Access and VAS support, while
 * enableAppleAccess together with appleWalletInformation's reason selects which disabled state
 * applies. Reader selection filters accessibilityOnlineSensors by open type and by a required
 * distance that is looked up on the sensor, then the credential, then the identity system, and
 * finally picks the strongest RSSI. Several checks read the system clock on each call, so their
 * results can change over time without any field being set.
 */
package com.beldeto.swdk.domain.entities.credential

import com.beldeto.swdk.domain.entities.authentication.enums.LicenseStatus
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.ble.adapter.enums.CredentialProximity
import com.beldeto.swdk.domain.entities.building.AccessRule
import com.beldeto.swdk.domain.entities.building.ActivationMethod
import com.beldeto.swdk.domain.entities.building.AutoAuthenticateStatus
import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.domain.entities.credential.enums.OpenDoorType
import com.beldeto.swdk.domain.entities.credential.enums.Reason
import com.beldeto.swdk.domain.entities.credential.enums.TransportChannel
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting

import kotlinx.datetime.Clock

class Credential
    : BaseEntity() {

    var custom: CredentialCustom? = null

    // Manual and Shake always pass; Auto passes unless autoStatus is Off, so a null custom gives
    // null != Off and also passes.
    fun canAccessWithType(type: OpenDoorType): Boolean {
        return when (type) {
            OpenDoorType.Manual, OpenDoorType.Shake -> true
            OpenDoorType.Auto -> custom?.autoStatus != AutoAuthenticateStatus.Off
        }
    }

    fun getAutoAuthenticate(): String? {
        return custom?.autoStatus?.name
    }

    fun getAutoAuthenticateChangeable(): Boolean? {
        return custom?.enabledChangeStatus
    }

    // Stricter than canAccessWithType: a non-null custom counts only when its status is On or
    // Unknown, while a missing custom counts as supported.
    fun isSupportAutoAuthen(): Boolean {
        return custom == null ||
            custom?.autoStatus == AutoAuthenticateStatus.On ||
            custom?.autoStatus == AutoAuthenticateStatus.Unknown
    }

    var agreement: String? = null

    var appleWalletInformation: AppleWalletInformation? = null

    fun getActivationMethod(): ActivationMethod {
        return currentAccessRule?.activationMethod ?: ActivationMethod.None
    }

    fun getType(): CredentialType {
        // Matching uses substrings of the lowercased format name in the order listed, so a name
        // containing both "pki" and "hid" yields PKI; a missing format becomes "" and falls
        // through to None.
        val typeString = credentialSystem?.cardFormat?.name?.lowercase() ?: ""
        return when {
            typeString.contains("farpointe") -> CredentialType.Farpointe
            typeString.contains("pki") -> CredentialType.PKI
            typeString.contains("indala") -> CredentialType.Indala
            typeString.contains("hid") -> CredentialType.HID
            else -> CredentialType.None
        }
    }

    fun getTransportChannels(): Set<TransportChannel> {
        // The set drops a primary channel that is also listed among the reference channels, and
        // stays empty when there is no credential system.
        val channelSet = mutableSetOf<TransportChannel>()
        this.credentialSystem?.let { credentialSystem ->
            credentialSystem.transportChannel?.let {
                channelSet.add(it)
            }
            credentialSystem.referenceTransportChannels?.let {
                channelSet.addAll(it)
            }
        }
        return channelSet
    }

    fun getAppleWalletStatusDebugString(): String {
        // trimIndent removes the shared leading indentation, so each field prints on its own line
        // under the header.
        return """
            CredentialState:
                id: $id
                org: $organizationName
                isId: $identitySystemId
                csId: $credentialSystemId
                valid: $isCredentialValid
                channels: ${getTransportChannels()}
                isSupportPassDesign: $isSupportPassDesign
                enabledAppleAccess: $enableAppleAccess
                appleWalletInfo: $appleWalletInformation
                disableAppleAccessAfterExporting: $disableAppleAccessAfterExporting
                enableAppleAccessStatusCacheTime: $enableAppleAccessStatusCacheTime
                
        """.trimIndent()
    }

    var identitySystemId: String? = null
    var identitySystemName: String? = null

    // Ties the credential to its identity system, so the parent is null until identitySystemId is
    // set.
    override val parentId: String? get() = identitySystemId

    var credentialSystemId: String? = null
    var credentialSystem: CredentialSystem? = null

    var uidHex: String? = null

    var userId: String? = null
    var username: String? = null
    var cardNumber: Long? = null
    var disableAppleAccessAfterExporting: Boolean = false

    /**
     * Indicates whether the user can send credential location
     * @default true
     */
    var sendLocation: Boolean = true

    // Gives "" rather than null when the system, format or type is missing, so callers can compare
    // it without null checks.
    val formatType: String
        get() = credentialSystem?.cardFormat?.type?.lowercase() ?: ""

    var expiry: Long? = null
    var effectDate: Long? = null

    var enableAppleAccess: Boolean? = null
    var enableAppleAccessStatusCacheTime: Long? = null

    var userIdentifier: String? = null
    var timestamp: Long? = null

    var currentAccessRule: AccessRule? = null
    var organizationName: String? = null

    var lastUsed: Long? = null
    var credentialSetting: CredentialSetting = CredentialSetting()

    var userPin: String? = null
    var isDefault: Boolean = false
    var isForceInsert: Boolean = false

    var cardURL: String? = null
    var cardURLDisplay: String? = null
    var cardInfo: String? = null
    var cardInfoSignature: String? = null
    var cardWiegand: String? = null
    var cardWiegandSignature: String? = null

    var customCardWiegand: String? = null
    var relayLockWiegandSignature: String? = null

    var rawWiegandData: String? = null
    var rawWiegandAlign: Int? = null
    var rawLFData: String? = null
    var rawLFDataWithManchester: String? = null

    var transmitTime: Int? = null

    var isSupportPassDesign: Boolean? = null

    var cardVisualTemplateId: Long? = null
    var appleAccessCardURL: String? = null

    var licenseAgreementStatus: LicenseStatus? = null
    var licenseAgreementKey: Long? = null
    var scanningStatus: Boolean? = null
    var isSensorConnected: Boolean? = null
    var leashingV3Status: Boolean? = null

    private var led: String = ""

    var certificatesKey: Long? = null
    var certificates: Certificate? = null

    var lastLocation: String? = null

    var frontImagePath: String? = null

    var backImagePath: String? = null

    var lastUpdate: Long = -1L

    var proximity: CredentialProximity = CredentialProximity.Unknown

    var typeAgreement: String? = null
    var certificateFiles: Certificate? = null
    var contactEmail: String? = null
    var contactPhone: String? = null

    var visible: Boolean? = null
    var windowHelloCert: String? = null
    var windowHelloCompatible: Boolean? = null

    var accessibilityOnlineSensors: List<Sensor>? = null
    var connectedSensorName: String? = null
    var accessRules: List<AccessRule>? = null
    var activationDistance: Long? = null

    val isSupportBle: Boolean
        get() = credentialSystem?.isSupportSafetrustBLE ?: false

    // Apple Access and VAS support both require the credential to be inside its date window with
    // an acceptable license, in addition to the system flag.
    val isSupportAppleAccess: Boolean
        get() = isCredentialValid && (credentialSystem?.isSupportAppleAccess ?: false)

    val isSupportAppleVas: Boolean
        get() = isCredentialValid && (credentialSystem?.isSupportAppleVas ?: false)

    val isSupportVasVisualTemplate: Boolean
        get() = isSupportPassDesign ?: false

    var cardBackSideUrl: String? = null

    private fun isAppleAccessDisableWithReason(): Boolean {
        // True only when access is not explicitly enabled (null or false) and wallet information
        // exists; the reason checks below all build on this.
        return !(this.enableAppleAccess ?: false) && this.appleWalletInformation != null
    }

    // The cached Apple Access status stays fresh for five minutes
    fun isAppleAccessStatusExpired(): Boolean {
        // A missing cache time counts as 0 and so is always stale when supported. For example, a
        // cache time of now minus 400000 ms is below now minus 300000 and reports expired.
        // Unsupported credentials never report expired.
        return if (this.isSupportAppleAccess) {
            (this.enableAppleAccessStatusCacheTime
                ?: 0) < Clock.System.now().toEpochMilliseconds() - 300000
        } else false
    }

    fun isEnableExportAppleAccess(): Boolean {
        // The local is true when access is enabled and not turned off after exporting; export is
        // allowed on that condition or when the disabled reason is a device limit, and only while
        // Apple Access is supported.
        val overLimit = this.enableAppleAccess == true && !this.disableAppleAccessAfterExporting
        return this.isSupportAppleAccess && (overLimit || checkIfOverLimitDevice())
    }

    fun isEnableExportVas(): Boolean {
        return this.isSupportAppleVas && (this.isSupportPassDesign ?: false)
    }

    // Applies the same condition as isAppleAccessOverLimit, so both report the device-limit reason
    // identically.
    fun checkIfOverLimitDevice(): Boolean {
        if (isAppleAccessDisableWithReason() && this.appleWalletInformation?.reason == Reason.OverLimitDevice) {
            return true
        }
        return false
    }

    fun isAppleAccessUserNotMatch(): Boolean {
        if (isAppleAccessDisableWithReason() && this.appleWalletInformation?.reason == Reason.UserNotMatched) {
            return true
        }
        return false
    }

    fun isAppleAccessLicenseInvalid(): Boolean {
        if (isAppleAccessDisableWithReason() && this.appleWalletInformation?.reason == Reason.AppleAccessLicenseAgreementInvalid) {
            return true
        }
        return false
    }

    fun isAppleAccessOverLimit(): Boolean {
        if (isAppleAccessDisableWithReason() && this.appleWalletInformation?.reason == Reason.OverLimitDevice) {
            return true
        }
        return false
    }

    val frontPath: String? get() {
        // Precedence for the front image: the credential's own URL, then the system's, then the
        // card format's, then the card type's. Empty strings are skipped, and the result is null
        // if every entry is null or empty.
        val paths: Array<String?> = arrayOf(
            this.cardURL,
            this.credentialSystem?.cardUrl,
            this.credentialSystem?.cardFormat?.cardURL,
            this.credentialSystem?.cardFormat?.cardType?.cardURL
        )
        return paths.firstOrNull { it.isNullOrEmpty().not() }
    }

    val isExpireAndEffectiveDateValid: Boolean
        get() = !isExpired && isInEffective

    val isInEffective: Boolean
        get() {
            // A null effectDate counts as effective. An effect date equal to the current
            // millisecond still counts as not yet effective because the test is >=.
            if ((effectDate ?: return true) >= Clock.System.now().toEpochMilliseconds()) {
                return false
            }
            return true
        }

    val isExpired: Boolean
        get() {
            // A null expiry never expires, and an expiry equal to the current millisecond already
            // counts as expired.
            if ((expiry ?: return false) <= Clock.System.now().toEpochMilliseconds()) {
                return true
            }
            return false
        }

    val isLicenseAgreementDecline: Boolean
        get() {
            return LicenseStatus.Decline == licenseAgreementStatus
        }
    val isLicenseAgreementValid: Boolean
        get() {
            // Null is listed explicitly, so a credential without a license status stays valid;
            // only statuses other than Approve and Unknown, such as Decline, invalidate it.
            return listOf(LicenseStatus.Approve, LicenseStatus.Unknown, null).contains(licenseAgreementStatus)
        }

    private val isCredentialValid: Boolean
        get() = isExpireAndEffectiveDateValid && isLicenseAgreementValid

    val validActivationDistance: Long
        get() = if (activationDistance != null && activationDistance != 0L) {
            activationDistance!!
        } else {
            credentialSystem?.identitySystem?.activationDistance ?: 0
        }

    fun getAccessibilityReaderNearest(): Sensor? =
        accessibilityOnlineSensors?.minByOrNull { it.distance }

    fun getAccessibilityReaderNearestDistance(): Double =
        accessibilityOnlineSensors?.minByOrNull { it.distance }?.distance ?: Double.MAX_VALUE

    // Picks the strongest signal among in-range sensors rather than the closest one. For Auto it
    // also drops sensors whose readNameTime and lastConfigTime are both at or below 0.
    fun activationSensorNearest(type: OpenDoorType): Sensor? =
        activationOnlineSensors(type)?.let{
            if (type == OpenDoorType.Auto) {
                it.filter { sensor ->
                    !(sensor.readNameTime <= 0 && sensor.lastConfigTime <= 0)
                }
            } else it
        }?.maxByOrNull { it.rssi }

    private fun activationOnlineSensors(type: OpenDoorType): List<Sensor>? =
        this.accessibilityOnlineSensors?.filter {
            checkOpenTypeAndDistance(it, type)
        }

    private fun checkOpenTypeAndDistance(sensor: Sensor, type: OpenDoorType): Boolean =
        when (type) {
            OpenDoorType.Manual, OpenDoorType.Shake -> true
            else -> {
                // Required distance times the sensor's scale is compared with the sensor distance
                // times 100. For example, a required 150 with scale 1 against a distance of 1.2
                // gives 150 > 120, so the sensor is in range. With scale 1, a Long.MIN_VALUE
                // requirement can never exceed a non-negative distance.
                if (activationDistanceRequired(
                        sensor,
                        type
                    ) * sensor.activationDistanceScale > sensor.distance * 100
                ) {
                    true
                } else {
                    false
                }
            }
        }

    // Only Auto reaches this from checkOpenTypeAndDistance. Lookup order: the sensor's positive
    // distance, then the credential's non-zero distance (a negative value passes the abs test and
    // is returned unchanged), then the identity system's value whatever its sign, and otherwise
    // Long.MIN_VALUE.
    private fun activationDistanceRequired(sensor: Sensor, type: OpenDoorType): Long {
        return when(type) {
            OpenDoorType.Manual, OpenDoorType.Auto, OpenDoorType.Shake -> {
                if (1 * (sensor.activationDistance) > 0) {
                    sensor.activationDistance
                } else if ((Math.abs(
                        activationDistance ?: 0L
                    )) > 0) {
                    activationDistance!!
                } else if (credentialSystem?.identitySystem?.activationDistance != null) {
                    credentialSystem?.identitySystem?.activationDistance!!
                } else {
                    Long.MIN_VALUE
                }
            }
        }
    }

    override fun toString(): String {
        // Prints only identifiers and the organization name, not user, card or PIN fields.
        return "id:$id, isId:$identitySystemId, csId:$credentialSystemId, orgId:$organizationName"
    }
}
