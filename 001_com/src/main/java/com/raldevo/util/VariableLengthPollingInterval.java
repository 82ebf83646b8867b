package com.raldevo.util;

import com.intellij.openapi.diagnostic.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * Helper class to correctly handle variable length polling intervals.
 */
public class VariableLengthPollingInterval
{
    private static final Logger LOG = Logger.getInstance(VariableLengthPollingInterval.class);

    /** Very short polling interval, 1sec. */
    private static final int VERY_SHORT_POLLING_INTERVAL = 1000;

    /** Short polling interval, 2sec. */
    private static final int SHORT_POLLING_INTERVAL = 2000;

    /** Long polling interval, 5 sec. */
    private static final int LONG_POLLING_INTERVAL = 5000;

    /** The name used for the logger. */
    private final String name;

    /** The poll count. */
    private int pollCount;

    /**
     * public constructor.
     *
     * @param name
     *            The name used for the logger.
     */
    public VariableLengthPollingInterval(@NotNull final String name)
    {
        // Starting at 1 makes the first call iteration 1. Calls 1-10 return 1000 ms, 11-25 return
        // 2000 ms, and 26 onward return 5000 ms.
        this.pollCount = 1;
        this.name = name;
    }

    /**
     * Gets the next polling interval in the series.
     *
     * @return The next polling interval in the series.
     */
    public int next()
    {
        int interval;
        if (pollCount <= 10)
        {
            // Start by polling every sec for the first 10 iterations
            interval = VERY_SHORT_POLLING_INTERVAL;
        }
        else if (pollCount <= 25)
        {
            // For the next 15 iterations, poll every 2 sec
            interval = SHORT_POLLING_INTERVAL;
        }
        else
        {
            // Otherwise poll every 5 sec
            interval = LONG_POLLING_INTERVAL;
        }
        // The guard skips building the message string when debug logging is off.
        if (LOG.isDebugEnabled())
        {
            LOG.debug(this.name + ": Using polling interval " + interval + " ms for polling iteration " + pollCount + ".");
        }
        // The count advances after logging, so the log line names the iteration just served.
        ++pollCount;
        return interval;
    }

    /**
     * getter.
     *
     * @return the pollCount
     */
    public int getPollCount()
    {
        // This is the number of the next iteration, one more than the calls made so far.
        return this.pollCount;
    }

}
