/*
 * Holds the list of credential records carried inside the tour credential response.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;

import java.util.List;

@Keep
public class KSAllegionTourCredentialsData {

    /**
     * Null until set. getCredentialData returns the same list reference, so callers share any
     * change made to it.
     */
    private List<KSAllegionCredentialData> credentialData;

    public List<KSAllegionCredentialData> getCredentialData() {
        return credentialData;
    }

    public void setCredentialData(List<KSAllegionCredentialData> credentialData) {
        this.credentialData = credentialData;
    }
}
