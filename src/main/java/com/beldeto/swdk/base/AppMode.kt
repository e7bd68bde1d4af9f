package com.beldeto.swdk.base

/**
 * How the SDK runs: Testing keeps logs off the file system.
 */
enum class AppMode {
    Release,
    Testing,
}
