package com.beldeto.st.wrapper

/** Gets the outcome of a trust check. */
fun interface STCallBack {
    fun onResult(result: Boolean)
}
