/*
 * Names three coroutine dispatchers: Main, IO as background, and Default as custom.
 */
package com.beldeto.swdk.utils.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val Main: CoroutineDispatcher = Dispatchers.Main
val background: CoroutineDispatcher = Dispatchers.IO
val custom: CoroutineDispatcher = Dispatchers.Default
