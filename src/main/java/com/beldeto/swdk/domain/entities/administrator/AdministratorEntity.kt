/*
 * Administrator entity type that adds no members to BaseEntity.
 */
package com.beldeto.swdk.domain.entities.administrator

import com.beldeto.swdk.domain.entities.base.BaseEntity

class AdministratorEntity : BaseEntity()
