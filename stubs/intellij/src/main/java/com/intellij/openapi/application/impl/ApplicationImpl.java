// Stand-in for the IntelliJ Platform: the application the launcher creates; the AWT event thread is its dispatch thread.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.ex.ApplicationEx;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Read actions take no lock and write actions only synchronize on this object, unlike the
 * platform's read-write lock, so holdsReadLock stays false even inside runReadAction.
 */
public class ApplicationImpl extends ComponentManagerImpl implements ApplicationEx {
    private final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ApplicationImpl pooled thread");
        thread.setDaemon(true);
        return thread;
    });
    private final CountDownLatch ended = new CountDownLatch(1);
    private final Map<String, String> projectServices = new ConcurrentHashMap<>();
    private volatile boolean restartRequested;

    @Override protected File storageFile(String fileSpec) { return new File(PathManager.getConfigPath(), "options" + File.separator + fileSpec); }

    @Override protected String storageRootName() { return "application"; }

    /** Project services (from plugin.xml) every project opened later gets. */
    public void registerProjectService(String serviceInterface, String serviceImplementation) { projectServices.put(serviceInterface, serviceImplementation); }

    public Map<String, String> getProjectServices() { return projectServices; }

    @Override public void invokeLater(Runnable runnable) { invokeLater(runnable, ModalityState.defaultModalityState()); }

    /**
     * The modality state is ignored here, while the platform holds a runnable back as long as a
     * modal dialog it may not run under is open.
     */
    @Override public void invokeLater(Runnable runnable, ModalityState state) {
        if (ended.getCount() > 0) EventQueue.invokeLater(() -> { if (ended.getCount() > 0) runnable.run(); });
    }

    @Override public void invokeAndWait(Runnable runnable) { invokeAndWait(runnable, ModalityState.defaultModalityState()); }

    @Override public void invokeAndWait(Runnable runnable, ModalityState state) {
        if (ended.getCount() == 0) return;
        if (isDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(() -> { if (ended.getCount() > 0) runnable.run(); });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        }
    }

    @Override public boolean isDispatchThread() { return EventQueue.isDispatchThread(); }

    @Override public void runReadAction(Runnable action) { action.run(); }

    @Override public <T> T runReadAction(Computable<T> computation) { return computation.compute(); }

    @Override public <T, E extends Throwable> T runReadAction(ThrowableComputable<T, E> computation) throws E { return computation.compute(); }

    @Override public synchronized void runWriteAction(Runnable action) { action.run(); }

    @Override public synchronized <T> T runWriteAction(Computable<T> computation) { return computation.compute(); }

    @Override public synchronized <T, E extends Throwable> T runWriteAction(ThrowableComputable<T, E> computation) throws E { return computation.compute(); }

    @Override public boolean holdsReadLock() { return false; }

    @Override public Future<?> executeOnPooledThread(Runnable action) { return pool.submit(action); }

    @Override public <T> Future<T> executeOnPooledThread(Callable<T> action) { return pool.submit(action); }

    /**
     * Fixed at false here, while the platform reports true when it runs under tests.
     */
    @Override public boolean isUnitTestMode() { return false; }

    @Override public boolean isHeadlessEnvironment() { return GraphicsEnvironment.isHeadless(); }

    @Override public void saveAll() {
        saveSettings();
        for (Project project : ProjectManager.getInstance().getOpenProjects()) ((ProjectImpl) project).saveSettings();
    }

    /** Saves, then ends the host: the launcher waiting in {@link #awaitEnd} returns, and no further queued runnable runs. */
    @Override public void restart(boolean exitConfirmed) {
        if (restartRequested) return;
        System.out.println("Restart requested: the host saves its settings and ends.");
        restartRequested = true;
        end();
    }

    public void end() {
        if (ended.getCount() == 0) return;
        saveAll();
        ended.countDown();
    }

    public boolean isRestartRequested() { return restartRequested; }

    /** Waits until the dispatch thread and the pooled threads have had no work for a while, or the application has ended. */
    public void awaitEnd() throws InterruptedException {
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        int quiet = 0;
        while (ended.getCount() > 0 && quiet < 3) {
            CountDownLatch idle = new CountDownLatch(1);
            EventQueue.invokeLater(idle::countDown);
            idle.await();
            boolean busy = queue.peekEvent() != null || pool.getActiveCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            if (!busy) ended.await(100, TimeUnit.MILLISECONDS);
        }
        end();
    }
}
