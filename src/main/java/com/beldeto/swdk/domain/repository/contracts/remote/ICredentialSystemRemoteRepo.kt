/*
 * Declares remote calls on CredentialSystem. It lists systems for an organization or a user and
 * covers self-enrollment: checking enrollment for a sensor, checking a Wiegand value, adding an
 * enrollment and generating a manufacture value, each keyed by user id and card system id.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentContext

interface ICredentialSystemRemoteRepo : IRemoteRepo<CredentialSystem> {

    suspend fun fetchAllForOrg(userId: String): List<CredentialSystem>

    suspend fun fetchAllForUser(userId: String): List<CredentialSystem>

    /**
     * distance is the only nullable parameter, and the returned Credential is nullable too.
     */
    suspend fun addSelfEnrollment(
        userId: String,
        cardSystemId: Long,
        sensorSerial: String,
        wiegand: String,
        imageCode: String,
        distance: Int?,
    ): Credential?

    suspend fun checkSelfEnroll(userId: String, cardSystemId: Long, sensorSerial: String): SelfEnrollmentContext

    suspend fun checkWiegand(userId: String, cardSystemId: Long, wiegand: String): Boolean

    suspend fun generateManufacture(userId: String, cardSystemId: Long): String?
}
