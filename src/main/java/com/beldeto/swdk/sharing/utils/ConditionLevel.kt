/*
 * Levels that decide how FilterBuilder treats a passing or failing Condition.
 */
package com.beldeto.swdk.sharing.utils

enum class ConditionLevel {
    And,
    Break
}
