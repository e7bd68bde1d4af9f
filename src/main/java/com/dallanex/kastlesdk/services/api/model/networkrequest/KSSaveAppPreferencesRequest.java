package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSUserPreferences;

import java.util.List;

/**
 * Saves user's app preferences
 */
public class KSSaveAppPreferencesRequest {
    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show up
     * when the request is serialized. A null list is omitted under Gson defaults; an empty one is
     * sent as [].
     */
    @SerializedName("UserPreferences")
    private List<KSUserPreferences> mUserPreferences;

    /**
     * Sets the userPreferences property: Update preferences data
     * @param value Value to set for the property.
     */
    public void setUserPreferences(List<KSUserPreferences> value) { mUserPreferences = value; }

    /**
     * Gets the userPreferences property: Update preferences data
     * @return the userPreferences value
     */
    public List<KSUserPreferences> getUserPreferences() {
        return mUserPreferences;
    }
}
