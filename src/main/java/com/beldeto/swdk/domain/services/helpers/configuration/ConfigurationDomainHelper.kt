/*
 * Writes a diagnostic snapshot of the SDK state to the log under "share-log" tags. Each public
 * suspend method emits one section framed by divider lines: app settings, credentials, device
 * info, sensors, BLE service status and users. Values come from configurationSvc, deviceInfoSvc,
 * credentialSettingSvs, the get/getAll lookups and the static LeashingUtils and AppBleState. The
 * methods keep no state of their own, so they can be called in any order. The companion also
 * builds a fixed list of anti-passback values once and hands out that same list.
 */
package com.beldeto.swdk.domain.services.helpers.configuration

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.IConfiguration
import com.beldeto.swdk.utils.logs.Log
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.ble.LeashingUtils

class ConfigurationDomainHelper : DomainBase() {
    /**
     * Prefers friendlyName only when it is non-null and non-empty, so a friendlyName of "" falls
     * back to name, which may itself be null.
     */
    private fun getName(sensor: Sensor): String? {
        return if (sensor.friendlyName != null && !sensor.friendlyName!!.isEmpty()) {
            sensor.friendlyName
        } else {
            sensor.name
        }
    }

    suspend fun showAppSetting() {
        Log.i(SHARE_LOG + " Settings", LINE)
        // The setting is read once and reused for all four lines, so they describe the same
        // snapshot.
        val configurationInfo = configurationSvc.getSWDKSetting()
        Log.i(
            SHARE_LOG + " -",
            "AutoStartBaseOnLocation: " + configurationInfo.autoStartBaseOnLocation
        )
        Log.i(SHARE_LOG + " -", "PasscodeEnable: " + configurationInfo.passCodeType.value)
        Log.i(SHARE_LOG + " -", "LeashingModePower: " + configurationInfo.getLeashingPower())
        Log.i(
            SHARE_LOG + " -",
            "EnableUniversalCredential: " + configurationInfo.enableUniversalCredential
        )
        Log.i(SHARE_LOG + " Settings", LINE)
    }
    companion object {
        const val SHARE_LOG: String = "share-log"
        private val LINE = "-----------------------------------------------------------------"

        /**
         * Filled once, when the companion object is initialized, by the loop below.
         */
        private val antiPassBackValues: ArrayList<Double> = getAntiPassBackValues()

        private fun getAntiPassBackValues(): ArrayList<Double> {
            val antiPassBackValues: ArrayList<Double> = ArrayList()

            val max = 60
            var num = 0.5

            // Sixty steps of 0.5 give 0.5, 1.0, … 30.0; multiples of 0.5 in this range are exact
            // in binary floating point, so repeated addition leaves no rounding drift.
            for (i in 0 until max) {
                antiPassBackValues.add(num)
                num += 0.5
            }

            return antiPassBackValues
        }

        /**
         * Get anti pass back value and cache
         * @return Anti Pass Back values
         */
        fun buildAntiPassBackValues(): ArrayList<Double> {
            // Returns the same list instance on every call, so any change a caller makes to it is
            // seen by all later callers.
            return antiPassBackValues
        }
}

    @Suppress("CheckResult")
    suspend fun showCredentialInfoLog() {
        Log.i("share-log Credential", "-----------------------------------------------------------------")
        val credentialsList = doAfterGet(getAll<Credential>(true))
        // A null or empty result still writes the closing divider, so the section stays framed.
        if (credentialsList.isNullOrEmpty()) {
            Log.i("share-log Credential", "-----------------------------------------------------------------")
            return
        }
        credentialsList.forEach { credential ->
            val cardSystem = credential.credentialSystemId?.let { get<CredentialSystem>(it, false) }
            val identitySystem = cardSystem?.identitySystemId?.toString()?.let { get<IdentitySystem>(it, false) }
            val organization = identitySystem?.companyId?.toString()?.let { get<Organization>(it, false) }
            val user = credential.userId?.let { get<User>(it, false) }
            // The setting is fetched separately for each credential, so each list entry costs one
            // more lookup.
            val setting = doAfterGet(credentialSettingSvs.getCredentialSetting(credential.id))
            // Stays null when there is no credential system or it has no channels; otherwise, for
            // example, two channels come out as "A,B".
            val channels = cardSystem?.referenceTransportChannels?.joinToString(",")
            Log.i("share-log -", "ID: ${credential.id}, Username: ${user?.username}, Org: ${organization?.name}, IS: ${identitySystem?.domain}, Auto-Authenticate: ${setting?.authMode?.value}, AntiPassBack: ${setting?.antiPassback?.value}, Channels: $channels")
        }
        Log.i("share-log Credential", "-----------------------------------------------------------------")
    }

    suspend fun showDeviceInfoLog(isSupport: Boolean) {
        // let is inline, so the return below exits the whole function, not just the lambda.
        deviceInfoSvc.getCacheDeviceInfo().let {
            Log.i("share-log Device", "-----------------------------------------------------------------")
            Log.i("share-log -", "OS: ${it.os}")
            Log.i("share-log -", "Hardware: ${it.hardware}")
            Log.i("share-log -", "AppBuildNumber: ${it.appBuildNumber}")
            Log.i("share-log -", "Model: ${it.model}")

            // In support mode the section closes here, and the leashing and scanning line is
            // skipped.
            if (isSupport) {
                Log.i("share-log Device", "-----------------------------------------------------------------")
                return
            }
        }

        // The setting is fetched three times here; the three values come from separate calls.
        val leashingActive = configurationSvc.getSWDKSetting().leashing
        val leashingPower = configurationSvc.getSWDKSetting().getLeashingPower()
        val scanning = configurationSvc.getSWDKSetting().hybrid

        Log.i("share-log -", "Leashing: $leashingActive - Leashing power: $leashingPower - scanning: $scanning")
        Log.i("share-log Device", "-----------------------------------------------------------------")
    }

    suspend fun showSensorInfoLog() {
        Log.i("share-log Sensor", "-----------------------------------------------------------------")
        // The sensor list is read straight from LocalRepoBase rather than through the get/getAll
        // lookups used in the other sections.
        val sensors = doAfterGet(LocalRepoBase.getAll<Sensor>())
        sensors?.let {
            // With a null list no rows are logged, and only the two dividers appear.
            it?.forEach { sensor ->
                val name = getName(sensor)
                val version = sensor.version
                val activation = sensor.activationDistance
                Log.i("share-log -", "Name: $name, Version: $version, ActivationRange: $activation" )
            }
        }
        Log.i("share-log Sensor", "-----------------------------------------------------------------")
    }

    suspend fun showServiceStatus() {
        Log.i("share-log Services", "-----------------------------------------------------------------")
        // These lines read the current in-memory state only; nothing in this section suspends.
        Log.i("share-log -", "Leashing StateOn: ${LeashingUtils.leashing.stateOn}")
        Log.i("share-log -", "Scanning StateOn: ${LeashingUtils.scanning.stateOn}")
        Log.i("share-log -", "IsBleOn: ${LeashingUtils.isBleOn()}")
        Log.i("share-log -", "BleState: ${AppBleState.instance.currentState}")
        Log.i("share-log -", "IsAdvertising: ${LeashingUtils.isAdvertising()}")
        Log.i("share-log Services", "-----------------------------------------------------------------")
    }

    suspend fun showUserInfoLog() {
        Log.i("share-log User", "-----------------------------------------------------------------")
        // Unlike the credential list, this result is used directly without doAfterGet.
        val users = getAll<User>(true)
        if (users.isNullOrEmpty()) {
            Log.i("share-log User", "-----------------------------------------------------------------")
            return
        }
        for (currentUser in users) {
            // Inside apply the user is the receiver, so organizationId and the other fields come
            // from currentUser.
            currentUser.apply {
                // One organization lookup is made for each user, and the name is null when the
                // user has no organizationId or no organization is found.
                val organizationName = organizationId?.let { get<Organization>(it, false) }?.name
                val id = this.id
                val username = this.username
                val isActive = this.isActiveUser
                val isInWorkingTime = this.isInWorkingTime()
                val isUniversalUser = this.isUniversalUser
                Log.i(
                    "share-log -",
                    "ID: $id, Username: $username, Org: $organizationName, IsActive: $isActive, IsInWorkingTime: $isInWorkingTime, IsUniversalUser: $isUniversalUser",
                )
            }
        }
        Log.i("share-log User", "-----------------------------------------------------------------")
    }
}
