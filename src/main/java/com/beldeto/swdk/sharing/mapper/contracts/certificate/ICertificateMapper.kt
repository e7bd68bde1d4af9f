package com.beldeto.swdk.sharing.mapper.contracts.certificate

import com.beldeto.swdk.database.models.CertificateDb
import com.beldeto.swdk.domain.entities.certificate.Certificate
import com.beldeto.swdk.serverapi.models.CertificateDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

/**
 * This interface defines the contract for mapping between Certificate-related objects.
 *
 * It extends the base mapper framework using the following type parameters:
 * - [CertificateDto]: the server API DTO representing the certificate data,
 * - [Certificate]: the domain entity representing the certificate within the application’s domain layer,
 * - [CertificateDb]: the database model representing the Certificate-related entities.
 */
interface ICertificateMapper : IBaseMapper<CertificateDto, Certificate, CertificateDb>
