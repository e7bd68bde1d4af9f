package com.beldeto.swdk.domain.services.helpers.configuration

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.domain.services.helpers.ble.AppBleState
import com.beldeto.swdk.domain.services.helpers.ble.LeashingUtils
import com.beldeto.swdk.utils.logs.Log

internal class ConfigurationDomainHelper : DomainBase() {
    suspend fun showServiceStatus() {
        Log.i("share-log Services", "-----------------------------------------------------------------")
        Log.i("share-log -", "Leashing StateOn: ${LeashingUtils.leashing.stateOn}")
        Log.i("share-log -", "Scanning StateOn: ${LeashingUtils.scanning.stateOn}")
        Log.i("share-log -", "IsBleOn: ${LeashingUtils.isBleOn()}")
        Log.i("share-log -", "BleState: ${AppBleState.instance.currentState}")
        Log.i("share-log -", "IsAdvertising: ${LeashingUtils.isAdvertising()}")
        Log.i("share-log Services", "-----------------------------------------------------------------")
    }

    suspend fun showUserInfoLog() {
        Log.i("share-log User", "-----------------------------------------------------------------")
        val users = getAll<User>()
        // A null or empty result still logs the closing separator, so the block stays paired.
        if (users.isNullOrEmpty()) {
            Log.i("share-log User", "-----------------------------------------------------------------")
            return
        }
        for (currentUser in users) {
            currentUser.apply {
                // Logs "null" when organizationId is null or no Organization is found for it.
                val organizationName = organizationId?.let { get<Organization>(it) }?.name
                val id = this.id
                val username = this.username
                val isActive = this.isActiveUser
                val isInWorkingTime = this.isInWorkingTime
                val isUniversalUser = this.isUniversalUser
                Log.i(
                    "share-log -",
                    "ID: $id, Username: $username, Org: $organizationName, IsActive: $isActive, IsInWorkingTime: $isInWorkingTime, IsUniversalUser: $isUniversalUser",
                )
            }
        }
        Log.i("share-log User", "-----------------------------------------------------------------")
    }

    companion object {
        /**
         * Built once when the companion object is first loaded; every call then returns this same
         * list.
         */
        private val antiPassBackValues: ArrayList<Double> = getAntiPassBackValues()

        private fun getAntiPassBackValues(): ArrayList<Double> {
            val antiPassBackValues: ArrayList<Double> = ArrayList()

            val max = 60
            var num = 0.5

            // Sixty steps of 0.5 give 0.5, 1.0 … 30.0. Halves are exact in binary floating point,
            // so repeated addition does not drift.
            for (i in 0 until max) {
                antiPassBackValues.add(num)
                num += 0.5
            }

            return antiPassBackValues
        }

        /**
         * Returns the anti-pass-back values 0.5, 1.0 ... 30.0.
         */
        fun buildAntiPassBackValues(): ArrayList<Double> {
            // Returns the shared instance rather than a copy, so any change a caller makes is seen
            // by every later caller.
            return antiPassBackValues
        }
    }
}
