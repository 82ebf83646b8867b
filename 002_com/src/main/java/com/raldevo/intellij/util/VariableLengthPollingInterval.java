package com.raldevo.intellij.util;

import com.intellij.openapi.diagnostic.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * A simple class for managing varying polling intervals based on the
 * number of times we've polled so far: short intervals for the first
 * polls, longer intervals as polling goes on.
 */
public class VariableLengthPollingInterval {

    private static final Logger LOG = Logger.getInstance(VariableLengthPollingInterval.class);

    private static final int VERY_SHORT_POLLING_INTERVAL = 1000; // 1 second
    private static final int SHORT_POLLING_INTERVAL = 2000; // 2 seconds
    private static final int LONG_POLLING_INTERVAL = 5000; // 5 seconds

    private final String name;
    /**
     * Starts at 1 and always holds the number of the next poll.
     */
    private int pollCount;

    public VariableLengthPollingInterval(@NotNull final String name) {
        this.pollCount = 1;
        this.name = name;
    }

    public int next() {
        int pollingInterval;

        // Polls 1 to 10 wait 1 s, polls 11 to 25 wait 2 s, and later polls wait 5 s. For example,
        // the first 25 polls wait 10×1 + 15×2 = 40 s in total.
        if (this.pollCount <= 10) {
            pollingInterval = VERY_SHORT_POLLING_INTERVAL;
        } else if (this.pollCount <= 25) {
            pollingInterval = SHORT_POLLING_INTERVAL;
        } else {
            pollingInterval = LONG_POLLING_INTERVAL;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug(this.name + ": Using polling interval " + pollingInterval + " ms" +
                    " for polling iteration " + this.pollCount + ".");
        }

        this.pollCount = this.pollCount + 1;

        return pollingInterval;
    }

    /**
     * Returns the next poll's number, which is one more than the number of next() calls so far.
     */
    public int getPollCount() {
        return this.pollCount;
    }

}
