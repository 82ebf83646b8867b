/*
 * Keeps a per-thread nesting counter. Each index call raises it before running the callback and
 * lowers it in finally, so isIndexing stays true through nested calls and drops back even when the
 * callback throws.
 */
package com.raldevo.intellij.common.index;

import com.intellij.openapi.util.Computable;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks, per thread, whether code is currently running inside an indexing operation wrapped by
 * {@link #index(Runnable)} or {@link #index(Computable)}.
 */
public final class IndexMonitor {
    /**
     * Null means the thread has never entered; otherwise the value is the current nesting depth.
     */
    private static final ThreadLocal<Integer> INDEXING_DEPTH = new ThreadLocal<>();

    private IndexMonitor() {
    }

    public static void index(@NotNull Runnable indexProcessor) {
        startIndexing();
        try {
            indexProcessor.run();
        } finally {
            stopIndexing();
        }
    }

    public static <T> T index(@NotNull Computable<T> indexProcessor) {
        startIndexing();
        try {
            return indexProcessor.compute();
        } finally {
            stopIndexing();
        }
    }

    private static void startIndexing() {
        Integer integer = INDEXING_DEPTH.get();
        integer = integer == null ? 1 : integer + 1;
        INDEXING_DEPTH.set(integer);
    }

    private static void stopIndexing() {
        Integer integer = INDEXING_DEPTH.get();
        // An unmatched stop leaves the count at zero rather than making it negative.
        if (integer != null && integer > 0) {
            --integer;
            INDEXING_DEPTH.set(integer);
        }
    }

    public static boolean isIndexing() {
        Integer integer = INDEXING_DEPTH.get();
        return integer != null && integer > 0;
    }
}
