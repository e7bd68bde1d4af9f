/*
 * Mutable pair of username and password strings; either can be reassigned at any time.
 */
package com.beldeto.swdk.domain.entities.common

class PasswordInfo {
    var username: String = ""
    var password: String = ""
}
