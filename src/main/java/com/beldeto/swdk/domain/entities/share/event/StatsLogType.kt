/*
 * Distinguishes two kinds of stats log: Stats and AdvancedTesting.
 */
package com.beldeto.swdk.domain.entities.share.event

enum class StatsLogType{
    Stats,
    AdvancedTesting
}
