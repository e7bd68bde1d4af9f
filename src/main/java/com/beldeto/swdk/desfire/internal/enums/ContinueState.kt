/*
 * Five plain states: None, Auth, Read, Write and Commit, with no data.
 */
package com.beldeto.swdk.desfire.internal.enums

enum class ContinueState {
    None,
    Auth,
    Read,
    Write,
    Commit
}
