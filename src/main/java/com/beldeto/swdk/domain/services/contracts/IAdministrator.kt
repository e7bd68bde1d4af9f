/*
 * Declares an empty interface with no members, so implementing it adds no obligations.
 */
package com.beldeto.swdk.domain.services.contracts

interface IAdministrator
