/*
 * Declares DomainContext, an empty class with no members or state.
 */
package com.beldeto.swdk.domain.entities.common

class DomainContext
