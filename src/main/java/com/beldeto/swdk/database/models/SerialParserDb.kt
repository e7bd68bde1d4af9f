/*
 * Holds one row of serial-parser data: a non-null id plus nullable fields, several paired as a
 * plain value and an Enc value.
 */
package com.beldeto.swdk.database.models

data class SerialParserDb (
    val id: String,
    val doorName: String?,
    val doorNameEnc: String?,
    val manufactureDataId: String?,
    val manufactureDataIDEnc: String?,
    val beaconEnc: String?,
    val rebootEnc: String?,
    val readDoorNameEnc: String?,
    val sabrKey: String?,
    val sabrKeyEnc: String?
) {
    /**
     * trimMargin strips each line up to its bar, giving one field per line inside the brackets.
     */
    override fun toString(): String = """
  |SerialParserDb [
  |  id: $id
  |  doorName: $doorName
  |  doorNameEnc: $doorNameEnc
  |  manufactureDataId: $manufactureDataId
  |  manufactureDataIDEnc: $manufactureDataIDEnc
  |  beaconEnc: $beaconEnc
  |  rebootEnc: $rebootEnc
  |  readDoorNameEnc: $readDoorNameEnc
  |  sabrKey: $sabrKey
  |  sabrKeyEnc: $sabrKeyEnc
  |]
  """.trimMargin()
}
