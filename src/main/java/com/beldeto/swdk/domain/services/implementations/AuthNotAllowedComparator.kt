/*
 * Orders organizations so that those whose authNotAllowType is null come before those that have
 * one set.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.company.Organization

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class AuthNotAllowedComparator : Comparator<Organization> {
    override fun compare(org1: Organization, org2: Organization): Int {
        // Booleans compare false before true, so a null type against a set type yields a negative
        // result.
        return compareValues(org1.authNotAllowType != null, org2.authNotAllowType != null)
    }
}
