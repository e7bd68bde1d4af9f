/*
 * Groups an optional account id, user id and token, the token being a pair of two strings.
 */
package com.beldeto.swdk.serverapi.extends.models

data class RequestOwner(val accountId :String? = null, val userId:String? = null, val token: Pair<String, String>? = null)
