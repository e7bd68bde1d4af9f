/*
 * Reports the number of processors available to the runtime as a decimal string.
 */
package app.device

internal object ProcessorCount : Function0<String> {
    override fun invoke(): String {
        return Runtime.getRuntime().availableProcessors().toString()
    }
}
