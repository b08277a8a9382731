/*
 * Saves, reads and clears the signed-in user as one Gson JSON string under a single key of a
 * private preferences file. Every read parses that string anew.
 */
package com.synetec.handscanner.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.synetec.handscanner.model.User;

/**
 * The signed-in user, kept as JSON in the app's preferences.
 */
public class DataUtil {
    private static final String PREFS = "current_user";
    private static final String KEY = "user";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        // The application context is used so that any screen's context reaches the same
        // preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static User findCurrentUser(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, User.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Stores the user who has just signed in. */
    public static void saveCurrentUser(Context context, User user) {
        // commit writes synchronously, so a read right after sees the new user. A null user is
        // stored as the text null and reads back as null.
        prefs(context).edit().putString(KEY, GSON.toJson(user)).commit();
    }

    public static void clearCurrentUser(Context context) {
        prefs(context).edit().remove(KEY).commit();
    }
}
