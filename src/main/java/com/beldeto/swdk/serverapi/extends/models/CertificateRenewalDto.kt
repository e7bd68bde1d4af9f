/*
 * Property-less serializable type whose serial name repeats its fully qualified class name.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.CertificateRenewalDto")
class CertificateRenewalDto
