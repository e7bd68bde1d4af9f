/*
 * Immutable holder grouping facility, card serial and extend values as Longs.
 */
package com.beldeto.swdk.auth.v2.service.helper.pacs.parameter

class PacsParameter(val facility: Long, val cardSerial: Long, val extend: Long)
