/*
 * Pairs a list with a separately tracked dataCapacity count. Each operation returns a new instance
 * built from a copy and leaves this one unchanged.
 */
package com.beldeto.swdk.domain.entities.common

open class ListDataStruct<R>(
    var dataCapacity: Long = 0L,
    open var dataList: List<R> = emptyList()
) {
    /**
     * Capacity grows by one. The index must lie in 0..size, or the list insert throws
     * IndexOutOfBoundsException.
     */
    fun add(index: Int, item: R): ListDataStruct<R> {
        return ListDataStruct<R>(
            dataCapacity = dataCapacity + 1,
            dataList = dataList.toMutableList().apply {
                add(index, item)
            }
        )
    }

    /**
     * Capacity comes from the argument, not a sum. For example, capacity 5 appended with capacity
     * 3 gives 3, with the items concatenated.
     */
    fun append(list: ListDataStruct<R>): ListDataStruct<R> {
        return ListDataStruct<R>(
            dataCapacity = list.dataCapacity,
            dataList = dataList + list.dataList
        )
    }

    /**
     * Removes only the first match. Capacity drops by one only when some item matches.
     */
    fun remove(predict: (R) -> Boolean): ListDataStruct<R> {
        return ListDataStruct<R>(
            dataCapacity = if (dataList.any { predict(it) }) dataCapacity - 1 else dataCapacity,
            dataList = dataList.toMutableList().apply {
                val index = indexOfFirst { predict(it) }
                if (index != -1) removeAt(index)
            }
        )
    }
}
