/*
 * Adds no members of its own and exposes CreatorSensorHelper under this abstract type.
 */
package com.beldeto.swdk.auth.v2.internal.ble.adapter

import com.beldeto.swdk.auth.v2.services.helper.CreatorSensorHelper

abstract class ICreatorSensor : CreatorSensorHelper()
