package com.beldeto.swdk.otherInfrastructure.base

/**
 * Other infrastructure base, all other infrastructure must inherit.
 */
interface IOtherInfrastructureBase {

}
