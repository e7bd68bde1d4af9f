/*
 * Holds one file-system entry's paths and type, plus optional timestamps and size.
 */
package com.beldeto.swdk.utils.file.system

data class StatResult(
    val name: String,
    val absolutePath: PathComponent,
    val canonicalPath: PathComponent,
    val createdAt: Long? = null,
    val modifiedAt: Long? = null,
    val size: Double? = null,
    val type: FileType
)
