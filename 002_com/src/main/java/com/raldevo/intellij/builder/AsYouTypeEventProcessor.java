/*
 * Queues validate-on-edit work and runs it after the user stops typing. A document listener,
 * registered in the constructor, records one pending event per edited file that passes its
 * filters, and each new edit replaces the older event for that file. The scheduled run method
 * picks out the events older than the edit delay and removes them from the queue under its lock.
 * It then groups them by builder and calls buildForEdit once per builder. runActivity stores the
 * instance and starts the polling thread, so getInstance returns null until it has run.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class AsYouTypeEventProcessor implements Runnable, StartupActivity {

    private static final Logger LOG = Logger.getInstance(AsYouTypeEventProcessor.class);

    /**
     * Gap in milliseconds between the end of one polling run and the start of the next.
     */
    private static final int DELAY = 2_000;
    private static AsYouTypeEventProcessor INSTANCE = null;

    /**
     * Single thread that calls run. It is created in runActivity.
     */
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * Pending events keyed by file, shared by the listener thread and the polling thread. Every
     * access goes through a synchronized block on this map.
     */
    private final Map<VirtualFile, AsYouTypeEvent> asYouTypeEvents = new LinkedHashMap<>();

    public static AsYouTypeEventProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public void runActivity(@NotNull Project project) {
        INSTANCE = this;
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(this, 0, DELAY, TimeUnit.MILLISECONDS);
    }

    private AsYouTypeEventProcessor() {
        EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new DocumentListener() {
            @Override
            public void beforeDocumentChange(DocumentEvent event) {
            }

            @Override
            public void documentChanged(DocumentEvent event) {
                // Each guard below ends processing early, and only an edit that passes all of them
                // is queued.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Received a document changed event.");
                }
                if (LicenseValidator.isProductDisabled()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Ignoring because the product is disabled.");
                    }
                    return;
                }
                RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
                // An event is queued if any one of the three validate-on-edit settings is enabled.
                if (!applicationSettings.isValidateApexOnEdit() && !applicationSettings.isValidateVisualforceOnEdit() && !applicationSettings.isValidateOtherMetadataOnEdit()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("All validate-on-edit settings are disabled.");
                    }
                    return;
                }
                Document document = event.getDocument();
                if (document != null) {
                    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                    VirtualFile virtualFile = fileDocumentManager.getFile(document);
                    if (virtualFile != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  File = " + virtualFile + ".");
                        }
                        Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(virtualFile);
                        // Edits to a file that belongs to no project, or to more than one project,
                        // are ignored.
                        if (!ContainerUtil.isEmpty(projects) && projects.size() == 1) {
                            Project project = ContainerUtil.getFirstItem(projects);
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Project = " + project.getName() + ".");
                            }
                            if (SfdxUtil.isSfdxProject(project)) {
                                // Validate as you type isn't done in SFDX projects
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Skipping for SFDX project.");
                                }
                                return;
                            }
                            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, virtualFile);
                            // The builder must claim the file and report it visible. Package
                            // manifest files are excluded even when it does.
                            if (forceComBuilder != null && forceComBuilder.isResponsibleFor(virtualFile)) {
                                if (forceComBuilder.isVisible(virtualFile)) {
                                    if (!RaldeVoMetadataUtil.isPackageXmlFile(virtualFile)) {
                                        synchronized (asYouTypeEvents) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  Queueing as-you-type event for file.");
                                            }
                                            // Replacing the entry restarts the file's quiet
                                            // period, because the new event stamps the current
                                            // time.
                                            asYouTypeEvents.put(virtualFile, new AsYouTypeEvent(project, virtualFile, document));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the quiet period in milliseconds from the application settings. It uses 7,500 only
     * when no settings instance is returned.
     */
    private static long getEditDelay() {
        long ret = 7_500;
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        if (applicationSettings != null) {
            ret = applicationSettings.getEditDelay();
        }
        return ret;
    }

    @Override
    public void run() {
        // Capture all of them that are ready and process them outside of synchronization so
        // that we don't keep it locked
        Map<VirtualFile, AsYouTypeEvent> localAsYouTypeEvents = new LinkedHashMap<>();
        // Copying under the lock lets the time checks and the compile run without blocking the
        // listener thread.
        synchronized (asYouTypeEvents) {
            localAsYouTypeEvents.putAll(asYouTypeEvents);
        }

        if (!localAsYouTypeEvents.isEmpty()) {
            List<AsYouTypeEvent> readyEvents = new LinkedList<>();
            long currentTime = System.currentTimeMillis();
            for (AsYouTypeEvent asYouTypeEvent : localAsYouTypeEvents.values()) {
                long eventTime = asYouTypeEvent.getEventTime();
                long timeSinceEvent = currentTime - eventTime;
                // An event is ready once the file has been idle for the edit delay. With 7,500 ms
                // and runs about 2,000 ms apart, an edit made at time 0 is picked up by the first
                // run at or after 7,500 ms, so by roughly 9,500 ms plus run time.
                if (timeSinceEvent >= getEditDelay()) {
                    readyEvents.add(asYouTypeEvent);
                }
            }
            if (!ContainerUtil.isEmpty(readyEvents)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found " + readyEvents.size() + " as-you-type events for processing.");
                }
                // Remove all of the ready events that we are going to process
                synchronized (asYouTypeEvents) {
                    for (AsYouTypeEvent readyEvent : readyEvents) {
                        VirtualFile readyFile = readyEvent.getVirtualFile();
                        AsYouTypeEvent latestEvent = asYouTypeEvents.get(readyFile);
                        // The entry is removed only if it is still the same object that was found
                        // ready, or if the file is no longer valid. An edit made after the copy
                        // keeps its newer event queued for a later run.
                        if (!readyFile.isValid() || latestEvent == readyEvent) {
                            asYouTypeEvents.remove(readyFile);
                        }
                    }
                }

                // Regroup the builders
                Map<ForceComBuilder,Map<VirtualFile,Document>> documentsToCompileByBuilder = new LinkedHashMap<>();
                for (AsYouTypeEvent readyEvent : readyEvents) {
                    // The builder is looked up again at run time, and events whose lookup now
                    // returns null are dropped here.
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(readyEvent.getProject(), readyEvent.getVirtualFile());
                    if (forceComBuilder != null) {
                        // Grouping lets each builder receive all its ready files in one
                        // buildForEdit call. The maps keep the order of first appearance.
                        Map<VirtualFile,Document> documentsToCompile = documentsToCompileByBuilder.get(forceComBuilder);
                        if (documentsToCompile == null) {
                            documentsToCompile = new LinkedHashMap<>();
                            documentsToCompileByBuilder.put(forceComBuilder, documentsToCompile);
                        }
                        documentsToCompile.put(readyEvent.getVirtualFile(), readyEvent.getDocument());
                    }
                }

                // Compile by force.com builder instance
                try {
                    for (Map.Entry<ForceComBuilder,Map<VirtualFile,Document>> entry : documentsToCompileByBuilder.entrySet()) {
                        ForceComBuilder forceComBuilder = entry.getKey();
                        Map<VirtualFile,Document> documentsToCompile = entry.getValue();
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Requesting the following files for validation: {" + StringUtil.join(documentsToCompile.keySet(), ", ") + "}");
                        }
                        forceComBuilder.buildForEdit(documentsToCompile);
                    }
                } catch (Exception e) {
                    LOG.warn("Error while trying to compile.", e);
                }
            }
        }
    }

    /**
     * Drops pending events for the given files under the lock. Files with no queued event are
     * skipped without error.
     */
    public void removeEvents(@NotNull VirtualFile... virtualFiles) {
        synchronized (asYouTypeEvents) {
            for (VirtualFile virtualFile : virtualFiles) {
                asYouTypeEvents.remove(virtualFile);
            }
        }
    }

    private static class AsYouTypeEvent {
        private final long eventTime;
        private final Project project;
        private final VirtualFile virtualFile;
        private final Document document;

        public AsYouTypeEvent(Project project, VirtualFile virtualFile, Document document) {
            // The time is stamped when the event is created, and that timestamp is what run
            // compares against the edit delay.
            this.eventTime = System.currentTimeMillis();
            this.project = project;
            this.virtualFile = virtualFile;
            this.document = document;
        }

        public long getEventTime() {
            return eventTime;
        }

        public Project getProject() {
            return project;
        }

        public VirtualFile getVirtualFile() {
            return virtualFile;
        }

        public Document getDocument() {
            return document;
        }
    }
}
