package com.raldevo.intellij.util;

import org.jetbrains.annotations.Nullable;

public interface CompletionCallback<T> {

    /**
     * The result may be null, so implementations must accept a null value.
     */
    void completed(@Nullable T result);

}
