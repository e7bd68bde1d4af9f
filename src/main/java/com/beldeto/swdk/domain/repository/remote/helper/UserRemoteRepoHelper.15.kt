package com.beldeto.swdk.domain.repository.remote.helper;
import com.beldeto.swdk.domain.entities.building.IdentitySystem;
import com.beldeto.swdk.domain.repository.local.LocalRepoBase;
import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase;
import com.beldeto.swdk.serverapi.models.BuildingSystemRetrievingResponse;
import com.beldeto.swdk.sharing.mapper.MapperManager;
import com.beldeto.swdk.sharing.mapper.contracts.building.IIdentitySystemMapper;
import com.beldeto.swdk.utils.logs.Log;

object UserRemoteRepoHelper: RemoteRepoBase() {

    /**
     * Saves the identity systems received from the server, caching each one and storing it in
     * the database, and then saves its license agreement.
     */
    private suspend fun saveIdentitySystem(identitySystems: Array<BuildingSystemRetrievingResponse>?) {
        // A null array saves nothing and raises no error.
        identitySystems?.let {
            for (buildingSystem in identitySystems) {
                // The cast throws if the mapper returns another type, which stops the loop;
                // systems already saved stay saved.
                val identitySystem = MapperManager.getInstance()
                    .getMapper<IIdentitySystemMapper>()
                    .fromDtoToEntity(buildingSystem) as IdentitySystem

                LocalRepoBase.set(identitySystem)
                Log.d(this@UserRemoteRepoHelper,"SAVE: IdentitySystem -> ${identitySystem.id}")

                // Systems without a license agreement are still stored; only this step is skipped.
                buildingSystem.licenseAgreement?.let {
                    saveLicenseAgreement(it)
                }
            }
        }
    }

}
