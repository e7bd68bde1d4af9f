package com.selbevia.origo.provisioning.data.response

import java.io.Serializable

/**
 * The Seos TSM part of a card's provisioning data.
 */
class SeosTsmResponse : Serializable
