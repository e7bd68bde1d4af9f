/*
 * Extends a previous organization comparator and breaks only its ties by case-insensitive name.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.company.Organization

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class NameComparator(private val previous: Comparator<Organization>) : Comparator<Organization> {
    override fun compare(org1: Organization, org2: Organization): Int {
        return previous.compare(org1, org2).let {
            // Lowercasing makes "acme" and "ACME" equal, and compareValues puts a null name before
            // any named organization.
            if (it == 0) compareValues(org1.name?.lowercase(), org2.name?.lowercase()) else it
        }
    }
}
