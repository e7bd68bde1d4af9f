/*
 * Extends KSServiceResponse with a success flag, a message and two KSSubscription lists, all read
 * by field name because there is no @SerializedName.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import java.util.List;

public class KSRefreshReadersResponse extends KSServiceResponse {

    private boolean success;

    private String successMessage;

    /**
     * Gson reads this from the JSON key mEnterpriseSubscriptions, m prefix included, and the same
     * holds for mInstitutionSubscriptions; the accessor names keep the m as well.
     */
    private List<KSSubscription> mEnterpriseSubscriptions;

    private List<KSSubscription> mInstitutionSubscriptions;

    /**
     * False when the key is absent, since the field is a primitive boolean.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public List<KSSubscription> getmEnterpriseSubscriptions() {
        return mEnterpriseSubscriptions;
    }

    public void setmEnterpriseSubscriptions(List<KSSubscription> mEnterpriseSubscriptions) {
        this.mEnterpriseSubscriptions = mEnterpriseSubscriptions;
    }

    public List<KSSubscription> getmInstitutionSubscriptions() {
        return mInstitutionSubscriptions;
    }

    public void setmInstitutionSubscriptions(List<KSSubscription> mInstitutionSubscriptions) {
        this.mInstitutionSubscriptions = mInstitutionSubscriptions;
    }
}
