/*
 * Collects conditions in call order and keeps the input items, in their order, that pass them;
 * each item is checked against the conditions one by one.
 */
package com.beldeto.swdk.sharing.utils

import com.beldeto.swdk.utils.logs.Log

class FilterBuilder<E>(private val input: List<E>) {
    private val accepts = ArrayList<Condition<E>>()

    fun accept(debug: String? = null, predict: (E) -> Boolean): FilterBuilder<E> {
        accepts.add(Condition(debug, predict))
        return this
    }

    fun acceptBreak(debug: String? = null, predict: (E) -> Boolean): FilterBuilder<E> {
        accepts.add(Condition(debug, predict, ConditionLevel.Break))
        return this
    }

    fun build(): List<E> {
        val results = ArrayList<E>()
        for (item in input) {
            // With no conditions every item is kept.
            var accepted = true
            for (condition in accepts) {
                val state = condition.visit(item)
                // a passing Break condition accepts the item without checking the rest
                if (condition.level == ConditionLevel.Break) {
                    // A failing Break condition is skipped, not a rejection; with [And a, Break b,
                    // And c], an item failing only c is kept when b holds.
                    if (state) break
                } else if (!state) {
                    accepted = false
                    break
                }
            }
            if (accepted)
                results.add(item)
        }
        Log.v(this, "found ${results.size} items")
        return results
    }
}
