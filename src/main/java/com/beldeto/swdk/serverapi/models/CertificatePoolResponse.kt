package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a certificate pool resource.
 */
@Serializable
data class CertificatePoolResponse(
    /**
     * The certificate pool key.
     */
    @SerialName("CERTIFICATE_POOL_KEY")
    val certificatePoolKey: Long? = null,
    
    /**
     * The certificate subject DN.
     */
    @SerialName("CERT_SUBJECT_DN")
    val certSubjectDn: String? = null,
    
    /**
     * Is the certificate expired.
     */
    @SerialName("IS_EXPIRED")
    val isExpired: Boolean? = null,
    
    /**
     * The name used to identify this certificate pool.
     */
    @SerialName("NAME")
    val name: String? = null,
    
    /**
     * The 'not after' date for the certificate in the pool.
     */
    @SerialName("NOT_AFTER")
    val notAfter: Long? = null,
    
    /**
     * The reader key.
     */
    @SerialName("READER_KEY")
    val readerKey: Long? = null,
    
    /**
     * The certificate's serial number in the pool.
     */
    @SerialName("SERIAL_NUMBER")
    val serialNumber: String? = null,
    
    /**
     * The certificate pool status. AVAILABLE or ALLOCATED.
     */
    @SerialName("STATUS")
    val status: Status? = null
) {
    /**
     * Status values for certificate pool.
     */
    @Serializable
    enum class Status(val value: String) {
        @SerialName("ALLOCATED")
        Allocated("ALLOCATED"),
        
        /**
         * Only these two strings decode; any other STATUS fails with a SerializationException
         * unless the Json instance coerces unknown values to the null default.
         */
        @SerialName("AVAILABLE")
        Available("AVAILABLE"),
    }
}
