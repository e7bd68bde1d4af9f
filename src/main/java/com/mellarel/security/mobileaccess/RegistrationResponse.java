package com.mellarel.security.mobileaccess;

import java.net.URI;

import org.json.JSONObject;

/**
 * A copy of the JSON object the cloud returns in response to a register POST
 */
class RegistrationResponse {
  RegistrationResponse(final JSONWrapper wrapper) {
    // Callers treat a null session URI as a failed registration. The extra data is stored with the
    // new credential.
    mSessionUri = wrapper.get("session").get("href").asURI();
    mExtraData = wrapper.get("extra").asJsonObject();
  }

  public URI getSessionUri() {
    return mSessionUri;
  }

  public JSONObject getExtraData() {
    return mExtraData;
  }

  private final URI mSessionUri;
  private final JSONObject mExtraData;
}
