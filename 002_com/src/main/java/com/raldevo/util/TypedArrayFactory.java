/*
 * Creates typed arrays for IntelliJ's ArrayFactory interface. getInstance keeps one shared factory
 * per element class in a static map and fills it on first request.
 */
package com.raldevo.util;

import com.intellij.util.ArrayFactory;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TypedArrayFactory<T> implements ArrayFactory<T> {
  private static final Map<Class<?>, TypedArrayFactory<?>> TYPED_ARRAY_FACTORIES = new HashMap<>();

  private final Class<T> arrayClass;

  @SuppressWarnings("unchecked")
  public static <T> TypedArrayFactory<T> getInstance(Class<T> arrayClass) {
    TypedArrayFactory<T> typedArrayFactory = (TypedArrayFactory<T>) TYPED_ARRAY_FACTORIES.get(arrayClass);
    if (typedArrayFactory == null) {
      // On a miss from the unlocked read, the map is checked again under the lock, so threads
      // racing here put only one factory per class.
      synchronized (TYPED_ARRAY_FACTORIES) {
        typedArrayFactory = (TypedArrayFactory<T>) TYPED_ARRAY_FACTORIES.get(arrayClass);
        if (typedArrayFactory == null) {
          typedArrayFactory = new TypedArrayFactory<T>(arrayClass);
          TYPED_ARRAY_FACTORIES.put(arrayClass, typedArrayFactory);
        }
      }
    }

    return typedArrayFactory;
  }

  private TypedArrayFactory(Class<T> arrayClass) {
    this.arrayClass = arrayClass;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public T[] create(int count) {
    // Array.newInstance returns an array whose runtime element type is arrayClass, which lets the
    // unchecked cast to T[] hold. A negative count throws NegativeArraySizeException.
    T[] array = (T[]) Array.newInstance(arrayClass, count);
    return array;
  }
}
