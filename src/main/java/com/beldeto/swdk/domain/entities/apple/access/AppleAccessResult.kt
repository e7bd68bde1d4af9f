/*
 * Pairs an AppleAccessCode with a message that defaults to empty.
 */
package com.beldeto.swdk.domain.entities.apple.access

import com.beldeto.swdk.domain.entities.apple.access.enums.AppleAccessCode

class AppleAccessResult(
    var code: AppleAccessCode,
    var message: String = ""
)
