/*
 * Holds the default event key as a compile-time string constant.
 */
package com.beldeto.swdk.base.event

class Const {
    companion object{
        const val EVENT_DEFAULT_KEY = "EVENT_DEFAULT_KEY"
    }
}
