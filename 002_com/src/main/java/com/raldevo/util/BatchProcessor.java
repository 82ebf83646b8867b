package com.raldevo.util;

import com.intellij.util.ExceptionUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BatchProcessor<I, O> {

    /**
     * Processes a single input item.
     *
     * @param input The item to process.
     * @return The output of processing the input item.
     */
    @Nullable
    public abstract O process(@NotNull I input) throws Exception;

    /**
     * Receives the result of process, which may be null.
     */
    public abstract void onComplete(@Nullable O output);

    /**
     * By default the exception is rethrown unchecked, so one failed item ends the whole batch
     * unless a subclass overrides this.
     */
    public void onError(@NotNull Exception e) {
        ExceptionUtil.rethrowUnchecked(e);
    }

    /**
     * Called while waiting for the next item to process. Does nothing by default.
     */
    public void onWait() {

    }

}
