/*
 * Pairs an app list and a system app list, each held as one string.
 */
package com.beldeto.secure.providers

data class AppListsRawData(val appList: String, val systemAppList: String)
