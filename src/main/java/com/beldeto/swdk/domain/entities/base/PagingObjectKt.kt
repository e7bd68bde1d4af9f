/*
 * Default page size used by PagingObject, exposed to Java under a fixed class name.
 */
@file:JvmName("PagingObjectKt")

package com.beldeto.swdk.domain.entities.base

const val DEFAULT_LIMIT = 20
