/*
 * Payload of the app-preference response. Gson fills the UserPreferences array into a list of
 * KSUserPreferences, a type that is also used on the request side.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;

import java.util.List;

public class KSGetAppPreferenceNetworkData {
    @SerializedName("UserPreferences")
    private List<KSUserPreferences> UserPreferences;

    public void setUserPreferences(List<KSUserPreferences> userPreferences){
        this.UserPreferences = userPreferences;
    }

    public List<KSUserPreferences> getUserPreferences(){
        return this.UserPreferences;
    }
}
