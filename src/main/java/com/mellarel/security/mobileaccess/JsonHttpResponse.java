package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** An HTTP answer with its body parsed as JSON; the JSON is null when the body was empty. */
class JsonHttpResponse extends HttpResponse implements JsonResponse {
    private final JSONObject mJson;

    JsonHttpResponse(URI uri, int statusCode, JSONObject json, Map<String, List<String>> headers) {
        super(uri, statusCode, json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8), headers);
        mJson = json;
    }

    @Override
    public int getStatusCode() {
        return super.getStatusCode();
    }

    @Override
    public JSONObject getJson() {
        return mJson;
    }
}
