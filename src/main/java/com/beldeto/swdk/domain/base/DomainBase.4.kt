package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base

/**
 * Abstract and empty, so subclasses get only what Base provides.
 */
abstract class DomainBase: Base() {

}
