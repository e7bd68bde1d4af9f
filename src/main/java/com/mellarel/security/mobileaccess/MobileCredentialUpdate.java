/*
 * Parses one updates page. The constructor demands a next link and throws JSONException without
 * one, so even the last page must carry it. Absent sharedCredentials or notifications arrays give
 * empty lists, while any element that is not an object makes getJSONObject throw and the whole
 * page fails.
 */
package com.mellarel.security.mobileaccess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a credential's updates from the cloud, with the link to the next page. The last
 * page says syncCompleted.
 */
class MobileCredentialUpdate {
    final Link next;
    final List<SharedCredentialUpdate> sharedCredentials = new ArrayList<>();
    final List<NotificationUpdate> notifications = new ArrayList<>();
    private final boolean mSyncCompleted;

    MobileCredentialUpdate(JSONObject json) throws JSONException {
        next = Link.from(json, "next");
        if (next == null) {
            throw new JSONException("Update is missing the next link");
        }
        // An absent syncCompleted reads as false.
        mSyncCompleted = json.optBoolean("syncCompleted", false);
        final JSONArray shared = json.optJSONArray("sharedCredentials");
        for (int i = 0; shared != null && i < shared.length(); i++) {
            sharedCredentials.add(new SharedCredentialUpdate(shared.getJSONObject(i)));
        }
        final JSONArray notificationArray = json.optJSONArray("notifications");
        for (int i = 0; notificationArray != null && i < notificationArray.length(); i++) {
            notifications.add(new NotificationUpdate(notificationArray.getJSONObject(i)));
        }
    }

    boolean syncCompleted() {
        return mSyncCompleted;
    }
}
