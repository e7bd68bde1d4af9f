package com.beldeto.swdk.domain.services.helpers.configuration

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.logs.Log

// This part of the ConfigurationDomainHelper class holds its sensor info logging.
// The members the code uses from the other parts are:
//   private val antiPassBackValues: ArrayList<Double> (companion)
//   private fun getName(sensor: Sensor): String
class ConfigurationDomainHelper : DomainBase<ConfigurationInfo?>() {

    companion object {
        // Values from 0.5 to 30.0 in steps of 0.5
        private fun getAntiPassBackValues(): ArrayList<Double> {
            val values = java.util.ArrayList<Double>()
            var i = 0.5

            // Steps of 0.5 are exact in binary floating point, so the sum never drifts and the
            // list holds 60 values ending at exactly 30.0.
            while (i <= 30.0) {
                values.add(i)
                i += 0.5
            }

            return values
        }

        fun buildAntiPassBackValues(): ArrayList<Double> {
            // Returns the shared companion list itself, so every caller gets the same instance and
            // sees any change made to it.
            return antiPassBackValues
        }
    }

    suspend fun showSensorInfoLog() {
        Log.i("share-log Sensor", "-----------------------------------------------------------------")
        val sensors = doAfterGet(LocalRepoBase.getAll<Sensor>())
        // When the lookup yields null, only the two separator lines are logged.
        sensors?.let {
            it?.forEach { sensor ->
                val name = getName(sensor)
                val version = sensor.version
                val activation = sensor.activationDistance
                Log.i("share-log -", "Name: $name, Version: $version, ActivationRange: $activation" )
            }
        }
        Log.i("share-log Sensor", "-----------------------------------------------------------------")
    }
}
