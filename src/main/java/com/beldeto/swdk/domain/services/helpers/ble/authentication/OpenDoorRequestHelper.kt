/*
 * Builds the hex-string payload that asks a reader to open a door for a given credential. The
 * entry point build walks an ordered table of predicate/builder pairs and uses the first builder
 * whose result is not empty. If none gives data, it falls back to a plain FF205600 header plus the
 * card blob. The simpler builders concatenate fixed hex headers with card data. The V2 builders
 * fill a CredentialCommand protobuf, wrap it in a BLE APDU and hex-encode it. Those commands go
 * through openDoorRequestCache, so a repeat request reuses the cached command with a new timestamp
 * while a fresh copy is rebuilt in the background.
 */
package com.beldeto.swdk.domain.services.helpers.ble.authentication

import com.beldeto.swdk.auth.v2.entities.adapter.Tlv
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.CredentialFormat
import com.beldeto.swdk.auth.v2.entities.protobuf.RelayControlCmd
import com.beldeto.swdk.auth.v2.entities.protobuf.WalletWiegand.CredentialCommand
import com.beldeto.swdk.auth.v2.entities.protobuf.WalletWiegand.CredentialType
import com.beldeto.swdk.auth.v2.entities.protobuf.WalletWiegand.MediaCredentialOutput
import com.beldeto.swdk.auth.v2.entities.protobuf.WalletWiegand.MediaCredentialOutput.RelayCredentialOutput
import com.beldeto.swdk.auth.v2.entities.utils.HexUtil
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.TlvFactory
import com.beldeto.swdk.auth.v2.service.consts.ConfigTag
import com.beldeto.swdk.auth.v2.service.helper.ProtobufHelper
import com.beldeto.swdk.auth.v2.services.helper.apdu.Sticker
import com.beldeto.swdk.auth.v2.services.utils.ApduCommandHelper
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.enums.RelayLockType
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CardFormat
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isBSIorProxess
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isDecal
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isHidRModule
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportAuthCommandV2
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportCustomMode
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportRelayLockMode
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isUsbKeyboard
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt.isFormatUseWiegand
import com.beldeto.swdk.domain.services.helpers.credential.CredentialSystemExt.isMifareUidOnly
import com.beldeto.swdk.domain.services.helpers.utils.UtilsHelper
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toHexString
import com.beldeto.swdk.utils.extensions.IntExt.Companion.toHex
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.utils.extensions.StringExt.Companion.toHexString
import com.beldeto.swdk.utils.logs.Log

import java.util.LinkedHashMap

/**
 * Turns a credential and a reader into the door-open payload string; it holds one command cache
 * and, through it, mutable cache state shared across calls.
 */
internal class OpenDoorRequestHelper : DomainBase() {
    /**
     * Shared by getCacheOrBuildCommand and clearCache; entries are written from coroutines started
     * in getCacheOrBuildCommand, not only from the caller's coroutine.
     */
    internal val openDoorRequestCache: OpenDoorRequestCache = OpenDoorRequestCache()
    /**
     * Insertion order is the priority order, because a LinkedHashMap iterates in the order its
     * entries were added. For example, a V2 reader that is an HID R-module with RFID output takes
     * the first entry before any relay-lock check runs. Moving an entry changes which payload a
     * reader receives.
     */
    private val openRequestDataBuilderDict:  LinkedHashMap<suspend (Credential, Sensor) -> Boolean, suspend (Credential, Sensor, Long) -> String> =    linkedMapOf(
        ::isV2HidWithRfidOutput to ::buildV2HidWithRfidOutputData,
        ::isV2WithRelayLock to ::buildV2WithRelayLockData,
        ::isV2WithRelayLockAndOutput to ::buildV2WithRelayLockAndOutputData,
        ::isLfCustom to ::buildLfCustomData,
        ::isOtherCustom to ::buildOtherCustomData,
        ::isRelayLock to ::buildRelayLockData,
        ::isRelayWithKeypadAccess to ::buildRelayWithKeypadAccessData,
        ::isRemainingSupportV2 to ::buildRemainingSupportV2Data,
        ::isRemainingSupportWiegand to ::buildRemainingSupportWiegandData,
        ::isSupportWiegand to ::buildWiegandData,
        ::isUsbKeyboard to ::buildUsbKeyboardData
    )

    /**
     * Produces a V2 command carrying the credential's Wiegand data. The cached or freshly built
     * command is protobuf-encoded, wrapped as a PROP_WRITE_CREDENTIAL_COMMAND BLE APDU and
     * returned as hex.
     */
    private suspend fun buildAuthCommandV2(ba: Credential, reader: Sensor, timestamp: Long): String {
        val command = getCacheOrBuildCommand(ba, reader, timestamp, { ba, reader, timestamp ->
            val command = initV2Data(ba, reader, timestamp)
            command.credentialType = CredentialType.WIEGAND
            command.credentialData = ba.cardWiegand.orEmpty().hexStringToByteArray()
            val signature = ba.cardWiegandSignature
            if (!signature.isNullOrEmpty()) {
                // Spaces are stripped before decoding, so a signature stored as "AB CD" becomes
                // the bytes AB CD.
                val formattedSignature = ba.cardWiegandSignature?.replace(" ", "").orEmpty()
                command.credentialDataSignature = formattedSignature.hexStringToByteArray()
            }
            command
        })

        // Encoding happens after the cache step, so a cache hit still serializes the command with
        // the timestamp that was just updated.
        val commandAPDU_CMD = ProtobufHelper.encodeToByteArray(command)
        val data = ApduCommandHelper.makeBleApduCommand(APDU_CMD.PROP_WRITE_CREDENTIAL_COMMAND, commandAPDU_CMD)
        val authCommandString: String = data.toHexString()
        Log.d(this, "buildAuthCommandV2 data: $authCommandString")
        return authCommandString
    }

    /**
     * Used only when formatType equals the lowercase of "LF Custom". The payload is the FF2061
     * header, then the transmit time in hex (0 when unset), then the card blob.
     */
    private suspend fun buildLfCustomData(ba: Credential, reader: Sensor, timestamp: Long): String {
        Log.d(
            this,
            "buildLfCustomData..${ba.id}..${reader.serial}..$timestamp"
        )
        // The transmit time sits between the fixed header and the blob, with no length field of
        // its own.
        return "FF2061${
            (ba.transmitTime ?: 0).toHex() 
        }${
            getBlobCard(ba)
        }"
    }

    private suspend fun buildOtherCustomData(ba: Credential, reader: Sensor, timestamp: Long): String {
        Log.d(this, "buildOtherCustomData")
        // Passes useFullPld = true, so an LF custom format on a reader with custom mode is sent as
        // Wiegand data instead of a prox header.
        return buildProxApduCommand(ba, reader, timestamp, useFullPld = true)
    }

    /**
     * Picks a 4-byte prox header by format type, may rewrite its last byte, then appends the card
     * blob. With useFullPld false, the Wiegand shortcut is never taken, which is how the V2 RFID
     * builder always gets prox bytes.
     */
    private suspend fun buildProxApduCommand(
        ba: Credential,
        reader: Sensor,
        timestamp: Long,
        useFullPld: Boolean
    ): String {
        var data: String
        val formatType = ba.formatType
        // Uses substring matching against the lowercase names, so any format type that contains
        // "awid" or "indala 64-bit" counts as LF custom here.
        val isLFCustom = LFCustomFormat.any {
            formatType.contains(it.lowercase())
        }
        if (isLFCustom) {
            Log.d(this, "LF custom mode mode");
            // Returns early, so the AWID and transmit-time rewrites below never apply to the
            // Wiegand payload.
            if (useFullPld && reader.isSupportCustomMode()) {
                return buildWiegandData(ba, reader, timestamp)
            }
            data = "FF206000"
        } else if (formatType.contains(CARD_FORMAT_TYPE_INDALA.lowercase())) {
            Log.d(this, "Sending indala mode")
            data = "FF205700"
        } else {
            data = "FF205600"
        }

        // AWID wins over transmit time. For example, an "awid" format gives FF206000, which
        // becomes FF206040. The length check holds for every header chosen above, since each one
        // is 8 characters.
        if (formatType.contains(CARD_FORMAT_TYPE_AWID.lowercase()) && data.length == 8) {
            Log.d(this, "Sending awid mode")
            data = data.take(data.length - 2) + "40";
        } else if (ba.transmitTime ?: -1 > 0) {
            data = data.take(data.length - 2) + (ba.transmitTime ?: 0).toHex()
        }
        Log.d(this, "Construct data")
        // The blob has any known header already stripped by getBlobCard, so the header built here
        // is the only one in the result.
        data += getBlobCard(ba)
        return data
    }

    private suspend fun buildRelayLockData(ba: Credential, reader: Sensor, timestamp: Long): String {
        Log.d(this, "buildRelayLockData..${ba.id}..${reader.serial}..$timestamp")
        // Gives an empty string when the relay trigger is None or the reader lacks relay-lock
        // mode, which makes build move on to the next table entry.
        return checkAndGetRelayLockData(ba, reader)
    }

    /**
     * Builds an FF550000 payload with two TLVs: the card data, then a keypad block holding user
     * id, expiry, current time and PIN.
     */
    private suspend fun buildRelayWithKeypadAccessData(
        ba: Credential,
        reader: Sensor,
        timestamp: Long
    ): String {
        Log.d(
            this,
            "buildRelayWithKeypadAccessData..${ba.id}..${reader.serial}..$timestamp"
        )

        Log.d(this, "AllowEmergencyKeypadAccess mode")
        var data = ""
        var cardInfo = getBlobCard(ba)
        // A blob shorter than one hex byte gives an empty result, so build falls through to the
        // next predicate instead of failing on substring.
        if (cardInfo.length < 2) return ""
        var cardInfoHeader =
            UtilsHelper.toUShort(cardInfo.substring(0, 2)) // length header from the first byte of the card data
        // Everything after the first byte becomes the value of the first TLV; the first byte
        // itself is used as that TLV's length.
        var cardInfoData = cardInfo.substring(2)

        var pinInfo = ""
        var expiryTag = "04"

        var pinBytes = HexUtil.decode(ba.userPin ?: "")
        var pinInfoHeader = "{(int)RelayAuthenticationTag.TAG_USER_PIN:X2}{ba.UserPin.Length:X2}"

        pinInfo = pinInfoHeader + pinBytes

        Log.d(
            this,
            "Relay access keypad data UserId: {(int)RelayAuthenticationTag.TAG_USER_ID:X2}${expiryTag}{ba.UserID:X8}, expired ticks: {(int)RelayAuthenticationTag.TAG_EXPIRE_TIME:X2}08{ba.Expiry.Ticks:X16}, currentTimeTicks: {(int)RelayAuthenticationTag.TAG_CURRENT_TIME:X2}08{DateTime.Now.Ticks:X16}, PIN: $pinInfo"
        )
        var keypadData = "{(int)RelayAuthenticationTag.TAG_USER_ID:X2}${expiryTag}{ba.UserID:X8}{(int)RelayAuthenticationTag.TAG_EXPIRE_TIME:X2}08{ba.Expiry.Ticks:X16}{(int)RelayAuthenticationTag.TAG_CURRENT_TIME:X2}08{DateTime.Now.Ticks:X16}$pinInfo"

        // Items keep the order they are added in, so the card-data TLV comes before the PIN-info
        // TLV.
        val tlvFactory = TlvFactory()
        tlvFactory.addItem(
            Tlv(
                ConfigTag.TAG_RELAY_OPEN_DOOR_DATA.value,
                cardInfoHeader,
                0,
                HexUtil.decode(cardInfoData)
            )
        )
        // The length is given in bytes: two hex characters make one byte, so a 40-character string
        // gives a length of 20.
        tlvFactory.addItem(
            Tlv(
                ConfigTag.TAG_RELAY_PIN_INFO.value,
                keypadData.length / 2,
                0,
                HexUtil.decode(keypadData)
            )
        )
        data += "FF550000"
        data += tlvFactory.getTlvHexString(true)

        return data
    }

    /**
     * Chosen for any V2-capable reader that no earlier entry matched; it sends the Wiegand
     * credential as a V2 command.
     */
    private suspend fun buildRemainingSupportV2Data(
        ba: Credential,
        reader: Sensor,
        timestamp: Long
    ): String {
        Log.d(this, "buildRemainingSupportV2Data")
        return buildAuthCommandV2(ba, reader, timestamp)
    }

    /**
     * Reached when the credential has Wiegand data and the reader is neither a decal nor
     * BSI/Proxess.
     */
    private suspend fun buildRemainingSupportWiegandData(
        ba: Credential,
        reader: Sensor,
        timestamp: Long
    ): String {
        Log.d(this, "buildRemainingSupportWiegandData")
        return buildWiegandData(ba, reader, timestamp)
    }

    /**
     * Emits an FF560000 header, a length byte, the hex of the card number's text and a trailing 0A
     * (ASCII line feed).
     */
    private suspend fun buildUsbKeyboardData(ba: Credential, reader: Sensor, timestamp: Long): String {
        Log.d(
            this,
            "buildUsbKeyboardData..${ba.id}..${reader.serial}..$timestamp"
        )
        val cardNumber = ba.cardNumber.toString()
        var data = StringBuilder()
        data.append("FF56")
        data.append("0000")
        // The +1 counts the trailing 0A. For example, card number 1234 gives length 5.
        data.append(cardNumber.length.plus(1).toHex())
        data.append(cardNumber.toHexString())
        data.append("0A")

        return data.toString()
    }

    /**
     * Used for V2 HID R-modules set to RFID output. The credential data is the raw prox command
     * bytes, tagged as LF.
     */
    private suspend fun buildV2HidWithRfidOutputData(
        ba: Credential,
        reader: Sensor,
        timestamp: Long
    ): String {
        Log.d(this, "buildV2HidWithRfidOutputData")
        val command = getCacheOrBuildCommand(ba, reader, timestamp, { ba, reader, timestamp ->
            val command = initV2Data(ba, reader, timestamp)
            command.credentialType = CredentialType.LF
            // The prox command is built with useFullPld false, so this never turns into Wiegand
            // data.
            command.credentialData = HexUtil.decode(buildProxApduCommand(ba, reader, timestamp,false))
            val signature = ba.cardInfoSignature
            if (!signature.isNullOrEmpty()) {
                val formattedSignature = ba.cardInfoSignature?.replace(" ", "").orEmpty()
                command.credentialDataSignature = HexUtil.decode(formattedSignature)
            }
            // The RFID fields are cleared explicitly, so only the LF data and its signature are
            // sent.
            command.credentialRfidSignature = null
            command.credentialRfidData = null

            command
        })

        val commandAPDU_CMD = ProtobufHelper.encodeToByteArray(command)
        val data = ApduCommandHelper.makeBleApduCommand(APDU_CMD.PROP_WRITE_CREDENTIAL_COMMAND, commandAPDU_CMD)
        return data.toHexString()
    }

    /**
     * Used when the firmware supports multiple media outputs. It sends the Wiegand credential plus
     * a relay output command instead of a fixed relay payload.
     */
    private suspend fun buildV2WithRelayLockAndOutputData(
        ba: Credential,
        reader: Sensor,
        timestamp: Long
    ): String {
        Log.d(this, "buildV2WithRelayLockAndOutputData()")

        val command = getCacheOrBuildCommand(ba, reader, timestamp, { ba, reader, timestamp ->
            var command = initV2Data(ba, reader, timestamp)
            command.credentialType = CredentialType.WIEGAND
            command.credentialData = ba.cardWiegand.orEmpty().hexStringToByteArray()
            val signature = ba.cardWiegandSignature
            if (!signature.isNullOrEmpty()) {
                val formattedSignature = ba.cardWiegandSignature?.replace(" ", "").orEmpty()
                command.credentialDataSignature = HexUtil.decode(formattedSignature)
            }
            // A missing credential system or identity system counts as no relay trigger.
            val relayLockType = ba.credentialSystem?.identitySystem?.relayLockTrigger ?: RelayLockType.None
            var outputCmd = RelayControlCmd.RELAY_CMD_UNKNOWN
            // Without relay-lock support on the reader, or with trigger None, the output command
            // stays RELAY_CMD_UNKNOWN. Every other trigger maps to its matching relay command, or
            // to UNKNOWN.
            if (reader.isSupportRelayLockMode() && relayLockType != RelayLockType.None) {
                outputCmd = when (relayLockType) {
                    RelayLockType.Relay1s -> RelayControlCmd.RELAY_CMD_ON_1S
                    RelayLockType.Relay3s -> RelayControlCmd.RELAY_CMD_ON_3S
                    RelayLockType.RelayToggle -> RelayControlCmd.RELAY_CMD_TOOGLE
                    else -> {
                        RelayControlCmd.RELAY_CMD_UNKNOWN
                    }
                }
            }
            // The output is set even when it is UNKNOWN, so every command from this builder
            // carries a relay output entry.
            command.mediaCredentialOutputs = MediaCredentialOutput(RelayCredentialOutput(outputCmd))
            command
        })

        val commandAPDU_CMD = ProtobufHelper.encodeToByteArray(command)
        val data = ApduCommandHelper.makeBleApduCommand(APDU_CMD.PROP_WRITE_CREDENTIAL_COMMAND, commandAPDU_CMD)
        return data.toHexString()
    }

    /**
     * Used for V2 readers whose firmware lacks multiple media outputs. The fixed relay-lock
     * payload becomes the LF credential data, signed by relayLockWiegandSignature.
     */
    private suspend fun buildV2WithRelayLockData(ba: Credential, reader: Sensor, timestamp: Long): String {
        Log.d(this, "buildV2WithRelayLockData()")
        val command = getCacheOrBuildCommand(ba, reader, timestamp, { ba, reader, timestamp ->
            var command = initV2Data(ba, reader, timestamp)
            command.credentialType = CredentialType.LF
            // The predicate has already confirmed this payload is not empty, because isRelayLock
            // checks the same function.
            command.credentialData = HexUtil.decode(checkAndGetRelayLockData(ba, reader))
            val signature = ba.relayLockWiegandSignature
            if (!signature.isNullOrEmpty()) {
                val formattedSignature = ba.relayLockWiegandSignature?.replace(" ", "").orEmpty()
                command.credentialDataSignature = HexUtil.decode(formattedSignature)
            }
            command
        })

        val commandAPDU_CMD = ProtobufHelper.encodeToByteArray(command)
        val data = ApduCommandHelper.makeBleApduCommand(APDU_CMD.PROP_WRITE_CREDENTIAL_COMMAND, commandAPDU_CMD)
        return data.toHexString()
    }

    /**
     * Payload is FF480000, the hex of the Wiegand string's length, then the string itself.
     */
    private suspend fun buildWiegandData(ba: Credential, reader: Sensor, timestamp: Long): String {
        Log.d(this, "Sending wiegand mode..${ba.id}..${reader.serial}..$timestamp")
        // A null Wiegand value gives an empty result, so build tries the next entry or the
        // fallback.
        val cardWiegand = ba.cardWiegand ?: return ""
        return "FF480000${cardWiegand.length.toHex()}$cardWiegand"
    }

    /**
     * Maps the credential's relay trigger to one of three fixed payloads. The result is empty for
     * None, for any other trigger, or for a reader without relay-lock mode.
     */
    private fun checkAndGetRelayLockData(ba: Credential, reader: Sensor): String {
        var data = ""
        val relayLockType = ba.credentialSystem?.identitySystem?.relayLockTrigger ?: RelayLockType.None
        Log.d(this, "checkAndGetRelayLockData() - relayLockType: $relayLockType")
        Log.d(this, "checkAndGetRelayLockData() - isSupportRelayLockMode: ${reader.isSupportRelayLockMode()}")
        // isRelayLock, isV2WithRelayLock and isV2WithRelayLockAndOutput all rely on this emptiness
        // check, so changing it changes which table entries match.
        if (relayLockType != RelayLockType.None && reader.isSupportRelayLockMode()) {
            Log.d(this, "Relay/lock mode")
            if (relayLockType == RelayLockType.Relay1s) {
                data = "FF20560010555555551D5559A6AAAAAAAAAAAAAAA9"
            }
            if (relayLockType == RelayLockType.Relay3s) {
                data = "FF20560010555555551D55599AAAAAAAAAAAAAAAA6"
            }
            if (relayLockType == RelayLockType.RelayToggle) {
                data = "FF20560010555555551D5559AAAAAAAAAAAAAAAA99"
            }
        }
        return data
    }

    // region Cache Command
    private suspend fun getCacheOrBuildCommand(
        ba: Credential, reader: Sensor,
        timestamp: Long,
        builder: suspend (Credential, Sensor, Long) -> CredentialCommand
    ): CredentialCommand {
        // Retrieve cached open door request
        val request = openDoorRequestCache.getCacheCommand(ba, reader, timestamp)
        // On a cache hit, returns the cached command with its timestamp refreshed. It then builds
        // a copy with Long.MIN_VALUE, so initV2Data sets no timestamp, and stores that copy for
        // the next request. On a miss, it builds with the real timestamp and caches that same
        // object.
        val command: CredentialCommand
        if (request != null) {
            // Update cached request
            request.timestamp = timestamp
            // Mirrors what initV2Data does on a fresh build, so the reader records the timestamp
            // on both paths.
            reader.phoneAuthenticationTimestamp = timestamp
            command = request
            // Rebuild the request without a timestamp and refresh the cache
            startCoroutineNewScope(background) {
                // The builder runs again in this separate coroutine, so it must not depend on
                // state that changes between the two calls.
                val commandData = builder(ba, reader, Long.MIN_VALUE)
                openDoorRequestCache.setCacheCommand(ba, reader, commandData)
            }
        } else {
            // Build command and set to cache
            command = builder(ba, reader, timestamp)
            // Caches the same instance that is returned, so a later hit updates the timestamp on
            // this object.
            startCoroutineNewScope(custom) {
                openDoorRequestCache.setCacheCommand(ba, reader, command)
            }
        }
        return command
    }

    /**
     * Gives CredentialFormat.Unknow when there is no system, no card format, or no mapping.
     * Otherwise it uses the embedded Wiegand format when one is set and can be loaded.
     */
    private suspend fun getCredentialFormat(cardSystem: CredentialSystem?): CredentialFormat {
        if (cardSystem == null) {
            return CredentialFormat.Unknow
        }

        var cardFormat = cardSystem.cardFormat ?: return CredentialFormat.Unknow

        // -1 marks that there is no embedded format; keys of 0 or below are ignored by the check
        // below.
        var embeddedFormatId = -1L
        if (cardFormat.supportEmbeddedWiegand()) {
            embeddedFormatId = cardSystem.mifareCustom?.embeddedWiegandFormatKey ?: -1L
        }

        if (embeddedFormatId > 0) {
            // Use the embedded Wiegand format when it can be loaded
            val format = with(LocalRepoBase) { get<CardFormat>(embeddedFormatId.toString()) }
            // If the stored format is not found, the outer card format is kept instead of
            // returning Unknow.
            if (format != null) {
                cardFormat = format
            }
        }

        return cardFormat.toCredentialCommandFormat() ?: CredentialFormat.Unknow
    }

    /**
     * Creates the fields shared by all V2 commands. Long.MIN_VALUE means no timestamp: neither the
     * command nor reader.phoneAuthenticationTimestamp is touched, which is how the cache builds
     * timestamp-free copies.
     */
    private suspend fun initV2Data(
        ba: Credential,
        reader: Sensor,
        timestamp: Long
    ): CredentialCommand {
        val command = CredentialCommand()
        if (timestamp > Long.MIN_VALUE) {
            command.timestamp = timestamp
            reader.phoneAuthenticationTimestamp = timestamp
        }
        // Assumes ba.id converts to Long; this id is what the reader gets as credentialId.
        command.credentialId = ba.id.toLong()
        command.credentialFormat = getCredentialFormat(ba.credentialSystem)
        command.enabledForLeashingV3 = ba.leashingV3Status
        return command
    }
    // endregion

    // region Requirement Check
    private suspend fun isLfCustom(ba: Credential, reader: Sensor): Boolean {
        Log.d(this, "isLfCustom..${ba.id}..${reader.serial}")
        // An exact match against "lf custom", unlike the substring checks in isOtherCustom.
        return ba.formatType == CARD_FORMAT_TYPE_LF_ADVANCED_CUSTOM.lowercase()
    }

    /**
     * True for any LF custom name, Indala or AWID that appears inside the format type.
     */
    private suspend fun isOtherCustom(ba: Credential, reader: Sensor): Boolean {
        Log.d(this, "isOtherCustom..${ba.id}..${reader.serial}")
        val formatType = ba.formatType
        val isLFCustom = LFCustomFormat.any {
            formatType.contains(it.lowercase())
        }
        return isLFCustom || formatType.contains(CARD_FORMAT_TYPE_INDALA.lowercase()) || formatType.contains(CARD_FORMAT_TYPE_AWID.lowercase())
    }

    /**
     * Derived from the payload itself, so this stays in step with the trigger types
     * checkAndGetRelayLockData knows.
     */
    private suspend fun isRelayLock(ba: Credential, reader: Sensor): Boolean {
        val relayData = checkAndGetRelayLockData(ba, reader)
        val isRelayLock = relayData.isNotEmpty()
        Log.d(this, "isRelayLock: $isRelayLock")
        return isRelayLock
    }

    /**
     * Both sides must allow emergency keypad access; a missing credential system counts as not
     * allowed.
     */
    private suspend fun isRelayWithKeypadAccess(ba: Credential, reader: Sensor): Boolean {
        var isSupportKeypad = false
        Log.d(this, "checking for allow keypad")

        val identitySystem = ba.credentialSystem
        isSupportKeypad = (identitySystem?.allowEmergencyKeypadAccess ?: false) && reader.allowEmergencyKeypadAccess

        return isSupportKeypad
    }

    /**
     * Placed late in the table as a catch-all for V2 readers that no specific V2 case matched.
     */
    private suspend fun isRemainingSupportV2(ba: Credential, reader: Sensor): Boolean {
        Log.d(this, "isRemainingSupportV2..${ba.id}..${reader.serial}")
        return reader.isSupportAuthCommandV2()
    }

    /**
     * Null or empty Wiegand data rules this out before any reader checks are made.
     */
    private suspend fun isRemainingSupportWiegand(ba: Credential, reader: Sensor): Boolean {
        val cardWiegand = ba.cardWiegand
        return if (cardWiegand.isNullOrEmpty()) false else
            (!reader.isDecal() && !reader.isBSIorProxess())
    }

    /**
     * True for MIFARE UID-only credentials on readers that are neither decals nor BSI/Proxess, or
     * when the format uses Wiegand for this reader.
     */
    private suspend fun isSupportWiegand(ba: Credential, reader: Sensor): Boolean {
        val isSupportNotKeypadOrReaderHasPin =
            (!reader.isDecal()) && (ba.credentialSystem?.isMifareUidOnly() ?: false) && !reader.isBSIorProxess()
        
            return isSupportNotKeypadOrReaderHasPin || (ba.credentialSystem?.isFormatUseWiegand(reader) ?: false)
    }

    /**
     * Last in the table, so it applies only when no earlier builder produced data.
     */
    private suspend fun isUsbKeyboard(ba: Credential, reader: Sensor): Boolean {
        Log.d(this, "isUsbKeyboard..${ba.id}..${reader.serial}")
        return reader.isUsbKeyboard()
    }

    /**
     * Requires all three conditions: V2 support, an HID R-module, and output set to RFID.
     */
    private suspend fun isV2HidWithRfidOutput(ba: Credential, reader: Sensor): Boolean {
        Log.d(this, "isV2HidWithRfidOutput..${ba.id}..${reader.serial}")
        return reader.isSupportAuthCommandV2() && reader.isHidRModule() && reader.hidRModuleOutput == Configuration.CardOutput.RFID
    }

    /**
     * Runs checkAndGetRelayLockData only when the reader supports V2, because && short-circuits.
     */
    private suspend fun isV2WithRelayLock(ba: Credential, reader: Sensor): Boolean {
        val isRelayLockMode = reader.isSupportAuthCommandV2() && isRelayLock(ba, reader)
        Log.d(this, "isV2WithRelayLock: $isRelayLockMode")

        // != true also matches null firmwareInfo, so readers with unknown firmware take this path
        // and not the output variant.
        return isRelayLockMode && reader.firmwareInfo?.supportMultipleMediaCredentialOutput != true
    }

    /**
     * The mirror of isV2WithRelayLock. Exactly one of the two can match, decided by the firmware
     * flag.
     */
    private suspend fun isV2WithRelayLockAndOutput(ba: Credential, reader: Sensor): Boolean {
        val isRelayLockMode = reader.isSupportAuthCommandV2() && isRelayLock(ba, reader)
        Log.d(this, "isV2WithRelayLockAndOutput: $isRelayLockMode")
        return isRelayLockMode && reader.firmwareInfo?.supportMultipleMediaCredentialOutput == true
    }
    // endregion

    // region Build Data
    suspend fun build(ba: Credential, reader: Sensor, timestamp: Long): String {
        var data = ""
        // A builder that returns an empty string does not stop the loop, so a matching predicate
        // with no data passes control to later entries.
        for ((predicate, builder) in openRequestDataBuilderDict) {
            if (predicate(ba, reader)) {
                data = builder(ba, reader, timestamp)
                if (data.isNotEmpty()) {
                    break;
                }
            }
        }
        // Fallback used when no entry produced data. For example, a credential with no Wiegand
        // data on a plain reader gets FF205600 plus its blob.
        if (data.isEmpty()) {
            data = "FF205600" + getBlobCard(ba)
        }
        return data
    }
    // endregion

    // region Util
    suspend fun clearCache() {
        // Removes all cached commands, so the next V2 build calls its builder with the real
        // timestamp.
        openDoorRequestCache.clearAll()
    }

    /**
     * Gives the card info with spaces removed and a known header stripped. For example, "FF 20 56
     * 00 0A 11" becomes "0A11"; a null card info gives an empty string.
     */
    fun getBlobCard(ba: Credential): String {
        var data = ba.cardInfo?.replace(" ", "").orEmpty()
        // The FF205600 case is handled first, so the Sticker prefixes are only checked when this
        // header is absent.
        if (data.startsWith("FF205600")) {
            data = data.removeRange(0, 8) // Remove byte fix [FF 20 56 00]
        } else {

            // Prefixes are tried in list order against data that shrinks, so more than one listed
            // header can be removed in a row.
            Sticker.BLEOpenDoorHeaderUnsupportCmd.let { BLEOpenDoorHeaderUnsupportCmd ->
                if (BLEOpenDoorHeaderUnsupportCmd.size > 0)

                    BLEOpenDoorHeaderUnsupportCmd.forEach { cmd ->
                        if (data.startsWith(cmd)) {
                            data = data.removePrefix(cmd) // Remove unsupported header
                        }
                    }

            }
        }
        return data
    }
    // endregion

    companion object {
        const val CARD_FORMAT_TYPE_LF_ADVANCED_CUSTOM = "LF Custom"
        const val CARD_FORMAT_TYPE_AWID = "AWID"
        const val CARD_FORMAT_TYPE_INDALA = "Indala"
        /**
         * Matched by lowercase substring in buildProxApduCommand and isOtherCustom. Because AWID
         * is in this list, AWID formats also count as LF custom.
         */
        private val LFCustomFormat = arrayOf(
            "HID Custom",
            "Indala 64-bit",
            "Indala 224-bit",
            CARD_FORMAT_TYPE_AWID,
            "Casi",
        )
    }
}
