package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable

/**
 * Data type of the data field for the credential api
 */
@Serializable(with = DataTypeSerializer::class)
enum class DataType(val valueEnum: Int)
{
    /**unknown data type*/
    DATA_TYPE_UNKNOWN(65535),

    // credential data type

    ///Enum type for floating point data type
    FLOAT(1),

    /**Enum type for string data type */
    STRING(2),

    /**Enum type for bool data type */
    BOOL(3),

    /**Enum type for long data type */
    LONG(4),

    /**Enum type for int data type */
    INT(5),

    /**Enum type for DateTime data type */
    DATETIME(6),

    /**Enum type for LenString data type */

    @Suppress("UNUSED_VARIABLE")
    LEN_STRING(7),

    /**Enum type for byte array data type */

    @Suppress("UNUSED_VARIABLE")
    BYTE_ARRAY(8)
}
