/*
 * Contract for a runner that drives a given BatchProcessor's callbacks.
 */
package com.raldevo.intellij.util;

import org.jetbrains.annotations.NotNull;

public interface BatchProcessorExecutor<I, O> {

    void execute(@NotNull BatchProcessor<I, O> batchProcessor);

}
