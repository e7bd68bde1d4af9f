/*
 * Declares an Api class whose companion exposes a clear() call.
 */
package com.beldeto.swdk.domain.entities.configuration

class Api {

    companion object {
        fun clear() {
            print("")
        }
    }

}
