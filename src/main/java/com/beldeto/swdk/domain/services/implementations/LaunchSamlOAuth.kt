/*
 * Starts the helper's OAuth flow for a SAML authentication URL with an Android Context as the UI
 * host, and suspends until an Account is returned.
 */
package com.beldeto.swdk.domain.services.implementations

import android.content.Context
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.services.helpers.authentication.AuthenticationDomainHelper

internal suspend inline fun AuthenticationDomainHelper.launchSamlOAuth(context: Context, authenticationUrl: String): Account =
        launchOAuth(uiContext = context, url = authenticationUrl)
