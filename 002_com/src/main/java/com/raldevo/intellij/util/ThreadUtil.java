/*
 * Runs a computation, a throwing computation, or a Runnable on the current thread at a temporary
 * priority, then puts the old priority back.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    @Nullable
    public static <T, E extends Throwable> T runWithPriority(@NotNull final ThrowableComputable<T, E> throwableComputable,
                                                             final int threadPriority) throws E {
        // Saved before any change, so the finally block can restore it even when the work throws.
        final int priorityToRestore = Thread.currentThread().getPriority();

        try {
            // Thread.setPriority throws IllegalArgumentException outside
            // MIN_PRIORITY..MAX_PRIORITY (1..10) and caps the value at the thread group's maximum.
            // An out-of-range value therefore fails before the work runs, and the finally block
            // restores the same priority.
            Thread.currentThread().setPriority(threadPriority);
            // Any checked exception of type E passes through unwrapped, after the priority is
            // restored.
            return throwableComputable.compute();
        } finally {
            Thread.currentThread().setPriority(priorityToRestore);
        }
    }

    @Nullable
    public static <T, E extends Throwable> T runWithMaxPriority(@NotNull final ThrowableComputable<T, E> throwableComputable) throws E {
        return runWithPriority(throwableComputable, Thread.MAX_PRIORITY);
    }

    @Nullable
    public static <T> T runWithPriority(@NotNull final Computable<T> computable, final int threadPriority) {
        final int priorityToRestore = Thread.currentThread().getPriority();

        try {
            Thread.currentThread().setPriority(threadPriority);
            return computable.compute();
        } finally {
            Thread.currentThread().setPriority(priorityToRestore);
        }
    }

    @Nullable
    public static <T> T runWithMaxPriority(@NotNull final Computable<T> computable) {
        return runWithPriority(computable, Thread.MAX_PRIORITY);
    }

    public static void runWithPriority(@NotNull final Runnable runnable, final int threadPriority) {
        final int priorityToRestore = Thread.currentThread().getPriority();

        try {
            Thread.currentThread().setPriority(threadPriority);
            runnable.run();
        } finally {
            Thread.currentThread().setPriority(priorityToRestore);
        }
    }

    /**
     * The MAX_PRIORITY request may still be lowered to the thread group's maximum.
     */
    public static void runWithMaxPriority(@NotNull final Runnable runnable) {
        runWithPriority(runnable, Thread.MAX_PRIORITY);
    }
}
