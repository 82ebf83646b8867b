/*
 * Builds edited files in the background once the user stops typing. A listener on every editor
 * records the latest edit per file. It ignores files that belong to more than one project or to
 * none, files no visible builder claims, and package XML files. A single-thread scheduler polls
 * every two seconds and takes edits older than the configured edit delay. It clears them unless
 * the file was edited again, groups them by builder and passes each group to buildForEdit. The
 * listener and the poller share the pending map and lock on it. Polling starts, and the shared
 * instance becomes available, only once runActivity runs.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.event.EditorEventMulticaster;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class AsYouTypeEventProcessor implements StartupActivity, Runnable {

    private static final Logger LOG = Logger.getInstance(AsYouTypeEventProcessor.class);
    /**
     * Poll interval in milliseconds. It is separate from the edit delay that decides readiness.
     */
    private static final int DELAY = 2000;
    /**
     * Null until runActivity has run, so callers of getInstance must handle null.
     */
    private static AsYouTypeEventProcessor INSTANCE = null;
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * Holds one pending edit per file. A newer edit replaces the older one, which restarts that
     * file's wait. All access locks on this map.
     */
    final Map<VirtualFile, AsYouTypeEvent> asYouTypeEvents = new LinkedHashMap<VirtualFile, AsYouTypeEvent>();

    public static AsYouTypeEventProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public void runActivity(@NotNull Project project) {
        // Each call publishes this object as the shared instance and starts a poller with no
        // initial delay.
        INSTANCE = this;
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(this, 0, DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * The listener goes on the application-wide multicaster, so edits in every open editor are
     * seen, not just one project's.
     */
    private AsYouTypeEventProcessor() {
        EditorEventMulticaster eventMulticaster = EditorFactory.getInstance().getEventMulticaster();
        eventMulticaster.addDocumentListener(new DocumentListener() {
            @Override
            public void beforeDocumentChange(DocumentEvent event) {
            }

            @Override
            public void documentChanged(DocumentEvent event) {
                Document document = event.getDocument();
                if (document != null) {
                    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                    VirtualFile file = fileDocumentManager.getFile(document);
                    if (file != null) {
                        Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(file);
                        // The builder lookup needs a single project, so files shared by several
                        // projects are skipped.
                        if (!ContainerUtil.isEmpty(projects) && projects.size() == 1) {
                            Project project = ContainerUtil.getFirstItem(projects);
                            ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, file);
                            if (builder != null && builder.isResponsibleFor(file) && builder.isVisible(file) && !ForceComBuilder.isPackageXmlFile(file)) {
                                synchronized (asYouTypeEvents) {
                                    // Replacing the entry stamps a fresh time, so continuous
                                    // typing keeps pushing the build back.
                                    asYouTypeEvents.put(file, new AsYouTypeEvent(project, file, document));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private static long getEditDelay() {
        RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        // Falls back to 7500 ms when no application settings are available.
        return settings != null ? settings.getEditDelay() : 7500;
    }

    @Override
    public void run() {
        // A snapshot is taken so the scan and the slow build run without holding the lock, leaving
        // the listener free to record edits meanwhile.
        Map<VirtualFile, AsYouTypeEvent> copy = new LinkedHashMap<VirtualFile, AsYouTypeEvent>();
        synchronized (asYouTypeEvents) {
            copy.putAll(asYouTypeEvents);
        }

        if (!copy.isEmpty()) {
            List<AsYouTypeEvent> eventsReadyToBuild = new LinkedList<AsYouTypeEvent>();
            long time = System.currentTimeMillis();
            for (AsYouTypeEvent event : copy.values()) {
                long eventDelta = time - event.getEventTime();
                // Example with the default delay: an edit at t=10000 polled at t=16000 gives a
                // delta of 6000, below 7500, so it waits. At the poll near t=18000 the delta is
                // 8000 and it is built.
                if (eventDelta >= getEditDelay()) {
                    eventsReadyToBuild.add(event);
                }
            }

            if (!ContainerUtil.isEmpty(eventsReadyToBuild)) {
                // drop the pending events being built unless the file was edited again in the meantime
                synchronized (asYouTypeEvents) {
                    for (AsYouTypeEvent event : eventsReadyToBuild) {
                        VirtualFile virtualFile = event.getVirtualFile();
                        AsYouTypeEvent curEvent = asYouTypeEvents.get(virtualFile);
                        // The identity check keeps any newer event stored after the snapshot, so
                        // that later edit is still built on a future poll. Invalid files are
                        // removed regardless.
                        if (!virtualFile.isValid() || curEvent == event) {
                            asYouTypeEvents.remove(virtualFile);
                        }
                    }
                }

                Map<ForceComBuilder, Map<VirtualFile, Document>> builderEvents = new LinkedHashMap<ForceComBuilder, Map<VirtualFile, Document>>();
                for (AsYouTypeEvent event : eventsReadyToBuild) {
                    // The builder is looked up again at build time rather than reused from when
                    // the edit was recorded.
                    ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(event.getProject(), event.getVirtualFile());
                    if (builder != null) {
                        Map<VirtualFile, Document> eventMap = builderEvents.get(builder);
                        if (eventMap == null) {
                            eventMap = new LinkedHashMap<VirtualFile, Document>();
                            builderEvents.put(builder, eventMap);
                        }
                        eventMap.put(event.getVirtualFile(), event.getDocument());
                    }
                }

                // An exception escaping run would stop scheduleWithFixedDelay from running the
                // task again, so errors are logged here instead. A failure skips the remaining
                // builders for this poll only.
                try {
                    for (Map.Entry<ForceComBuilder, Map<VirtualFile, Document>> entry : builderEvents.entrySet()) {

                        ForceComBuilder builder = entry.getKey();
                        Map<VirtualFile, Document> eventMap = entry.getValue();

                        builder.buildForEdit(eventMap);
                    }
                } catch (Exception e) {
                    LOG.warn("Error while trying to compile.", e);
                }
            }
        }
    }

    /**
     * Drops pending edits for the given files so the poller will not build them.
     */
    public void removeEvents(@NotNull VirtualFile... virtualFiles) {
        synchronized (asYouTypeEvents) {
            for (VirtualFile virtualFile : virtualFiles) {
                asYouTypeEvents.remove(virtualFile);
            }
        }
    }
}
