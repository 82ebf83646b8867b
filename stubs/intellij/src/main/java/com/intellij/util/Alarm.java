// Stand-in for the IntelliJ Platform: runs requests after a delay on a background timer.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Alarm implements Disposable {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Alarm");
        t.setDaemon(true);
        return t;
    });
    private final List<ScheduledFuture<?>> requests = new ArrayList<>();
    private volatile boolean disposed;

    public Alarm(Disposable parent) { Disposer.register(parent, this); }

    /**
     * Ignores modalityState and runs requests on a shared daemon thread, not on the event dispatch
     * thread as the platform's Alarm does.
     */
    public synchronized void addRequest(Runnable request, int delayMillis, ModalityState modalityState) {
        if (!disposed) requests.add(TIMER.schedule(request, delayMillis, TimeUnit.MILLISECONDS));
    }

    public synchronized void cancelAllRequests() {
        requests.forEach(r -> r.cancel(false));
        requests.clear();
    }

    public boolean isDisposed() { return disposed; }

    @Override
    public void dispose() {
        disposed = true;
        cancelAllRequests();
    }
}
