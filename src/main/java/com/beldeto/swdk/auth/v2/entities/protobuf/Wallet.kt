package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * The `Wallet` class holds the credentials and card systems of a user.
 * It is serialized in protobuf format.
 */
@Serializable
data class Wallet(
    /**
     * List of [Credential] objects associated with the wallet.
     * @property _credentials A collection of [Credential] objects.
     */
    @ProtoNumber(1) private var _credentials: MutableList<Credential> = mutableListOf(),

    /**
     * List of [CardSystem] objects associated with the wallet.
     * @property _cardSystems A collection of [CardSystem] objects.
     */
    @ProtoNumber(2) private var _cardSystems: MutableList<CardSystem> = mutableListOf(),

    /**
     * Auth token string used for authentication.
     * @property _authToken A nullable [String] used for user authentication.
     */
    @ProtoNumber(3) private var _authToken: String? = null,

    /**
     * User ID string identifying the user.
     * @property _userId A nullable [String] that uniquely identifies the user.
     */
    @ProtoNumber(4) private var _userId: String? = null
) {

    // Setters and getters for the private properties of the Wallet class.

    /**
     * Sets the value for the private `_authToken` property.
     *
     * @param value The token string to be set.
     */
    fun setAuthToken(value: String?) { this._authToken = value }

    /**
     * Sets the value for the private `_cardSystems` property.
     *
     * @param value The list of CardSystem objects to be set.
     */
    fun setCardSystems(value: MutableList<CardSystem>) { this._cardSystems = value }

    /**
     * Sets the value for the private `_credentials` property.
     *
     * @param value The list of [Credential] objects to be set.
     */
    fun setCredentials(value: MutableList<Credential>) { this._credentials = value }

    /**
     * Sets the value for the private `_userId` property.
     *
     * @param value The user ID string to be set.
     */
    fun setUserId(value: String?) { this._userId = value }

    /**
     * Returns the value of the private `_authToken` property.
     *
     * @return The token string, or null if not set.
     */
    fun getAuthToken(): String? = this._authToken

    /**
     * Returns the value of the private `_cardSystems` property.
     *
     * @return The list of CardSystem objects.
     */
    fun getCardSystems(): MutableList<CardSystem> = this._cardSystems

    /**
     * Returns the value of the private `_credentials` property.
     *
     * @return The list of [Credential] objects.
     */
    fun getCredentials(): MutableList<Credential> = this._credentials

    /**
     * Returns the value of the private `_userId` property.
     *
     * @return The user ID string, or null if not set.
     */
    fun getUserId(): String? = this._userId

    /**
     * Determines whether the `_authToken` property should be serialized.
     *
     * @return `true` if the `_authToken` property is not null, `false` otherwise.
     */
    fun shouldSerializeAuthToken(): Boolean = this._authToken != null

    /**
     * Determines whether the `_cardSystems` property should be serialized.
     *
     * @return `true` if the `_cardSystems` property is not null, `false` otherwise.
     */
    fun shouldSerializeCardSystems(): Boolean = this._cardSystems != null

    /**
     * Determines whether the `_credentials` property should be serialized.
     *
     * @return `true` if the `_credentials` property is not null, `false` otherwise.
     */
    fun shouldSerializeCredentials(): Boolean = this._credentials != null

    /**
     * Determines whether the `_userId` property should be serialized.
     *
     * @return `true` if the `_userId` property is not null, `false` otherwise.
     */
    fun shouldSerializeUserId(): Boolean = this._userId != null

    /**
     * The `CardSystem` class represents an entity that is related to the `Wallet` class.
     * It is a card system that a `Credential` can be bound to through its building system ID.
     */
    @Serializable
    data class CardSystem(
            /**
             * ID of the card system.
             * @property _id A nullable [UInt] representing the unique identifier of the card system.
             */
            @ProtoNumber(1) private var _id: UInt? = null,

            /**
             * ID for building system associated with the [Credential] and [CardSystem].
             * @property _buildingSystemId A nullable [UInt] representing the building system ID.
             */
            @ProtoNumber(2) private var _buildingSystemId: UInt? = null,

            /**
             * A master key represented as a byte array.
             * @property _masterKey A nullable [ByteArray] that stores the master key of the card system.
             */
            @ProtoNumber(3) private var _masterKey: ByteArray? = null
    ) {

        /**
         * Sets the value for the private `_id` property.
         *
         * @param value The unique identifier to be set.
         */
        fun setId(value: UInt?) { this._id = value }

        /**
         * Sets the value for the private `_buildingSystemId` property.
         *
         * @param value The building system ID to be set.
         */
        fun setBuildingSystemId(value: UInt?) { this._buildingSystemId = value }

        /**
         * Sets the value for the private `_masterKey` property.
         *
         * @param value The master key to be set.
         */
        fun setMasterKey(value: ByteArray?) { this._masterKey = value }

        /**
         * Returns the value of the private `_id` property.
         *
         * @return The unique identifier, or null if not set.
         */
        fun getId(): UInt? = this._id

        /**
         * Returns the value of the private `_buildingSystemId` property.
         *
         * @return The building system ID, or null if not set.
         */
        fun getBuildingSystemId(): UInt? = this._buildingSystemId

        /**
         * Returns the value of the private `_masterKey` property.
         *
         * @return The byte array master key, or null if not set.
         */
        fun getMasterKey(): ByteArray? = this._masterKey

        /**
         * Determines whether the `_id` property should be serialized.
         *
         * @return `true` if the `_id` property is not null, `false` otherwise.
         */
        fun shouldSerializeId(): Boolean = this._id != null

        /**
         * Determines whether the `_buildingSystemId` property should be serialized.
         *
         * @return `true` if the `_buildingSystemId` property is not null, `false` otherwise.
         */
        fun shouldSerializeBuildingSystemId(): Boolean = this._buildingSystemId != null

        /**
         * Determines whether the `_masterKey` property should be serialized.
         *
         * @return `true` if the `_masterKey` property is not null, `false` otherwise.
         */
        fun shouldSerializeMasterKey(): Boolean = this._masterKey != null


        // The master key is compared and hashed by content.
        override fun equals(other: Any?): Boolean {
            // Returning early for the same instance skips the field checks and keeps equals
            // reflexive.
            if (this === other) return true
            // The type check also rejects null, because `null is CardSystem` is false, so a null
            // argument returns false here.
            if (other !is CardSystem) return false

            // The fields are checked in constructor order, and this should stay in step with
            // hashCode so that the two methods read the same fields.
            return _id == other._id &&
                _buildingSystemId == other._buildingSystemId &&
                _masterKey.contentEquals(other._masterKey)
        }

        /**
         * Every setter changes a field this hash reads, so a CardSystem must not be changed while
         * it is held as a key in a HashMap or HashSet, or it can no longer be found there.
         */
        override fun hashCode(): Int {
            // A null field adds 0 to the hash, so an instance with every field unset hashes to 0.
            var result = _id?.hashCode() ?: 0
            // Each step multiplies by 31 before adding the next field, so the same values in
            // different fields give different hashes. For example, _id = 1u and _buildingSystemId
            // = 2u give 31 * 1 + 2 = 33, while swapping them gives 31 * 2 + 1 = 63.
            result = 31 * result + (_buildingSystemId?.hashCode() ?: 0)
            // The master key is hashed by its bytes. Continuing the example with a null key gives
            // 31 * 33 + 0 = 1023.
            result = 31 * result + (_masterKey?.contentHashCode() ?: 0)
            // Int arithmetic wraps on overflow without throwing, so large ids can give a negative
            // hash.
            return result
        }
    }

    @Serializable
    data class Credential(
            /**
             * ID for [Credential] object associated with the [Wallet].
             * @property _id A nullable [UInt] representing the unique identifier of the credential.
             */
            @ProtoNumber(1) private var _id: UInt? = null,

            /**
             * Optional parameter representing the activation range of the credential.
             * @property _activationRange A nullable [UInt] representing the range for activation.
             */
            @ProtoNumber(2) private var _activationRange: UInt? = null,

            /**
             * ID for building system associated with the [Credential] and [CardSystem].
             * @property _buildingSystemId A nullable [UInt] representing the building system ID.
             */
            @ProtoNumber(3) private var _buildingSystemId: UInt? = null,

            /**
             * [ByteArray] used to store the card information.
             * The [_cardInfo] holds the binary data related to the card.
             */
            @ProtoNumber(4) private var _cardInfo: ByteArray? = null,

            /**
             * [ByteArray] used to store the card wiegand information.
             * The [_cardWiegand] holds the binary Wiegand data of the card.
             */
            @ProtoNumber(5) private var _cardWiegand: ByteArray? = null,

            /**
             * Integer flag indicating whether the credential is set as the default.
             * The property is annotated to handle signed int encoding.
             */
            @ProtoNumber(6)
            @ProtoType(ProtoIntegerType.SIGNED)
            private var _isDefault: Int? = null,

            /**
             * [ByteArray] used to store the card information signature.
             * The [_cardInfoSignature] holds the signature for the [_cardInfo] byte array.
             */
            @ProtoNumber(7) private var _cardInfoSignature: ByteArray? = null,

            /**
             * [ByteArray] used to store the card wiegand signature.
             * The [_cardWiegandSignature] holds the signature for the card's Wiegand data.
             */
            @ProtoNumber(8) private var _cardWiegandSignature: ByteArray? = null,

            /**
             * [ByteArray] used to store the relay lock rfid signature.
             * The [_relayLockRfidSignature] holds the signature for the card's relay lock rfid data.
             */
            @ProtoNumber(9) private var _relayLockRfidSignature: ByteArray? = null,

            /**
             * [ByteArray] used to store the relay lock rfid.
             * The [_relayLockRfid] holds the binary data related to the card's rfid.
             */
            @ProtoNumber(10) private var _relayLockRfid: ByteArray? = null,

            /**
             * Enum representing the format of the credential.
             * @property _credentialFormat A nullable [CredentialFormat] enum value specifying the type of credential.
             */
            @ProtoNumber(11) private var _credentialFormat: CredentialFormat? = null
    ) {

        // Setters and getters for mapping the [Credential] object properties.

        /**
         * Sets the value for the private `_id` property.
         *
         * @param value The unique identifier to be set.
         */
        fun setId(value: UInt?) { this._id = value }

        /**
         * Sets the value for the private `_activationRange` property.
         *
         * @param value The activation range to be set.
         */
        fun setActivationRange(value: UInt?) { this._activationRange = value }

        /**
         * Sets the value for the private `_buildingSystemId` property.
         *
         * @param value The building system ID to be set.
         */
        fun setBuildingSystemId(value: UInt?) { this._buildingSystemId = value }

        /**
         * Sets the value for the private `_cardInfo` property.
         *
         * @param value The byte array card information to be set.
         */
        fun setCardInfo(value: ByteArray?) { this._cardInfo = value }

        /**
         * Sets the value for the private `_cardWiegand` property.
         *
         * @param value The byte array card Wiegand data to be set.
         */
        fun setCardWiegand(value: ByteArray?) { this._cardWiegand = value }

        /**
         * Sets the value for the private `_isDefault` property.
         *
         * @param value A flag indicating whether the credential is set as the default.
         */
        fun setDefault(value: Int?) { this._isDefault = value }

        /**
         * Sets the value for the private `_cardInfoSignature` property.
         *
         * @param value The byte array card information signature to be set.
         */
        fun setCardInfoSignature(value: ByteArray?) { this._cardInfoSignature = value }

        /**
         * Sets the value for the private `_cardWiegandSignature` property.
         *
         * @param value The byte array card wiegand information signature to be set.
         */
        fun setCardWiegandSignature(value: ByteArray?) { this._cardWiegandSignature = value }

        /**
         * Sets the value for the private `_relayLockRfidSignature` property.
         *
         * @param value The byte array card rfid signature to be set.
         */
        fun setRelayLockRfidSignature(value: ByteArray?) { this._relayLockRfidSignature = value }

        /**
         * Sets the value for the private `_relayLockRfid` property.
         *
         * @param value The byte array card rfid to be set.
         */
        fun setRelayLockRfid(value: ByteArray?) { this._relayLockRfid = value }

        /**
         * Sets the value for the private `_credentialFormat` property.
         *
         * @param value The credential format to be set, represented by a [CredentialFormat] enum value.
         */
        fun setCredentialFormat(value: CredentialFormat?) { this._credentialFormat = value }

        /**
         * Returns the value of the private `_id` property.
         *
         * @return The unique identifier, or null if not set.
         */
        fun getId(): UInt? = this._id

        /**
         * Returns the value of the private `_activationRange` property.
         *
         * @return The activation range, or null if not set.
         */
        fun getActivationRange(): UInt? = this._activationRange

        /**
         * Returns the value of the private `_buildingSystemId` property.
         *
         * @return The building system ID, or null if not set.
         */
        fun getBuildingSystemId(): UInt? = this._buildingSystemId

        /**
         * Returns the value of the private `_cardInfo` property.
         *
         * @return The card info byte array, or null if not set.
         */
        fun getCardInfo(): ByteArray? = this._cardInfo

        /**
         * Returns the value of the private `_cardWiegand` property.
         *
         * @return The card Wiegand byte array, or null if not set.
         */
        fun getCardWiegand(): ByteArray? = this._cardWiegand

        /**
         * Returns the whether credential is set as the default.
         * @return The flag indicating whether the credential is set as the default.
         */
        fun isDefault(): Int? = this._isDefault

        /**
         * Returns the value of the private `_cardInfoSignature` property.
         *
         * @return The card info signature byte array, or null if not set.
         */
        fun getCardInfoSignature(): ByteArray? = this._cardInfoSignature

        /**
         * Returns the value of the private `_cardWiegandSignature` property.
         *
         * @return The card Wiegand signature byte array, or null if not set.
         */
        fun getCardWiegandSignature(): ByteArray? = this._cardWiegandSignature

        /**
         * Returns the value of the private `_relayLockRfidSignature` property.
         *
         * @return The card rfid signature byte array, or null if not set.
         */
        fun getRelayLockRfidSignature(): ByteArray? = this._relayLockRfidSignature

        /**
         * Returns the value of the private `_relayLockRfid` property.
         *
         * @return The card rfid byte array, or null if not set.
         */
        fun getRelayLockRfid(): ByteArray? = this._relayLockRfid

        /**
         * Returns the credential format type of [CredentialFormat]
         */
        fun getCredentialFormat(): CredentialFormat = _credentialFormat
            ?: CredentialFormat.CredentialFormat_Unknown

        /**
         * Determines whether the `_id` property should be serialized.
         *
         * @return `true` if the `_id` property is not null, `false` otherwise.
         */
        fun shouldSerializeId(): Boolean = this._id != null

        /**
         * Determines whether the `_activationRange` property should be serialized.
         *
         * @return `true` if the `_activationRange` property is not null, `false` otherwise.
         */
        fun shouldSerializeActivationRange(): Boolean = this._activationRange != null

        /**
         * Determines whether the `_buildingSystemId` property should be serialized.
         *
         * @return `true` if the `_buildingSystemId` property is not null, `false` otherwise.
         */
        fun shouldSerializeBuildingSystemId(): Boolean = this._buildingSystemId != null

        /**
         * Determines whether the `_cardInfo` property should be serialized.
         *
         * @return `true` if the `_cardInfo` property is not null, `false` otherwise.
         */
        fun shouldSerializeCardInfo(): Boolean = this._cardInfo != null

        /**
         * Determines whether the `_cardWiegand` property should be serialized.
         *
         * @return `true` if the `_cardWiegand` property is not null, `false` otherwise.
         */
        fun shouldSerializeCardWiegand(): Boolean = this._cardWiegand != null

        /**
         * Determines whether the `_isDefault` property should be serialized.
         * @return `true` if the `_isDefault` property is not null and should be included in serialization, `false` otherwise.
         */
        fun shouldSerializeIsDefault(): Boolean = this._isDefault != null

        /**
         * Determines whether the `_cardInfoSignature` property should be serialized.
         *
         * @return `true` if the `_cardInfoSignature` property is not null, `false` otherwise.
         */
        fun shouldSerializeCardInfoSignature(): Boolean = this._cardInfoSignature != null

        /**
         * Determines whether the `_cardWiegandSignature` property should be serialized.
         *
         * @return `true` if the `_cardWiegandSignature` property is not null, `false` otherwise.
         */
        fun shouldSerializeCardWiegandSignature(): Boolean = this._cardWiegandSignature != null

        /**
         * Determines whether the `_relayLockRfidSignature` property should be serialized.
         *
         * @return `true` if the `_relayLockRfidSignature` property is not null, `false` otherwise.
         */
        fun shouldSerializeRelayLockRfidSignature(): Boolean = this._relayLockRfidSignature != null

        /**
         * Determines whether the `_relayLockRfid` property should be serialized.
         *
         * @return `true` if the `_relayLockRfid` property is not null, `false` otherwise.
         */
        fun shouldSerializeRelayLockRfid(): Boolean = this._relayLockRfid != null

        /**
         * Determines whether the `_credentialFormat` property should be serialized.
         * @return `true` if the `_credentialFormat` property is not null and should be included in serialization, `false` otherwise.
         */
        fun shouldSerializeCredentialFormat(): Boolean = this._credentialFormat != null

        // Byte arrays are compared and hashed by content.
        override fun equals(other: Any?): Boolean {
            // Returning early for the same instance keeps equals reflexive without reading the
            // eleven fields.
            if (this === other) return true
            // The type check also rejects null, because `null is Credential` is false.
            if (other !is Credential) return false

            // _isDefault is compared as Int?, so an unset flag (null) and an explicit 0 count as
            // different. The same holds for every nullable UInt field. The format is compared on
            // the raw field, so a null format and CredentialFormat_Unknown count as different even
            // though getCredentialFormat returns the same value for both.
            return _id == other._id &&
                _activationRange == other._activationRange &&
                _buildingSystemId == other._buildingSystemId &&
                _cardInfo.contentEquals(other._cardInfo) &&
                _cardWiegand.contentEquals(other._cardWiegand) &&
                _isDefault == other._isDefault &&
                _cardInfoSignature.contentEquals(other._cardInfoSignature) &&
                _cardWiegandSignature.contentEquals(other._cardWiegandSignature) &&
                _relayLockRfidSignature.contentEquals(other._relayLockRfidSignature) &&
                _relayLockRfid.contentEquals(other._relayLockRfid) &&
                _credentialFormat == other._credentialFormat
        }

        /**
         * Every setter changes a field this hash reads, so a Credential must not be changed while
         * it is held as a key in a hash-based collection.
         */
        override fun hashCode(): Int {
            // The fields are folded in constructor order, with a null field adding 0. An all-unset
            // Credential therefore hashes to 0.
            var result = _id?.hashCode() ?: 0
            // Each earlier field is shifted by a further factor of 31 per later field, so the
            // position of a value matters as well as the value.
            result = 31 * result + (_activationRange?.hashCode() ?: 0)
            result = 31 * result + (_buildingSystemId?.hashCode() ?: 0)
            // The byte array fields add the hash of their contents, so two arrays with equal bytes
            // add the same amount.
            result = 31 * result + (_cardInfo?.contentHashCode() ?: 0)
            result = 31 * result + (_cardWiegand?.contentHashCode() ?: 0)
            // For example, if only _isDefault = 1 is set, the running result is 1 here. It is then
            // multiplied by 31 five more times, giving 31^5 = 28629151.
            result = 31 * result + (_isDefault?.hashCode() ?: 0)
            result = 31 * result + (_cardInfoSignature?.contentHashCode() ?: 0)
            result = 31 * result + (_cardWiegandSignature?.contentHashCode() ?: 0)
            result = 31 * result + (_relayLockRfidSignature?.contentHashCode() ?: 0)
            result = 31 * result + (_relayLockRfid?.contentHashCode() ?: 0)
            // An enum's hashCode is the identity hash from Object. The result of this line can
            // therefore differ between runs of the process, and a hash that includes a format
            // should not be stored or sent elsewhere.
            result = 31 * result + (_credentialFormat?.hashCode() ?: 0)
            // Int arithmetic wraps on overflow without throwing, so the result can be negative.
            return result
        }
    }
}
