package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Transacter

/**
 * The NotificationRuleDb table has no queries of its own.
 */
interface NotificationRuleDbQueries : Transacter
