/*
 * Declares an internal helper class with no members, state or behavior.
 */
package com.beldeto.swdk.domain.services.helpers.administrator

internal class AdministratorDomainHelper
