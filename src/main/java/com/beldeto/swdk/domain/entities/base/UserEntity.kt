/*
 * Entity that adds an owning user id to the base entity fields.
 */
package com.beldeto.swdk.domain.entities.base

open class UserEntity : BaseEntity() {
    var userId: String = ""
}
