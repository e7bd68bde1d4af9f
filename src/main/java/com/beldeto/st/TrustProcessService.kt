/*
 * Runs the shared TrustProcessor check for the given context through TrustVerifier, which reports
 * the outcome to the STCallBack.
 */
package com.beldeto.st

import android.content.Context

import com.beldeto.st.coroutines.TrustVerifier
import com.beldeto.st.wrapper.STCallBack

class TrustProcessService {

    private val processor: TrustProcessor = TrustProcessor.getInstance()

    fun check(context: Context, completion: STCallBack) {
        TrustVerifier.execute({ processor.check(context) }, completion)
    }

}
