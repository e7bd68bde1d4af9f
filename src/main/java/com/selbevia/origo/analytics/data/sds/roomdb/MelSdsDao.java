/*
 * Declares the data-access operations for MelSdsEntity rows. Each one takes a Continuation and
 * returns Object, following the Kotlin suspend-function calling convention.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface MelSdsDao {
  Object insertAll(MelSdsEntity[] melSdsEntityArr, Continuation<? super Unit> continuation);

  Object deleteAll(Continuation<? super Unit> continuation);

  Object selectPage(int limit, Continuation<? super List<MelSdsEntity>> continuation);

  Object count(Continuation<? super Integer> continuation);

  Object deleteByNames(List<String> names, Continuation<? super Unit> continuation);

  Object deleteById(long id, Continuation<? super Unit> continuation);

  Object deleteByName(String name, Continuation<? super Unit> continuation);
}
