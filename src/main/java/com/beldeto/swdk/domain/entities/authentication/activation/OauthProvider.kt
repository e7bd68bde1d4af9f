/*
 * Fixed set of OAuth providers an OauthSetting can name.
 */
package com.beldeto.swdk.domain.entities.authentication.activation

enum class OauthProvider { Google, GenericOauth }
