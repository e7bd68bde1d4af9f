/*
 * Binds the generic local repository contract to ServerApiContext and adds no members.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.common.ServerApiContext

interface IServerApiContextLocalRepo : ILocalRepo<ServerApiContext>
