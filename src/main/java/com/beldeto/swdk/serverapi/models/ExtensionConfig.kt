/*
 * Serializable model pairing an original step name with a list of extension step names and a
 * state; each field is nullable and defaults to null, so any key may be absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * This document contains the properties of ExtensionConfig
 *
 */
@Serializable
data class ExtensionConfig (

    @SerialName("EXTENSION_STEPS")
    val extensionSteps: Array<String>? = null,

    @SerialName("ORIGINAL_STEP")
    val originalStep: String? = null,

    @SerialName("STATE")
    val state: State? = null

    ) {

    /**
     *
     * Values: MissingConfigData,ReplaceWithMultiSteps
     */

    @Serializable
    enum class State(val value: String) {

        @SerialName(value = "MISSING_CONFIG_DATA") MissingConfigData("MISSING_CONFIG_DATA"),

        /**
         * Each constant's serial name and value hold the same string, so value matches the text
         * read and written.
         */
        @SerialName(value = "REPLACE_WITH_MULTI_STEPS") ReplaceWithMultiSteps("REPLACE_WITH_MULTI_STEPS");

    }

}
