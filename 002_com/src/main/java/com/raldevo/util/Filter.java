package com.raldevo.util;

/**
 * Generic definition of a filter.
 */
public interface Filter<T> {

    /**
     * Determine if an object should be accepted by the filter.
     * @param t The object to be inspected by the filter.
     * @return True if the filter should accept the object, otherwise false.
     */
    boolean accept(final T t);

}
