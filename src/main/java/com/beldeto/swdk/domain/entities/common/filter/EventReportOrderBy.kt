/*
 * Event report sort key; TimeStamp supplies the TIMESTAMP attribute for ordering.
 */
package com.beldeto.swdk.domain.entities.common.filter

enum class EventReportOrderBy : FilterOrderBy {
    TimeStamp {
        override val value get() = "TIMESTAMP"
    }
}
