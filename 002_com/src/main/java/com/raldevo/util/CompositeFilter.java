package com.raldevo.util;

import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A composite filter allows combining multiple filters together and determining which filters to apply using
 * AND or OR, and specifying a default result if there are no filters.
 */
public class CompositeFilter<T> implements Filter<T> {

    public static enum Mode {
        AND, OR
    }

    private final List<Filter<T>> filters;
    private final Mode mode;
    private final boolean defaultResult;

    public CompositeFilter(@NotNull final Mode mode, final boolean defaultResult) {

        filters = new LinkedList<Filter<T>>();
        this.mode = mode;
        this.defaultResult = defaultResult;
    }

    public void addFilter(@NotNull final Filter<T> filter) {
        // Null filters are ignored.
        ContainerUtil.addIfNotNull(filters, filter);
    }

    @Override
    public boolean accept(final T t) {
        // With no filters the default is returned. With filters, AND and a false default reject
        // everything, and OR and a true default accept everything.
        boolean result = defaultResult;
        for (final Filter<T> filter : filters) {
            if (mode == Mode.AND) {
                result &= filter.accept(t);
            } else {
                result |= filter.accept(t);
            }
            // AND stops at the first rejection; OR always evaluates every filter.
            if (mode == Mode.AND && !result) {
                break;
            }
        }
        return result;
    }

}
