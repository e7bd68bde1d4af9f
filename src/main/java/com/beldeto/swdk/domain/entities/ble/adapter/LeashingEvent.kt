/*
 * Declares an empty class with no fields or behaviour at all.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

class LeashingEvent
