/*
 * Returns JNIHelper.call4's Boolean for the given file name unchanged.
 */
package app.calmenex

import com.beldeto.secure.core.tools.JNIHelper

object NativeFileChecker {
    fun isFilePresent(fileName: String): Boolean = JNIHelper.call4(fileName)
}
