package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.services.contracts.ISessionHelper
import com.beldeto.swdk.utils.file.system.FileSystem
import com.beldeto.swdk.utils.file.system.PathComponent

open class SessionHelperImpl : ISessionHelper, DomainBase() {

    companion object {
    }

    /**
     * Moves card images from old path to new path
     * @param oldPath [PathComponent]
     * @param domain [String]
     */
    private suspend fun moveCreCardImages(oldPath: PathComponent, domain: String){
        val newPath =
            FileSystem.getContentsDirectory().absolutePath?.byAppending("images")
                            ?.byAppending("credential")
                            ?.byAppending("resource")?.byAppending("card-images")
        // Parent folders are created first so the moves below have a target.
        if (!FileSystem.exists(newPath!!)) {
            FileSystem.mkdir(newPath, true)
        }
        val credentials = get(Credential::class)
        credentials?.forEach {
            it.cardURLDisplay?.let { cardUrlDisplay ->
                if(cardUrlDisplay.contains("/")) {
                    val fileName = cardUrlDisplay.substringAfterLast("/")
                    // Old folders use the domain with dots turned into underscores, so "a.b.com"
                    // is looked up as "a_b_com" under oldPath.
                    val topLevelDom = domain.replace(".", "_")
                    val topLevel = oldPath.byAppending(topLevelDom)
                    if (topLevel != null) {
                        val secondLevel = topLevel.byAppending(it.userId!!)
                        if (secondLevel != null) {
                            // The old file name carries a "resourcecard-images" prefix that the
                            // new one drops: for "x/y/card.png" this moves
                            // "<old>/a_b_com/<userId>/resourcecard-imagescard.png" to
                            // "<card-images>/card.png".
                            val fileAbsPath = "resourcecard-images${fileName}"
                            val oldFilePath = secondLevel.byAppending(fileAbsPath)!!
                            val newFilePath = newPath.byAppending(fileAbsPath.removePrefix("resourcecard-images"))!!
                            FileSystem.moveFile(oldFilePath, newFilePath)
                        }
                    }
                }
                else{
                    // A display URL without "/" is a bare file name, and it goes to
                    // images/credential rather than card-images.
                    val topLevelDom = domain.replace(".", "_")
                    val topLevel = oldPath.byAppending(topLevelDom)
                    if (topLevel != null) {
                        val secondLevel = topLevel.byAppending(it.userId!!)
                        if (secondLevel != null) {
                            val contentsPath = FileSystem.getContentsDirectory().absolutePath?.byAppending("images")?.byAppending("credential")
                            val oldFilePath = secondLevel.byAppending(cardUrlDisplay)!!
                            val newFilePath = contentsPath!!.byAppending(cardUrlDisplay)!!
                            FileSystem.moveFile(oldFilePath, newFilePath)

                        }
                    }
                }
            }
        }
    }

}
