/*
 * Declares an empty abstract service base that only inherits ApplicationBaseCore behavior.
 */
package com.beldeto.swdk.baseCore

abstract class SensorBaseService : ApplicationBaseCore()
