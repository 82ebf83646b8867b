// Stand-in for the IntelliJ Platform: a process-wide increasing stamp.
package com.intellij.util;

import java.util.concurrent.atomic.AtomicLong;

public final class LocalTimeCounter {
    private static final AtomicLong COUNTER = new AtomicLong();

    private LocalTimeCounter() {
    }

    public static long currentTime() { return COUNTER.incrementAndGet(); }
}
