// Stand-in for the IntelliJ Platform: the shared pool for background work.
package org.jetbrains.ide;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PooledThreadExecutor {
    public static final ExecutorService INSTANCE = Executors.newCachedThreadPool();

    private PooledThreadExecutor() {}
}
