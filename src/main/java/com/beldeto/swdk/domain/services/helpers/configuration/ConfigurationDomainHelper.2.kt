package com.beldeto.swdk.domain.services.helpers.configuration

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.building.IdentitySystem
import com.beldeto.swdk.domain.entities.company.Organization
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.utils.logs.Log

class ConfigurationDomainHelper : DomainBase() {

    companion object {
        /**
         * Built once when the companion object is first initialized, not on each call.
         */
        private val antiPassBackValues: ArrayList<Double> = getAntiPassBackValues()

        // 60 values from 0.5 up to 30.0 in steps of 0.5
        private fun getAntiPassBackValues(): ArrayList<Double> {
            val valuesList = ArrayList<Double>()
            var value = 0.5
            for (i in 0 until 60) {
                valuesList.add(value)
                // 0.5 is exact in binary floating point, so repeated adding gives exactly 0.5, 1.0
                // … 30.0 with no drift.
                value += 0.5
            }
            return valuesList
        }

        fun buildAntiPassBackValues(): ArrayList<Double> {
            // Returns the same list instance every time, so a change made by one caller is seen by
            // all later callers.
            return antiPassBackValues
        }
    }

    @Suppress("CheckResult")
    suspend fun showCredentialInfoLog() {
        Log.i("share-log Credential", "-----------------------------------------------------------------")
        val credentialsList = doAfterGet(getAll<Credential>())
        // The closing separator is still logged, so the output stays bracketed even with no
        // credentials.
        if (credentialsList.isNullOrEmpty()) {
            Log.i("share-log Credential", "-----------------------------------------------------------------")
            return
        }
        credentialsList.forEach { credential ->
            val cardSystem = getById<CredentialSystem>(credential.credentialSystemId)
            // When an earlier lookup finds nothing, the id passed on is null and the missing
            // fields print as "null".
            val identitySystem = getById<IdentitySystem>(cardSystem?.identitySystemId?.toString())
            val organization = getById<Organization>(identitySystem?.companyId?.toString())
            val user = getById<User>(credential.userId)
            val setting = doAfterGet(getSingleCredentialSettingBy(credential.id))
            val channels = cardSystem?.referenceTransportChannels?.joinToString(",")
            Log.i("share-log -", "ID: ${credential.id}, Username: ${user?.username}, Org: ${organization?.name}, IS: ${identitySystem?.domain}, Auto-Authenticate: ${setting?.authMode?.value}, AntiPassBack: ${setting?.antiPassback?.value}, Channels: $channels")
        }
        Log.i("share-log Credential", "-----------------------------------------------------------------")
    }

}
