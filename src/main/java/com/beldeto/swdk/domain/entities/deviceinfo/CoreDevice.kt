/*
 * Mutable holder for a device's descriptive fields, built on BaseEntity. Every field is nullable
 * and stays null until assigned.
 */
package com.beldeto.swdk.domain.entities.deviceinfo

import com.beldeto.swdk.domain.entities.base.BaseEntity

class CoreDevice : BaseEntity() {
    var name: String? = null
    var token: String? = null
    var hardware: String? = null
    var os: String? = null
    var status: String? = null
    var appVersion: String? = null
    var appPackageName: String? = null
}
