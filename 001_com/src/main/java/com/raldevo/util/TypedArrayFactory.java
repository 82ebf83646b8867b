/*
 * Creates arrays of an element type chosen at run time, for IntelliJ's ArrayFactory, and caches
 * one factory per element class in a static map.
 */
package com.raldevo.util;

import com.intellij.util.ArrayFactory;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TypedArrayFactory<T> implements ArrayFactory<T> {
    private static final Map<Class<?>, TypedArrayFactory<?>> TYPED_ARRAY_FACTORIES = new HashMap<>();

    public static <T> TypedArrayFactory<T> getInstance(final Class<T> arrayClass) {
        TypedArrayFactory<T> instance = (TypedArrayFactory<T>) TYPED_ARRAY_FACTORIES.get(arrayClass);
        if (instance == null) {
            synchronized (TYPED_ARRAY_FACTORIES) {
                // The second lookup under the lock keeps a thread from replacing a factory that
                // another thread stored between the first check and taking the lock.
                instance = (TypedArrayFactory<T>) TYPED_ARRAY_FACTORIES.get(arrayClass);
                if (instance == null) {
                    instance = new TypedArrayFactory<>(arrayClass);

                    TYPED_ARRAY_FACTORIES.put(arrayClass, instance);
                }
            }
        }

        return instance;
    }

    private final Class<T> arrayClass;

    private TypedArrayFactory(final Class<T> arrayClass) {
        this.arrayClass = arrayClass;
    }

    @Override
    @NotNull
    public T[] create(final int i) {
        // arrayClass is the element type, so getInstance(String.class).create(3) yields a String
        // array of three nulls. A negative length throws NegativeArraySizeException.
        final T[] result = (T[]) Array.newInstance(arrayClass, i);

        return result;
    }
}
