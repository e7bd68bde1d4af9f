/*
 * Enumerates credential types, with None meaning no type is set.
 */
package com.beldeto.swdk.domain.entities.credential

enum class CredentialType {
    None,
    HID,
    PKI,
    Farpointe,
    Indala
}
