/*
 * Holds a sensor's name and friendly name, both null until assigned.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

class SensorNameModel {

    var friendlyName: String? = null

    var name: String? = null

}
