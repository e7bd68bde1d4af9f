/*
 * Lets a type expose extra data as a JSON object.
 */
package com.mellarel.security.mobileaccess;

import org.json.JSONObject;

public interface ExtraData {
    public JSONObject getExtraData();
}
