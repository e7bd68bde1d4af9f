package com.beldeto.swdk.serverapi.models

/**
 * A point in time as the server sends and takes it: milliseconds since the epoch.
 */
typealias TimestampReq = Long

typealias TimestampRes = Long
