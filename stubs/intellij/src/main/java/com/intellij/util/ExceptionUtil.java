// Stand-in for the IntelliJ Platform: exception helpers.
package com.intellij.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static <T extends Throwable> T findCause(Throwable t, Class<T> cls) {
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (cls.isInstance(c)) return cls.cast(c);
        }
        return null;
    }

    public static boolean causedBy(Throwable t, Class<? extends Throwable> cls) { return findCause(t, cls) != null; }

    public static String getMessage(Throwable t) {
        String message = t.getMessage();
        return message != null ? message : t.getClass().getSimpleName();
    }

    public static String currentStackTrace() {
        StringWriter writer = new StringWriter();
        new Throwable().printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void rethrowUnchecked(Throwable t) {
        if (t instanceof RuntimeException r) throw r;
        if (t instanceof Error e) throw e;
    }
}
