/*
 * Builds a ListDataStruct whose dataCapacity equals the given list's size.
 */
@file:JvmName("ListDataStructKt")

package com.beldeto.swdk.domain.entities.common

fun <R> defaultDataList(list: List<R>): ListDataStruct<R> {
    return ListDataStruct(list.size.toLong(), list)
}
