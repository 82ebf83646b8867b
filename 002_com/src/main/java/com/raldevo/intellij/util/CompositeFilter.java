/*
 * Combines child filters into one: accept folds each child's answer into a starting default with
 * AND or OR. It stops as soon as the answer can no longer change. Children are tried in insertion
 * order, so earlier filters run first and may stop later ones from running.
 */
package com.raldevo.intellij.util;

import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeFilter<T> implements Filter<T> {

    private final List<Filter<T>> filters;

    private final Mode mode;
    private final boolean defaultResult;


    public CompositeFilter(@NotNull Mode mode, boolean defaultResult) {
        this.filters = new LinkedList<>();
        this.mode = mode;
        this.defaultResult = defaultResult;
    }

    public CompositeFilter(
        @NotNull Collection<Filter<T>> filters,
        @NotNull Mode mode,
        boolean defaultResult
    ) {
        this(mode, defaultResult);

        for (Filter<T> f : filters) {
            addFilter(f);
        }
    }

    public void addFilter(@NotNull Filter<T> filter) {
        ContainerUtil.addIfNotNull(filters, filter);
    }

    @Override
    public boolean accept(T value) {
        // start at our default result
        boolean result = this.defaultResult;

        for (Filter<T> filter : filters) {
            switch (mode) {
                case AND:
                    result &= filter.accept(value);
                    break;

                // Any mode other than AND is treated as OR.
                default:
                    result |= filter.accept(value);
                    break;
            }

            // we can stop processing early, if we get a false result when running a "and", or
            // get a true result when running an "or"
            if (mode == Mode.AND ? !result : result) {
                break;
            }
        }

        return result;
    }


    public enum Mode {
        AND, OR
    }
}
