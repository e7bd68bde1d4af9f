/*
 * Declares the credential-system contract over IBase, covering accessible card-system ids,
 * self-enrollment checks, Wiegand validation and a full sync per User.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem
import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentContext
import com.beldeto.swdk.domain.entities.user.User

interface ICredentialSystem: IBase {
    suspend fun getAccessibleCardSystemIDs(cardSystemId: Long): List<Long>
    suspend fun checkSelfEnroll(userId: String, cardSystemId: Long, sensorSerial: String) : SelfEnrollmentContext
    /**
     * Takes the same userId, cardSystemId and sensorSerial as checkSelfEnroll plus a wiegand
     * string, and returns a nullable Credential.
     */
    suspend fun addSelfEnrollment(userId: String, cardSystemId: Long, sensorSerial: String, wiegand: String) : Credential?
    suspend fun checkWiegand(userId: String, cardSystemId: Long, wiegand: String): Boolean
    suspend fun syncAllData(user: User): List<CredentialSystem>
}
