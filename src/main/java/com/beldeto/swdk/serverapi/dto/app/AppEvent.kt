/*
 * Mutable holder that pairs a message type and a requested action with message, title and
 * exception texts, each beside a code, plus timing values and optional user and account IDs.
 */
package com.beldeto.swdk.serverapi.dto.app

class AppEvent {
    var type: MessageType = MessageType.None
    var action: AppAction = AppAction.None
    var eventProperties: AppEventProperties? = null
    var messageCode: String = ""
    var message: String = ""
    /**
     * Nullable, yet defaults to -1 rather than null, as actionDelay does.
     */
    var duration: Long? = -1
    var actionDelay: Long? = -1
    var titleCode: String = ""
    var title: String = ""
    var exceptionCode: String = ""
    var exception: String = ""
    var userID: Long? = null
    var accountID: Long? = null
}
