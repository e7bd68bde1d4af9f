/*
 * Holds one notification update as a title, body and occurrence time, built either directly or
 * from a JSON object. Equality and hashing cover all three fields, so two updates with the same
 * content compare equal and hash alike.
 */
package com.mellarel.security.mobileaccess;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationUpdate {
    String title;
    String body;
    Date occurrenceTime;

    NotificationUpdate(String title, String body, Date occurrenceTime) {
        this.title = title;
        this.body = body;
        this.occurrenceTime = occurrenceTime;
    }

    /**
     * Missing title or body keys become empty strings through optString. A time that fails to
     * parse is rethrown as a JSONException, so callers handle a single exception type.
     */
    NotificationUpdate(JSONObject object) throws JSONException {
        this.title = object.optString("title");
        this.body = object.optString("body");

        try {
            this.occurrenceTime = DateUtils.ParseUtcDateTime(object
                    .optString("occurrenceTime"));
        } catch (ParseException e) {
            throw new JSONException("Malformed JSON received for occurrenceTime");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationUpdate)) {
            return false;
        }

        NotificationUpdate other = (NotificationUpdate) o;
        return this.title.equals(other.title) &&
                this.body.equals(other.body) &&
                this.occurrenceTime.equals(other.occurrenceTime);
    }

    @Override
    public int hashCode() {
        int result = 7;
        result = 31 * result + title.hashCode();
        result = 31 * result + body.hashCode();
        result = 31 * result + occurrenceTime.hashCode();
        return result;
    }
}
