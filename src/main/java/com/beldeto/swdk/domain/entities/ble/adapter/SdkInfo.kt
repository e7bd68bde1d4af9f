/*
 * BaseEntity holding four descriptive strings: version, os, model and hardware.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.domain.entities.base.BaseEntity

class SdkInfo : BaseEntity() {
    var version: String = ""
    var os: String = ""
    var model: String = ""
    var hardware: String = ""
}
