package com.beldeto.swdk.model

/**
 * Account
 * contain account Id and isBypassActive
 */
class Account(val id: String, val isByPassActive: Boolean = false)
