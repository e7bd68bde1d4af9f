/*
 * Orders users by lastSync, earliest first; compareValues puts a null lastSync before any value.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.user.User

class UserLastSyncComparator : Comparator<User> {

    override fun compare(o1: User, o2: User): Int {
        return compareValues(o1.lastSync, o2.lastSync)
    }

}
