/*
 * Describes a privacy policy entry: its keys, version strings, detail text, created and deleted
 * values, and a status that defaults to NotUsed.
 */
package com.beldeto.swdk.domain.entities.authentication

import com.beldeto.swdk.domain.entities.authentication.enums.PrivacyStatus
import com.beldeto.swdk.domain.entities.base.BaseEntity

class Privacy: BaseEntity() {
    var created: Long? = null
    var currentVersion: String? = null
    var deleted: Long? = null
    var minimumVersion: String? = null
    var privacyConfigKey: Long? = null
    var privacyDetail: String? = null
    var privacyKey: Long? = null
    var privacyVersion: String? = null
    var status: PrivacyStatus = PrivacyStatus.NotUsed

    override fun toString(): String {
        // Puts each field on its own line, with nulls shown as "null" and status shown by enum
        // name; deleted is printed last and the inherited id is left out.
        return "created = $created \n" + "currentVersion = $currentVersion \n" + "minimumVersion = $minimumVersion \n" + "privacyConfigKey = $privacyConfigKey \n" + "privacyDetail = $privacyDetail \n" + "privacyKey = $privacyKey \n" + "privacyVersion = $privacyVersion \n" + "status = ${status.name} \n" + "deleted = $deleted"
    }
}
