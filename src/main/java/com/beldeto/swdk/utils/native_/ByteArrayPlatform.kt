package com.beldeto.swdk.utils.native_

class ByteArrayPlatform {
	fun byteArrayToSensorName(data: ByteArray): String {
		return String(data, 0, data.size, charset("windows-1252"))
	}

	fun byteArrayToSerial(manufactureDataHexString: String): String {
		return if (manufactureDataHexString.isNotEmpty()) {
			// Keeps the first 16 characters, or the whole input if it is shorter.
			manufactureDataHexString.take(16).uppercase()
		} else manufactureDataHexString
	}
}
