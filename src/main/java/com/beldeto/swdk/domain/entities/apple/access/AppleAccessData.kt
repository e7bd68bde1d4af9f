/*
 * Mutable provisioning data for a pass, with push provisioning enabled by default.
 */
package com.beldeto.swdk.domain.entities.apple.access

class AppleAccessData (
    var provisioningCredentialIdentifier: String,
    var cardConfigurationIdentifier: String,
    var sharingInstanceIdentifier: String,
    var pushProvisioning: Boolean = true,
    var ownerDisplayName: String,
    var localizedDescription: String,
    var passThumbnailImage: String
        ) {
    /**
     * True when any of the three identifiers is non-empty; flag and display fields are not
     * checked.
     */
    fun isExistedData() : Boolean {
        return provisioningCredentialIdentifier.isNotEmpty() || cardConfigurationIdentifier.isNotEmpty() || sharingInstanceIdentifier.isNotEmpty()
        }
    }
