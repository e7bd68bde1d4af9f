/*
 * Declares DeviceInfoDomainHelper, an empty class with no members, state or behavior.
 */
package com.beldeto.swdk.domain.services.helpers.deviceinfo

class DeviceInfoDomainHelper
