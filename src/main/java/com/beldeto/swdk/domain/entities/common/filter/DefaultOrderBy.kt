/*
 * General sort keys for filters; each constant but None returns its own name as the attribute.
 */
package com.beldeto.swdk.domain.entities.common.filter

enum class DefaultOrderBy : FilterOrderBy {
    /**
     * None gives an empty attribute and is the default orderBy of FilterData.
     */
    None {
        override val value get() = ""
    },
    DEVICE_KEY {
        override val value get() = "DEVICE_KEY"
    },
    LAST_USED_DATETIME {
        override val value get() = "LAST_USED_DATETIME"
    },
    APPLE_PASS_KEY {
        override val value get() = "APPLE_PASS_KEY"
    }
}
