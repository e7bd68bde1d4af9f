/*
 * Marker type with no members that bounds the services FirmwareManager resolves.
 */
package com.beldeto.swdk.firmware.base

interface IFirmwareBase
