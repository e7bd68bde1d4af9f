/*
 * Two plain categories, Stats and AdvancedTesting, with no attached data or lookup helper.
 */
package com.beldeto.swdk.domain.entities.event.wallet.enum_

enum class StatsLogType {
    Stats,
    AdvancedTesting
}
