/*
 * Converts values for String fields in both directions: reading returns a JSON string unchanged
 * and turns numbers, booleans, nulls, arrays and objects into an empty string; writing emits null
 * as JSON null.
 */
package com.raldevo.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/* Reads string values as they are and replaces any non-string value with an empty string. */
/* package */ class AlwaysStringTypeAdapterFactory$StringNullIfObjectTypeAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // A null string is written as JSON null, not as an empty string.
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        if (peek == JsonToken.STRING) {
            return in.nextString();
        } else {
            // Consuming the whole value, nested content included, leaves the reader at the next
            // token, so the enclosing parse can continue.
            in.skipValue();
            return "";
        }
    }
}
