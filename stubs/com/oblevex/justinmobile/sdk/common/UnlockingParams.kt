// Stand-in for the JustIN SDK's unlocking parameters and lock results (com.oblevex.justinmobile.sdk.common).
package com.oblevex.justinmobile.sdk.common

enum class UnlockingMode { STANDARD_MODE }

enum class TechnologyVersion { V2 }

class DigitalKeyRetrieveParams(val lockAddress: String, val technologyVersion: TechnologyVersion)

class UnlockingParams(val unlockingMode: UnlockingMode, val technologyVersion: TechnologyVersion) {
    class Builder {
        private var unlockingMode = UnlockingMode.STANDARD_MODE
        private var technologyVersion = TechnologyVersion.V2

        fun unlockingMode(mode: UnlockingMode) = apply { unlockingMode = mode }

        fun technologyVersion(version: TechnologyVersion) = apply { technologyVersion = version }

        fun build() = UnlockingParams(unlockingMode, technologyVersion)
    }
}

/** A lock's operation result: OPENED is accepted, the odd codes are rejections. */
object OpResult {
    const val OPENED = 1

    enum class Group { ACCEPTED, REJECTED }

    @JvmStatic
    fun getGroup(opResult: Int): Group = if (opResult == OPENED) Group.ACCEPTED else Group.REJECTED
}
