/*
 * Records version, operating system, model and hardware strings, each nullable and fixed once
 * constructed.
 */
package com.beldeto.swdk.model

class SdkInfo (version: String?, os: String?, model: String?, hardware: String?) {
    val version: String?
    val os: String?
    val model: String?
    val hardware: String?

    init {
        this.version = version
        this.os = os
        this.model = model
        this.hardware = hardware
    }
}
