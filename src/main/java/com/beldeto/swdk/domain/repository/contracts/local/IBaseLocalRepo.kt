/*
 * Empty marker interface that extends IBaseRepo to set local repositories apart.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.repository.contracts.IBaseRepo

interface IBaseLocalRepo : IBaseRepo
