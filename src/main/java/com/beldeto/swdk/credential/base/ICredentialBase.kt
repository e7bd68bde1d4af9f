/*
 * Marker interface with no members that bounds the types CredentialManager may return.
 */
package com.beldeto.swdk.credential.base

interface ICredentialBase {
}
