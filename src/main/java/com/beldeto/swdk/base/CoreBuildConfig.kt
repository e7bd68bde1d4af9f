/*
 * Reads the SDK version, build number and git hash once per instance from SwdkBuildInfo.
 */
package com.beldeto.swdk.base

import unnamed.SwdkBuildInfo

class CoreBuildConfig {
    val swdkVersion: String = SwdkBuildInfo.swdkVersion()
    val buildSwdkVersion: String = SwdkBuildInfo.buildSwdkVersion()
    val gitHash: String = SwdkBuildInfo.gitHash()
}
