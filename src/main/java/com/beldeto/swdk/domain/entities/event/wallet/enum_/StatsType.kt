/*
 * Five plain constants; unlike EventType, there is no lookup by ordinal.
 */
package com.beldeto.swdk.domain.entities.event.wallet.enum_

enum class StatsType {
    Ble,
    Api,
    Tag,
    AppTag,
    Gui
}
