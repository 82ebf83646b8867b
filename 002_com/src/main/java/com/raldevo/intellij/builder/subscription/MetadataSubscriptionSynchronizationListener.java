/*
 * Keeps a module's metadata subscription, a package.xml or an SFDX package manifest, in step with
 * source files being created or deleted in one project. The virtual file listener callbacks and
 * addToMetadataSubscription feed handleFileEvent, which filters each file through shouldProcess,
 * queues FileEvent entries in the shared fileEvents set under its lock, and schedules a drain on
 * the event thread. The drain copies and clears the queue; a further deferred task then groups the
 * events by module and, for manifest-based subscriptions, adds or removes members per metadata
 * type in synchronizePackageXml. Depending on the subscription management policy, the changes are
 * written at once, written after a yes/no dialog, or dropped, and the user is then notified. The
 * enabled flag, together with the license check, gates the event callbacks and
 * addToMetadataSubscription.
 */
package com.raldevo.intellij.builder.subscription;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.common.ui.tree.MetadataHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.builder.subscription.settings.application.SubscriptionManagementPolicy;
import com.raldevo.intellij.builder.subscription.settings.module.Manifest;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.Function;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetadataSubscriptionSynchronizationListener implements VirtualFileListener {

    private static final Logger LOG = Logger.getInstance(MetadataSubscriptionSynchronizationListener.class);

    /**
     * Events are taken only for files of this project; the registrar creates one listener per project.
     */
    private final Project project;

    /**
     * Pending events, shared between the callbacks and the drain; every read and write locks on
     * this set. Insertion order is kept, and equal events (same module, file and operation)
     * collapse into one entry, so a file reported twice before a drain is queued once.
     */
    private final Set<FileEvent> fileEvents = new LinkedHashSet<FileEvent>();
    /**
     * Local on/off switch, on by default; isEnabled also requires the product license check to
     * pass.
     */
    private boolean enabled = true;

    /**
     * The project must be the one this listener is registered for, because handleFileEvent ignores
     * the projects of a file other than this one.
     */
    public MetadataSubscriptionSynchronizationListener(@NotNull Project project) {
        this.project = project;
    }

    public void enable() {
        enabled = true;
    }

    /**
     * Turns event handling off until enable() is called; events already queued are kept, and
     * drains already scheduled still process them.
     */
    public void disable() {
        enabled = false;
    }

    /** Runs the runnable with the listener disabled, then restores the previous state. */
    public void runDisabled(@NotNull Runnable runnable) {
        // Remembering the old state makes nesting work: a listener that was already disabled stays
        // disabled after the runnable, and the finally block restores the state even when the
        // runnable throws.
        boolean wasEnabled = enabled;
        disable();
        try {
            runnable.run();
        } finally {
            enabled = wasEnabled;
        }
    }

    /**
     * Both conditions must hold, so a failed product license check turns the listener off whatever
     * enable() last set.
     */
    private boolean isEnabled() {
        return LicenseValidator.isProductEnabled() && enabled;
    }

    /**
     * Created files and directories become ADD events; while disabled the event is dropped, not
     * deferred, so a file created then is never added to the subscription by this listener.
     */
    @Override
    public void fileCreated(@NotNull VirtualFileEvent event) {
        if (!isEnabled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Ignoring file create event for " + event.getFile().getPath() + " while disabled.");
            }
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Handling file create event for " + event.getFile().getPath() + ".");
        }

        handleFileEvent(event, FileEvent.Operation.ADD);
    }

    /**
     * Deletions are taken before they happen, so the module, metadata describe and descendant
     * lookups in handleFileEvent run while the file is still present; each becomes a REMOVE event.
     */
    @Override
    public void beforeFileDeletion(@NotNull VirtualFileEvent event) {
        if (!isEnabled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Ignoring file pre-delete event for " + event.getFile().getPath() + " while disabled.");
            }
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Handling file pre-delete event for " + event.getFile().getPath() + ".");
        }

        handleFileEvent(event, FileEvent.Operation.REMOVE);
    }

    /**
     * Events from the file system are never interactive, so a batch that needs no change produces
     * no notification.
     */
    private void handleFileEvent(@NotNull VirtualFileEvent event, @NotNull FileEvent.Operation operation) {
        handleFileEvent(event.getFile(), operation, false);
    }

    /**
     * Requests that files be added to the subscription. The work runs later on the event thread,
     * so the collection is iterated only then and must not change in the meantime; with
     * interactive set, the user is told even when nothing changed.
     */
    public void addToMetadataSubscription(@NotNull final Collection<VirtualFile> virtualFiles, final boolean interactive) {
        if (!isEnabled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Ignoring addToMetadataSubscription() call while disabled.");
            }
            return;
        }

        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                // Each file goes through the same filter and queue as a create event, and each
                // accepted file schedules its own drain.
                for (VirtualFile virtualFile : virtualFiles) {
                    handleFileEvent(virtualFile, FileEvent.Operation.ADD, interactive);
                }
            }
        });
    }

    /**
     * Filters one file, queues an event for it under this listener's project and module, plus
     * events for the contents of foldered directories, then schedules a drain. Queueing needs a
     * module with facet state; a file outside any module is skipped, although a drain is still
     * scheduled.
     */
    private void handleFileEvent(@NotNull VirtualFile virtualFile, @NotNull FileEvent.Operation operation, final boolean interactive) {
        SubscriptionManagementPolicy subscriptionManagementPolicy = getSubscriptionManagementPolicy();
        // NEVER_UPDATE stops here, before anything is queued; the other policies are checked again
        // in synchronizePackageXml when the changes are ready to write.
        if (subscriptionManagementPolicy == SubscriptionManagementPolicy.NEVER_UPDATE) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Subscription management policy is " + subscriptionManagementPolicy.getDisplayName() +
                        ". Ignoring " + operation.name() + " event for " + virtualFile.getName() + ".");
            }

            return;
        }

        // A file that fails shouldProcess is dropped here, and when it is a directory its
        // descendants are not looked at either.
        if (shouldProcess(virtualFile)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Looking for projects containing " + virtualFile.getPath() + ".");
            }

            // Each project has its own listener, so only this listener's project is considered.
            Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(virtualFile);
            for (Project project : projects) {
                if (project != this.project) {
                    continue;
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Looking for the module in project " + project.getName() + " containing " + virtualFile.getPath() + ".");
                }

                Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
                if (module != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Checking whether module " + module.getName() + " is configured for " +
                                "Illuminated Cloud" + ".");
                    }

                    RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                    if (facetState != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  It is. Queueing file event(s) for file.");
                        }

                        // Holding the lock across the main event and its descendants means a drain
                        // cannot take the main event without the descendant events.
                        synchronized (fileEvents) {
                            try {
                                FileEvent fileEvent = new FileEvent(module, virtualFile, operation);
                                fileEvents.add(fileEvent);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Adding event " + fileEvent + ".");
                                }

                                // Directories of foldered metadata types (isInFolder on the
                                // describe) also get one event per descendant that passes
                                // shouldProcess, so creating or deleting a folder updates each
                                // member inside it. Other directories queue only their own event.
                                if (virtualFile.isDirectory()) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  The main file is a directory. Checking whether to add events for descendants.");
                                    }

                                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                                    if (forceComBuilder != null) {
                                        DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(module, virtualFile);
                                        if (metadataDescribe != null && metadataDescribe.isInFolder()) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  The file's metadata type " + metadataDescribe.getXmlName() +
                                                        " is foldered. Adding events for descendants.");
                                            }

                                            List<VirtualFile> children = VfsUtil.collectChildrenRecursively(virtualFile);
                                            for (VirtualFile child : children) {
                                                if (shouldProcess(child)) {
                                                    FileEvent childFileEvent = new FileEvent(module, child, operation);
                                                    fileEvents.add(childFileEvent);
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  Adding descendant event " + childFileEvent + ".");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure while describing or collecting children is reported
                                // against the module's project; the main event added above stays
                                // queued.
                                IcExceptionUtil.handleError(module.getProject(), e);
                            }
                        }
                    }
                }
            }

            // Scheduled once per accepted file on the event thread. The first drain to run takes
            // every queued event, and later drains find the set empty and do nothing.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    synchronizeModuleContents(interactive);
                }
            });
        }
    }

    /**
     * Drains the queue: under the lock it copies the set, hands the copy to a further deferred
     * task and clears the set, so events queued after this point wait for the next drain. The
     * whole batch is processed with the interactive flag of the drain that found it non-empty,
     * even if it holds events queued by other calls.
     */
    private void synchronizeModuleContents(final boolean interactive) {
        synchronized (fileEvents) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Looking for file events that need processing.");
            }

            if (!ContainerUtil.isEmpty(fileEvents)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Found " + fileEvents.size() + " queued events. Creating a defensive copy for async processing.");
                }

                // The copy is needed because the set is cleared right after this and the deferred
                // task runs outside the lock.
                final List<FileEvent> fileEventsCopy = new ArrayList<FileEvent>(fileEvents);
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure in the batch, including an IOException from saving a
                        // manifest, ends up here; modules after the failing one in the batch are
                        // not processed, because the exception leaves the loop.
                        try {
                            synchronizeModuleContents(fileEventsCopy, interactive);
                        } catch (Exception e) {
                            IcExceptionUtil.handleError(e);
                        }
                    }
                });

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Clearing event queue.");
                }

                fileEvents.clear();
            }
        }
    }

    /**
     * Groups the batch by module and updates the manifest of each module whose facet state and
     * module contents exist. Modules whose contents do not select a package.xml and that have no
     * SFDX manifest are left unchanged.
     */
    private static void synchronizeModuleContents(@NotNull final List<FileEvent> fileEvents, final boolean interactive) throws Exception {
        if (ContainerUtil.isEmpty(fileEvents)) {
            if (LOG.isDebugEnabled()) {
                LOG.warn("No events found.");
            }

            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Partitioning events by module:");
        }

        // A linked-set multimap keeps modules in the order their first event arrived, and each
        // module's events in queue order.
        MultiMap<Module, FileEvent> fileEventsByModule = MultiMap.createLinkedSet();
        for (FileEvent fileEvent : fileEvents) {
            fileEventsByModule.putValue(fileEvent.module, fileEvent);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("  " + StringUtil.join(fileEventsByModule.entrySet(), new Function<Map.Entry<Module, Collection<FileEvent>>, String>() {
                @Override
                public String fun(Map.Entry<Module, Collection<FileEvent>> entry) {
                    Module module = entry.getKey();
                    Collection<FileEvent> fileEventsForModule = entry.getValue();
                    return module.getName() + " => [" + StringUtil.join(fileEventsForModule, ", ") + "]";
                }
            }, ", "));
        }

        Set<Map.Entry<Module, Collection<FileEvent>>> entries = fileEventsByModule.entrySet();
        for (Map.Entry<Module, Collection<FileEvent>> entry : entries) {
            Module module = entry.getKey();
            Collection<FileEvent> fileEventsForModule = entry.getValue();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing events for module " + module.getName() + ".");
            }

            // The facet state is looked up again at processing time; when it is missing, the
            // module's events are dropped with a warning.
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            if (facetState != null) {
                ModuleContents moduleContents = facetState.getModuleContents();
                if (moduleContents != null) {
                    ModuleContents.ContentSelectionType contentSelectionType = moduleContents.getContentSelectionType();
                    // A local files subscription covers every file, so only a package.xml or an
                    // SFDX package manifest is updated.
                    String packageXmlRelativePath = contentSelectionType == ModuleContents.ContentSelectionType.PACKAGE_XML ?
                        moduleContents.getPackageXmlRelativePath() :
                        SfdxUtil.getSfdxManifestFile(module) != null ?
                            VfsUtil.getRelativePath(SfdxUtil.getSfdxManifestFile(module), IcProjectUtil.getBaseDir(module.getProject()), '/') :
                            null;
                    // Example: a module selecting a package.xml at config/package.xml uses that
                    // path as is; for other selection types the SFDX manifest, if there is one, is
                    // made relative to the project base directory with '/' separators.
                    if (packageXmlRelativePath != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Updating Package.xml subscription.");
                        }
                        synchronizePackageXml(module, packageXmlRelativePath, fileEventsForModule, interactive);
                    } else if (LOG.isDebugEnabled()) {
                        LOG.debug("Subscription covers all local files. No update necessary.");
                    }
                }
            } else {
                LOG.warn("No facet state found for module " + module.getName() + ". Skipping event processing.");
            }
        }
    }

    /**
     * Rewrites one module's manifest from a batch of events. It maps each event to a metadata type
     * and a member, loads the current package, adds or removes members per type while recording a
     * change log, and if the log is not empty and the policy allows, saves the file. An empty path
     * or a missing builder ends processing with a warning; when no change is needed, an
     * interactive call still tells the user so.
     */
    private static void synchronizePackageXml(@NotNull Module module, @NotNull String packageXmlRelativePath, @NotNull Collection<FileEvent> fileEvents, boolean interactive) throws Exception {
        if (StringUtil.isEmpty(packageXmlRelativePath)) {
            LOG.warn("No package.xml path specified for Package.xml subscription. Skipping event processing.");
            return;
        }

        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
        if (forceComBuilder == null) {
            LOG.warn("No Salesforce builder found for module " + module.getName() + ". Skipping event processing.");
            return;
        }

        // Keyed by metadata type name; each value pairs the event with the builder's path relative
        // to the metadata type directory, which is used as the member name.
        MultiMap<String, Pair<FileEvent, String>> changedMembersByMetadataTypeName = MultiMap.createLinkedSet();

        // Each event is mapped to a metadata type through its describe. Events with no describe,
        // or an empty type name or relative path, are dropped.
        for (FileEvent fileEvent : fileEvents) {
            DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(module, fileEvent.virtualFile);
            if (metadataDescribe != null) {
                String metadataTypeName = metadataDescribe.getXmlName();
                String metadataTypeDirRelativePath = forceComBuilder.getMetadataTypeDirRelativePath(module, fileEvent.virtualFile);
                if (StringUtil.isNotEmpty(metadataTypeName) && StringUtil.isNotEmpty(metadataTypeDirRelativePath)) {
                    changedMembersByMetadataTypeName.putValue(metadataTypeName, Pair.create(fileEvent, metadataTypeDirRelativePath));
                }
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Loading package.xml from path " + packageXmlRelativePath + ".");
        }

        com.sforce.soap.metadata.Package metadataPackage = forceComBuilder.createMetadataPackage(packageXmlRelativePath);
        // Index of the existing types by name; a type listed twice in the manifest keeps only its
        // last entry here.
        Map<String, PackageTypeMembers> metadataTypesByName = new HashMap<String, PackageTypeMembers>();
        for (PackageTypeMembers metadataType : metadataPackage.getTypes()) {
            metadataTypesByName.put(metadataType.getName(), metadataType);
        }

        // For each type, the operation and the exact member strings added or removed; used later
        // by the prompt and by the notification.
        MultiMap<String, Pair<FileEvent.Operation, Set<String>>> changeLog = MultiMap.createLinkedSet();

        List<String> metadataTypeNames = new ArrayList<String>(changedMembersByMetadataTypeName.keySet());
        // Types are handled in name order and, within a type, events by relative path, so members
        // appended to a type follow that order.
        Collections.sort(metadataTypeNames);
        for (String metadataTypeName : metadataTypeNames) {
            List<Pair<FileEvent, String>> changedMembers = new ArrayList<Pair<FileEvent, String>>(changedMembersByMetadataTypeName.get(metadataTypeName));
            Collections.sort(changedMembers, ChangedMemberComparator.INSTANCE);

            if (LOG.isDebugEnabled()) {
                LOG.debug("Updating metadata type " + metadataTypeName + " in package.xml.");
            }

            PackageTypeMembers metadataType = metadataTypesByName.get(metadataTypeName);
            // A type absent from the manifest gets a new entry appended to the package before its
            // members are compared.
            if (metadataType == null) {
                metadataType = new PackageTypeMembers();
                metadataType.setName(metadataTypeName);
                metadataPackage.getTypes().add(metadataType);
            }

            List<String> currentMembers = metadataType.getMembers();
            // A type whose member list is exactly the single wildcard "*" already covers every
            // member, so its events are skipped; a wildcard alongside other members does not count
            // as one.
            if (currentMembers.size() == 1 && "*".equals(ContainerUtil.getFirstItem(currentMembers))) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Metadata type uses wildcard. No update required.");
                }

                continue;
            }

            // Existing members grouped by upper-cased name so that matching ignores case. Example:
            // members [Foo, Bar] give FOO -> {Foo} and BAR -> {Bar}; an ADD of foo finds FOO and
            // adds nothing, while a REMOVE of BAR removes Bar and logs {Bar}.
            MultiMap<String, String> currentMembersByUniqueName = MultiMap.createLinkedSet();
            for (String currentMember : currentMembers) {
                currentMembersByUniqueName.putValue(currentMember.toUpperCase(), currentMember);
            }

            for (Pair<FileEvent, String> changedMember : changedMembers) {
                FileEvent fileEvent = changedMember.getFirst();
                String metadataTypeDirRelativePath = changedMember.getSecond();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Processing " + fileEvent + ".");
                }

                String changedMemberUniqueName = metadataTypeDirRelativePath.toUpperCase();
                // ADD appends only when no existing member matches ignoring case, and it appends
                // the path in the casing the builder returned.
                if (FileEvent.Operation.ADD == fileEvent.operation && !currentMembersByUniqueName.containsKey(changedMemberUniqueName)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    Adding " + metadataTypeDirRelativePath + " to subscription.");
                    }

                    currentMembers.add(metadataTypeDirRelativePath);
                    changeLog.putValue(metadataTypeName, Pair.create(fileEvent.operation, Collections.singleton(metadataTypeDirRelativePath)));
                } else if (FileEvent.Operation.REMOVE == fileEvent.operation && currentMembersByUniqueName.containsKey(changedMemberUniqueName)) {
                    Collection<String> removeMembers = currentMembersByUniqueName.get(changedMemberUniqueName);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    Removing [" + StringUtil.join(removeMembers, ", ") + "] from subscription.");
                    }

                    currentMembers.removeAll(removeMembers);
                    changeLog.putValue(metadataTypeName, Pair.create(fileEvent.operation, new HashSet<String>(removeMembers)));
                }
            }
        }

        // Stays true when the log is empty, so an interactive call still reports that no change
        // was needed.
        boolean notifyUser = true;
        if (!changeLog.isEmpty()) {
            SubscriptionManagementPolicy subscriptionManagementPolicy = getSubscriptionManagementPolicy();
            // The manifest is written only under ALWAYS_UPDATE, or under PROMPT when the user
            // accepts; short-circuiting means the dialog is shown only for PROMPT. Any other
            // outcome logs the policy, leaves the file untouched and suppresses the notification.
            if ((subscriptionManagementPolicy != SubscriptionManagementPolicy.ALWAYS_UPDATE)
                            && (subscriptionManagementPolicy != SubscriptionManagementPolicy.PROMPT ||
                            !promptUser(module, changeLog))) {
                LOG.info("Subscription management policy is " + subscriptionManagementPolicy.getDisplayName() +
                        ". No changes were made to the metadata subscription.");
                notifyUser = false;
            } else {
                VirtualFile projectDir = module.getProject().getBaseDir();

                // The relative path is first resolved under the project base directory; if that
                // finds nothing, it is tried as a java.io.File, which resolves a relative path
                // against the process working directory.
                String[] packageXmlPathComponents = packageXmlRelativePath.split("/");
                VirtualFile packageXmlFile = VfsUtil.findRelativeFile(projectDir, packageXmlPathComponents);
                if (packageXmlFile == null) {
                    File packageXmlIoFile = new File(packageXmlRelativePath);
                    if (packageXmlIoFile.exists()) {
                        packageXmlFile = VfsUtil.findFileByIoFile(packageXmlIoFile, true);
                    }
                }

                // A missing manifest is created: its parent directories under the project
                // directory first, then an empty file named after the path's last component, which
                // the save below fills.
                if (packageXmlFile == null) {
                    LOG.info("No package.xml file found for path " + packageXmlRelativePath + ". Creating the file.");

                    String parentPath = PathUtil.getParentPath(packageXmlRelativePath);
                    VirtualFile parentDir = VfsUtil.createDirectoryIfMissing(projectDir.getPath() + "/" + parentPath);
                    if (parentDir != null) {
                        String packageXmlFilename = PathUtil.getFileName(packageXmlRelativePath);
                        packageXmlFile = parentDir.createChildData(MetadataSubscriptionSynchronizationListener.class, packageXmlFilename);
                    }
                }

                // Reached when no file was found and none could be created; the computed changes
                // are then dropped without notification.
                if (packageXmlFile == null) {
                    LOG.warn("Unable to save " + packageXmlRelativePath + ". No file found.");
                    return;
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Saving " + packageXmlFile.getPath() + ".");
                }

                // A read-only manifest is first offered to the read-only status handler; if it
                // stays read-only, a warning dialog is shown and the changes are discarded without
                // notification.
                if (!packageXmlFile.isWritable()) {
                    ReadonlyStatusHandler.OperationStatus status = ReadonlyStatusHandler.getInstance(module.getProject()).ensureFilesWritable(Collections.singletonList(packageXmlFile));
                    if (status.hasReadonlyFiles()) {
                        Messages.showWarningDialog(module.getProject(), "The file " + packageXmlFile.getPath() + " is read-only. No changes will be made.",
                                "Illuminated Cloud");
                        return;
                    }
                }

                // The in-memory package, including any newly appended types, is serialized with
                // the metadata namespace and saved inside a write action, which virtual file
                // system changes require; an IOException from the save propagates to the caller.
                final String packageXmlContents = IcXmlUtil.writeXmlDocument(metadataPackage, "http://soap.sforce.com/2006/04/metadata");
                final VirtualFile finalPackageXmlFile = packageXmlFile;
                ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                    @Override
                    public Void compute() throws IOException {
                        VfsUtil.saveText(finalPackageXmlFile, packageXmlContents);
                        return null;
                    }
                });

                // Runs only after a successful save; an exception from the save skips both this
                // and the notification.
                touchModuleContents(module);
            }
        }

        if (notifyUser) {
            notifyUser(module, changeLog, interactive);
        }
    }

    /**
     * Reads the policy from the application settings, falling back to
     * DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY when the settings service or its policy is null. It
     * is read when a file is queued and again before writing, so a change in between takes effect
     * for the write.
     */
    private static SubscriptionManagementPolicy getSubscriptionManagementPolicy() {
        RaldeVoApplicationSettings moduleContentsSynchronizationPolicy = RaldeVoApplicationSettings.getInstance();
        SubscriptionManagementPolicy subscriptionManagementPolicy =
                (moduleContentsSynchronizationPolicy != null) ? moduleContentsSynchronizationPolicy.getSubscriptionManagementPolicy() : null;
        SubscriptionManagementPolicy policy =
                (subscriptionManagementPolicy != null) ? subscriptionManagementPolicy : RaldeVoApplicationSettings.DEFAULT_SUBSCRIPTION_MANAGEMENT_POLICY;
        return policy;
    }

    /**
     * Decides whether a file affects the subscription. All must hold: the SFDX check does not
     * exclude it, its source root is a deployable source root of its module in some project
     * containing it, it is not a supporting meta XML file, the index counts it as a source file,
     * it is not Lightning bundle content unless it is a bundle directory, it is not static
     * resource bundle content, and no static resource bundle conversion is running.
     */
    private boolean shouldProcess(@NotNull VirtualFile virtualFile) {
        boolean inSfdxProject = false;
        boolean underDeployableSourceRoot = false;

        // Unlike handleFileEvent, this scans every project containing the file, not only this
        // listener's project.
        Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(virtualFile);
        for (Project project : projects) {
            // One SFDX project without a package manifest for the file's module is enough to
            // exclude the file, so the scan stops there.
            if (SfdxUtil.isSfdxProject(project) && SfdxUtil.getSfdxManifestFile(ModuleUtilCore.findModuleForFile(virtualFile, project)) == null) {
                inSfdxProject = true;
                break;
            }

            VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, virtualFile);

            Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
            // One matching root in any project is enough; the inner break leaves only the root
            // loop, so the outer loop keeps scanning and a later SFDX project can still exclude
            // the file.
            for (VirtualFile deployableSourceRoot : IcProjectUtil.getDeployableSourceRoots(module)) {
                if (Comparing.equal(deployableSourceRoot, sourceRoot)) {
                    underDeployableSourceRoot = true;
                    break;
                }
            }
        }

        boolean metaXmlFile = MetaXmlFileType.isSupportingMetaXmlFile(virtualFile);
        boolean sourceFile = IcIndexUtil.getInstance().isSourceFile(virtualFile, false);
        boolean lightningBundleContent = LightningBundleUtil.isLightningBundleContent(this.project, virtualFile);
        boolean lightningDirectory = LightningBundleUtil.isLightningBundleDirectory(this.project, virtualFile);
        boolean staticResourceBundleContent = StaticResourceBundleUtil.isStaticResourceBundleContent(virtualFile);
        // While a static resource bundle conversion is running, every file is excluded, whatever
        // it is.
        boolean staticResourceBundleConverting = StaticResourceBundleUtil.isConverting();

        // Example: a bundle directory passes the Lightning test through lightningDirectory
        // whatever lightningBundleContent is, while a bundle file that is not itself a bundle
        // directory, with lightningBundleContent true, fails it.
        boolean shouldProcess = !inSfdxProject
                && underDeployableSourceRoot
                && !metaXmlFile && sourceFile
                && (!lightningBundleContent || lightningDirectory)
                && !staticResourceBundleContent && !staticResourceBundleConverting;

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Checking whether to process " + virtualFile.getPath() +
                    ": inSfdxProject = " + inSfdxProject + ", underDeployableSourceRoot = " + underDeployableSourceRoot +
                    ", metaXmlFile = " + metaXmlFile + ", sourceFile = " + sourceFile + "," +
                    "lightningBundleContent = " + lightningBundleContent + ", lightningDirectory = " + lightningDirectory +
                    ", staticResourceBundleContent = " + staticResourceBundleContent +
                    ", staticResourceBundleConverting = " + staticResourceBundleConverting + ", shouldProcess = " + shouldProcess);
        }

        return shouldProcess;
    }

    /**
     * Shows the pending changes as a tree and asks whether to apply them. The log is flattened
     * into (type, member, operation) rows, with types sorted and the members of each change
     * sorted; the result is true only when the dialog returns 2, and an empty log returns false
     * without showing a dialog.
     */
    private static boolean promptUser(@NotNull Module module, @NotNull MultiMap<String, Pair<FileEvent.Operation, Set<String>>> changeLog) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Prompting the user about whether to update the subscription.");
        }

        if (changeLog.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  No updates to be made.");
            }

            return false;
        }

        List<Trinity<String, String, FileEvent.Operation>> eventDetails = new LinkedList<Trinity<String, String, FileEvent.Operation>>();
        List<String> metadataTypes = new ArrayList<String>(changeLog.keySet());
        Collections.sort(metadataTypes);
        for (String metadataType : metadataTypes) {
            Collection<Pair<FileEvent.Operation, Set<String>>> eventsForMetadataType = changeLog.get(metadataType);
            for (Pair<FileEvent.Operation, Set<String>> eventForMetadataType : eventsForMetadataType) {
                FileEvent.Operation operation = eventForMetadataType.getFirst();
                List<String> metadataEntries = new ArrayList<String>(eventForMetadataType.getSecond());
                Collections.sort(metadataEntries);
                for (String metadataEntry : metadataEntries) {
                    eventDetails.add(Trinity.create(metadataType, metadataEntry, operation));
                }
            }
        }

        int yesOrNo = TreeMessageDialog.showYesNoDialog(module.getProject(),
                "Illuminated Cloud",
                "Do you want to update the metadata subscription for module '" + module.getName() + "' with the following changes?",
                TreeMessageDialog.QUESTION_ICON,
                new MetadataHierarchyMetadataTreeViewSupport<Trinity<String, String, FileEvent.Operation>>(module.getProject(), eventDetails, new MetadataTreeNodeAccessor<Trinity<String, String, FileEvent.Operation>>(module.getProject()) {
                    // The tree groups rows by metadata type and path; each node is labelled with
                    // the member followed by its operation in brackets, for example Foo [ADD], and
                    // takes the icon of its metadata type.
                    @NotNull
                    @Override
                    public String getMetadataType(@NotNull Trinity<String, String, FileEvent.Operation> eventDetails) {
                        return eventDetails.getFirst();
                    }

                    @Nullable
                    @Override
                    public String getPath(@NotNull Trinity<String, String, FileEvent.Operation> eventDetails) {
                        String metadataEntry = eventDetails.getSecond();
                        return metadataEntry;
                    }

                    @Nullable
                    @Override
                    public String getMetadataName(@NotNull Trinity<String, String, FileEvent.Operation> eventDetails) {
                        String metadataEntry = eventDetails.getSecond();
                        FileEvent.Operation operation = eventDetails.getThird();
                        return metadataEntry + " [" + operation.name() + "]";
                    }

                    @Nullable
                    @Override
                    public Icon getIcon(@NotNull Trinity<String, String, FileEvent.Operation> eventDetails) {
                        Trinity<String, String, FileEvent.Operation> metadataType = eventDetails;
                        return IcMetadataUtil.getMetadataTypeIcon(metadataType.getFirst());
                    }
                }));
        return (yesOrNo == 2);
    }

    /**
     * Looks the facet state up again, so nothing happens when it or its module contents are gone.
     */
    private static void touchModuleContents(@NotNull Module module) {
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState != null) {
            ModuleContents moduleContents = facetState.getModuleContents();
            if (moduleContents != null) {
                moduleContents.touch(module);
            }
        }
    }

    /**
     * Formats the change log as plain text: each type name on its own line, then one bullet line
     * per member. Example: a log TypeA -> (ADD, {Foo, Bar}) gives TypeA, then • Bar [ADD], then •
     * Foo [ADD], each followed by the line separator; changes within a type keep their log order.
     */
    @NotNull
    private static String buildChangeLogDetails(@NotNull MultiMap<String, Pair<FileEvent.Operation, Set<String>>> changeLog) {
        StringBuilder changeLogDetailsBuilder = new StringBuilder();

        List<String> metadataTypes = new ArrayList<String>(changeLog.keySet());
        Collections.sort(metadataTypes);
        for (String metadataType : metadataTypes) {
            changeLogDetailsBuilder.append(metadataType).append(RaldeVoConstants.LINE_SEPARATOR);

            Collection<Pair<FileEvent.Operation, Set<String>>> eventsForMetadataType = changeLog.get(metadataType);
            for (Pair<FileEvent.Operation, Set<String>> eventForMetadataType : eventsForMetadataType) {
                FileEvent.Operation operation = eventForMetadataType.getFirst();
                List<String> metadataEntries = new ArrayList<String>(eventForMetadataType.getSecond());
                Collections.sort(metadataEntries);
                for (String metadataEntry : metadataEntries) {
                    changeLogDetailsBuilder.append("\u2022").append(" ").append(metadataEntry).append(" [").append(operation.name()).append("]").append(RaldeVoConstants.LINE_SEPARATOR);
                }
            }
        }

        return changeLogDetailsBuilder.toString();
    }

    /**
     * Writes the message to the log and sends it as an information notification to the event log.
     * An empty log sends nothing unless the call was interactive, in which case the message says
     * that no change was required.
     */
    private static void notifyUser(@NotNull Module module, @NotNull MultiMap<String, Pair<FileEvent.Operation, Set<String>>> changeLog, boolean interactive) {
        if (!changeLog.isEmpty() || interactive) {
            String message = (changeLog.isEmpty())
                    ? ("No changes required to the metadata subscription for module '" + module.getName() + "'.")
                    : ("The metadata subscription for module '" + module.getName() + "' was updated:" +
                    RaldeVoConstants.LINE_SEPARATOR + RaldeVoConstants.LINE_SEPARATOR + buildChangeLogDetails(changeLog));

            LOG.info(message);
            IcNotificationUtil.notify(module.getProject(), "Illuminated Cloud", message,
                    NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
        }
    }

    /**
     * One queued change, a file added to or removed from a module. Equality and hashing use all
     * three fields, so the queue and the per-type multimap drop exact repeats, while an ADD and a
     * REMOVE of the same file stay two separate events.
     */
    private static class FileEvent {

        public final Module module;
        public final VirtualFile virtualFile;
        private final Operation operation;

        private enum Operation {
            ADD,
            REMOVE
        }

        private FileEvent(@NotNull Module module, @NotNull VirtualFile virtualFile, @NotNull Operation operation) {
            this.module = module;
            this.virtualFile = virtualFile;
            this.operation = operation;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FileEvent fileEvent = (FileEvent) o;

            if (!module.equals(fileEvent.module)) return false;
            if (!virtualFile.equals(fileEvent.virtualFile)) return false;
            if (operation != fileEvent.operation) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = module.hashCode();
            result = 31 * result + virtualFile.hashCode();
            result = 31 * result + operation.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "FileEvent{" +
                    "module=" + module +
                    ", virtualFile=" + virtualFile +
                    ", operation=" + operation +
                    '}';
        }
    }

    /**
     * Orders changed members by relative path, case-sensitively since the false argument to
     * StringUtil.compare turns off ignoring case; the event in each pair is not compared.
     * Collections.sort is stable, so events sharing a path keep their queue order, for example an
     * ADD before a later REMOVE.
     */
    private static class ChangedMemberComparator implements Comparator<Pair<FileEvent, String>> {

        public static final ChangedMemberComparator INSTANCE = new ChangedMemberComparator();

        @Override
        public int compare(Pair<FileEvent, String> changedMember1, Pair<FileEvent, String> changedMember2) {
            String metadataTypeDirRelativePath1 = changedMember1.getSecond();
            String metadataTypeDirRelativePath2 = changedMember2.getSecond();
            return StringUtil.compare(metadataTypeDirRelativePath1, metadataTypeDirRelativePath2, false);
        }
    }
}
