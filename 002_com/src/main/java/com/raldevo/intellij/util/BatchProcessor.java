/*
 * Callbacks for batched work: process turns one input into a nullable output, onError rethrows
 * unchecked by default, and onComplete receives the result.
 */
package com.raldevo.intellij.util;

import com.intellij.util.ExceptionUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BatchProcessor<I, O> {

    @Nullable
    public abstract O process(@NotNull I next);

    public void onError(@NotNull Exception ex) {
        ExceptionUtil.rethrowUnchecked(ex);
    }

    public void onWait() { }

    public abstract void onComplete(@Nullable O result);

}
