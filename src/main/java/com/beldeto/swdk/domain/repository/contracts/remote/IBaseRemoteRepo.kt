/*
 * Makes remote repositories a kind of IBaseRepo without adding members.
 */
package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.repository.contracts.IBaseRepo

interface IBaseRemoteRepo : IBaseRepo
