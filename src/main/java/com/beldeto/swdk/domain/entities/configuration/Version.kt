/*
 * Mutable version strings, each defaulting to empty, kept as a base entity.
 */
package com.beldeto.swdk.domain.entities.configuration

import com.beldeto.swdk.domain.entities.base.BaseEntity

class Version(
    var version: String = "",
    var mobileDbVersion: String = "",
    var gClientId: String = ""
) : BaseEntity()
