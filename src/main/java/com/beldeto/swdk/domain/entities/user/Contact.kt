package com.beldeto.swdk.domain.entities.user

class Contact: User(){
    var languages: String? = null
    /**
     * Stays null until assigned.
     */
    var other: ContactOther? = null
}
