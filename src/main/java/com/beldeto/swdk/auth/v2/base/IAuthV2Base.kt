package com.beldeto.swdk.auth.v2.base

/**
 * Marks what AuthV2Manager hands out: services, exchangers and the BLE adapter.
 */
interface IAuthV2Base
