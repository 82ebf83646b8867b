package com.raldevo.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Convenience class for performing serial batch processing.
 */
public class SerialBatchProcessorExecutor<I, O> implements BatchProcessorExecutor<I, O> {

    /**
     * Logger.
     */
    private static final Logger LOG = Logger.getInstance(SerialBatchProcessorExecutor.class);

    /**
     * Name of what the batches represent.
     */
    private final String name;

    /**
     * Collection of batches to process.
     */
    private final List<I> batches;

    /**
     * Full constructor.
     *
     * @param name    name of what the batches represent.
     * @param batches collection of batches to process.
     */
    public SerialBatchProcessorExecutor(@NotNull String name,
                                        @NotNull Collection<I> batches) {
        this.name = name;
        // Copied so later changes to the caller's collection don't affect processing.
        this.batches = new ArrayList<I>(batches);
    }

    @Override
    public void execute(@NotNull BatchProcessor<I, O> batchProcessor) {
        if (ContainerUtil.isEmpty(batches)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing " + name + ": no batches provided.");
            }
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing " + name + " in " + batches.size() + " batches in serial fashion.");
        }

        // Runs on the calling thread in collection order. An exception from process or onComplete
        // goes to onError unwrapped and the next batch still runs; one thrown by onError ends the
        // loop.
        for (I batch : batches) {
            try {
                final O output = batchProcessor.process(batch);
                batchProcessor.onComplete(output);
            } catch (Exception e) {
                batchProcessor.onError(e);
            }
        }
    }

}
