/*
 * Extends KSServiceResponse with three KSSubscription lists, each read from the JSON key of the
 * same name and null when that key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import java.util.List;

public class KSSubscriptionListResponse extends KSServiceResponse {

    /**
     * KSRefreshReadersResponse keeps its matching lists under mEnterpriseSubscriptions and
     * mInstitutionSubscriptions; the keys here have no m prefix.
     */
    private List<KSSubscription> enterpriseSubscriptions;

    private List<KSSubscription> institutionSubscriptions;

    /**
     * The third list, with no counterpart in KSRefreshReadersResponse.
     */
    private List<KSSubscription> readerInstSubscriptions;

    public List<KSSubscription> getEnterpriseSubscriptions() {
        return enterpriseSubscriptions;
    }

    public void setEnterpriseSubscriptions(List<KSSubscription> enterpriseSubscriptions) {
        this.enterpriseSubscriptions = enterpriseSubscriptions;
    }

    public List<KSSubscription> getInstitutionSubscriptions() {
        return institutionSubscriptions;
    }

    public void setInstitutionSubscriptions(List<KSSubscription> institutionSubscriptions) {
        this.institutionSubscriptions = institutionSubscriptions;
    }

    public List<KSSubscription> getReaderInstSubscriptions() {
        return readerInstSubscriptions;
    }

    public void setReaderInstSubscriptions(List<KSSubscription> readerInstSubscriptions) {
        this.readerInstSubscriptions = readerInstSubscriptions;
    }
}
