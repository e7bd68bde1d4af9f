package com.beldeto.swdk.internalCore.base

/**
 * Marks the internal core's services, which [InternalCoreBase.service] hands out.
 */
internal interface IInternalCoreBase
