/*
 * Names a callback that receives one string and returns nothing.
 */
package com.beldeto.swdk.desfire.alias

typealias Logger = (String) -> Unit
