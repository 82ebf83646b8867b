/*
 * Produces arrays whose runtime component type matches a given class, and keeps one factory per
 * class in a shared map.
 */
package com.raldevo.intellij.util;

import com.intellij.util.ArrayFactory;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Create typed arrays.
 */
public class TypedArrayFactory<T> implements ArrayFactory<T> {

    /**
     * Keyed by component class; each class is put at most once, because puts happen only under the
     * lock after a re-check.
     */
    private static final Map<Class<?>, TypedArrayFactory<?>> TYPED_ARRAY_FACTORIES =
            new HashMap<Class<?>, TypedArrayFactory<?>>();

    private final Class<T> arrayClass;


    @SuppressWarnings("unchecked")
    public static <T> TypedArrayFactory<T> getInstance(final Class<T> clazz) {
        // Type-erasure trickery ahead. Must suppress safety warnings that we know are safe.
        TypedArrayFactory<T> typedArrayFactory = (TypedArrayFactory<T>)TYPED_ARRAY_FACTORIES.get(clazz);

        // A non-null first lookup skips the lock. Otherwise, the lookup is repeated under the lock
        // so that two racing callers don't both create and store a factory.
        if (typedArrayFactory == null) {
            synchronized (TYPED_ARRAY_FACTORIES) {
                typedArrayFactory = (TypedArrayFactory<T>)TYPED_ARRAY_FACTORIES.get(clazz);

                if (typedArrayFactory == null) {
                    typedArrayFactory = new TypedArrayFactory<T>(clazz);
                    TYPED_ARRAY_FACTORIES.put(clazz, typedArrayFactory);
                }
            }
        }

        return typedArrayFactory;
    }

    private TypedArrayFactory(Class<T> arrayClass) {
        this.arrayClass = arrayClass;
    }

    @Override
    @NotNull
    public T[] create(int count) {
        // Array.newInstance creates a real array of the component class. For example,
        // getInstance(String.class).create(3) returns a String[3] of nulls, and a negative count
        // throws NegativeArraySizeException.
        return (T[])Array.newInstance(this.arrayClass, count);
    }
}
