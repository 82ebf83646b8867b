package com.raldevo.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

/**
 * Convenience class using a very simplistic implementation for parallel batch processing.
 */
public class ParallelBatchProcessorExecutor<I, O> implements BatchProcessorExecutor<I, O> {

    /**
     * Logger.
     */
    private static final Logger LOG = Logger.getInstance(ParallelBatchProcessorExecutor.class);

    /**
     * Default number of milliseconds to wait between checks for completed processes.
     */
    private static final int DEFAULT_SLEEP_TIME_MILLIS = 250;

    /**
     * Name of what the batches represent.
     */
    private final String name;

    /**
     * Collection of batches to process.
     */
    private final List<I> batches;

    /**
     * Number of threads.
     */
    private final int numThreads;

    /**
     * Number of milliseconds to wait between checks for completed processes.
     */
    private final long sleepTimeMillis;

    /**
     * Constructor specifying default sleep time millis for thread monitoring.
     *
     * @param name       name of what the batches represent.
     * @param batches    collection of batches to process.
     * @param maxThreads max number of threads to use.
     */
    public ParallelBatchProcessorExecutor(@NotNull String name,
                                          @NotNull Collection<I> batches,
                                          int maxThreads) {
        this(name, batches, maxThreads, DEFAULT_SLEEP_TIME_MILLIS);
    }

    /**
     * Full constructor.
     *
     * @param name            name of what the batches represent.
     * @param batches         collection of batches to process.
     * @param maxThreads      max number of threads to use.
     * @param sleepTimeMillis the number of milliseconds to wait between monitor operations.
     */
    public ParallelBatchProcessorExecutor(@NotNull String name,
                                          @NotNull Collection<I> batches,
                                          int maxThreads,
                                          long sleepTimeMillis) {
        this.name = name;
        // Copied so later changes to the caller's collection don't affect processing.
        this.batches = new ArrayList<I>(batches);
        // There are never more threads than batches: 3 batches with maxThreads 8 gives 3. With no
        // batches this is 0, which a fixed thread pool rejects, so execute returns before creating
        // one.
        this.numThreads = Math.min(batches.size(), maxThreads);
        this.sleepTimeMillis = sleepTimeMillis;
    }

    @Override
    public void execute(@NotNull final BatchProcessor<I, O> batchProcessor) {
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
        final List<Future<O>> workers = new LinkedList<Future<O>>();

        // All batches are queued at once, and the pool runs at most numThreads of them at a time.
        for (I batch : batches) {
            Future<O> future = executorService.submit(
                    new Callable<O>() {
                        @Override
                        public O call() throws Exception {
                            return batchProcessor.process(batch);
                        }
                    }
            );
            workers.add(future);
        }

        // Callbacks run on the calling thread, grouped by poll; within one poll they follow
        // submission order.
        while (!workers.isEmpty()) {
            final List<Future<O>> completedWorkers = new LinkedList<Future<O>>();

            for (Future<O> worker : workers) {
                if (worker.isDone()) {
                    completedWorkers.add(worker);
                }
            }

            if (!completedWorkers.isEmpty()) {
                // Remove all of the completed workers.
                workers.removeAll(completedWorkers);

                for (Future<O> completedWorker : completedWorkers) {
                    try {
                        // get() doesn't block on a done future. A failure from process reaches
                        // onError wrapped in an ExecutionException.
                        final O output = completedWorker.get();
                        batchProcessor.onComplete(output);
                    } catch (Exception e) {
                        batchProcessor.onError(e);
                    }
                }
            } else {
                // No need to abuse the CPU any more.
                try {
                    // An interrupt is reported through onError, and polling then continues.
                    Thread.sleep(sleepTimeMillis);
                } catch (InterruptedException e) {
                    batchProcessor.onError(e);
                }
                // Called once per idle poll, about every sleepTimeMillis.
                batchProcessor.onWait();
            }
        }
    }

}
