/*
 * Mutable BaseEntity grouping server and API URLs with application and SDK identifiers, all
 * required at construction.
 */
package com.beldeto.swdk.domain.entities.common

import com.beldeto.swdk.domain.entities.base.BaseEntity

class ServerApiContext(
    var serverUrl: String ,
    var  applicationUuid: String ,
    var sdkUuid : String ,
    var apiUrl : String
) : BaseEntity() {
}
