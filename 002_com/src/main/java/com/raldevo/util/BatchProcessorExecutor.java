/*
 * Declares a hook for running a BatchProcessor over its inputs.
 */
package com.raldevo.util;

import org.jetbrains.annotations.NotNull;

public interface BatchProcessorExecutor<I, O> {

    void execute(@NotNull final BatchProcessor<I, O> batchProcessor);

}
