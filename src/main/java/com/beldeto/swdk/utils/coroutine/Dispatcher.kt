package com.beldeto.swdk.utils.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val Main: CoroutineDispatcher = Dispatchers.Main
val Background: CoroutineDispatcher = Dispatchers.IO
val background: CoroutineDispatcher = Background
val Custom: CoroutineDispatcher = Dispatchers.Default
