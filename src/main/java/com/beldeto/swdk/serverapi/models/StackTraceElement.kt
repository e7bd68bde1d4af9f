/*
 * Serializable form of one stack frame as the server reports it, mapping camelCase JSON keys such
 * as className and lineNumber onto lower-case properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is nullable with a null default, so frames lacking keys such as moduleName or
 * lineNumber still decode; as a data class it compares by value.
 */
@Serializable
data class StackTraceElement(
    @SerialName("classLoaderName")
    val classloadername: String? = null,
    @SerialName("className")
    val classname: String? = null,
    @SerialName("fileName")
    val filename: String? = null,
    @SerialName("lineNumber")
    val linenumber: Int? = null,
    @SerialName("methodName")
    val methodname: String? = null,
    @SerialName("moduleName")
    val modulename: String? = null,
    @SerialName("moduleVersion")
    val moduleversion: String? = null,
    @SerialName("nativeMethod")
    val nativemethod: Boolean? = null
)
