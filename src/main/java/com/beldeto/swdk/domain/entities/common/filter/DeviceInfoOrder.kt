/*
 * Device sort key; Id sorts by DEVICE_KEY, the same attribute as DefaultOrderBy.DEVICE_KEY.
 */
package com.beldeto.swdk.domain.entities.common.filter

enum class DeviceInfoOrder : FilterOrderBy {
    Id {
        override val value get() = "DEVICE_KEY"
    }
}
