/*
 * Administrator service that adds no members of its own beyond DomainBase and IAdministrator.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.services.contracts.IAdministrator

class AdministratorImpl : DomainBase(), IAdministrator
