package com.beldeto.swdk.model.events

/**
 * Receives the outcome of presenting a credential to a reader, identified by credential id and
 * reader name.
 */
interface HceEvent {
	/**
	 * Call this method when credential is successfully sent to reader
	 * @param credentialId Credential used
	 * @param sensorName Name of reader
	 */
	fun onSuccess(credentialId: String, sensorName: String)
	/**
	 * Call this method when credential was not sent to reader and error happen
	 * @param credentialId Credential used
	 * @param sensorName Name of reader
	 * @param error error code when credential fail
	 */
	fun onFailed(credentialId: String, sensorName: String, error: HceErrorCode)
}
