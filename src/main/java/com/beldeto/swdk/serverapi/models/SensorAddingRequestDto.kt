package com.beldeto.swdk.serverapi.models

/**
 * The sensor that an adding or updating request sends: the same fields, under the same names, as
 * the sensor the server answers with.
 */
typealias SensorAddingRequestDto = SensorResponseDto

typealias SensorUpdatingRequestDto = SensorResponseDto
