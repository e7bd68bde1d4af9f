package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Transacter

/**
 * The FirmwareDb table has no queries of its own.
 */
interface FirmwareDbQueries : Transacter
