/*
 * Runs a BatchProcessor over a fixed list of batches one after another on the calling thread. Each
 * batch's result goes to onComplete, and any exception goes to onError.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A {@code BatchProcessor} executor that handles each batch in a serial fashion.
 */
public class SerialBatchProcessorExecutor<I, O> implements BatchProcessorExecutor<I, O> {

    private static final Logger LOG = Logger.getInstance(SerialBatchProcessorExecutor.class);

    private final String name;
    private final List<I> batches;

    public SerialBatchProcessorExecutor(@NotNull final String name,
                                        @NotNull final Collection<I> batches) {
        this.name = name;
        // The copy keeps later changes to the caller's collection from affecting execute.
        this.batches = new ArrayList<>(batches);
    }

    public void execute(@NotNull final BatchProcessor<I, O> batchProcessor) {
        // With no batches, the processor is never called.
        if (ContainerUtil.isEmpty(this.batches)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing " + this.name + ": no batches provided.");
            }
            return;
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing " + this.name + " in " + this.batches.size() + " batches in serial fashion.");
            }
        }


        for (I batch : this.batches) {
            // Batches run in list order. An exception from either process or onComplete goes to
            // onError, and the loop then moves on to the next batch.
            try {
                batchProcessor.onComplete(batchProcessor.process(batch));
            } catch(Exception ie) {
                batchProcessor.onError(ie);
            }
        }
    }

}
