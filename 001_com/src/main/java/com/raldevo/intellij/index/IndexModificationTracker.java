/*
 * Holds a per-module change counter that index consumers can compare with a value they stored
 * earlier. Increments go through an atomic field updater so concurrent bumps are not lost, while
 * reads use the volatile field directly.
 */
package com.raldevo.intellij.index;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

@Transient
public class IndexModificationTracker implements ModificationTracker {
    public volatile int myCounter = 0;

    public long getModificationCount() {
        return myCounter;
    }

    private static final AtomicIntegerFieldUpdater<IndexModificationTracker> UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(IndexModificationTracker.class, "myCounter");

    public void incModificationCount() {
        UPDATER.incrementAndGet(this);
    }
}
