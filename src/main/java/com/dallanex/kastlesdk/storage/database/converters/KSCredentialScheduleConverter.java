/*
 * Converts a list of integers to a JSON array string and back with Gson. Both directions use the
 * same List<Integer> type token, so a round trip yields Integer elements. Null input on either
 * side returns null at once, so Gson never sees it.
 */
package com.dallanex.kastlesdk.storage.database.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class KSCredentialScheduleConverter implements Serializable {


    public String fromCredentialScheduleList(List<Integer> credentialSchedule) {
        if (credentialSchedule == null)
            return null;
        Gson gson = new Gson();
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        String json = gson.toJson(credentialSchedule, type);
        return json;
    }

    /**
     * Reads the string that fromCredentialScheduleList writes, e.g. "[1,5,7]" becomes the Integers
     * 1, 5 and 7; malformed JSON makes Gson throw JsonSyntaxException.
     */
    public List<Integer> toAllegionLockTourList(String credentialScheduleString) {
        if (credentialScheduleString == null)
            return null;
        Gson gson = new Gson();
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        List<Integer> credentialScheduleList = gson.fromJson(credentialScheduleString, type);
        return credentialScheduleList;
    }
}
