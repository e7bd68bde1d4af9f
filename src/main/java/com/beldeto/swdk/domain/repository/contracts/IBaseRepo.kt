/*
 * Empty marker interface that serves as the common root for repository contracts.
 */
package com.beldeto.swdk.domain.repository.contracts

interface IBaseRepo
