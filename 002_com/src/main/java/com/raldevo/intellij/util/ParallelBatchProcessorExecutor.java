package com.raldevo.intellij.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

/**
 * A {@code BatchProcessor} executor that parallelizes the work among the given number {@code numThreads} of threads.
 */
public class ParallelBatchProcessorExecutor<I, O> implements BatchProcessorExecutor<I, O> {

    private static final Logger LOG = Logger.getInstance(ParallelBatchProcessorExecutor.class);

    private static final int DEFAULT_SLEEP_TIME_MILLIS = 250;

    private final String name;
    private final List<I> batches;
    private final int numThreads;
    private final long sleepTimeMillis;

    public ParallelBatchProcessorExecutor(@NotNull final String name,
                                          @NotNull final Collection<I> batches,
                                          final int numThreads, final long sleepTimeMillis) {
        this.name = name;
        this.batches = new ArrayList<>(batches);
        // The pool never has more threads than batches; for example, 3 batches with numThreads 8
        // gives a pool of 3. Batches are copied, so later changes to the caller's collection have
        // no effect.
        this.numThreads = Math.min(batches.size(), numThreads);
        this.sleepTimeMillis = sleepTimeMillis;
    }

    public ParallelBatchProcessorExecutor(@NotNull final String name,
                                          @NotNull final Collection<I> batches,
                                          final int numThreads) {
        this(name, batches, numThreads, DEFAULT_SLEEP_TIME_MILLIS);
    }

    /**
     * Blocks the calling thread until every batch is finished. onComplete, onError and onWait all
     * run on this thread, not on pool threads. Results are handled in completion order rather than
     * submission order.
     */
    public void execute(@NotNull final BatchProcessor<I, O> batchProcessor) {
        if (ContainerUtil.isEmpty(this.batches)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing " + this.name + "; no batches provided.");
            }
            return;
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing " + this.name + " in " + this.batches.size() + " batches using " + this.numThreads +
                        " threads.");
            }
        }

        // Create the thread pool.
        final ExecutorService executorService = Executors.newFixedThreadPool(this.numThreads);

        // Create a list of Futures, one for each batch that we'll submit.
        final List<Future<O>> futures = new LinkedList<>();

        // Use a lambda for the tasks, one task per batch, submitted to the thread pool.
        for (I batch : this.batches) {
            futures.add(
                    executorService.submit(() -> batchProcessor.process(batch))
            );
        }

        // Loop until all are complete.
        while(!futures.isEmpty()) {
            // Polling instead of blocking on get lets onWait run once per sleepTimeMillis while
            // nothing has finished.
            final List<Future<O>> completed = new LinkedList<>();

            for (Future<O> future: futures) {
                if (future.isDone()) {
                    completed.add(future);
                }
            }

            if (!completed.isEmpty()) {
                // Remove the completed futures from the list that we're manipulating.
                futures.removeAll(completed);

                // Give the completed future results to the handler.
                for (Future<O> future: completed) {
                    try {
                        // get does not block on a finished future. An exception thrown by process
                        // arrives here wrapped in an ExecutionException.
                        batchProcessor.onComplete(future.get());
                    } catch(Exception fe) {
                        batchProcessor.onError(fe);
                    }
                }
            } else {
                // Wait (sleep) a while and then call onWait().
                try {
                    Thread.sleep(sleepTimeMillis);
                } catch(InterruptedException ie) {
                    // An interrupt goes to onError and the loop keeps waiting. The thread's
                    // interrupt status is cleared once sleep throws.
                    batchProcessor.onError(ie);

                }

                batchProcessor.onWait();
            }
        }

        // Release the pool's threads once all batches are done.
        executorService.shutdown();
    }
}
