package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Transacter

/**
 * Reader types have no table in the schema and no queries.
 */
interface ReaderTypeDbQueries : Transacter
