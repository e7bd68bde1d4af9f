/*
 * Mutable event record holding text with matching codes, a MessageType, an AppAction and optional
 * AppEventProperties.
 */
package com.beldeto.swdk.domain.entities.app

import com.beldeto.swdk.domain.entities.base.BaseEntity

class AppEvent : BaseEntity() {
    var title: String = ""
    var titleCode: String = ""
    var message: String = ""
    var messageCode: String = ""
    var exception: String = ""
    var exceptionCode: String = ""
    var type: MessageType = MessageType.None
    var action: AppAction = AppAction.None
    /**
     * Nullable yet defaulting to -1, so code reading these must handle both null and -1.
     */
    var actionDelay: Long? = -1
    var duration: Long? = -1
    var eventProperties: AppEventProperties? = null
    var accountID: Long? = null
    var userID: Long? = null
}
