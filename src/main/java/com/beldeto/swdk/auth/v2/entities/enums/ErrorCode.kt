package com.beldeto.swdk.auth.v2.entities.enums

/**
 * The SDK's one error code enum stands in the domain's entities.
 */
typealias ErrorCode = com.beldeto.swdk.domain.entities.common.enums.ErrorCode
