package com.mellarel.security.mobileaccess;

import java.net.URI;

import org.json.JSONObject;

/** A cloud link: {"href": "..."}. */
class Link {
    final URI href;

    Link(URI href) {
        this.href = href;
    }

    /** The link under key in json, or null when it is missing or has no href. */
    static Link from(JSONObject json, String key) {
        final URI href = new JSONWrapper(json).get(key).get("href").asURI();
        return href != null ? new Link(href) : null;
    }
}
