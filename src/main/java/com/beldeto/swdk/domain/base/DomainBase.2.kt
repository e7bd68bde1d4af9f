package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base

// The default-argument variant of the entity lookup (withCache = true) is generated
// from the main get member of this class.

abstract class DomainBase: Base() {

}
