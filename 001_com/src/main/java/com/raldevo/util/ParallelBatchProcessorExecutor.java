/*
 * Runs a fixed list of batches through a BatchProcessor on a thread pool. process runs on pool
 * threads, and every callback runs on the thread that called execute. The constructor copies the
 * batches and caps the thread count. execute submits all batches, then polls their futures until
 * each one has gone to onComplete or onError, and calls onWait after each poll that finds nothing
 * finished.
 */
package com.raldevo.util;

import com.intellij.openapi.diagnostic.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

public class ParallelBatchProcessorExecutor<I,O> implements BatchProcessorExecutor<I, O> {
    private static final Logger LOG = Logger.getInstance(ParallelBatchProcessorExecutor.class);

    private static final int DEFAULT_SLEEP_TIME_MILLIS = 250;

    private final String name;
    private final List<I> batches;
    private final int numThreads;
    private final long sleepTimeMillis;

    public ParallelBatchProcessorExecutor(@NotNull final String name,
                                             @NotNull final Collection<I> batches,
                                             final int numThreads,
                                             final long sleepTimeMillis) {
        this.name = name;
        this.batches = new ArrayList<>(batches);
        // The pool never exceeds the batch count: 3 batches with 8 requested threads gives 3. An
        // empty collection gives 0. A non-positive request stays non-positive, and
        // newFixedThreadPool rejects it with IllegalArgumentException.
        this.numThreads = Math.min(batches.size(), numThreads);
        this.sleepTimeMillis = sleepTimeMillis;
    }

    public ParallelBatchProcessorExecutor(@NotNull final String name,
                                             @NotNull final Collection<I> batches,
                                             final int numThreads) {
        this(name, batches, numThreads, DEFAULT_SLEEP_TIME_MILLIS);
    }

    @Override
    public void execute(@NotNull final BatchProcessor<I, O> batchProcessor) {
        // Returning here keeps an empty batch list from reaching newFixedThreadPool with a thread
        // count of 0.
        if (ContainerUtil.isEmpty(batches)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing " + name + "; no batches provided.");
            }
            return;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing " + name + " in " + batches.size() + " batches using " + numThreads + " threads.");
        }

        final ExecutorService executorService = Executors.newFixedThreadPool(numThreads);
        final List<Future<O>> futures = new LinkedList<>();

        for (final I batch : batches) {
            final Future<O> future = executorService.submit(new Callable<O>() {
                @Override
                public O call() {
                    return batchProcessor.process(batch);
                }
            });
            futures.add(future);
        }

        // Each pass gathers the finished futures and removes them before reading any result, so no
        // future is delivered twice.
        while (!futures.isEmpty()) {
            List<Future<O>> done = new LinkedList<>();
            for (Future<O> future : futures) {
                if (future.isDone()) {
                    done.add(future);
                }
            }

            if (!done.isEmpty()) {
                futures.removeAll(done);

                for (Future<O> future : done) {
                    try {
                        final O result = future.get();
                        batchProcessor.onComplete(result);
                    } catch (Exception exception) {
                        batchProcessor.onError(exception);
                    }
                }
            } else {
                // When nothing is finished, the loop sleeps for sleepTimeMillis, 250 by default.
                // An interrupted sleep is reported to onError, and polling continues.
                try {
                    Thread.sleep(sleepTimeMillis);
                } catch (InterruptedException exception) {
                    batchProcessor.onError(exception);
                }
                batchProcessor.onWait();
            }
        }
    }
}
