// Stand-in for the IntelliJ Platform: reflection helpers.
package com.intellij.util;

import java.lang.reflect.Method;

public final class ReflectionUtil {
    private ReflectionUtil() {}

    public static java.lang.reflect.Field findAssignableField(Class<?> aClass, Class<?> fieldType, String name) throws NoSuchFieldException {
        for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && (fieldType == null || fieldType.isAssignableFrom(f.getType()))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The accessible method of the class (or a superclass) with that name and parameter types, or null. */
    public static Method getMethod(Class<?> aClass, String name, Class<?>... parameters) {
        for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameters);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
