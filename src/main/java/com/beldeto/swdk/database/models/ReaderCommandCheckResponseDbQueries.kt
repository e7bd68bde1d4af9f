package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Transacter

/**
 * The ReaderCommandCheckResponseDb table has no queries of its own.
 */
interface ReaderCommandCheckResponseDbQueries : Transacter
