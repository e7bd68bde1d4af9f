package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Transacter

/**
 * The VirtualTemplatePreviewInfoDb table has no queries of its own.
 */
interface VirtualTemplatePreviewInfoDbQueries : Transacter
