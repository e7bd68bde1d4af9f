/*
 * Declares a BaseEntity subclass that adds no fields of its own.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

import com.beldeto.swdk.domain.entities.base.BaseEntity

class MediaFile : BaseEntity()
