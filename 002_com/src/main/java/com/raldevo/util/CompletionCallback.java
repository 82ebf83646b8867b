package com.raldevo.util;

import org.jetbrains.annotations.Nullable;

/**
 * Callback used to be notified when a task has been completed.
 */
public interface CompletionCallback<T> {

    /**
     * Notifies of the completion of a task.
     * @param t The object returned from processing a task.
     */
    void completed(@Nullable final T t);

}
