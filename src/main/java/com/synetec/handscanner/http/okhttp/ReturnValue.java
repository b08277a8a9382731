/*
 * Wraps the server's reply and reads parts of its Message on demand. Every accessor parses Message
 * afresh through message() and item(), so nothing is cached. A Message that is not a JSON object
 * makes every accessor return null. Tables come back either as rows of a class the caller gives or
 * as lists of field maps.
 */
package com.synetec.handscanner.http.okhttp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A reply of the ERP server: State 1 is success; Message holds a JSON object as a string on
 * success (e.g. {"dt":[{...}],"docno":"X"}) and the server's text on failure. T is left to
 * the callers that name one; the tables are read with the row class each call gives.
 */
public class ReturnValue<T> {
    /**
     * Numbers read into plain Objects keep their original text instead of becoming doubles, so
     * 20240101001 is not turned into 2.0240101001E10.
     */
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    /**
     * Public and named exactly as in the server's JSON, so Gson fills them by name.
     */
    public int State;
    public String Message;

    public ReturnValue() {
    }

    public ReturnValue(int state, String message) {
        State = state;
        Message = message;
    }

    /** Message as a JSON object, or null when it is none. */
    private JsonObject message() {
        if (Message == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(Message);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonElement item(String key) {
        JsonObject o = message();
        JsonElement e = o != null ? o.get(key) : null;
        // A key that is present but holds JSON null counts as absent.
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The table under key, each row as an object of type clazz; null when there is none. */
    public <E> List<E> getPersons(String key, Class<E> clazz) {
        JsonElement e = item(key);
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        List<E> list = new ArrayList<E>();
        for (JsonElement row : e.getAsJsonArray()) {
            // A null row in the array gives a null entry in the list.
            list.add(GSON.fromJson(row, clazz));
        }
        return list;
    }

    /** A top-level field of Message as text; null when it is absent. */
    public String getDataFieldValue(String key) {
        JsonElement e = item(key);
        if (e == null) {
            return null;
        }
        // Text values lose their quotes, and objects and arrays come back as JSON text, so
        // "dt":[{"a":1}] gives [{"a":1}].
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The table under key as rows of field maps; null when there is none. */
    public List<Map<String, Object>> getDataTableFieldValue(String key) {
        JsonElement e = item(key);
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        return GSON.fromJson(e, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    /** The table under key, given as rows or as a string that holds them; null when none. */
    public List<Map<String, Object>> getDataTableFieldValue2(String key) {
        JsonElement e = item(key);
        // Handles a table sent as a JSON string, such as "dt":"[{\"a\":1}]"; a string that does
        // not parse as JSON gives null.
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return null;
            }
        }
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        return GSON.fromJson(e, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    /** A top-level field of Message as a value (text, number, list or map); null when absent. */
    public Object getReturnItemValue(String key) {
        JsonElement e = item(key);
        // Gives a String, a Boolean, a lazily parsed number, a List or a Map, depending on the
        // JSON value.
        return e == null ? null : GSON.fromJson(e, Object.class);
    }
}
