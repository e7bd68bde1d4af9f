package com.beldeto.secure.beans

/** What the risk engine collects about the device; CalmeNexReport reads the fields by name. */
class DeviceInfo(
    val root: Boolean,
    val debug: Int,
    val vpn: Boolean,
    val filesAbsolutePath: String,
    val packageName: String
)
