/*
 * Extends ApplicationBaseCore with a private IBleAuthentication service, looked up lazily on first
 * access.
 */
package com.beldeto.swdk.baseCore

import com.beldeto.swdk.domain.services.contracts.IBleAuthentication

abstract class LeashingBaseService : ApplicationBaseCore() {

    private val bleAdapterSvc by lazy { (service(IBleAuthentication::class) as IBleAuthentication) }

}
