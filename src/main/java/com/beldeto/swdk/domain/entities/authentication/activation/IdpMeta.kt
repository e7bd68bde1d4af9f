/*
 * Identity-provider metadata in which every field may be null, with a multi-line toString.
 */
package com.beldeto.swdk.domain.entities.authentication.activation

data class IdpMeta(
    val displayName: String? = null,
    val description: String? = null,
    val logo: String? = null,
) {
    /**
     * trimIndent drops the blank first and last lines and the shared indentation, so the output
     * starts at the opening brace.
     */
    override fun toString(): String {
        return """
            {
                displayName: $displayName,
                description: $description,
                logo: $logo,
            }
        """.trimIndent()
    }
}
