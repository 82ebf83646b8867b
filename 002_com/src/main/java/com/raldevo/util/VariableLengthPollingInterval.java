/*
 * Supplies growing wait times for a named polling loop. Each call to next picks an interval from
 * the poll count, logs it at debug level, then advances the count.
 */
package com.raldevo.util;

import com.intellij.openapi.diagnostic.Logger;

import org.jetbrains.annotations.NotNull;

public class VariableLengthPollingInterval {

  private static final Logger LOG = Logger.getInstance(VariableLengthPollingInterval.class);

  private static final int VERY_SHORT_POLLING_INTERVAL = 1000;
  private static final int SHORT_POLLING_INTERVAL = 2000;
  private static final int LONG_POLLING_INTERVAL = 5000;

  private final String name;
  private int pollCount = 1;

  public VariableLengthPollingInterval(@NotNull String name) {
    this.name = name;
  }

  public int next() {
    int pollingInterval;

    // Polls 1 to 10 wait 1000 ms, polls 11 to 25 wait 2000 ms, and poll 26 onward waits 5000 ms.
    if (pollCount <= 10)
      pollingInterval = VERY_SHORT_POLLING_INTERVAL;
    else if (pollCount <= 25)
      pollingInterval = SHORT_POLLING_INTERVAL;
    else
      pollingInterval = LONG_POLLING_INTERVAL;

    if (LOG.isDebugEnabled()) {
      LOG.debug(name + ": Using polling interval " + pollingInterval + " ms for polling iteration " + pollCount + ".");
    }

    // Incremented after the interval is chosen, so getPollCount reports the next poll's number,
    // which is 1 before any call.
    pollCount++;

    return pollingInterval;
  }

  public int getPollCount() {
    return pollCount;
  }
}
