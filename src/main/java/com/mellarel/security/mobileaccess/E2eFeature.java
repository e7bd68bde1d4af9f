package com.mellarel.security.mobileaccess;

import org.json.JSONObject;

/** The session's end-to-end encryption entry: the hash of the key the cloud holds and the updates link. */
class E2eFeature {
    final byte[] keyHash;
    final Link updates;
    final Link key;

    E2eFeature(JSONObject json) {
        final String hash = new JSONWrapper(json).get("keyHash").asString();
        keyHash = hash != null ? Util.decodeBase64(hash) : null;
        updates = Link.from(json, "updates");
        key = Link.from(json, "key");
    }
}
