package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every field is nullable with a null default, so a response that leaves out any key still
 * decodes, and absent values read as null.
 */
@Serializable
data class FirmwareTransactionFullResponse (

    /* id of the firmware transaction*/
    @SerialName("FIRMWARE_TRANSACTION_KEY"             )
    val firmwareTransactionKey : Long?        = null,

    /* firmware version of the reader */
    @SerialName("FIRMWARE_VERSION"                     )
    val firmwareVersion        : String?      = null,

    /* description of the data that was input in the reader */
    @SerialName("INPUT_DESCRIPTION"                    )
    val inputDescription       : String?      = null,

    /* description of the data that was output from the reader */
    @SerialName("OUTPUT_DESCRIPTION"                   )
    val outputDescription      : String?      = null,

    /* name of the reader on which the transaction was made */
    @SerialName("READER_NAME"                          )
    val readerName             : String?      = null,

    /* result of the transaction (success or fail) */
    @SerialName("RESULT"                               )
    val result                 : Result?       = null,

    /* timestamp of the transaction */
    @SerialName("TIMESTAMP"                            )
    val timestamp              : Long?        = null,

    /* Type of the transaction (requested) */
    @SerialName("TYPE"                                 )
    val type                   : Type?        = null

){

    /* result of the transaction (success or fail) */
    @Serializable
    enum class Result(val value: String) {
        /**
         * The SerialName, not the constant name, is the JSON form, so renaming constants keeps the
         * wire format. A RESULT string other than these two makes decoding throw rather than
         * giving null.
         */
        @SerialName("FAIL") Fail("FAIL"),
        @SerialName("SUCCESS") Success("SUCCESS")
    }

    /* Type of the transaction (requested) */
    @Serializable
    enum class Type(val value: String) {
        /**
         * REQUESTED is the only accepted TYPE, so any other value fails decoding.
         */
        @SerialName("REQUESTED") Requested("REQUESTED");
    }

}
