/*
 * Each suspend method hands serviceHandleAsync a block that throws an Exception, either inside a
 * scope the block waits on or through a launch helper whose result goes unused.
 */
package com.beldeto.swdk.application.test

import com.beldeto.swdk.baseCore.ApplicationBaseCore
import com.beldeto.swdk.utils.coroutine.custom
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CoroutineTestHelper : ApplicationBaseCore() {
	companion object {
		/**
		 * Shared instance; the constructor stays public.
		 */
		val instance = CoroutineTestHelper()
	}
	suspend fun changeCoroutineContextWaitResult() {
		serviceHandleAsync {
			// withContext suspends until its block ends, so the exception thrown after one second
			// is rethrown into the serviceHandleAsync block.
			withContext(custom) {
				delay(1000)
				throw(Exception("throw exception for changeCoroutineContextWaitResult() unit test"))
			}
		}
	}
	suspend fun startNewCoroutineNewScopeNoWaitResult() {
		serviceHandleAsync {
			// The block's own receiver is passed along with custom.
			startCoroutineNewScope(custom, this) {
				throw(Exception("throw exception for startNewCoroutineNewScopeNoWaitResult() unit test"))
			}
		}
	}
	suspend fun startNewCoroutineNoWaitResult() {
		serviceHandleAsync {
			// Here the helper itself is passed instead, and the throw comes without a delay.
			startCoroutine(this@CoroutineTestHelper) {
				throw(Exception("throw exception for startNewCoroutineNoWaitResult() unit test"))
			}
		}
	}
	suspend fun startNewCoroutineWaitResult() {
		serviceHandleAsync {
			// coroutineScope completes only when its body does, so the exception escapes after one
			// second.
			coroutineScope {
				delay(1000)
				throw(Exception("throw exception for startNewCoroutineWaitResult() unit test"))
			}
		}
	}
}
