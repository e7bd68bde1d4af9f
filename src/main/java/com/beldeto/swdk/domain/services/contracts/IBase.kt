/*
 * Empty supertype with no members, extended by both service contracts here.
 */
package com.beldeto.swdk.domain.services.contracts

interface IBase
