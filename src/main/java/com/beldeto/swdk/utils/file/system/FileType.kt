/*
 * Tells a file from a directory in each stat result that FileSystem builds.
 */
package com.beldeto.swdk.utils.file.system

enum class FileType {
    File,
    Directory
}
