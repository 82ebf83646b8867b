/*
 * Gives Gson the adapter above for String types only, so non-string JSON read into String fields
 * becomes an empty string.
 */
package com.raldevo.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class AlwaysStringTypeAdapterFactory implements TypeAdapterFactory {
    private AlwaysStringTypeAdapterFactory() {
    }

    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so Gson tries its other
        // factories.
        if (!String.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        // The cast holds because only the String raw type passes the check above.
        return (TypeAdapter<T>) new AlwaysStringTypeAdapterFactory$StringNullIfObjectTypeAdapter();
    }
}
