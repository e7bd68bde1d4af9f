package com.selbevia.origo.wallet.health

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback

/**
 * Passes the wallet's answer to a linking request on to the health check.
 */
internal class HealthTaskListener(private val callback: OrigoWalletHealthCallback) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        WalletLinker.onLinkingResult(callback, task)
    }
}
