/*
 * Reads and writes values in one private preferences file. Whole objects are stored as JSON under
 * their class's full name, so each class holds at most one saved object.
 */
package com.raldevel.luckids.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences helper. Whole objects are stored as Gson JSON under their class name.
 */
public class SharedUtil {

    private static final String FILE_NAME = "luckids_share";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes asynchronously: the next read in this process sees the value at once, but
        // it may reach disk later.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putObject(Context context, Object object) {
        // The key is the runtime class name. A subclass instance is therefore saved under the
        // subclass name, and getObject finds it only when asked with that same class.
        getSp(context).edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
    }

    public static <T> T getObject(Context context, Class<T> clazz) {
        String json = getSp(context).getString(clazz.getName(), null);
        // A missing entry gives null, not a default instance.
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Removes only the entry stored under that exact class name.
     */
    public static void removeObject(Context context, Class<?> clazz) {
        getSp(context).edit().remove(clazz.getName()).apply();
    }
}
