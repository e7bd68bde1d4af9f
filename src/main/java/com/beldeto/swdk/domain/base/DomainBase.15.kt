package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.base.SyncStatus
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.utils.logs.Log

abstract class DomainBase : Base() {

    /**
     * Compares the current (or locally stored) entities with the new models and syncs the
     * differences to the local cache and database.
     */
    suspend inline fun <reified T : BaseEntity> modelsComparisonAndSync(
        current: List<T>?,
        models: List<T>?,
        condition: (T) -> Boolean,
        allowSetNewModels: Boolean
    ): SyncStatus<T> {
        // A non-null current, even an empty one, skips the local lookup.
        val currentEntityList = (current ?: LocalRepoBase.getBy<T>(condition = condition))

        when {
            // When the local list is null and models is not null -> save the new list
            currentEntityList == null && models != null -> {
                if (allowSetNewModels) {
                    LocalRepoBase.setBulk(models)
                }
                // Models are returned here even when allowSetNewModels stopped the save.
                return SyncStatus(
                    islocalCheckedAndChanged = true,
                    localDataBeforeChange = models
                )
            }

            // When models is null and the local list is not null -> delete them from local
            currentEntityList != null && models == null -> {
                currentEntityList.forEach {
                    LocalRepoBase.delete<T>(it.id)
                }

                return SyncStatus(
                    islocalCheckedAndChanged = true,
                    localDataBeforeChange = null
                )
            }

            currentEntityList == null && models == null -> {
                return SyncStatus(
                    islocalCheckedAndChanged = false,
                    localDataBeforeChange = null
                )
            }
        }

        // After the when block, both lists are non-null, so the !! below cannot throw. Matching
        // uses equals of T, not only id.
        val listOfModelsFromLocalAndModelsWhereEquals =
            currentEntityList?.filter { it in models!! }

        // Equal sizes and every current item found in models count as no change, so nothing is
        // written.
        if (currentEntityList?.size == models?.size &&
            listOfModelsFromLocalAndModelsWhereEquals?.size == currentEntityList?.size
        ) {
            Log.d(this, "Data is equal, skip sync")

            return SyncStatus(
                islocalCheckedAndChanged = false,
                localDataBeforeChange = currentEntityList
            )
        }

        val listToDelete =
            currentEntityList?.filter { it !in models!! }

        Log.d(
            this,
            "old ${currentEntityList?.size} vs new ${models?.size} Delete old models size=${listToDelete?.size}"
        )

        // Deletions run even when allowSetNewModels is false. Only adding is gated.
        if (listToDelete != null) {
            listToDelete.forEach { model ->
                LocalRepoBase.delete<T>(model.id)
                Log.d(
                    this,
                    "DELETE: ${T::class.simpleName} -> ${model.id}"
                )
            }
        }

        val listToAdd = models?.filter {
            it !in currentEntityList!!
        }
        if (allowSetNewModels) {
            if (listToAdd != null) {
                LocalRepoBase.setBulk(listToAdd)
            }
        }

        // This holds only the added models, not the earlier local data. For current [a, b] and
        // models [b, c], a is deleted and [c] is returned.
        return SyncStatus(
            islocalCheckedAndChanged = true,
            localDataBeforeChange = listToAdd
        )
    }
}
