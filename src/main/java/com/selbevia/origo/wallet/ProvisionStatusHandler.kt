/*
 * Reports the outcome of adding a card to the wallet through the mobile keys listener, then
 * finishes the activity. If the listener is null, nothing is reported, but the activity still
 * finishes.
 */
package com.selbevia.origo.wallet

import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse

internal class ProvisionStatusHandler(
    private val status: OrigoProvisioning.CardStatus,
    private val activity: WalletSetupActivity
) {

    internal suspend fun runSuspend() {
        // All three statuses count as success and pass the activity's provisionResponse. Any
        // status not matched below falls through to ADD_CARD_TO_WALLET_FAILED.
        if (status == OrigoProvisioning.CardStatus.ACTIVE || status == OrigoProvisioning.CardStatus.PROVISION_INITIATED || status == OrigoProvisioning.CardStatus.SUSPENDED) {
            activity.mobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionSuccess(activity.provisionResponse)
        } else if (status == OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED) {
            activity.mobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionFailed(OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_CANCELLED))
        }  else if (status == OrigoProvisioning.CardStatus.REVOKED) {
            activity.mobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionFailed(OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_REVOKED))
        } else {
            activity.mobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionFailed(OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_FAILED))
        }
        // Runs after every branch, so the activity closes whatever the status.
        activity.finish()

    }
}
