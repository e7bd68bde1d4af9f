package com.beldeto.swdk.auth.v2.entities

/**
 * DEFAULT_ENTITY_ID is a fixed literal, so every entity using it shares the same id.
 */
object Const {
    /**
     * Default value for Entity id
     */
    const val DEFAULT_ENTITY_ID = "ID"

}
