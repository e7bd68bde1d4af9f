/*
 * Names a suspending lookup from a Long key to a nullable BleDesfireData.
 */
package com.beldeto.swdk.desfire.alias

import com.beldeto.swdk.desfire.internal.model.BleDesfireData

typealias DesfireDataGetter = suspend (Long) -> BleDesfireData?
