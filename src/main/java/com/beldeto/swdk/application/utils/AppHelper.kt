/*
 * Fetches the authentication service registered in ServiceManager under its contract class and
 * returns that service's OAuth web-view delegate.
 */
package com.beldeto.swdk.application.utils

import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.IAuthentication
import com.beldeto.swdk.sharing.webview.WebViewDelegate

object AppHelper {
    fun getOAuthDelegate(): WebViewDelegate {
        return (ServiceManager.instance.getInstance(IAuthentication::class) as IAuthentication).getOAuthDelegate()
    }
}
