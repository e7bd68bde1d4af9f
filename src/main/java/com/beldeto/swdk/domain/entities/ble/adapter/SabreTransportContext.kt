/*
 * Wraps a transport outcome as isSuccessful and isOverDesfire flags plus an optional payload, and
 * companion helpers either re-type a byte payload or build a failed, empty context.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

class SabreTransportContext<T>(
    val isSuccessful: Boolean,
    var isOverDesfire: Boolean,
    var data: T? = null
) {

    /**
     * Only the two flags are printed; data never appears in the output.
     */
    override fun toString(): String {
        return "isSuccessful: $isSuccessful | isOverDesfire: $isOverDesfire"
    }

    companion object {
        /**
         * Copies both flags unchanged and hands the possibly null bytes to convertAction, so the
         * action must accept null.
         */
        inline fun <reified T> SabreTransportContext<ByteArray>.convert(
            convertAction: (ByteArray?) -> T
        ): SabreTransportContext<T> {
            return SabreTransportContext(
                isOverDesfire = isOverDesfire,
                isSuccessful = isSuccessful,
                data = convertAction(data)
            )
        }

        /**
         * Builds a context with both flags false and null data.
         */
        inline fun <reified T> dummy(): SabreTransportContext<T> {
            return SabreTransportContext(
                isOverDesfire = false,
                isSuccessful = false
            )
        }
    }
}
