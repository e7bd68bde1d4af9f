/*
 * Result states whose ordinal ErrorDetailV2 turns into its string code.
 */
package com.beldeto.swdk.internalCore.entities.converted

enum class ErrorCodeV2 {
    UnHandle,
    Success,
    Fail
}
