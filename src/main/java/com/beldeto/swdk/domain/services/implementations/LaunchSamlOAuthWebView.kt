/*
 * Starts the helper's OAuth flow for a SAML authentication URL inside the supplied WebView,
 * passing isComposeView through, and suspends until an Account is returned.
 */
package com.beldeto.swdk.domain.services.implementations

import android.webkit.WebView
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.services.helpers.authentication.AuthenticationDomainHelper

internal suspend inline fun AuthenticationDomainHelper.launchSamlOAuthWebView(webView: WebView, authenticationUrl: String, isComposeView: Boolean): Account =
        launchOAuth(webview = webView, url = authenticationUrl, isComposeView = isComposeView)
