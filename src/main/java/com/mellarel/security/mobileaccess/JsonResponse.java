package com.mellarel.security.mobileaccess;

import org.json.JSONObject;

/** An HTTP answer whose body was read as JSON. */
interface JsonResponse {
    int getStatusCode();

    JSONObject getJson();
}
