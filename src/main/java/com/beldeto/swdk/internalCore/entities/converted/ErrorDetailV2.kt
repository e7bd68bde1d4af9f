/*
 * Exception holding a result code, account id and message, printed as one line with an optional
 * tag prefix.
 */
package com.beldeto.swdk.internalCore.entities.converted

class ErrorDetailV2(
    private val inner: Exception? = null,
    val errorCode: ErrorCodeV2 = ErrorCodeV2.UnHandle,
    private val errorMessage: String = "",
    val accountId: String = ""
) : Exception() {

    var tag: String? = ""

    /**
     * Ordinal as text: Fail gives "2".
     */
    var code = errorCode.ordinal.toString()

    val description: String
        get() {
            // A wrapped exception's message wins, else the given message, else the code name.
            return if (inner != null) {
                inner.message ?: ""
            } else {
                errorMessage.ifEmpty { errorCode.name }
            }
        }


    override fun toString(): String {
        val str = "$code - ${errorCode.name} - $accountId - $description"
        return if (!tag.isNullOrEmpty())
            "$tag: $str"
        else
            str
    }
}
