package com.beldeto.swdk.domain.services.contracts.ble.authentication

/**
 * Every step suspends, so the enrollment flow waits for each one to finish. Only
 * showUploadCardImage returns an answer to the flow.
 */
interface ISelfEnrollmentDelegate {
    /**
     * Shows the event when user is prompt to tap their card again.
     */
    suspend fun showingTappingCard()
    /**
     * Shows the event when sabre SDK verifying the card for the second time.
     */
    suspend fun showingVerifyingCard()

    /**
     * Shows app confirm user to confirm the card tap.
     */
    suspend fun showConfirmTappingCard()

    /**
     * Shows app the start of enrollment card.
     */
    suspend fun showingEnrollStart()

    /**
     * Shows app upload the card image.
     */
    suspend fun showUploadCardImage(): Boolean

    /**
     * Shows app is saving card details.
     */
    suspend fun showSavingCard()
}
