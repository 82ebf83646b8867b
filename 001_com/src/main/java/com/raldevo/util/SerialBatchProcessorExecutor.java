/*
 * Runs each batch through a BatchProcessor one after another on the calling thread, in the order
 * of the copied collection, and passes each result to onComplete.
 */
package com.raldevo.util;

import com.intellij.openapi.diagnostic.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SerialBatchProcessorExecutor<I,O> implements BatchProcessorExecutor<I, O> {
    private static final Logger LOG = Logger.getInstance(SerialBatchProcessorExecutor.class);

    private final String name;
    private final List<I> batches;

    public SerialBatchProcessorExecutor(@NotNull final String name,
                                        @NotNull final Collection<I> batches) {
        this.name = name;
        this.batches = new ArrayList<>(batches);
    }

    @Override
    public void execute(@NotNull final BatchProcessor<I, O> batchProcessor) {
        if (ContainerUtil.isEmpty(batches)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing " + name + ": no batches provided.");
            }
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing " + name + " in " + batches.size() + " batches in serial fashion.");
        }

        for (final I batch : batches) {
            try {
                final O result = batchProcessor.process(batch);
                batchProcessor.onComplete(result);
            } catch (Exception exception) {
                batchProcessor.onError(exception);
            }
        }
    }
}
