/*
 * Collects document edits as pending validation events and hands files that have stayed unedited
 * long enough to their builder on a background schedule. documentChanged filters each edit by
 * license, settings, module and builder, then stores one event per file, with a newer edit
 * replacing the older event. run copies the pending map, picks events older than the edit delay,
 * removes them unless a newer edit replaced them, groups their documents by builder and calls
 * buildForEdit once per builder. The asYouTypeEvents map is shared between the editor listener and
 * the scheduler thread and is guarded by synchronizing on the map itself.
 */
package com.raldevo.intellij.builder.validate;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AsYouTypeEventProcessor implements Disposable, DocumentListener, StartupActivity, Runnable {

    private static final Logger LOG = Logger.getInstance(AsYouTypeEventProcessor.class);
    /**
     * Polling interval in milliseconds: run is started again 2000 ms after the previous run
     * finishes, independently of the longer edit delay that decides whether an event is due.
     */
    private static final int DELAY = 2 * 1000;

    /**
     * The first instance whose runActivity runs becomes the shared one; volatile plus the
     * double-checked lock below ensure only one scheduler is ever started, however many projects
     * open.
     */
    private static volatile AsYouTypeEventProcessor INSTANCE = null;
    private static ScheduledExecutorService scheduledExecutorService = null;

    @Nullable
    public static AsYouTypeEventProcessor getInstance() {
        return INSTANCE;
    }

    public void runActivity(@NotNull Project project) {
        if (INSTANCE == null) {
            synchronized (AsYouTypeEventProcessor.class) {
                if (INSTANCE == null) {
                    INSTANCE = this;
                    // A single-thread pool means run never overlaps itself, so two passes cannot
                    // hand the same event to a builder at once.
                    scheduledExecutorService = Executors.newScheduledThreadPool(1);
                    // The initial delay of 0 starts polling immediately after the first project's
                    // startup activity.
                    scheduledExecutorService.scheduleWithFixedDelay(this, 0, DELAY, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Keyed by file so repeated edits keep only the newest event and timestamp; put on an existing
     * key keeps the file's original position in this insertion-ordered map.
     */
    private final Map<VirtualFile, AsYouTypeEvent> asYouTypeEvents = new LinkedHashMap<>();

    private AsYouTypeEventProcessor() {
        // Passing this as the parent disposable ties the listener's lifetime to this processor.
        EditorFactory.getInstance().getEventMulticaster().addDocumentListener(this, this);
    }

    @Override
    public void dispose() {
        EditorFactory.getInstance().getEventMulticaster().removeDocumentListener(this);
    }

    @Override
    public void beforeDocumentChange(@NotNull DocumentEvent event) {

    }


    @Override
    public void documentChanged(@NotNull DocumentEvent event) {

        if(LOG.isDebugEnabled()) { LOG.debug("Received a document changed event."); }

        // Disabled products and all-off settings return before any file or module lookup.
        if(LicenseValidator.isProductDisabled()) {
            if(LOG.isDebugEnabled()) { LOG.debug("Ignoring because the product is disabled."); }
            return;
        }

        RaldeVoApplicationSettings raldeVoSettings = RaldeVoApplicationSettings.getInstance();
        if(!raldeVoSettings.isValidateApexOnEdit()
                && !raldeVoSettings.isValidateVisualforceOnEdit()
                && !raldeVoSettings.isValidateOtherMetadataOnEdit()) {
            if(LOG.isDebugEnabled()) { LOG.debug("All validate-on-edit settings are disabled."); }
            return;
        }

        Document document = event.getDocument();
        if (document != null) {
            VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
            if (virtualFile != null) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  File = " + virtualFile + ".");
                }

                Module module = IcFileUtil.findModuleForFile(virtualFile);

                if (module == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Failed to find a module for file '" + virtualFile.getPath() + "'.");
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Module = " + module.getName() + ".");
                    }
                }

                // Scratch-org modules are never queued, even when a builder would accept the file.
                if (SfdxUtil.isSfdxScratchOrgModule(module, true)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Skipping for SFDX module.");
                    }
                    return;
                }

                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);

                // Only files the module's builder handles and shows are queued; package.xml files
                // are excluded.
                if (forceComBuilder != null
                        && forceComBuilder.isResponsibleFor(virtualFile)
                        && forceComBuilder.isVisible(virtualFile)
                        && !IcMetadataUtil.isPackageXmlFile(virtualFile)) {
                    synchronized (asYouTypeEvents) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Queueing as-you-type event for file.");
                        }
                        // Replacing the event restarts the idle timer: edits at 0 s and 5 s with a
                        // 7500 ms delay make the file due at 12.5 s, not 7.5 s.
                        asYouTypeEvents.put(virtualFile, new AsYouTypeEvent(module.getProject(), virtualFile, document));
                    }
                }
            }
        }
    }

    private static long getEditDelay() {
        RaldeVoApplicationSettings raldeVoSettings = RaldeVoApplicationSettings.getInstance();
        // Falls back to 7500 ms when the settings service returns null.
        return raldeVoSettings != null ? raldeVoSettings.getEditDelay() : 7500;
    }

    @Override
    public void run() {

        final Map<VirtualFile, AsYouTypeEvent> eventsCopy;

        synchronized (asYouTypeEvents) {
            // Copying under the lock lets the slow checks and builds below run without blocking
            // documentChanged on the editor thread.
            eventsCopy = new LinkedHashMap<VirtualFile, AsYouTypeEvent>(asYouTypeEvents);
        }

        if (!eventsCopy.isEmpty()) {

            final List<AsYouTypeEvent> eventsToProcess = new LinkedList<AsYouTypeEvent>();
            long now = System.currentTimeMillis();

            for (AsYouTypeEvent e : eventsCopy.values()) {
                // Example: an event stamped at 10000 ms is due in a pass at 17600 ms (7600 >=
                // 7500) but not at 17400 ms (7400).
                if (now - e.getEventTime() >= getEditDelay()) {
                    eventsToProcess.add(e);
                }
            }

            if (!ContainerUtil.isEmpty(eventsToProcess)) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found " + asYouTypeEvents.size() + " as-you-type events for processing.");
                }

                synchronized (asYouTypeEvents) {
                    for (AsYouTypeEvent e : eventsToProcess) {
                        VirtualFile virtualFile = e.getVirtualFile();
                        // An edit arriving between the copy and this point puts a new event in the
                        // map, so eventInMap differs from e; the older e is still validated below.
                        AsYouTypeEvent eventInMap = asYouTypeEvents.get(virtualFile);
                        // Keep a newer event queued for a still-valid file
                        if (!virtualFile.isValid() || eventInMap == e) {
                            asYouTypeEvents.remove(virtualFile);
                        }
                    }
                }

                // Grouping gives each builder a single buildForEdit call with all its due files,
                // in queue order.
                Map<ForceComBuilder, Map<VirtualFile, Document>> documentsToProcess = new LinkedHashMap<>();
                for (AsYouTypeEvent event : eventsToProcess) {

                    // The builder is looked up again from project and file rather than reused from
                    // documentChanged.
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(event.getProject(), event.getVirtualFile());
                    if (forceComBuilder != null) {
                        Map<VirtualFile, Document> documentsForBuilder = documentsToProcess.computeIfAbsent(forceComBuilder, k -> new LinkedHashMap<>());
                        documentsForBuilder.put(event.getVirtualFile(), event.getDocument());
                    }
                }

                // One try covers all builders, so an exception from one skips the remaining
                // builders in this pass; those events were already removed and are not retried.
                // Catching also keeps the exception from ending the fixed-delay schedule, which
                // stops rescheduling a task that throws.
                try {
                    for (Map.Entry<ForceComBuilder, Map<VirtualFile, Document>> entry : documentsToProcess.entrySet()) {
                        ForceComBuilder forceComBuilder = entry.getKey();
                        Map<VirtualFile, Document> documents = entry.getValue();
                        if(LOG.isDebugEnabled()) { LOG.debug("Requesting the following files for validation: {" + StringUtil.join(documents.keySet(), ", ") + "}"); }
                        forceComBuilder.buildForEdit(documents);
                    }
                } catch (Exception ex) {
                    LOG.warn("Error while trying to compile.", ex);
                }
            }
        }
    }

    /**
     * Drops pending events for the given files so they are not validated later; files with no
     * queued event are ignored.
     */
    public void removeEvents(@NotNull Set<VirtualFile> virtualFiles) {
        synchronized (asYouTypeEvents) {
            for(VirtualFile virtualFile : virtualFiles) {
                asYouTypeEvents.remove(virtualFile);
            }
        }
    }
}
