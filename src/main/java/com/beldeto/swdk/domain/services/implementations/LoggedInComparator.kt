/*
 * Extends a previous organization comparator and breaks only its ties by login state.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.company.Organization

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class LoggedInComparator(private val previous: Comparator<Organization>) : Comparator<Organization> {
    override fun compare(org1: Organization, org2: Organization): Int {
        return previous.compare(org1, org2).let {
            // Only an explicit false maps to true, so logged-in and null orgs sort before
            // logged-out ones.
            if (it == 0) compareValues(org1.isLoggedIn == false, org2.isLoggedIn == false) else it
        }
    }
}
