/*
 * Pairs a file ID with its timestamp string; neither may be null.
 */
package com.dallanex.dormakabaSDK.dataModels

data class DeployedFileData(
    var fileId: String,
    var timeStamp: String
)
