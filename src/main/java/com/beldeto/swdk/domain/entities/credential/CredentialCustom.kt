/*
 * Decides, from the serverStatus code, whether the credential's auto-authenticate status is fixed
 * by the server or left to the user. Call overwrite first; updateAutoStatusIfNeeded then changes
 * autoStatus only while user changes are allowed.
 */
package com.beldeto.swdk.domain.entities.credential

import com.beldeto.swdk.domain.entities.building.AutoAuthenticateStatus

import kotlinx.serialization.Serializable

@Serializable
data class CredentialCustom(
    var serverStatus: String?
) {
    var autoStatus: AutoAuthenticateStatus = AutoAuthenticateStatus.On
    var enabledChangeStatus: Boolean = true

    private fun byServer() {
        enabledChangeStatus = false
        autoStatus = if (serverStatus == "T") AutoAuthenticateStatus.On else AutoAuthenticateStatus.Off
    }

    private fun byUser() {
        enabledChangeStatus = true
    }

    /**
     * Equality and hashCode use only serverStatus, so two objects with different autoStatus or
     * enabledChangeStatus still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CredentialCustom) return false

        if (serverStatus != other.serverStatus) return false

        return true
    }

    override fun hashCode(): Int {
        return serverStatus?.hashCode() ?: 0
    }

    fun overwrite(): CredentialCustom {
        when {
            serverStatus == "U" -> byUser()
            // Any other non-empty code locks the status, e.g. "F" gives Off and "T" gives On; null
            // or empty changes nothing.
            serverStatus.isNullOrEmpty().not() -> byServer()
        }
        return this
    }

    fun updateAutoStatusIfNeeded(enable: Boolean) {
        if (!enabledChangeStatus) return
        autoStatus = if (enable) AutoAuthenticateStatus.On else AutoAuthenticateStatus.Off
    }
}
