/*
 * Lets the social SDK read and write JSON through Gson. toObj parses a string into the given
 * class, and toJson turns an object into a string. Each call builds its own Gson, so no state is
 * shared between calls.
 */
package com.raldevel.luckids.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.march.socialsdk.adapter.IJsonAdapter;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

public class GsonJsonAdapter implements IJsonAdapter {
    @Override
    public <T> T toObj(String s, Class<T> aClass) {
        Gson gson = new Gson();
        // Stays null if parsing throws, so a malformed string gives the caller null after the
        // stack trace is printed.
        T result = null;
        try {
            result = gson.fromJson(s, aClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toJson(Object o) {
        Gson gson = new GsonBuilder()
                // dates are written as epoch milliseconds
                .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                        return new JsonPrimitive(src.getTime());
                    }
                })
                .setDateFormat(DateFormat.LONG)
                .create();
        return gson.toJson(o);
    }
}
