// Stand-in for the IntelliJ Platform: stream helpers.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

public final class StreamUtil {
    private StreamUtil() {}

    public static String readText(Reader reader) throws IOException {
        StringWriter writer = new StringWriter();
        reader.transferTo(writer);
        return writer.toString();
    }
}
