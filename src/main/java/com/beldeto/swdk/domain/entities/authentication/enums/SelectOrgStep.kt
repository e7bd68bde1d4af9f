/*
 * Three plain constants; their declaration order fixes their ordinal values.
 */
package com.beldeto.swdk.domain.entities.authentication.enums

enum class SelectOrgStep {
    CreatingAnAccountLinkToSelectOrg,
    AssigningDefaultAccount,
    SyncAll,
}
