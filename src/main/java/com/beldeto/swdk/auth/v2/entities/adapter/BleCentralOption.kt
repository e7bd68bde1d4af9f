package com.beldeto.swdk.auth.v2.entities.adapter

/**
 * The flag is a var, so it can be changed after the option is created.
 */
class BleCentralOption(
    /**
     * when set to [false], it keeps sabre connection opened
     * consumers are encouraged to manually close connection
     * to avoid memory leaks
     * default value is true
     */
    var disconnectFromSabre: Boolean = true
)
