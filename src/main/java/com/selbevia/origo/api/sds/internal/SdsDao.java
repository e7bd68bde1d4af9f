/*
 * Declares the storage operations as Kotlin suspend functions: each takes a Continuation as its
 * last argument and returns Object, either the result or the suspension marker, following the
 * Kotlin coroutine calling convention.
 */
package com.selbevia.origo.api.sds.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SdsDao {
    Object deleteEntry(int i, String str, Continuation<? super Unit> continuation);

    Object insertEntities(OrigoSdsEntity[] entities, Continuation<? super Unit> continuation);

    Object insertIds(List<String> list, Continuation<? super Unit> continuation);

    Object selectIds(int i, String str, Continuation<? super List<String>> continuation);

    Object selectIdsByKey(String str, Continuation<? super List<String>> continuation);

    Object selectValue(String str, Continuation<? super String> continuation);

    Object updateEntry(long j, String str, String str2, Continuation<? super Unit> continuation);
}
