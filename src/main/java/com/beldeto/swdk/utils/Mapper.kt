/*
 * Converts between the SDK's internal domain entities and the public model types, in both
 * directions, through extension functions that are all named map on one stateless object. Enum
 * conversions are exhaustive one-to-one when expressions. Data conversions copy fields and replace
 * missing values with defaults such as empty strings, false, zero, -1 or a preset. Several
 * conversions nest: a credential maps its setting, a user its wallet setting, event data each
 * event, and authentication info its type. Functions with nullable receivers return null for null
 * input, except the notification mapping, which falls back to a preset.
 */
package com.beldeto.swdk.utils

import com.beldeto.swdk.domain.entities.authentication.enums.AuthenticationType
import com.beldeto.swdk.domain.entities.authentication.enums.SWDKAccountStatus
import com.beldeto.swdk.domain.entities.ble.AuthenticationResult
import com.beldeto.swdk.domain.entities.ble.LocalNotiParams
import com.beldeto.swdk.domain.entities.ble.adapter.RssiInfo
import com.beldeto.swdk.domain.entities.configuration.enums.CredentialAuthenticationFeedback
import com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower
import com.beldeto.swdk.domain.entities.event.reporting.EventData
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.domain.entities.walletsetting.EditableItem
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.model.AccessFeedbackEnum
import com.beldeto.swdk.model.Account
import com.beldeto.swdk.model.AuthModeEnum
import com.beldeto.swdk.model.AuthenticationInfo
import com.beldeto.swdk.model.BeaconAutoStartState
import com.beldeto.swdk.model.Captcha
import com.beldeto.swdk.model.ConfigurationInfo
import com.beldeto.swdk.model.Credential
import com.beldeto.swdk.model.CredentialRangingEvent
import com.beldeto.swdk.model.DeviceAuthenticationResult
import com.beldeto.swdk.model.DeviceInfo
import com.beldeto.swdk.model.ErrorDetail
import com.beldeto.swdk.model.ErrorProperties
import com.beldeto.swdk.model.Event
import com.beldeto.swdk.model.LazyArray
import com.beldeto.swdk.model.LeashingPowerLevel
import com.beldeto.swdk.model.LicenseStatus
import com.beldeto.swdk.model.Organization
import com.beldeto.swdk.model.PhoneCallResult
import com.beldeto.swdk.model.SWDKAccountStatus as ModelSWDKAccountStatus
import com.beldeto.swdk.model.SdkInfo
import com.beldeto.swdk.model.SensorInfo
import com.beldeto.swdk.model.User
import com.beldeto.swdk.model.AuthenticationType as SWDKAuthenticationType
import com.beldeto.swdk.model.LocalNotiParams as SWDKLocalNotiParams
import com.beldeto.swdk.model.CredentialAuthenticationFeedback as SWDKCredentialAuthenticationFeedback
import com.beldeto.swdk.model.CredentialSetting as SWDKCredentialSetting
import com.beldeto.swdk.model.WalletSetting as SWDKWalletSetting
import com.beldeto.swdk.domain.entities.authentication.Account as SWDKAccount
import com.beldeto.swdk.domain.entities.authentication.AuthenticationInfo as SWDKAuthenticationInfo
import com.beldeto.swdk.domain.entities.authentication.Captcha as SWDKCaptcha
import com.beldeto.swdk.domain.entities.authentication.PhoneCallResult as SWDKPhoneCallResult
import com.beldeto.swdk.domain.entities.ble.adapter.enums.BeaconAutoStartState as SWDKBeaconAutoStartState
import com.beldeto.swdk.domain.entities.ble.adapter.CredentialRangingEvent as SWDKCredentialRangingEvent
import com.beldeto.swdk.domain.entities.ble.adapter.SdkInfo as SWDKSdkInfo
import com.beldeto.swdk.domain.entities.company.Organization as SWDKOrganization
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo as SWDKConfigurationInfo
import com.beldeto.swdk.domain.entities.credential.Credential as SWDKCredential
import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo as SWDKDeviceInfo
import com.beldeto.swdk.domain.entities.event.reporting.Event as SWDKEvent
import com.beldeto.swdk.domain.entities.exception.ErrorDetail as SWDKErrorDetail
import com.beldeto.swdk.domain.entities.user.User as SWDKUser

import lorsavel.SWDKErrorCode

/**
 * Callers bring these member extensions into scope with with(Mapper) or by importing Mapper.map.
 * The receiver's static type, including whether it is nullable, then selects the overload, so each
 * direction of a conversion is a separate function.
 */
object Mapper {

    // Maps the package name of the app a core device runs to the app's display name.
    private fun mapPackageName(packageName: String?): String {
        // A when on a nullable String sends null to the else branch, so a missing package and an
        // unknown package both get the generic name. Two package names share the first display
        // name.
        return when (packageName) {
            "com.beldeto.access", "com.beldeto.safeaccess" -> {
                "Safetrust Wallet"
            }

            "com.beldeto.sabre.admin" -> {
                "Safetrust Sabre Administrator"
            }

            "com.beldeto.wallet.admin" -> {
                "Safetrust Administrator"
            }

            else -> {
                "Safetrust SWDK"
            }
        }
    }

    /**
     * The when is exhaustive with no else branch, so adding a constant to the model enum breaks
     * compilation here until it is mapped; the reverse direction is AuthenticationType.map further
     * down.
     */
    fun SWDKAuthenticationType.map() = when (this) {
        SWDKAuthenticationType.PHONE_OR_EMAIL -> AuthenticationType.EmailOrMobileNumber
        SWDKAuthenticationType.GOOGLE_OAUTH -> AuthenticationType.GoogleOauth
        SWDKAuthenticationType.SAML -> AuthenticationType.Saml
        SWDKAuthenticationType.OAUTH -> AuthenticationType.OAuth
    }

    /**
     * A null receiver gets a fixed success title and a message template that keeps a %s
     * placeholder. A non-null receiver copies title and message unchanged, even if either is
     * empty.
     */
    fun SWDKLocalNotiParams?.map(): com.beldeto.swdk.domain.entities.ble.LocalNotiParams {
        return if (this == null)
            LocalNotiParams("Success", "Success to open door with %s")
        else
            LocalNotiParams(
                title = title,
                message = message
            )
    }

    /**
     * This maps model feedback constants to domain constants; CredentialAuthenticationFeedback.map
     * further down is the reverse direction.
     */
    fun SWDKCredentialAuthenticationFeedback.map() = when (this) {
        SWDKCredentialAuthenticationFeedback.SILENT -> com.beldeto.swdk.domain.entities.configuration.enums.CredentialAuthenticationFeedback.Silent
        SWDKCredentialAuthenticationFeedback.VIBRATION -> com.beldeto.swdk.domain.entities.configuration.enums.CredentialAuthenticationFeedback.Vibration
        SWDKCredentialAuthenticationFeedback.BUZZER_AND_VIBRATION -> com.beldeto.swdk.domain.entities.configuration.enums.CredentialAuthenticationFeedback.BuzzerAndVibration
    }

    /**
     * This maps the model power level to the domain LeashingPower. SWDKWalletSetting.map relies on
     * it and substitutes MEDIUM when the level is null.
     */
    fun LeashingPowerLevel.map() = when (this) {
        LeashingPowerLevel.ULTRA_LOW -> com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower.ULTRA_LOW
        LeashingPowerLevel.LOW -> com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower.LOW
        LeashingPowerLevel.MEDIUM -> com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower.MEDIUM
        LeashingPowerLevel.HIGH -> com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower.HIGH
    }

    /**
     * Each setting is wrapped in an EditableItem that pairs a value with an editable flag. A flag
     * is editable only when it is exactly true, so null counts as not editable, the opposite
     * default of the wallet-setting mapping.
     */
    fun SWDKCredentialSetting.map() = CredentialSetting().apply {
        // A missing credential id becomes an empty string rather than null.
        id = credentialId ?: ""
        authMode = EditableItem(
            itemValue = com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.get(this@map.authMode?.value),
            isEditable = isAuthModeEditable == true
        )
        accessFeedback = EditableItem(
            itemValue = com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum.get(this@map.accessFeedback?.value),
            isEditable = isAccessFeedbackEditable == true
        )
        // A missing anti-passback value defaults to 2.0.
        antiPassback = EditableItem(
            itemValue = this@map.antiPassback ?: 2.0,
            isEditable = isAntiPassbackEditable == true
        )
        shakeToOpen = EditableItem(
            itemValue = isShakeToOpen ?: false,
            isEditable = isShakeToOpenEditable == true
        )
    }

    /**
     * Unlike the credential setting, a null editable flag here defaults to true. For example, null
     * leashingPower and null isLeashingPowerEditable produce EditableItem(MEDIUM, true). Null
     * booleans for auto-start and universal credential become false values that remain editable.
     */
    fun SWDKWalletSetting.map(): com.beldeto.swdk.domain.entities.walletsetting.WalletSetting {
        return WalletSetting().apply {
            id = userId ?: ""
            leashingPower = EditableItem(
                itemValue = this@map.leashingPower?.map() ?: com.beldeto.swdk.domain.entities.configuration.enums.LeashingPower.MEDIUM,
                isEditable = isLeashingPowerEditable ?: true
            )
            autoStartNearSensor = EditableItem(
                itemValue = isAutoStartNearSensor ?: false,
                isEditable = isAutoStartEditable ?: true
            )
            addUniversalCredential = EditableItem(
                itemValue = isAddUniCredential ?: false,
                isEditable = isAddUniCredentialEditable ?: true
            )
        }
    }

    /**
     * This maps model feedback constants onto the wallet-setting domain enum, which is a different
     * enum from the configuration feedback enum above.
     */
    fun AccessFeedbackEnum.map() = when (this) {
        AccessFeedbackEnum.Silent -> com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum.Silent
        AccessFeedbackEnum.Vibrate -> com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum.Vibrate
        AccessFeedbackEnum.VibrationAndSound -> com.beldeto.swdk.domain.entities.walletsetting.enums.AccessFeedbackEnum.VibrationAndSound
    }

    /**
     * This goes from the model auth mode to the domain auth mode; the function on the domain
     * receiver below goes the other way.
     */
    fun AuthModeEnum.map() = when (this) {
        AuthModeEnum.Leashing -> com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.Leashing
        AuthModeEnum.Scanning -> com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.Scanning
        AuthModeEnum.LeashingAndScanning -> com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.LeashingAndScanning
        AuthModeEnum.Off -> com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.Off
    }

    /**
     * A null account maps to null.
     */
    fun SWDKAccount?.map() = if (this == null) null else Account(
        id = id,
        isByPassActive = isByPassActive
    )

    /**
     * This is the inverse of the model-to-domain auth mode mapping above, with one branch per
     * constant.
     */
    fun com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.map() = when (this) {
        com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.Leashing -> AuthModeEnum.Leashing
        com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.Scanning -> AuthModeEnum.Scanning
        com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.LeashingAndScanning -> AuthModeEnum.LeashingAndScanning
        com.beldeto.swdk.domain.entities.walletsetting.enums.AuthModeEnum.Off -> AuthModeEnum.Off
    }

    /**
     * The nested authenticationType is converted by the domain-to-model AuthenticationType.map
     * overload; the other fields are copied as they are.
     */
    fun SWDKAuthenticationInfo?.map(): AuthenticationInfo? {
        return if (this == null)
            null
        else AuthenticationInfo(
            authenticationType = authenticationType.map(),
            description = description,
            name = name,
            logo = logo,
            isByPassActive = isByPassActive
        )
    }

    /**
     * This converts the domain authentication type back to the model enum. It is used by the
     * authentication-info mapping.
     */
    fun AuthenticationType.map() = when (this) {
        AuthenticationType.EmailOrMobileNumber -> SWDKAuthenticationType.PHONE_OR_EMAIL
        AuthenticationType.GoogleOauth -> SWDKAuthenticationType.GOOGLE_OAUTH
        AuthenticationType.Saml -> SWDKAuthenticationType.SAML
        AuthenticationType.OAuth -> SWDKAuthenticationType.OAUTH
    }

    /**
     * This maps the domain beacon auto-start state onto the model enum with the same three
     * constants.
     */
    fun SWDKBeaconAutoStartState.map() = when (this) {
        SWDKBeaconAutoStartState.Disabled -> BeaconAutoStartState.Disabled
        SWDKBeaconAutoStartState.Enabled -> BeaconAutoStartState.Enabled
        SWDKBeaconAutoStartState.NeedLocationPermission -> BeaconAutoStartState.NeedLocationPermission
    }

    /**
     * The image and voice are passed positionally as base64 strings, in that order.
     */
    fun SWDKCaptcha?.map(): Captcha? {
        return if (this == null)
            null
        else
            Captcha(base64Image, base64Voice)
    }

    /**
     * The arguments are positional, so their order must follow the ConfigurationInfo constructor.
     * The leashing power is widened to Long, and the anti-passback values are copied into a new
     * ArrayList. The timeout goes from milliseconds to whole seconds by truncation: 2500 ms
     * becomes 2. The eleventh argument is the constant true whatever the input.
     */
    fun SWDKConfigurationInfo?.map(): ConfigurationInfo? {
        return if (this == null)
            null
        else ConfigurationInfo(
            leashing,
            shake,
            accessFeedback,
            antiPassBack,
            getLeashingPower().toLong(),
            developerMode,
            ArrayList(antiPassBackValues),
            (bleConnectionTimeoutMs / 1000).toInt(),
            showNotificationForMesh,
            autoStartBaseOnLocation,
            true,
            localPushNotification
        )
    }

    /**
     * The license status is carried as an enum ordinal, so it depends on declaration order. When
     * the agreement status is null, the ordinal of LicenseStatus.Unknown is sent instead. Null
     * sensor-connected and changeable flags become false, and the nested setting goes through its
     * own map overload.
     */
    fun SWDKCredential.map(): Credential {

        return Credential(
            id = id,
            username = username,
            identitySystemName = identitySystemName,
            contactEmail = contactEmail,
            userIdentifier = userIdentifier,
            organizationName = organizationName,
            lastUseTimeTicks = lastUsed,
            expireTime = expiry,
            effectiveTime = effectDate,
            autoAuthenticate = getAutoAuthenticate(),
            autoAuthenticateChangeable = getAutoAuthenticateChangeable() ?: false,
            frontImagePath = frontImagePath,
            backImagePath = backImagePath,
            licenseStatus = licenseAgreementStatus?.ordinal
                ?: LicenseStatus.Unknown.ordinal,
            isSenSorConnected = isSensorConnected ?: false,
            connectedSensorName = connectedSensorName,
            licenseAgreementKey = licenseAgreementKey,
            agreement = agreement,
            typeAgreement = typeAgreement,
            cardNumber = cardNumber,
            setting = credentialSetting.map()
        )
    }

    /**
     * This converts domain feedback to the model enum and is the inverse of the earlier feedback
     * mapping.
     */
    fun CredentialAuthenticationFeedback.map() = when (this) {
        CredentialAuthenticationFeedback.Silent -> SWDKCredentialAuthenticationFeedback.SILENT
        CredentialAuthenticationFeedback.Vibration -> SWDKCredentialAuthenticationFeedback.VIBRATION
        CredentialAuthenticationFeedback.BuzzerAndVibration -> SWDKCredentialAuthenticationFeedback.BUZZER_AND_VIBRATION
    }

    /**
     * The proximity is sent as its ordinal in decimal text: the third constant of its enum becomes
     * "2".
     */
    fun SWDKCredentialRangingEvent.map() =
        CredentialRangingEvent(
            credentialId = credentialId,
            credentialProximity = credentialProximity.ordinal.toString()
        )

    /**
     * This is the inverse of SWDKCredentialSetting.map. Each EditableItem is split back into a
     * value and a canEdit() flag. The enum values go through their raw value and the model enums'
     * get lookups rather than a direct constant mapping.
     */
    fun CredentialSetting.map(): SWDKCredentialSetting {
        return SWDKCredentialSetting(
            credentialId = id,
            authMode = AuthModeEnum.get(authMode.value.value),
            isAuthModeEditable = authMode.canEdit(),
            accessFeedback = AccessFeedbackEnum.get(accessFeedback.value.value),
            isAccessFeedbackEditable = accessFeedback.canEdit(),
            antiPassback = antiPassback.value,
            isAntiPassbackEditable = antiPassback.canEdit(),
            isShakeToOpen = shakeToOpen.value,
            isShakeToOpenEditable = shakeToOpen.canEdit()
        )
    }

    /**
     * The open result is turned into an error code, and the public result is the position of the
     * matching SWDKErrorCode written as text. A reader counts as mesh whenever it is not the main
     * sensor.
     */
    fun AuthenticationResult.map(): com.beldeto.swdk.model.DeviceAuthenticationResult {
        val errorCode = openDoorResult.openResult.toErrorCode()

        return DeviceAuthenticationResult(
            deviceName = reportName,
            result = SWDKErrorCode.fromErrorCode(errorCode).ordinal.toString(),
            credentialId = credential.id,
            isMesh = !isMainSensor,
            credentialActivateDate = openDoorResult.credentialActivateDate,
            version = version
        )
    }

    /**
     * A missing device id becomes an empty string, and the core-device fields become null when
     * coreDevice is null. The package name is the exception: it always passes through
     * mapPackageName, so a missing core device still yields the generic display name.
     */
    fun SWDKDeviceInfo.map() = DeviceInfo(
        deviceId = deviceId ?: "",
        activateDate = activateDate,
        lastUsedDate = lastUsedDateTime,
        deviceType = type,
        coreDeviceId = coreDeviceId,
        coreDeviceName = coreDevice?.name,
        coreDeviceOs = coreDevice?.os,
        coreDevicePackageName = mapPackageName(coreDevice?.appPackageName),
        udid = uuid,
        status = status,
        coreDeviceStatus = coreDevice?.status
    )

    /**
     * The code is the SWDKErrorCode position written as text. The server code is appended in
     * parentheses with no space when present, so message "Locked" with server code "E12" gives
     * "Locked(E12)". When the properties or the remaining seconds are absent, the value becomes
     * -1.
     */
    fun SWDKErrorDetail.map(): ErrorDetail {
        return ErrorDetail(
            code = SWDKErrorCode.fromErrorCode(errorCode).ordinal.toString(),
            message = "$message${
                if (serverErrorCode.isNullOrEmpty()) "" else "($serverErrorCode)"
            }",
            accountId = accountId,
            description = description,
            properties = ErrorProperties(
                secondRemaining = properties?.secondRemaining ?: -1L
            )
        )
    }

    /**
     * The timestamp is sent twice, as text and as the raw value. Location is formatted as "lat,
     * lng", and it becomes an empty string when the notes or the location are missing. The same
     * happens to type when the request type is missing.
     */
    fun SWDKEvent.map(): Event {

        return Event(
            timestamp = timestamp.toString(),
            timestampAsTicks = timestamp,
            readerName = sensorName,
            response = response,
            request = request,
            sendingStatus = sendingStatus,
            action = notes?.action?.name,
            username = notes?.userName,
            location = notes?.location?.let { "${it.lat}, ${it.lng}" } ?: "",
            type = notes?.requestType ?: ""
        )
    }

    /**
     * The capacity is narrowed to Int, and every entry in dataList is converted by the event
     * mapping into a fresh ArrayList.
     */
    fun EventData.map(): LazyArray<Event> {
        return LazyArray(
            dataCapacity.toInt(),
            ArrayList(dataList.map { it.map() })
        )
    }

    /**
     * This maps the domain power back to the model level. WalletSetting.map uses it on the
     * leashing power value.
     */
    fun LeashingPower.map() = when (this) {
        LeashingPower.ULTRA_LOW -> LeashingPowerLevel.ULTRA_LOW
        LeashingPower.LOW -> LeashingPowerLevel.LOW
        LeashingPower.MEDIUM -> LeashingPowerLevel.MEDIUM
        LeashingPower.HIGH -> LeashingPowerLevel.HIGH
    }

    /**
     * A missing limit flag becomes false and a missing device maximum becomes 0.
     */
    fun SWDKOrganization.map(): Organization {

        return Organization(
            id = id,
            name = name,
            status = status,
            image = image,
            hasReachedLimit = hasReachedLimit ?: false,
            maxDevices = maxDevices ?: 0
        )
    }

    /**
     * The status is sent as its raw value rather than as the enum.
     */
    fun SWDKPhoneCallResult?.map(): PhoneCallResult? {
        return if (this == null)
            null
        else
            PhoneCallResult(
                timeBlock = timeBlock,
                status = status.value
            )
    }

    /**
     * This maps each domain account status to the model constant of the same name.
     */
    fun SWDKAccountStatus.map() = when (this) {
        SWDKAccountStatus.DeviceNotFound -> ModelSWDKAccountStatus.DeviceNotFound
        SWDKAccountStatus.AccountExisted -> ModelSWDKAccountStatus.AccountExisted
        SWDKAccountStatus.AccountNotFound -> ModelSWDKAccountStatus.AccountNotFound
        SWDKAccountStatus.AccountPendingActivation -> ModelSWDKAccountStatus.AccountPendingActivation
    }

    /**
     * This copies the four SDK descriptors unchanged.
     */
    fun SWDKSdkInfo.map() = SdkInfo(
        version = version,
        os = os,
        model = model,
        hardware = hardware
    )

    /**
     * This copies the sensor name and RSSI as they are.
     */
    fun RssiInfo.map() = SensorInfo(
        sensorName = sensorName,
        sensorRssi = sensorRssi
    )

    /**
     * The id is converted to Long. Missing strings become empty, and a missing login time becomes
     * 0. A null wallet setting stays null; otherwise it is converted by its own map overload.
     */
    fun SWDKUser.map(): User {

        return User(
            id = id.toLong(),
            firstName = fullName?.firstName ?: "",
            lastName = fullName?.lastName ?: "",
            organizationName = organizationName ?: "",
            avatarUrl = avatarFullPath ?: "",
            lastUpdateTimeTicks = lastSync,
            lastLoginTimeTicks = loginTime ?: 0L,
            roles = roleAsString,
            canChangePassword = canChangePassword,
            phoneNumber = phoneNumber ?: "",
            username = username ?: "",
            organizationContact = organizationContract ?: "",
            isActiveUser = isActiveUser ?: false,
            walletSetting = walletSetting?.map()
        )
    }

    /**
     * This is the inverse of SWDKWalletSetting.map. Each EditableItem is split into its value and
     * canEdit(), and the leashing power goes back through LeashingPower.map.
     */
    fun WalletSetting.map(): SWDKWalletSetting {
        return SWDKWalletSetting(
            userId = id,
            leashingPower = leashingPower.value.map(),
            isLeashingPowerEditable = leashingPower.canEdit(),
            isAutoStartNearSensor = autoStartNearSensor.value,
            isAutoStartEditable = autoStartNearSensor.canEdit(),
            isAddUniCredential = addUniversalCredential.value,
            isAddUniCredentialEditable = addUniversalCredential.canEdit()
        )
    }
}
