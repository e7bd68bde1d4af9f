package com.mellarel.security.mobileaccess;

import org.json.JSONObject;

/** A site added to or removed from a credential's shares. */
class SharedCredentialUpdate {
    final CloudItemUpdateType updateType;
    final String name;
    final int facilityId;

    SharedCredentialUpdate(JSONObject json) {
        updateType = "delete".equals(json.optString("type")) ? CloudItemUpdateType.DELETE : CloudItemUpdateType.ADD_OR_UPDATE;
        name = json.optString("name", null);
        facilityId = json.optInt("facilityId");
    }
}
