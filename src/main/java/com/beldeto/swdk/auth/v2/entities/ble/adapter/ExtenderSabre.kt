/*
 * Carries the MAC address bytes of one entry that NrfExtenderSensorInfo reads.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

class ExtenderSabre(val macAddress: ByteArray)
