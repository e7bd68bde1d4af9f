/*
 * Holds one KSError, which stays null unless setError assigns one.
 */
package com.dallanex.kastlesdk.services.api.model;

public class KSServiceResponse {

    private KSError error;

    public KSError getError() {
        return error;
    }

    public void setError(KSError error) {
        this.error = error;
    }

}
