// Stand-in for the IntelliJ Platform: runs code with a given context class loader.
package com.intellij.openapi.util;

public final class ClassLoaderUtil {
    private ClassLoaderUtil() {
    }

    public static <T, E extends Throwable> T computeWithClassLoader(ClassLoader classLoader, ThrowableComputable<T, E> computable) throws E {
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        thread.setContextClassLoader(classLoader);
        try {
            return computable.compute();
        } finally {
            thread.setContextClassLoader(old);
        }
    }
}
