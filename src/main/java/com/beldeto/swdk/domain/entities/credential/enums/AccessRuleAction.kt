/*
 * Lists access rule actions, each carrying a string value identical to its constant name.
 */
package com.beldeto.swdk.domain.entities.credential.enums

enum class AccessRuleAction(val value: String) {
    Passcode("Passcode"),
    PasscodeOrBio("PasscodeOrBio"),
    Bio("Bio"),
    UnlockDevice("UnlockDevice"),
    InvokeApp("InvokeApp"),
}
