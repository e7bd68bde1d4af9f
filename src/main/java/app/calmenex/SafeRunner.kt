/*
 * Runs a lambda and swallows any Exception, returning a fallback or nothing; Errors still
 * propagate.
 */
package app.calmenex

object SafeRunner {
fun <T> runOrDefault(code: () -> T, defaultValue: T): T {
    return try {
        code()
    } catch (e: Exception) {
        defaultValue
    }
}

fun <T> runQuietly(code: () -> T) {
    try {
        code()
    } catch (e: Exception) {
    }
}
}
