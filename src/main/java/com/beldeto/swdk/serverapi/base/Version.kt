/*
 * Exposes three fixed version-related strings as read-only values of a singleton.
 */
package com.beldeto.swdk.serverapi.base

object Version {
    val swdkVersion: String = "2.0"
    val buildSwdkVersion: String = "1"
    val gitHash: String = "none"
}
