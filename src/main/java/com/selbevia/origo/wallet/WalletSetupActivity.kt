package com.selbevia.origo.wallet

import androidx.activity.ComponentActivity
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse

/**
 * The activity that adds a provisioned card to the wallet. The tree holds the handlers of its
 * results ([ProvisionStatusHandler], [ProvisionErrorCallback]) but not its own flow, and nothing
 * starts it: it has the members that they use.
 */
class WalletSetupActivity : ComponentActivity() {
    val mobileKeys: OrigoMobileKeysImpl
        get() = OrigoMobileKeysApi.getInstance().getMobileKeys() as OrigoMobileKeysImpl

    lateinit var provisionResponse: OrigoProvisionResponse

    /** Logs why the card could not be added and tells the wallet setup's listener. */
    fun reportError(message: String) {
        OrigoLogger.getLoggerFactory().getLogger(WalletSetupActivity::class.java.name).error(message)
        mobileKeys.origoWalletSetupCallbackListener?.onWalletProvisionFailed(
            OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_FAILED)
        )
    }
}
