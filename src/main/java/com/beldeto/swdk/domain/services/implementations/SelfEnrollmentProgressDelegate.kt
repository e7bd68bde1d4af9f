/*
 * Turns each enrollment step callback into a SelfEnrollmentProcess holding a state and an image
 * string, then passes it to the injected updateProgress function. Images are read from the
 * Ref.ObjectRef holders at call time, so a value the creator assigns after construction is still
 * picked up. The tap, verify and confirm steps share the tap-card image, while saving and submit
 * share the save image. Only showUploadCardImage returns updateProgress's Boolean; the other
 * callbacks drop it.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.entities.self.enrollment.SelfEnrollmentProcess
import com.beldeto.swdk.domain.entities.self.enrollment.enums.SelfEnrollState
import com.beldeto.swdk.domain.services.contracts.ble.authentication.ISelfEnrollmentDelegate
import com.beldeto.swdk.utils.logs.Log
import kotlin.jvm.internal.Ref

/**
 * The three holders are shared with the creator, which can fill or replace each element before the
 * matching step fires.
 */
class SelfEnrollmentProgressDelegate internal constructor(
    private val updateProgress: suspend (SelfEnrollmentProcess) -> Boolean,
    private val enrollStartImage: Ref.ObjectRef<String>,
    private val enrollTapCardImage: Ref.ObjectRef<String>,
    private val enrollSaveImage: Ref.ObjectRef<String>
) : ISelfEnrollmentDelegate {

    override suspend fun showingEnrollStart() {
        Log.d(this, "enrollment:... start enroll")
        updateProgress(
            SelfEnrollmentProcess(
                SelfEnrollState.Start,
                enrollStartImage.element
            )
        )
    }

    override suspend fun showingTappingCard() {
        Log.d(this, "enrollment:... tap the card")
        updateProgress(
            SelfEnrollmentProcess(
                SelfEnrollState.TapCard,
                enrollTapCardImage.element
            )
        )
    }

    /**
     * Verifying reuses the tap-card image; no separate image holder exists for this step.
     */
    override suspend fun showingVerifyingCard() {
        Log.d(this, "enrollment:... verifying the card")
        updateProgress(
            SelfEnrollmentProcess(
                SelfEnrollState.VerifyCard,
                enrollTapCardImage.element
            )
        )
    }

    override suspend fun showConfirmTappingCard() {
        Log.d(this, "enrollment:... showConfirmTappingCard")
        updateProgress(
            SelfEnrollmentProcess(
                SelfEnrollState.ConfirmCard,
                enrollTapCardImage.element
            )
        )
    }

    override suspend fun showSavingCard() {
        Log.d(this, "enrollment:... showSavingCard")
        updateProgress(
            SelfEnrollmentProcess(
                SelfEnrollState.Saving,
                enrollSaveImage.element
            )
        )
    }

    /**
     * The Boolean from updateProgress goes back to the enrollment flow as the answer for the
     * submit step.
     */
    override suspend fun showUploadCardImage(): Boolean {
        Log.d(this, "enrollment:... showUploadCardImage")
        return updateProgress(
            SelfEnrollmentProcess(
                SelfEnrollState.ConfirmSubmit,
                enrollSaveImage.element
            )
        )
    }
}
