package com.dallanex.kastlesdk.services.api.model.networkresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Objects

class KSSiteConfigurationDetailsNetworkData() {
    var id : Int? = null

    @Expose
    @SerializedName("PublicKeyIdentifier")
    var publicKeyIdentifier : String? = null

    @Expose
    @SerializedName("PublicKey")
    var publicKey : String? = null

    @Expose
    @SerializedName("DallanexKeyIdentifier")
    var dallanexKeyIdentifier : String? = null

    @Expose
    @SerializedName("DallanexKey")
    var dallanexKey : String? = null

    @Expose
    var cardHolderId : String? = null

    /**
     * Equality uses only dallanexKeyIdentifier, so entries that differ in key or id but share an
     * identifier are equal. Two null identifiers also match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is KSSiteConfigurationDetailsNetworkData) {
            this.dallanexKeyIdentifier == other.dallanexKeyIdentifier
        } else {
            false
        }
    }

    /**
     * Hashes the same single field that equals compares, which keeps hash-based sets and maps
     * consistent.
     */
    override fun hashCode(): Int {
        return Objects.hash(dallanexKeyIdentifier)
    }
}
