/*
 * Wraps one predicate over an item with a level and optional label, and logs failing And checks
 * under the Filter tag.
 */
package com.beldeto.swdk.sharing.utils

import com.beldeto.swdk.utils.logs.Log

data class Condition<E>(
        val debug: String? = null,
        val predict: (E) -> Boolean,
        val level: ConditionLevel = ConditionLevel.And,
) {
    fun visit(obj: E): Boolean {
        val predict = predict(obj)
        if (!predict && level != ConditionLevel.Break)
            debug?.let {
                Log.v("Filter", "obj{$obj} -- $it=$predict")
            }
        return predict
    }
}
