package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The Seos TSM part of a card's provisioning data: the token that sets up its endpoint.
 */
data class SeosTsmResponse(@SerializedName("invitationToken") var invitationToken: String) : Serializable
