package com.beldeto.swdk.utils.file.system

import java.io.File

/**
 * A file system path. `component` is the path text; appending joins with "/".
 */
class PathComponent(path: String?) {
    val component: String? = path

    /** The absolute form of this path, or null without a path. */
    val absolutePath: PathComponent?
        get() = component?.let { PathComponent(File(it).absolutePath) }

    fun byAppending(path: String): PathComponent =
        PathComponent(File(component.orEmpty(), path).path)

    override fun toString(): String = component.orEmpty()
}
