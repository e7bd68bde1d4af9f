/*
 * Enumerates three database error kinds: invalid database, query error, unknown.
 */
package com.beldeto.swdk.database

enum class DbErrorCodes {
    InvalidDatabase,
    QueryError,
    UnknownDbError
}
