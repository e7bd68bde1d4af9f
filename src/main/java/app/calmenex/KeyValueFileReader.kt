/*
 * Reads a text file line by line and maps each requested key to its trimmed value. A missing file
 * gives an empty map, and lines whose split yields fewer than two parts are skipped. A key that
 * appears again later overwrites the earlier value.
 */
package app.calmenex

import java.io.File

object KeyValueFileReader {
    fun readKeyValues(fileName: String, keys: List<String>, sep: String): Map<String, String> {
        val values = mutableMapOf<String, String>()
        val file = File(fileName)
        if (!file.exists()) return values

        file.readLines().forEach { line ->
            if (line.isEmpty()) return@forEach
            val parts = HashUtils.splitLine(line, sep)
            if (parts.isEmpty()) return@forEach

            val key = parts[0].trim()
            if (key.isNotEmpty() && keys.contains(key) && parts.size > 1) {
                values[key] = parts[1].trim()
            }
        }
        return values
    }
}
