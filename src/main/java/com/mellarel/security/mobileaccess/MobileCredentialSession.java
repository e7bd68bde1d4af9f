package com.mellarel.security.mobileaccess;

import org.json.JSONObject;

/** A credential's session entry point in the cloud: the links the SDK follows from it. */
class MobileCredentialSession {
    final Link delete;
    final Link updates;
    final Link notificationToken;
    final E2eFeature e2e;

    MobileCredentialSession(JSONObject json) {
        delete = Link.from(json, "delete");
        updates = Link.from(json, "updates");
        notificationToken = Link.from(json, "notificationToken");
        final JSONObject e2eJson = json.optJSONObject("e2e");
        e2e = e2eJson != null ? new E2eFeature(e2eJson) : null;
    }
}
