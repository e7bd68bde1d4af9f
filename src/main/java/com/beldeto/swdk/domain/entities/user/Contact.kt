package com.beldeto.swdk.domain.entities.user

class Contact: User(){
    var languages: String? = null
    /**
     * Overrides the inherited other property; it stays null until assigned.
     */
    override var other: ContactOther? = null
}
