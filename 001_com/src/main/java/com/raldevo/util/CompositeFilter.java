/*
 * Combines filters into one predicate: each added filter's answer is folded into a running value
 * with logical AND or OR, starting from a chosen default, and the combined answer is returned.
 */
package com.raldevo.util;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeFilter<T> implements Filter<T> {
    public static enum Mode {AND, OR}

    private final List<Filter<T>> filters;
    private final Mode mode;
    private final boolean defaultResult;

    public CompositeFilter(final @NotNull Mode mode, final boolean defaultResult) {
        this.filters = new LinkedList<>();
        this.mode = mode;
        this.defaultResult = defaultResult;
    }

    public void addFilter(final @NotNull Filter<T> filter) {
        ContainerUtil.addIfNotNull(this.filters, filter);
    }

    @Override
    public boolean accept(final T value) {
        // With no filters the default is returned as is; in either mode the loop exits as soon as
        // the running value is false.
        boolean result = this.defaultResult;
        for (final Filter<T> f : this.filters) {
            result = this.mode == Mode.AND ? result & f.accept(value) : result | f.accept(value);
            if (!result) {
                break;
            }
        }
        return result;
    }

}
