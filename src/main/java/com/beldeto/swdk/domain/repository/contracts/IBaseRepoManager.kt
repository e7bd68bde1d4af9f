/*
 * Declares a lookup that returns an instance of a requested type for a contract argument.
 */
package com.beldeto.swdk.domain.repository.contracts

interface IBaseRepoManager<T : IBaseRepo> {
    fun <T> getInstance(contract: Any): T
}
