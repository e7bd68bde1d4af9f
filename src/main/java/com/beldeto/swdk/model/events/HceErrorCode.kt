/*
 * Lists the failure reasons passed to HceEvent.onFailed.
 */
package com.beldeto.swdk.model.events

enum class HceErrorCode{ CredentialNotFound, DESFireApplicationNotFound, DESFireAuthenticateFailed, Failed }
