package com.beldeto.st

import android.content.Context
import app.device.RootDetector

/** The process trust check: true when the device is rooted. */
class TrustProcessor private constructor() {
    fun check(context: Context): Boolean = RootDetector().isRooted()

    companion object {
        private val instance = TrustProcessor()

        @JvmStatic
        fun getInstance(): TrustProcessor = instance
    }
}
