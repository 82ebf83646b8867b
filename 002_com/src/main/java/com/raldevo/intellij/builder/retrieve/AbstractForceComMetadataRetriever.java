/*
 * Retrieves org metadata for a module into a temporary work directory, rearranges the retrieved
 * files into a "diff" tree laid out like the local project, and then either shows that tree as a
 * diff or copies it into the project. retrieve drives the sequence inside a background task:
 * createWorkDir, the subclass's performRetrieve, prepareDiffDir, applyRetrievalSubstitutionRules,
 * then showDirectoryDiff or populate, then settings saving and updateBuildSuccessDates. The shared
 * ForceComBuilder supplies the connection, project, metadata describe index and server time to
 * these steps. Because populate and updateBuildSuccessDates find local files by relative path, the
 * diff tree must be built before they run.
 */
package com.raldevo.intellij.builder.retrieve;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.aura.fileType.AuraApplicationFileType;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.SubstitutionRuleSet;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.builder.subscription.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.common.ui.tree.FolderHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.IdentityMetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcDiffUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.io.ZipUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.metadata.PermissionSet;
import com.sforce.soap.metadata.Profile;
import com.sforce.soap.metadata.RetrieveResult;
import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the actual retrieval through performRetrieve and hand in the two loggers; the
 * final and private methods form the shared pipeline that turns a retrieved directory into local
 * files. LOG carries per-step diagnostics, while TRACE carries the most verbose per-file path
 * details, so either can be enabled independently.
 */
public abstract class AbstractForceComMetadataRetriever {
    private static final String UNPACKAGED_DIR_NAME = "unpackaged";
    private static final String INSTALLED_PACKAGE_DOT_DEFAULT_EXTENSION = ".installedPackage";
    /**
     * Source of the connection, project, describe index, server time and cancellation checks used
     * by the pipeline; it also receives saveSettings after a successful full retrieval.
     */
    protected final ForceComBuilder forceComBuilder;
    final Logger LOG;
    private final Logger TRACE;

    protected AbstractForceComMetadataRetriever(@NotNull ForceComBuilder forceComBuilder, @NotNull Logger LOG, @NotNull Logger TRACE) {
        this.forceComBuilder = forceComBuilder;
        this.LOG = LOG;
        this.TRACE = TRACE;
    }

    /**
     * Checks preconditions on the calling thread, then runs the whole retrieval in a cancellable
     * background task. Returns at once for a module without facet state, and starts no task when
     * the user declines a profile/permission-set-only retrieval. Inside the task, a null result or
     * null retrieve root from performRetrieve, or a null diff directory, ends the run without
     * populating, saving settings or calling onFinish. When isDiff is set, population waits for
     * the diff's completion callback; otherwise it happens directly. IOExceptions are reported
     * through the project's error handler.
     */
    public final void retrieve(@NotNull Module module, @NotNull BuildScope buildScope, @Nullable Collection<BuildSelection> buildSelections, @Nullable VirtualFile defaultRetrieveSourceRoot, @NotNull AbstractForceComMetadataRetriever.PostRetrieveAction postRetrieveAction, boolean isDiff, boolean saveSettings, @Nullable Runnable onFinish) {
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState == null) {
            return;
        }

        // Only REFRESH changes the wording; POPULATE and both DIFF values all read as Retrieve,
        // Retrieving and Retrieved in the title, progress text and logs.
        String actionName = postRetrieveAction == AbstractForceComMetadataRetriever.PostRetrieveAction.REFRESH ? "Refresh" : "Retrieve";
        String currentActionName = postRetrieveAction == AbstractForceComMetadataRetriever.PostRetrieveAction.REFRESH ? "Refreshing" : "Retrieving";
        String pastActionName = postRetrieveAction == AbstractForceComMetadataRetriever.PostRetrieveAction.REFRESH ? "Refreshed" : "Retrieved";
        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug(currentActionName + " metadata for module " + module.getName());
        }

        // A true result means the user chose to cancel, so nothing is retrieved and no background
        // task is started.
        if (this.checkForProfilePermissionSetOnlyRetrieval(module, buildSelections)) {
            this.LOG.info("The user canceled the profile/permission set-only retrieval request.");
        } else {
            // Captured before the background task starts and later passed to saveSettings, so the
            // saved date marks when the request began rather than when the work finished.
            Date origRetrieveForDate = new Date();
            String title = currentActionName + " metadata for " + module.getName();
            RaldeVoConnection connection = this.forceComBuilder.getConnection();
            String connectionName = connection != null ? connection.config().getConnectionName() : null;
            // The title names the connection only when one exists with a non-empty name, e.g.
            // Retrieving metadata for core from dev.
            if (StringUtil.isNotEmpty(connectionName)) {
                title = title + " from " + connectionName;
            }

            Project project = this.forceComBuilder.getProject();
            ProgressManager.getInstance().run(new Task.Backgroundable(project, title, true, PerformInBackgroundOption.DEAF) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    // The amount of work is unknown before the retrieval begins, so the indicator
                    // shows indeterminate progress.
                    progressIndicator.setIndeterminate(true);
                    progressIndicator.setText("Preparing to " + actionName.toLowerCase() + " metadata");
                    try {
                        // Each run gets its own new temporary directory, so files from earlier
                        // retrievals cannot mix into this one.
                        File workDir = AbstractForceComMetadataRetriever.this.createWorkDir(module);
                        Pair<RetrieveResult, File> result = AbstractForceComMetadataRetriever.this.performRetrieve(module, buildScope, buildSelections, workDir, actionName, pastActionName, currentActionName, progressIndicator);
                        // Without a retrieve root there is nothing to place, so the remaining
                        // steps, including onFinish, are skipped.
                        if (result != null && result.getSecond() != null) {
                            File retrieveRoot = result.getSecond();
                            // Rebuilds the retrieved files under a diff directory whose layout
                            // mirrors local paths; the diff, population and timestamp steps all
                            // rely on that layout.
                            File diffDir = AbstractForceComMetadataRetriever.this.prepareDiffDir(module, workDir, retrieveRoot, defaultRetrieveSourceRoot);
                            if (diffDir != null) {
                                // Runs before the diff or population so both see content already
                                // transformed by the retrieval substitution rules.
                                AbstractForceComMetadataRetriever.this.applyRetrievalSubstitutionRules(module, diffDir, progressIndicator);
                                if (isDiff) {
                                    // The populate callback is handed to the diff viewer as its
                                    // finish action, so files are written only once the comparison
                                    // has been shown.
                                    AbstractForceComMetadataRetriever.this.showDirectoryDiff(module, diffDir, true, () -> AbstractForceComMetadataRetriever.this.populate(module, diffDir, postRetrieveAction, onFinish));
                                } else {
                                    AbstractForceComMetadataRetriever.this.populate(module, diffDir, postRetrieveAction, onFinish);
                                }

                                // refresh passes false here, so only full retrievals record the
                                // request date.
                                if (saveSettings) {
                                    AbstractForceComMetadataRetriever.this.forceComBuilder.saveSettings(origRetrieveForDate);
                                }

                                // Stamps the retrieval time for local files that match retrieved
                                // ones, in the connection's workspace.
                                AbstractForceComMetadataRetriever.this.updateBuildSuccessDates(module, diffDir);
                            }
                        }
                    } catch (IOException e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the user asks to cancel. The prompt appears only if the application
     * setting is on, selections are non-empty and neither the configured nor the effective
     * connection type is SFDX. Selections are sorted into profiles, permission sets and others,
     * stopping at the first other one. For [Profile A, PermissionSet B] the prompt names Profiles
     * and permission sets; for [Profile A, an Apex class X, ...] the loop stops at X and no prompt
     * is shown.
     */
    private boolean checkForProfilePermissionSetOnlyRetrieval(@NotNull Module module, @Nullable Collection<BuildSelection> buildSelections) {
        boolean retval = false;
        if (RaldeVoApplicationSettings.getInstance().isPromptForProfilePermissionSetOnlyDeployment() && !ContainerUtil.isEmpty(buildSelections)) {
            RaldeVoConnection connection = this.forceComBuilder.getConnection();
            ConnectionType configuredConnectionType = connection.config().getConnectionType();
            ConnectionType effectiveConnectionType = connection.config().getEffectiveConnectionType();
            if (configuredConnectionType != ConnectionType.SFDX && effectiveConnectionType != ConnectionType.SFDX) {
                Set<BuildSelection> profileSelections = new LinkedHashSet<>();
                Set<BuildSelection> permissionSetSelections = new LinkedHashSet<>();
                Set<BuildSelection> otherSelections = new LinkedHashSet<>();

                for (BuildSelection selection : buildSelections) {
                    String xmlName = selection.getMetadataDescribe().getXmlName();
                    if (IcMetadataUtil.isMetadataType(Profile.class, xmlName)) {
                        profileSelections.add(selection);
                    } else if (IcMetadataUtil.isMetadataType(PermissionSet.class, xmlName)) {
                        permissionSetSelections.add(selection);
                    } else {
                        otherSelections.add(selection);
                    }

                    // A single other selection is enough to make the prompt unnecessary
                    if (!otherSelections.isEmpty()) {
                        break;
                    }
                }

                if ((!profileSelections.isEmpty() || !permissionSetSelections.isEmpty()) && otherSelections.isEmpty()) {
                    this.LOG.warn("Only profiles and/or permission sets were requested for retrieval. Prompting the user regarding sparsely-populated documents.");
                    final Ref<Boolean> userChoiceRef = Ref.create();
                    // The dialog must be shown on the event dispatch thread while this method may
                    // run elsewhere; invokeAndWaitIfNeeded blocks until the user answers, and the
                    // Ref carries the choice back to this thread.
                    UIUtil.invokeAndWaitIfNeeded((Runnable) (() -> {
                        String whatText = !profileSelections.isEmpty() && !permissionSetSelections.isEmpty() ? "Profiles and permission sets" : (!profileSelections.isEmpty() ? "Profiles" : "Permission sets");
                        int userChoice = Messages.showOkCancelDialog(module.getProject(), whatText + " were requested for retrieval without also retrieving their authorized components. This can result in incomplete retrieved documents.\n\nWould you like to continue with this retrieval?", "Illuminated Cloud", Messages.getYesButton(), Messages.getNoButton(), Messages.getWarningIcon(), new DialogWrapper.DoNotAskOption() {
                            // Reports true so the dialog shows whenever this code is reached;
                            // suppression is handled by the application setting checked at the top
                            // of the method.
                            public boolean isToBeShown() {
                                return true;
                            }

                            // Writes whether to keep asking straight into the application setting;
                            // with shouldSaveOptionsOnCancel returning true, the checkbox choice
                            // is kept even when the user answers No.
                            public void setToBeShown(boolean toBeShown, int exitCode) {
                                RaldeVoApplicationSettings.getInstance().setPromptForProfilePermissionSetOnlyDeployment(toBeShown);
                            }

                            public boolean canBeHidden() {
                                return true;
                            }

                            public boolean shouldSaveOptionsOnCancel() {
                                return true;
                            }

                            @NotNull
                            public String getDoNotShowMessage() {
                                return "Don't ask me this again";
                            }
                        });
                        // The "No" button cancels the retrieval
                        userChoiceRef.set(userChoice == 2);
                    }));
                    // Stays false when no prompt was shown, letting the retrieval go ahead.
                    retval = userChoiceRef.get();
                }
            }
        }

        return retval;
    }

    /**
     * True only for an SFDX module whose sfdx-project package directories include one named
     * unpackaged, either as the last path component or as a leading unpackaged/ segment. For
     * example force-app/unpackaged and unpackaged/main both match, while src/unpackaged-extra and
     * a/unpackaged/b do not. prepareDiffDir consults this before stepping into a retrieved
     * unpackaged folder, because in such projects that folder name belongs in the local path.
     */
    final boolean hasUnpackagedPackageDirectory(@NotNull Module module) {
        boolean retval = false;
        if (SfdxUtil.isSfdxModule(module)) {
            SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);
            if (sfdxProject != null) {
                for (SfdxProject.PackageDirectory packageDirectory : sfdxProject.packageDirectories) {
                    // The isNotEmpty check skips package directories with no path before the name
                    // tests are applied.
                    if (StringUtil.isNotEmpty(packageDirectory.path) && ("unpackaged".equals(PathUtil.getFileName(packageDirectory.path)) || packageDirectory.path.startsWith("unpackaged/"))) {
                        retval = true;
                        break;
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Runs a CUSTOM-scope REFRESH with the diff shown first; population happens only from the diff
     * callback, settings are not saved and no completion runnable is passed. Because of REFRESH,
     * populate later writes only to local files that already exist.
     */
    public void refresh(@NotNull Module module, @Nullable Collection<BuildSelection> buildSelections) {
        this.retrieve(module, BuildScope.CUSTOM, buildSelections, null, AbstractForceComMetadataRetriever.PostRetrieveAction.REFRESH, true, false, null);
    }

    /**
     * Creates a fresh directory under the IDE's temp path, named from the sanitized module and
     * connection names plus -retrieve, e.g. core-dev-retrieve followed by a generated part; the
     * final argument asks for the directory to be deleted when the JVM exits.
     */
    @NotNull
    final File createWorkDir(@NotNull Module module) throws IOException {
        String prefix = FileUtil.sanitizeFileName(module.getName()) + "-" + FileUtil.sanitizeFileName(this.forceComBuilder.getConnection().getConnectionName()) + "-retrieve";
        String tempDirPath = PathManager.getTempPath();
        File workDir = FileUtilRt.createTempDirectory(new File(tempDirPath), prefix, null, true);
        return workDir;
    }

    /**
     * Implemented by subclasses to fetch the requested metadata into workDir. The second element
     * of the returned pair must be the directory holding the extracted files; returning null, or a
     * pair with a null directory, makes retrieve stop quietly. The three action names are passed
     * for progress and log wording.
     */
    @Nullable
    protected abstract Pair<RetrieveResult, File> performRetrieve(@NotNull Module module, @NotNull BuildScope buildScope, @Nullable Collection<BuildSelection> buildSelections, @NotNull File workDir, @NotNull String actionName, @NotNull String pastActionName, @NotNull String currentActionName, @NotNull ProgressIndicator progressIndicator);

    /**
     * Builds workDir/diff containing the retrieved files, each placed at the path it has, or would
     * have, relative to the project root or its content root. A retrieved file is matched to a
     * local file by bundle directory, by unique name plus metadata identity, or by path-similarity
     * score; unmatched files go under a decomposed parent directory, the test source root or a
     * default source root. Files are moved out of the retrieve root where possible. Returns null
     * only when a needed directory cannot be created; files skipped with a warning simply stay out
     * of the tree.
     */
    @Nullable
    final File prepareDiffDir(@NotNull Module module, @NotNull File workingDir, @NotNull File retrieveRoot, @Nullable VirtualFile defaultRetrieveSourceRoot) {
        // When the retrieve root holds an unpackaged folder, paths are taken from inside it so
        // they start at the type folders, unless the SFDX project itself declares a package
        // directory of that name.
        if (!this.hasUnpackagedPackageDirectory(module)) {
            File unpackagedDir = new File(retrieveRoot, "unpackaged");
            if (unpackagedDir.exists() && unpackagedDir.isDirectory()) {
                if (this.LOG.isDebugEnabled()) {
                    this.LOG.debug("Using the 'unpackaged' directory as the extract root directory.");
                }

                retrieveRoot = unpackagedDir;
            }
        }

        // Indexes every local file in the deployable source roots by file name, and bundle
        // directories separately by directory name. Linked sets keep discovery order and drop
        // duplicates, so candidate order later follows the source root order.
        MultiMap<String, VirtualFile> filesByName = MultiMap.createLinkedSet();
        MultiMap<String, VirtualFile> bundleDirsByName = MultiMap.createLinkedSet();
        for (VirtualFile sourceRoot : IcProjectUtil.getDeployableSourceRoots(module)) {
            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("Indexing files under source root " + sourceRoot.getPath() + ":");
            }

            for (VirtualFile virtualFile : VfsUtil.collectChildrenRecursively(sourceRoot)) {
                if (!virtualFile.isDirectory()) {
                    if (this.LOG.isDebugEnabled()) {
                        this.LOG.debug("  File: " + VfsUtil.getRelativePath(virtualFile, sourceRoot, '/'));
                    }

                    filesByName.putValue(virtualFile.getName(), virtualFile);
                } else if (BundleUtil.isBundleDirectory(module, virtualFile)) {
                    if (this.LOG.isDebugEnabled()) {
                        this.LOG.debug("  Bundle directory: " + VfsUtil.getRelativePath(virtualFile, sourceRoot, '/'));
                    }

                    bundleDirsByName.putValue(virtualFile.getName(), virtualFile);
                }
            }
        }

        File diffRoot = new File(workingDir, "diff");
        // A creation failure aborts the whole step; no file has been moved yet at this point, so
        // the retrieve root is still intact.
        if (!diffRoot.exists() && !diffRoot.mkdirs()) {
            this.LOG.warn("Failed to create the diff root directory " + diffRoot.getAbsolutePath() + ".");
            return null;
        }

        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("Created diff root directory " + diffRoot.getAbsolutePath() + ".");
        }

        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("Placing retrieved files in the diff directory.");
        }

        // If the retrieve root has no virtual file, the empty diff root is still returned and
        // later steps find nothing to compare.
        VirtualFile retrieveRootFile = IcFileUtil.getLightweightVirtualFile(retrieveRoot);
        if (retrieveRootFile != null) {
            Project project = this.forceComBuilder.getProject();
            VirtualFile projectRoot = IcProjectUtil.getBaseDir(project);
            VirtualFile moduleDefaultSourceRoot = IcProjectUtil.getDefaultSourceRoot(module);
            if (moduleDefaultSourceRoot == null && defaultRetrieveSourceRoot != null && this.LOG.isDebugEnabled()) {
                this.LOG.debug("No default source root found for module " + module.getName() + ". Using the default retrieve source root as the default source root.");
            }

            // The module's own default source root wins; the caller-supplied root is only a
            // fallback when the module has none.
            VirtualFile defaultSourceRoot = moduleDefaultSourceRoot != null ? moduleDefaultSourceRoot : defaultRetrieveSourceRoot;
            VirtualFile testSourceRoot = IcProjectUtil.getTestSourceRoot(module);
            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("projectRoot = " + (projectRoot != null ? projectRoot.getPath() : "null"));
                this.LOG.debug("defaultSourceRoot = " + (defaultSourceRoot != null ? defaultSourceRoot.getPath() : "null"));
                this.LOG.debug("defaultRetrieveSourceRoot = " + (defaultRetrieveSourceRoot != null ? defaultRetrieveSourceRoot.getPath() : "null"));
                this.LOG.debug("testSourceRoot = " + (testSourceRoot != null ? testSourceRoot.getPath() : "null"));
            }

            // Only a warning: processing continues, and unmatched files fall back to the
            // caller-supplied root or to their retrieved relative paths.
            if (defaultSourceRoot == null) {
                String errorMessage = "Module " + module.getName() + " has no product source root(s). Retrieved files cannot be matched against project files.";
                if (this.LOG.isDebugEnabled()) {
                    this.LOG.debug(errorMessage);
                }

                UIUtil.invokeAndWaitIfNeeded((Runnable) (() -> {
                    Messages.showWarningDialog(project, errorMessage, "Illuminated Cloud");
                }));
            }

            VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("Collecting retrieved files under " + retrieveRootFile.getPath() + ".");
            }

            // SFDX config files and sfdx-project.json are excluded, so they are never copied into
            // the diff tree or populated into the project.
            Set<VirtualFile> retrievedFiles = IcFileUtil.collectChildrenRecursively(retrieveRootFile, (virtualFile) -> {
                return !virtualFile.isDirectory() && !SfdxUtil.isSfdxConfigFile(virtualFile) && !StringUtil.equals("sfdx-project.json", virtualFile.getName());
            });
            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("Found " + retrievedFiles.size() + " files under " + retrieveRootFile.getPath() + ".");
            }

            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("Reordering retrieved files such that meta.xml files are processed first.");
            }

            // Splits the files into meta.xml files and all others, then concatenates the two
            // groups so meta.xml files are handled first, keeping each group's original order.
            Set<VirtualFile> metaXmlFiles = new LinkedHashSet<>();
            Set<VirtualFile> otherFiles = new LinkedHashSet<>();
            for (VirtualFile vFile : retrievedFiles) {
                if (MetaXmlFileType.isInstance(vFile)) {
                    metaXmlFiles.add(vFile);
                } else {
                    otherFiles.add(vFile);
                }
            }

            retrievedFiles = new LinkedHashSet<>();
            ContainerUtil.addAllNotNull(retrievedFiles, metaXmlFiles);
            ContainerUtil.addAllNotNull(retrievedFiles, otherFiles);
            if (this.TRACE.isDebugEnabled()) {
                this.TRACE.debug("Reordered retrieved files:\n" + StringUtil.join(retrievedFiles, VirtualFile::getPath, "\n"));
            }

            // Cache of decomposed parent metadata directories keyed by upper-cased directory name.
            // A null value is stored when no local directory exists, and the containsKey check
            // lets later files skip the repeated index lookup.
            Map<String, VirtualFile> metadataDirsByName = new HashMap<>();
            GlobalSearchScope moduleScope = GlobalSearchScope.moduleScope(module);
            for (VirtualFile virtualFile : retrievedFiles) {
                if (this.LOG.isDebugEnabled()) {
                    this.LOG.debug("Processing " + virtualFile.getPath() + ".");
                }

                // May rewrite or rename the file on disk and return the renamed file, so the name
                // used for matching and moving is read only afterwards.
                virtualFile = this.fixKnownIssues(virtualFile);
                String filename = virtualFile.getName();
                if (this.LOG.isDebugEnabled()) {
                    this.LOG.debug("  Using filename " + filename + ".");
                }

                VirtualFile matchedExistingFile = null;
                // Files inside a retrieved bundle are matched through their bundle directory
                // rather than by file name. If the retrieved file sits in bundle directory
                // aura/myCmp, childDirName is myCmp and parentName aura, and only local bundle
                // directories named myCmp whose parent is named aura remain candidates.
                VirtualFile externalBundleDir = BundleUtil.getExternalBundleDirectory(virtualFile);
                if (externalBundleDir != null && externalBundleDir.getParent() != null) {
                    String parentName = externalBundleDir.getParent().getName();
                    String childDirName = externalBundleDir.getName();
                    if (this.LOG.isDebugEnabled()) {
                        this.LOG.debug("  Evaluating as a bundle directory '" + parentName + "/" + childDirName + "'.");
                    }

                    Collection<VirtualFile> candidates = new ArrayList<>(bundleDirsByName.get(childDirName));
                    candidates.removeIf((candidate) -> {
                        return candidate.getParent() == null || !parentName.equals(candidate.getParent().getName());
                    });
                    // Zero or several candidates count as no match; the file then falls through to
                    // the unmatched placement further down.
                    VirtualFile existingBundleDir = candidates.size() == 1 ? ContainerUtil.getFirstItem(candidates) : null;
                    if (existingBundleDir != null) {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("    Found existing bundle directory '" + IcFileUtil.getFilePath(project, existingBundleDir) + "'.");
                        }

                        String relativePath = VfsUtil.getRelativePath(virtualFile, externalBundleDir, '/');
                        if (StringUtil.isNotEmpty(relativePath)) {
                            if (this.LOG.isDebugEnabled()) {
                                this.LOG.debug("    The bundle directory-relative path is '" + relativePath + "'.");
                            }

                            File targetDir = diffRoot;
                            // Paths are measured from the project root when the bundle lies
                            // strictly inside it, otherwise from the bundle's own content root.
                            VirtualFile contentRoot = VfsUtil.isAncestor(projectRoot, existingBundleDir, true) ? projectRoot : IcFileUtil.getContentRoot(project, existingBundleDir);
                            if (contentRoot != null && VfsUtil.isAncestor(contentRoot, existingBundleDir, false)) {
                                // Example: existing bundle force-app/main/default/aura/myCmp under
                                // the project root and bundle-relative path sub/x.js give
                                // force-app/main/default/aura/myCmp/sub/x.js; every component
                                // except the last becomes a directory under diff, and the file is
                                // moved there under its own name.
                                String relativeBundlePath = VfsUtil.getRelativePath(existingBundleDir, contentRoot, '/') + "/" + relativePath;
                                if (this.LOG.isDebugEnabled()) {
                                    this.LOG.debug("    The project/content root-relative path is '" + relativeBundlePath + "'.");
                                }

                                List<String> dirNames = StringUtil.split(relativeBundlePath, "/");
                                if (dirNames.size() > 1) {
                                    for (int i = 0; i < dirNames.size() - 1; ++i) {
                                        String dirName = dirNames.get(i);
                                        targetDir = new File(targetDir, dirName);
                                        if (!targetDir.exists() && !targetDir.mkdirs()) {
                                            this.LOG.warn("Failed to create the target directory " + targetDir.getAbsolutePath() + ".");
                                            return null;
                                        }
                                    }
                                }

                                this.moveOrCopy(VfsUtil.virtualToIoFile(virtualFile), targetDir, filename);
                                // Placed already, so the name-based matching and placement below
                                // are skipped.
                                continue;
                            }

                            // After this warning the file continues to the unmatched placement
                            // below, because matchedExistingFile is still null.
                            this.LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for " + existingBundleDir.getPath() + "." + " It will be skipped.");
                        }
                    }
                } else {
                    // Non-bundle files start with every local file of the same name, then keep
                    // only those whose unique name, compared ignoring case, equals the retrieved
                    // file's. Candidates whose unique name cannot be computed are dropped rather
                    // than failing the whole pass.
                    Collection<VirtualFile> candidates = new ArrayList<>(filesByName.get(filename));
                    String uniqueFilename = this.getUniqueFilename(module, virtualFile);
                    candidates.removeIf((candidate) -> {
                        String candidateUniqueName;
                        try {
                            candidateUniqueName = this.getUniqueFilename(module, candidate);
                            boolean match = StringUtil.equalsIgnoreCase(uniqueFilename, candidateUniqueName);
                            if (this.LOG.isDebugEnabled() && !match) {
                                this.LOG.debug("  Removing file " + candidate.getPath() + " from consideration because unique names don't match exactly. Expected " + uniqueFilename + ", actual " + candidateUniqueName);
                            }

                            return !match;
                        } catch (Exception e) {
                            this.LOG.warn("Failed to compute the unique name for existing file " + candidate.getPath() + ": " + e.getMessage());
                            return true;
                        }
                    });
                    // With one candidate, a package.xml is accepted outright; any other file must
                    // also agree on metadata type and name, so files that merely share a name are
                    // not paired.
                    if (candidates.size() == 1) {
                        VirtualFile candidate = ContainerUtil.getFirstItem(candidates);
                        if (IcMetadataUtil.isPackageXmlFile(candidate)) {
                            matchedExistingFile = candidate;
                        } else {
                            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                            if (forceComBuilder != null) {
                                MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();
                                // Both sides are reduced to the element that carries metadata
                                // identity: a supporting meta.xml becomes its described file, and
                                // bundle content becomes its bundle directory. Aura application
                                // files are looked up as AuraDefinitionBundle directly.
                                VirtualFile metadataFile = MetaXmlFileType.isSupportingMetaXmlFile(virtualFile) ? MetaXmlFileType.getMetadataFile(virtualFile) : virtualFile;
                                VirtualFile metadataContent = metadataFile != null && BundleUtil.isBundleContent(module, metadataFile) ? BundleUtil.getBundleDirectory(module, metadataFile) : metadataFile;
                                Pair<DescribeMetadataObject, String> metadataDescribeAndName = metadataContent != null ? (AuraApplicationFileType.isInstance(metadataContent) ? Pair.create(describeIndex.getByXmlName(AuraDefinitionBundle.class.getSimpleName()), IcMetadataUtil.getMetadataName(module, metadataContent)) : IcMetadataUtil.getMetadataDescribeAndName(module, metadataContent, describeIndex)) : null;
                                DescribeMetadataObject describe = metadataDescribeAndName != null ? metadataDescribeAndName.getFirst() : null;
                                String metadataName = metadataDescribeAndName != null ? metadataDescribeAndName.getSecond() : null;
                                if (describe == null && metadataName == null) {
                                    // Fall back to inferring the metadata type from the enclosing directory names
                                    for (VirtualFile ancestor = metadataContent; describe == null && ancestor != null && !Objects.equals(retrieveRootFile, ancestor); ancestor = ancestor.getParent()) {
                                        // Walks up from the content toward the retrieve root and
                                        // stops at the first directory whose name belongs to
                                        // exactly one metadata type; the name then comes from that
                                        // directory's child lying on the path to the file. If no
                                        // such child is found, the type is known but the name
                                        // stays null.
                                        Collection<DescribeMetadataObject> describes = describeIndex.getByDirectoryName(ancestor.getName());
                                        if (describes.size() == 1) {
                                            describe = ContainerUtil.getFirstItem(describes);
                                            for (VirtualFile child : ancestor.getChildren()) {
                                                if (VfsUtil.isAncestor(child, metadataContent, false)) {
                                                    metadataName = IcMetadataUtil.getMetadataName(module, child);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                // The existing candidate gets the same reduction, without the Aura
                                // application special case.
                                VirtualFile existingCandidate = MetaXmlFileType.isSupportingMetaXmlFile(candidate) ? MetaXmlFileType.getMetadataFile(candidate) : candidate;
                                VirtualFile existingCandidateContent = existingCandidate != null && BundleUtil.isBundleContent(module, existingCandidate) ? BundleUtil.getBundleDirectory(module, existingCandidate) : existingCandidate;
                                Pair<DescribeMetadataObject, String> existingCandidateMetadataDescribeAndName = existingCandidateContent != null ? IcMetadataUtil.getMetadataDescribeAndName(module, existingCandidateContent, describeIndex) : null;
                                DescribeMetadataObject existingCandidateDescribe = existingCandidateMetadataDescribeAndName != null ? existingCandidateMetadataDescribeAndName.getFirst() : null;
                                String existingCandidateMetadataName = existingCandidateMetadataDescribeAndName != null ? existingCandidateMetadataDescribeAndName.getSecond() : null;
                                // When both sides are fully identified, the candidate is accepted
                                // only if the XML type names and the metadata names are both
                                // equal; a mismatch leaves the file unmatched.
                                if (describe != null && metadataName != null && existingCandidateDescribe != null && existingCandidateMetadataName != null) {
                                    if (StringUtil.equals(describe.getXmlName(), existingCandidateDescribe.getXmlName()) && StringUtil.equals(metadataName, existingCandidateMetadataName)) {
                                        if (this.TRACE.isDebugEnabled()) {
                                            this.TRACE.debug("  Matching files with the same file names, metadata types and, metadata names:\n  retrieved file = '" + virtualFile.getPath() + "', metadata type = " + describe.getXmlName() + ", metadata name = '" + metadataName + "'\n" + "  existing file  = '" + candidate.getPath() + "', metadata type = " + existingCandidateDescribe.getXmlName() + ", metadata name = '" + existingCandidateMetadataName + "'\n");
                                        }

                                        matchedExistingFile = candidate;
                                    } else if (this.LOG.isDebugEnabled()) {
                                        this.LOG.debug("  Found two files with matching file names but different metadata types and/or metadata names:\n  retrieved file = '" + virtualFile.getPath() + "', metadata type = " + describe.getXmlName() + ", metadata name = '" + metadataName + "'\n" + "  existing file  = '" + candidate.getPath() + "', metadata type = " + existingCandidateDescribe.getXmlName() + ", metadata name = '" + existingCandidateMetadataName + "'\n");
                                    }
                                } else if (this.LOG.isDebugEnabled()) {
                                    this.LOG.debug("  Found two files with matching file names but different metadata types and/or metadata names:\n  retrieved file = '" + virtualFile.getPath() + "', metadata type = " + (describe != null ? describe.getXmlName() : "<unknown>") + ", metadata name = " + (metadataName != null ? "'" + metadataName + "'" : "<unknown>") + "\n" + "  existing file  = '" + candidate.getPath() + "', metadata type = " + (existingCandidateDescribe != null ? existingCandidateDescribe.getXmlName() : "<unknown>") + ", metadata name = " + (existingCandidateMetadataName != null ? "'" + existingCandidateMetadataName + "'" : "<unknown>") + "\n");
                                    matchedExistingFile = candidate;
                                }
                            } else if (this.LOG.isDebugEnabled()) {
                                this.LOG.debug("  Failed to get the builder for module '" + module.getName() + "'.");
                                matchedExistingFile = candidate;
                            }
                        }
                    } else if (candidates.size() > 1) {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("  Found multiple existing files named " + filename + ". Searching for correct match.");
                        }

                        float bestScore = 0.0F;
                        Set<VirtualFile> bestMatches = new LinkedHashSet<>();
                        for (VirtualFile candidate : candidates) {
                            // Candidate paths are measured from the SFDX project root for SFDX
                            // modules and from the candidate's source root otherwise, while the
                            // retrieved path is measured from the retrieve root.
                            String candidateRelativePath = VfsUtil.getRelativePath(candidate, SfdxUtil.isSfdxModule(module) ? sfdxProjectRoot : IcFileUtil.getSourceRoot(project, candidate), '/');
                            String fileRelativePath = VfsUtil.getRelativePath(virtualFile, retrieveRootFile, '/');
                            if (candidateRelativePath != null && fileRelativePath != null) {
                                if (this.LOG.isDebugEnabled()) {
                                    this.LOG.debug("  Comparing '" + candidateRelativePath + "' to '" + fileRelativePath + "'.");
                                }

                                // Score by the number of matching leading and trailing path components
                                List<String> candidatePathParts = StringUtil.split(candidateRelativePath, "/");
                                List<String> fileRelativePathParts = StringUtil.split(fileRelativePath, "/");
                                // Example: candidate force-app/main/default/classes/Foo.cls
                                // against retrieved classes/Foo.cls gives minParts 2 and no
                                // leading match; reversed, Foo.cls and classes match, so matches
                                // is 2 and the score is 2/5 = 0.4. A second candidate
                                // force-app/test/default/classes/Foo.cls also scores 0.4, leaving
                                // two best matches and therefore no match.
                                int minParts = Math.min(candidatePathParts.size(), fileRelativePathParts.size());

                                int matches = 0;
                                for (int i = 0; i < minParts && StringUtil.equals(candidatePathParts.get(i), fileRelativePathParts.get(i)); ++i) {
                                    ++matches;
                                }

                                // The trailing scan covers only components the leading scan did
                                // not, so with minParts 3 and one leading match at most two
                                // trailing matches are added and no component is counted twice.
                                if (matches < minParts) {
                                    Collections.reverse(candidatePathParts);
                                    Collections.reverse(fileRelativePathParts);
                                    int reverseMin = minParts - matches;

                                    for (int i = 0; i < reverseMin && StringUtil.equals(candidatePathParts.get(i), fileRelativePathParts.get(i)); ++i) {
                                        ++matches;
                                    }
                                }

                                int maxParts = Math.max(candidatePathParts.size(), fileRelativePathParts.size());
                                // Dividing by the longer path's length lowers the score for extra
                                // components; the float casts avoid integer division, which would
                                // yield 0 for every partial match.
                                float candidateScore = (float) matches / (float) maxParts;
                                if (this.LOG.isDebugEnabled()) {
                                    this.LOG.debug("  There are " + matches + "/" + maxParts + " = " + String.format("%.02f", candidateScore * 100.0F) + "% matching path components.");
                                }

                                // Because bestScore starts at 0, a candidate scoring 0 still joins
                                // the best set; candidates whose relative paths cannot be computed
                                // are ignored entirely.
                                if (candidateScore == bestScore) {
                                    if (this.LOG.isDebugEnabled()) {
                                        this.LOG.debug("  This is the same as the current best match.");
                                    }

                                    bestMatches.add(candidate);
                                } else if (candidateScore > bestScore) {
                                    if (this.LOG.isDebugEnabled()) {
                                        this.LOG.debug("  This is the new best match.");
                                    }

                                    bestScore = candidateScore;
                                    bestMatches = new LinkedHashSet<>();
                                    bestMatches.add(candidate);
                                }
                            } else {
                                if (candidateRelativePath == null) {
                                    this.LOG.warn("Failed to determine the relative path for " + candidate.getPath() + ".");
                                }

                                if (fileRelativePath == null) {
                                    this.LOG.warn("Failed to determine the relative path for " + virtualFile.getPath() + ".");
                                }
                            }
                        }

                        // A tie leaves matchedExistingFile null, sending the file to the unmatched
                        // placement rather than picking one arbitrarily.
                        if (bestMatches.size() == 1) {
                            matchedExistingFile = ContainerUtil.getFirstItem(bestMatches);
                            if (this.LOG.isDebugEnabled()) {
                                this.LOG.debug("  Found exactly one best match (" + String.format("%.02f", bestScore * 100.0F) + "%) existing file: " + matchedExistingFile.getPath());
                            }
                        } else if (bestMatches.size() > 1) {
                            if (this.LOG.isDebugEnabled()) {
                                this.LOG.debug("  Failed to find an unambiguous best match existing file.");
                            }
                        } else if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("  Failed to find a matching existing file.");
                        }
                    }
                }

                // The retrieved file is placed at the matched local file's path relative to the
                // project or content root, under its retrieved name, so the diff tree and the
                // project line up path for path.
                if (matchedExistingFile != null) {
                    if (this.LOG.isDebugEnabled()) {
                        String path = IcFileUtil.getSourceRootRelativePath(project, matchedExistingFile);
                        if (path == null) {
                            path = matchedExistingFile.getPath();
                        }

                        this.LOG.debug("  Matched against existing file '" + path + "'.");
                    }

                    File targetDir = diffRoot;
                    // Same rule as for bundles: strict project-root ancestry, otherwise the file's
                    // own content root.
                    VirtualFile contentRoot = VfsUtil.isAncestor(projectRoot, matchedExistingFile, true) ? projectRoot : IcFileUtil.getContentRoot(project, matchedExistingFile);
                    if (contentRoot != null) {
                        String relativePath = VfsUtil.getRelativePath(matchedExistingFile, contentRoot, '/');
                        List<String> dirNames = StringUtil.split(relativePath, "/");
                        if (dirNames.size() > 1) {
                            for (int i = 0; i < dirNames.size() - 1; ++i) {
                                String dirName = dirNames.get(i);
                                targetDir = new File(targetDir, dirName);
                                if (!targetDir.exists() && !targetDir.mkdirs()) {
                                    this.LOG.warn("Failed to create the target directory " + targetDir.getAbsolutePath() + ".");
                                    return null;
                                }
                            }
                        }

                        this.moveOrCopy(VfsUtil.virtualToIoFile(virtualFile), targetDir, filename);
                    } else {
                        // The file is left out of the diff tree and is therefore neither compared
                        // nor populated.
                        this.LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for " + matchedExistingFile.getPath() + "." + " It will be skipped.");
                    }
                } else {
                    if (this.LOG.isDebugEnabled()) {
                        this.LOG.debug("  No matching existing file found.");
                    }

                    // No local match: dirNames collects the target path, first from a known parent
                    // directory, the test source root or a default source root, then from the
                    // retrieved relative path.
                    List<String> dirNames = new LinkedList<>();
                    boolean retrievedParentFromDirName = false;
                    MetadataDescribeIndex describeIndex = this.forceComBuilder.getMetadataDescribeIndex();
                    // For decomposed types the location of an existing parent directory decides
                    // placement: a parent-type file's own directory is the parent directory, while
                    // a child-type file sits one level deeper, in a folder under the parent
                    // directory.
                    DescribeMetadataObject describe = this.forceComBuilder.getMetadataDescribe(module, virtualFile);
                    if (describe != null) {
                        String xmlName = describe.getXmlName();
                        boolean isParent = describeIndex.isDecomposedParentMetadataType(module, xmlName);
                        boolean isChild = describeIndex.isDecomposedChildMetadataType(module, xmlName);
                        DescribeMetadataObject parentDescribe = null;
                        VirtualFile parentMetadataDir = null;
                        VirtualFile childMetadataFileDir = null;
                        if (isParent) {
                            parentDescribe = describe;
                            parentMetadataDir = virtualFile.getParent();
                        } else if (isChild) {
                            parentDescribe = describeIndex.getParentByChildXmlName(xmlName);
                            childMetadataFileDir = virtualFile.getParent();
                            parentMetadataDir = childMetadataFileDir != null ? childMetadataFileDir.getParent() : null;
                        }

                        if (parentDescribe != null && parentMetadataDir != null && (isParent || childMetadataFileDir != null)) {
                            String parentMetadataDirName = parentMetadataDir.getName();
                            // Upper-casing makes the cache insensitive to case, in line with the
                            // case-insensitive second lookup.
                            String cacheKey = parentMetadataDirName.toUpperCase();
                            if (!metadataDirsByName.containsKey(cacheKey)) {
                                // Looked up by name in the module scope, first case-sensitively
                                // and, only if nothing is found, ignoring case; index access
                                // happens inside a read action.
                                Collection<VirtualFile> parentMetadataDirs = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>) (() -> {
                                    return FilenameIndex.getVirtualFilesByName(project, parentMetadataDirName, true, moduleScope);
                                }));
                                if (ContainerUtil.isEmpty(parentMetadataDirs)) {
                                    parentMetadataDirs = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>) (() -> {
                                        return FilenameIndex.getVirtualFilesByName(project, parentMetadataDirName, false, moduleScope);
                                    }));
                                }

                                DescribeMetadataObject finalParentDescribe = parentDescribe;
                                parentMetadataDirs.removeIf((candidate) -> {
                                    VirtualFile parent = candidate.getParent();
                                    return parent == null || !StringUtil.equals(finalParentDescribe.getDirectoryName(), parent.getName());
                                });
                                // Prefer directories under the default source root
                                List<VirtualFile> sorted = new ArrayList<>(parentMetadataDirs);
                                // Candidates must sit directly in the parent type's folder; a
                                // stable sort then moves those under the default source root to
                                // the front, leaving the rest in index order, and the first one is
                                // cached.
                                sorted.sort((o1, o2) -> {
                                    boolean containedIn1 = defaultSourceRoot != null && o1 != null ? VfsUtil.isAncestor(defaultSourceRoot, o1, true) : false;
                                    boolean containedIn2 = defaultSourceRoot != null && o2 != null ? VfsUtil.isAncestor(defaultSourceRoot, o2, true) : false;
                                    if (containedIn1 && !containedIn2) {
                                        return -1;
                                    } else {
                                        return !containedIn1 && containedIn2 ? 1 : 0;
                                    }
                                });
                                VirtualFile parentMetadataDirInternal = ContainerUtil.getFirstItem(sorted);
                                if (this.LOG.isDebugEnabled()) {
                                    this.LOG.debug("  Caching existing metadata directory for '" + parentMetadataDirName + "' as " + (parentMetadataDirInternal != null ? IcFileUtil.getSourceRootRelativePath(project, parentMetadataDirInternal) : "null"));
                                }

                                metadataDirsByName.put(cacheKey, parentMetadataDirInternal);
                            }

                            VirtualFile cachedParentMetadataDir = metadataDirsByName.get(cacheKey);
                            if (cachedParentMetadataDir != null) {
                                VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, cachedParentMetadataDir);
                                // Relative paths start at the project root unless the source root
                                // lies outside it, in which case they start at that source root's
                                // content root; a null source root also means the project root.
                                VirtualFile contentRoot = sourceRoot != null && !VfsUtil.isAncestor(projectRoot, sourceRoot, false) ? IcFileUtil.getContentRoot(project, sourceRoot) : projectRoot;
                                if (contentRoot != null) {
                                    String relativePath = VfsUtil.getRelativePath(cachedParentMetadataDir, contentRoot, '/');
                                    if (this.LOG.isDebugEnabled()) {
                                        this.LOG.debug("  Placing under the existing decomposed parent metadata directory " + cachedParentMetadataDir.getPath() + ".");
                                    }

                                    // Example: a cached parent directory src/main/objects/Acct and
                                    // a retrieved child file in Acct/fields give dirNames [src,
                                    // main, objects, Acct, fields]; later only the file name is
                                    // appended.
                                    dirNames.addAll(StringUtil.split(relativePath, "/"));
                                    retrievedParentFromDirName = true;
                                    if (isChild && childMetadataFileDir != null) {
                                        dirNames.add(childMetadataFileDir.getName());
                                    }
                                } else if (sourceRoot != null) {
                                    this.LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for source root " + sourceRoot.getPath() + "." + " It will be skipped.");
                                } else {
                                    this.LOG.warn("Failed to find a project or content root directory from which a relative path could be computed. It will be skipped.");
                                }
                            }
                        }
                    }

                    // Without a parent-directory placement, Apex test classes and the meta.xml
                    // files of test classes go to the test source root when one exists; other
                    // files go to a default source root.
                    if (!retrievedParentFromDirName) {
                        if (testSourceRoot != null && (ApexDeclarationUtil.isTestClass(project, virtualFile) || MetaXmlFileType.isSupportingMetaXmlFile(virtualFile) && ApexDeclarationUtil.isTestClass(project, MetaXmlFileType.getMetadataFile(virtualFile)))) {
                            VirtualFile contentRoot = VfsUtil.isAncestor(projectRoot, testSourceRoot, false) ? projectRoot : IcFileUtil.getContentRoot(project, testSourceRoot);
                            if (contentRoot != null) {
                                String relativePath = VfsUtil.getRelativePath(testSourceRoot, contentRoot, '/');
                                if (this.LOG.isDebugEnabled()) {
                                    this.LOG.debug("  Placing in the test source root.");
                                }

                                dirNames.addAll(StringUtil.split(relativePath, "/"));
                            } else {
                                this.LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for test source root " + testSourceRoot.getPath() + "." + " It will be skipped.");
                            }
                        } else if (defaultSourceRoot == null && defaultRetrieveSourceRoot == null) {
                            String relativePath = VfsUtil.getRelativePath(virtualFile, retrieveRootFile, '/');
                            this.LOG.warn("Failed to determine the default source root in which to place " + relativePath + ". It will be placed at the same relative path as in the retrieved metadata.");
                        } else {
                            // The caller-supplied root is preferred here, the reverse of the
                            // preference used when defaultSourceRoot was chosen.
                            VirtualFile preferredDefaultSourceRoot = defaultRetrieveSourceRoot != null ? defaultRetrieveSourceRoot : defaultSourceRoot;
                            VirtualFile contentRoot = VfsUtil.isAncestor(projectRoot, preferredDefaultSourceRoot, false) ? projectRoot : IcFileUtil.getContentRoot(project, preferredDefaultSourceRoot);
                            if (contentRoot != null) {
                                String relativePath = VfsUtil.getRelativePath(preferredDefaultSourceRoot, contentRoot, '/');
                                if (this.LOG.isDebugEnabled()) {
                                    this.LOG.debug("  Placing in source root " + relativePath + ".");
                                }

                                dirNames.addAll(StringUtil.split(relativePath, "/"));
                            } else {
                                this.LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for source root " + preferredDefaultSourceRoot.getPath() + "." + " It will be skipped.");
                            }
                        }
                    }

                    File targetDir = diffRoot;
                    // Path of the file inside the retrieved tree, which still has to be appended
                    // below the chosen root.
                    String pathWithinSourceRoot = VfsUtil.getRelativePath(virtualFile, retrieveRootFile, '/');
                    if (pathWithinSourceRoot != null) {
                        // Strip any leading path that is already covered by the collected directory names
                        if (!dirNames.isEmpty()) {
                            // Tries the longest tail of dirNames first. With dirNames [force-app,
                            // main, default] and path main/default/classes/Foo.cls,
                            // force-app/main/default/ does not match but main/default/ does,
                            // leaving classes/Foo.cls; at most one prefix is removed.
                            for (int i = 0; i < dirNames.size(); ++i) {
                                String commonRoot = StringUtil.join(dirNames.subList(i, dirNames.size()), "/") + "/";
                                if (pathWithinSourceRoot.startsWith(commonRoot)) {
                                    pathWithinSourceRoot = StringUtil.substringAfter(pathWithinSourceRoot, commonRoot);
                                    break;
                                }
                            }
                        }

                        // When the two default roots differ, a leading path equal to the module
                        // default source root's content-relative path is removed as well, so files
                        // already laid out under that root are not nested twice.
                        if (!Objects.equals(defaultSourceRoot, defaultRetrieveSourceRoot)) {
                            VirtualFile contentRoot = VfsUtil.isAncestor(projectRoot, defaultSourceRoot, false) ? projectRoot : IcFileUtil.getContentRoot(project, defaultSourceRoot);
                            String relativeSourceRoot = contentRoot != null ? VfsUtil.getRelativePath(defaultSourceRoot, contentRoot, '/') + "/" : null;
                            pathWithinSourceRoot = relativeSourceRoot != null && StringUtil.startsWith(pathWithinSourceRoot, relativeSourceRoot) ? StringUtil.substringAfter(pathWithinSourceRoot, relativeSourceRoot) : pathWithinSourceRoot;
                        }

                        // Normally the remaining path is appended; with a parent directory already
                        // chosen only the file name is, since its directories are already in
                        // dirNames. The earlier example ends as [force-app, main, default,
                        // classes, Foo.cls].
                        if (!retrievedParentFromDirName) {
                            dirNames.addAll(StringUtil.split(pathWithinSourceRoot, "/"));
                        } else {
                            dirNames.add(filename);
                        }

                        // Every element but the last is created as a directory under diff; the
                        // last stands for the file, which moveOrCopy places under filename.
                        if (dirNames.size() > 1) {
                            for (int i = 0; i < dirNames.size() - 1; ++i) {
                                String dirName = dirNames.get(i);
                                targetDir = new File(targetDir, dirName);
                                if (!targetDir.exists() && !targetDir.mkdirs()) {
                                    this.LOG.warn("Failed to create the target directory " + targetDir.getAbsolutePath() + ".");
                                    return null;
                                }
                            }
                        }
                    }

                    // If the relative path could not be computed, targetDir is still the diff root
                    // and the file lands directly there.
                    this.moveOrCopy(VfsUtil.virtualToIoFile(virtualFile), targetDir, filename);
                }
            }
        }

        // Returned even when individual files were skipped with a warning.
        return diffRoot;
    }

    /**
     * Repairs two retrieved-file quirks in place in the retrieve directory before matching. In an
     * InstalledPackage file the first self-closing activateRSS element with xsi:nil becomes
     * element text, e.g. <activateRSS xsi:nil="true"/> becomes <activateRSS>true</activateRSS>;
     * the virtual file is then refreshed so later reads see the new content. A .css-meta.xml file
     * under an /lwc/ path is renamed to .js-meta.xml, e.g. myCmp.css-meta.xml to
     * myCmp.js-meta.xml. Any exception is logged and the current file, renamed or not, is
     * returned.
     */
    @NotNull
    private VirtualFile fixKnownIssues(@NotNull VirtualFile virtualFile) {
        String filename = virtualFile.getName();

        try {
            if (StringUtil.endsWithIgnoreCase(filename, ".installedPackage") || StringUtil.endsWithIgnoreCase(filename, ".installedPackage-meta.xml")) {
                VirtualFile finalVirtualFile = virtualFile;
                String fileContent = ApplicationManager.getApplication().runReadAction((ThrowableComputable<String, IOException>) (() -> {
                    return VfsUtil.loadText(finalVirtualFile);
                }));
                // replaceFirst touches one occurrence only; the captured true or false value
                // becomes the element's text, and an unchanged result means nothing is written.
                String fixedContent = fileContent.replaceFirst("<activateRSS xsi:nil=\"(true|false)\"/>", "<activateRSS>$1</activateRSS>");
                if (!StringUtil.equals(fileContent, fixedContent)) {
                    FileUtil.writeToFile(VfsUtil.virtualToIoFile(virtualFile), fixedContent);
                    virtualFile.refresh(false, false);
                    String msg = "Fixed invalid activateRSS element in InstalledPackage metadata file '" + filename + "'.";
                    if (this.LOG.isDebugEnabled()) {
                        this.LOG.debug(msg + "\nBEFORE:\n" + fileContent + "\nAFTER:\n" + fixedContent + "\n");
                    } else {
                        this.LOG.info(msg);
                    }
                }
            }

            String oldExtSuffix = ".css-meta.xml";
            String path = virtualFile.getPath();
            if (StringUtil.endsWithIgnoreCase(filename, oldExtSuffix) && StringUtil.containsIgnoreCase(path, "/lwc/")) {
                String newName = filename.replace(oldExtSuffix, ".js-meta.xml");
                File file = VfsUtil.virtualToIoFile(virtualFile);
                // If the rename fails the original file is returned unchanged and processed under
                // its old name.
                if (!FileUtil.rename(file, newName)) {
                    this.LOG.info("Failed to rename file '" + path + "' to '" + newName + "'.");
                } else {
                    File parent = file.getParentFile();
                    if (parent != null) {
                        File newFile = new File(parent, newName);
                        if (newFile.exists()) {
                            VirtualFile newVirtualFile = IcFileUtil.getLightweightVirtualFile(newFile);
                            if (newVirtualFile != null && newVirtualFile.exists()) {
                                virtualFile = newVirtualFile;
                                this.LOG.info("Renamed file '" + path + "' to '" + newName + "'.");
                            } else {
                                this.LOG.warn("Failed to find the virtual file for renamed file '" + newFile.getAbsolutePath() + "'.");
                            }
                        } else {
                            this.LOG.warn("Failed to find the file with name '" + newName + "' under directory '" + parent.getAbsolutePath() + "'.");
                        }
                    } else {
                        this.LOG.warn("Failed to find the parent directory of '" + file.getAbsolutePath() + ".");
                    }
                }
            }
        } catch (Exception e) {
            this.LOG.warn("Failed to fix known issues in file '" + virtualFile.getName() + "'.", e);
        }

        return virtualFile;
    }

    /**
     * Returns the plain file name, except for files the describe index classifies as decomposed
     * children, which get their grandparent and parent directory names in front: a child file
     * f.xml in A/B yields A/B/f.xml. Children of different parents can share a file name, so the
     * prefix keeps them apart when prepareDiffDir compares candidates ignoring case. A child file
     * without a grandparent keeps the plain name.
     */
    @NotNull
    private String getUniqueFilename(@NotNull Module module, @NotNull VirtualFile virtualFile) {
        String uniqueName = virtualFile.getName();
        MetadataDescribeIndex describeIndex = this.forceComBuilder.getMetadataDescribeIndex();
        Pair<DescribeMetadataObject, String> metadataDescribeAndName = IcMetadataUtil.getMetadataDescribeAndName(module, virtualFile, describeIndex);
        // Decomposed child files are only unique together with their parent directories
        if (metadataDescribeAndName != null && describeIndex.isDecomposedChildMetadataType(module, metadataDescribeAndName.getFirst().getXmlName())) {
            VirtualFile parentFile = virtualFile.getParent();
            if (parentFile != null) {
                String parentDirName = parentFile.getName();
                VirtualFile grandParentFile = parentFile.getParent();
                if (grandParentFile != null) {
                    uniqueName = grandParentFile.getName() + "/" + parentDirName + "/" + uniqueName;
                }
            }
        }

        return uniqueName;
    }

    /**
     * Moves by rename, which removes the source, and falls back to copying when the rename fails,
     * in which case the source stays in the retrieve directory. Directories are copied recursively
     * into toDir/toFilename. An IOException escapes undeclared through SneakyThrows; when reached
     * from retrieve it lands in that task's IOException handler. A null or empty toFilename keeps
     * the source name.
     */
    @SneakyThrows
    private void moveOrCopy(@NotNull File file, @NotNull File toDir, @Nullable String toFilename) {
        if (StringUtil.isEmpty(toFilename)) {
            toFilename = file.getName();
        }

        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("  Moving/copying " + file.getAbsolutePath() + " to " + toDir.getAbsolutePath() + " as " + toFilename + ".");
        }

        if (!file.renameTo(new File(toDir, toFilename))) {
            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("  Failed to move the file. Copying instead.");
            }

            if (file.isDirectory()) {
                File targetDir = new File(toDir, toFilename);
                if (!targetDir.exists() && !targetDir.mkdirs()) {
                    throw new IOException("Failed to create the directory " + targetDir.getAbsolutePath() + ".");
                }

                FileUtil.copyDir(file, targetDir);
            } else {
                FileUtil.copy(file, new File(toDir, toFilename));
            }
        }

    }

    /**
     * Rewrites text files under the diff directory with the connection's retrieval substitution
     * rules. It returns early only when a connection exists and has no retrieval substitutions;
     * with no connection the files are still processed. Invalid, directory and binary entries are
     * skipped, a failure on one file is logged without stopping the rest, and cancellation is
     * checked after each file.
     */
    final void applyRetrievalSubstitutionRules(@NotNull Module module, @NotNull File diffDir, @NotNull ProgressIndicator progressIndicator) {
        RaldeVoConnection connection = this.forceComBuilder.getConnection();
        if (connection != null && !ForceComBuilderUtil.hasSubstitutions(module, connection.config(), SubstitutionRuleSet.RETRIEVAL)) {
            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("No substitutions are required for module '" + module.getName() + "' / connection '" + connection.getConnectionId() + "'.");
            }
            return;
        }

        VirtualFile vDiffDir = IcFileUtil.getLightweightVirtualFile(diffDir);
        if (vDiffDir != null) {
            for (VirtualFile vFile : IcFileUtil.collectChildrenRecursively(vDiffDir, (child) -> {
                return child.isValid() && !child.isDirectory() && child.getFileType() != null && !child.getFileType().isBinary();
            })) {
                try {
                    File file = VfsUtil.virtualToIoFile(vFile);
                    // Both the load and the transformation run inside read actions; only a changed
                    // result is written back, through java.io.
                    byte[] existingContents = ApplicationManager.getApplication().runReadAction((ThrowableComputable<byte[], IOException>) (() -> {
                        return FileUtil.loadFileBytes(file);
                    }));
                    byte[] transformedContents = ApplicationManager.getApplication().runReadAction((Computable<byte[]>) (() -> {
                        return ForceComBuilderUtil.getFileContents(module, vFile, existingContents, SubstitutionRuleSet.RETRIEVAL);
                    }));
                    if (!Arrays.equals(existingContents, transformedContents)) {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("Updating file " + vFile.getPath() + " based on changes from retrieval substitution rules and/or namespace translation.");
                        }

                        FileUtil.writeToFile(file, transformedContents);
                    } else {
                        this.LOG.info("File " + vFile.getPath() + " is unchanged.");
                    }
                } catch (IOException e) {
                    this.LOG.warn("Failed to restore namespaces and run retrieval substitution rules on " + vFile.getPath() + ".");
                }

                this.forceComBuilder.checkCanceled(progressIndicator);
            }
        }

    }

    /**
     * Counts members across all package types; a null or empty type list, or a type with no
     * members, adds nothing. Types with members [A, B], [] and [C] give 3.
     */
    protected static int getNumItems(@NotNull com.sforce.soap.metadata.Package metadataPackage) {
        int retval = 0;
        List<PackageTypeMembers> typeMembers = metadataPackage.getTypes();
        if (!ContainerUtil.isEmpty(typeMembers)) {
            for (PackageTypeMembers typeMember : typeMembers) {
                List<String> members = typeMember.getMembers();
                if (!ContainerUtil.isEmpty(members)) {
                    retval += members.size();
                }
            }
        }

        return retval;
    }

    /**
     * Pairs each file and directory under the retrieved root with the local file at the same
     * relative path under the local root, which is the project root when the module's main content
     * root lies inside it and that content root otherwise. package.xml files, supporting meta.xml
     * files and directories get no lookup, so their value is null. With includeUnmapped false,
     * entries without a local file are dropped except retrieved bundle content. The result is a
     * HashMap, so iteration order is unspecified.
     */
    @NotNull
    private Map<VirtualFile, VirtualFile> mapRetrievedFilesToLocalFiles(@NotNull Module module, @NotNull File retrievedRoot, boolean includeUnmapped) {
        Map<VirtualFile, VirtualFile> localFilesByRetrievedFile = new HashMap<>();
        VirtualFile projectRoot = IcProjectUtil.getBaseDir(module.getProject());
        VirtualFile mainContentRoot = IcProjectUtil.getMainContentRoot(module);
        VirtualFile localRoot = projectRoot != null && mainContentRoot != null ? (VfsUtil.isAncestor(projectRoot, mainContentRoot, false) ? projectRoot : mainContentRoot) : null;
        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("retrievedRoot = " + (retrievedRoot != null ? retrievedRoot.getAbsolutePath() : null));
            this.LOG.debug("localRoot = " + (localRoot != null ? localRoot.getPath() : null));
        }

        VirtualFile retrievedRootDir = IcFileUtil.getLightweightVirtualFile(retrievedRoot);
        if (retrievedRootDir != null) {
            for (VirtualFile retrievedFile : IcFileUtil.collectChildrenRecursively(retrievedRootDir)) {
                VirtualFile localFile = null;
                if (!retrievedFile.isDirectory() && !IcMetadataUtil.isPackageXmlFile(retrievedFile) && !MetaXmlFileType.isSupportingMetaXmlFile(retrievedFile)) {
                    if (this.TRACE.isDebugEnabled()) {
                        this.TRACE.debug("  Building relative path for " + retrievedFile.getPath() + " under " + retrievedRootDir.getPath() + ".");
                    }

                    String relativePath = VfsUtil.getRelativePath(retrievedFile, retrievedRootDir, '/');
                    if (!StringUtil.isEmpty(relativePath)) {
                        if (this.TRACE.isDebugEnabled()) {
                            this.TRACE.debug("  Relative path is " + relativePath + ". Looking for local file with same relative path.");
                        }

                        localFile = localRoot.findFileByRelativePath(relativePath);
                        if (this.TRACE.isDebugEnabled()) {
                            this.TRACE.debug("  Found local file " + (localFile != null ? localFile.getPath() : "null") + ".");
                        }
                    }
                }

                // Retrieved bundle content is kept even without a local counterpart so later steps
                // can still see the whole retrieved bundle.
                if (!includeUnmapped && localFile == null && !BundleUtil.isExternalBundleContent(retrievedFile)) {
                    continue;
                }

                localFilesByRetrievedFile.put(retrievedFile, localFile);
            }
        }

        return localFilesByRetrievedFile;
    }

    /**
     * Runs only when the connection checks for conflicts. Each local file paired with a retrieved
     * one, with bundles expanded, that has a metadata key gets the retrieval time as its build
     * success date in the connection's workspace.
     */
    final void updateBuildSuccessDates(@NotNull Module module, @NotNull File diffRoot) {
        RaldeVoConnection connection = this.forceComBuilder.getConnection();
        if (connection != null && connection.config().isCheckForConflicts()) {
            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("Updating timestamps for module = " + module.getName() + ", diffRoot = " + diffRoot);
            }

            Map<VirtualFile, VirtualFile> localFilesByRetrievedFile = this.mapRetrievedFilesToLocalFiles(module, diffRoot, false);
            if (!localFilesByRetrievedFile.isEmpty()) {
                Project project = this.forceComBuilder.getProject();
                MetadataDescribeIndex describeIndex = this.forceComBuilder.getMetadataDescribeIndex();
                // One server timestamp, taken once, is used for every file, so they all share the
                // same build success date.
                Date retrieveCompleteDate = this.forceComBuilder.getServerNow();
                for (VirtualFile localFile : ForceComBuilderUtil.flattenBundles(project, localFilesByRetrievedFile.values())) {
                    String metadataKey = IcMetadataUtil.getMetadataKey(module, localFile, describeIndex);
                    if (metadataKey != null) {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("  Updating timestamp for " + localFile.getPath() + " to " + retrieveCompleteDate + ".");
                        }

                        connection.workspace().setBuildSuccessDate(metadataKey, retrieveCompleteDate);
                    }
                }
            }
        }

    }

    /**
     * Replaces retrieved static resource archives in the diff tree with their extracted contents
     * when the project keeps that resource as a bundle directory, so the diff compares directory
     * to directory. Without a separate bundle source root, existing bundle directories are found
     * inside local staticresources folders; e.g. diff/.../staticresources/lib.resource whose
     * metadata name is lib, with a local staticresources/lib directory, is extracted into
     * diff/.../staticresources/lib and the archive deleted. With a separate resource-bundles
     * source root, the full file name is the bundle name, extraction goes to
     * diff/resource-bundles/<name> and the archive stays.
     */
    final void extractStaticResourceBundles(@NotNull Module module, @NotNull File diffRoot) throws IOException {
        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("Extracting static resource bundles.");
        }

        Map<String, File> existingBundleRoots = new HashMap<>();
        if (!StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
            List<File> staticResourceDirs = new LinkedList<>();
            for (VirtualFile sourceRoot : IcProjectUtil.getDeployableSourceRoots(module)) {
                FileUtil.processFilesRecursively(VfsUtil.virtualToIoFile(sourceRoot), (child) -> {
                    if (child.isDirectory() && StringUtil.equals("staticresources", child.getName())) {
                        staticResourceDirs.add(child);
                    }

                    return true;
                });
            }

            for (File staticResourceDir : staticResourceDirs) {
                File[] resourceDirs = staticResourceDir.listFiles();
                if (resourceDirs != null) {
                    for (File resourceDir : resourceDirs) {
                        if (resourceDir.isDirectory()) {
                            existingBundleRoots.put(resourceDir.getName().toUpperCase(), resourceDir);
                        }
                    }
                }
            }
        }

        File resourceBundleRoot = null;
        // A source root named resource-bundles, matched ignoring case, is the bundle home in
        // separate mode; if none exists, parentDir stays null and no archive is extracted.
        if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
            for (VirtualFile sourceRoot : IcProjectUtil.getSourceRoots(module)) {
                if (StringUtil.equalsIgnoreCase("resource-bundles", sourceRoot.getName())) {
                    resourceBundleRoot = VfsUtil.virtualToIoFile(sourceRoot);
                    break;
                }
            }
        }

        List<File> staticResourceDirs = new LinkedList<>();
        FileUtil.processFilesRecursively(diffRoot, (child) -> {
            if (child.isDirectory() && StringUtil.equals("staticresources", child.getName())) {
                staticResourceDirs.add(child);
            }

            return true;
        });
        if (!ContainerUtil.isEmpty(staticResourceDirs)) {
            List<File> staticResourceFiles = new LinkedList<>();
            for (File staticResourceDir : staticResourceDirs) {
                ContainerUtil.addAllNotNull(staticResourceFiles, staticResourceDir.listFiles((dir, name) -> {
                    return StringUtil.endsWithIgnoreCase(name, ".resource");
                }));
            }

            if (!ContainerUtil.isEmpty(staticResourceFiles)) {
                for (File staticResourceFile : staticResourceFiles) {
                    String bundleName = StaticResourceBundleUtil.useSeparateSourceRoot(module) ? staticResourceFile.getName() : IcMetadataUtil.getMetadataName(staticResourceFile);
                    File parentDir = null;
                    if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                        parentDir = resourceBundleRoot;
                    } else {
                        // Looked up by upper-cased name, so the local bundle directory is found
                        // regardless of case.
                        File existingBundleRoot = existingBundleRoots.get(bundleName.toUpperCase());
                        if (existingBundleRoot != null) {
                            parentDir = existingBundleRoot.getParentFile();
                        }
                    }

                    if (parentDir != null) {
                        File bundleDirectory = new File(parentDir, bundleName);
                        // Only archives with an existing local bundle directory are extracted; the
                        // others stay as single resource files for comparison.
                        if (bundleDirectory.exists()) {
                            if (this.LOG.isDebugEnabled()) {
                                this.LOG.debug("Treating static resource " + staticResourceFile.getName() + " as a bundle directory for comparison.");
                            }

                            File targetDir = null;
                            if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                                File resourceBundlesRoot = new File(diffRoot, "resource-bundles");
                                // A failure here is only logged, and extraction is still
                                // attempted.
                                if (!resourceBundlesRoot.exists() && !resourceBundlesRoot.mkdirs()) {
                                    this.LOG.warn("Failed to create the temporary directory " + resourceBundlesRoot.getPath() + ".");
                                }

                                targetDir = new File(resourceBundlesRoot, bundleName);
                            } else {
                                File grandParentDir = staticResourceFile.getParentFile();
                                targetDir = new File(grandParentDir, bundleName);
                            }

                            this.extractBundle(module, staticResourceFile, targetDir);
                            // In the non-separate mode the archive would otherwise sit next to its
                            // extracted directory in the diff, so it is deleted; in separate mode
                            // it stays.
                            if (!StaticResourceBundleUtil.useSeparateSourceRoot(module) && !FileUtil.delete(staticResourceFile)) {
                                this.LOG.warn("Failed to delete " + staticResourceFile.getPath() + " after extracting static resource bundle.");
                            }
                        } else if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("Treating static resource " + staticResourceFile.getName() + " as a static resource for comparison.");
                        }
                    } else if (this.LOG.isDebugEnabled()) {
                        this.LOG.debug("The resource bundles root directory could not be found.");
                    }
                }
            } else if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("No static resources were included in the retrieved metadata.");
            }
        } else if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("No static resources directories were found in the retrieved metadata.");
        }

    }

    /**
     * Unzips the archive into the bundle directory, then runs each extracted text file through the
     * retrieval substitution rules, as applyRetrievalSubstitutionRules does for the diff tree.
     * Changed content is written through the virtual file inside a write action on the event
     * dispatch thread, using ModalityState.any() so the write is not held back by an open modal
     * dialog; an IOException there is rethrown wrapped in a RuntimeException.
     */
    private void extractBundle(@NotNull Module module, @NotNull File staticResourceFile, @NotNull File bundleDirectory) throws IOException {
        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("Extracting " + staticResourceFile.getPath() + " into " + bundleDirectory.getPath() + ".");
        }

        ZipUtil.extract(staticResourceFile.toPath(), bundleDirectory.toPath(), null);
        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("Applying namespace restoring and retrieval substitution rules to contents of " + bundleDirectory.getPath() + ".");
        }

        CommonProcessors.CollectUniquesProcessor<File> files = new CommonProcessors.CollectUniquesProcessor<>();
        FileUtil.processFilesRecursively(bundleDirectory, new FilteringProcessor<File>((f) -> {
            return !f.isDirectory();
        }, files));

        for (File extractedFile : files.getResults()) {
            VirtualFile extractedVFile = IcFileUtil.getLightweightVirtualFile(extractedFile);
            if (extractedVFile != null) {
                FileType fileType = extractedVFile.getFileType();
                if (fileType != null && !fileType.isBinary()) {
                    byte[] existingContents = ApplicationManager.getApplication().runReadAction((ThrowableComputable<byte[], IOException>) (() -> {
                        return FileUtil.loadFileBytes(extractedFile);
                    }));
                    byte[] transformedContents = ApplicationManager.getApplication().runReadAction((Computable<byte[]>) (() -> {
                        return ForceComBuilderUtil.getFileContents(module, extractedVFile, existingContents, SubstitutionRuleSet.RETRIEVAL);
                    }));
                    if (!Arrays.equals(existingContents, transformedContents)) {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("Updating file " + extractedVFile.getPath() + " based on changes from retrieval substitution rules and/or namespace translation.");
                        }

                        ApplicationManager.getApplication().invokeAndWait(() -> {
                            try {
                                ApplicationManager.getApplication().runWriteAction((ThrowableComputable<Object, IOException>) (() -> {
                                    extractedVFile.setBinaryContent(transformedContents);
                                    return null;
                                }));
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }, ModalityState.any());
                    }
                }
            }
        }

    }

    /**
     * Opens a directory comparison with the diff tree on the left and the project on the right.
     * The right side starts at the project root, or at the common ancestor of the content roots of
     * the module's source roots when that ancestor is outside the project root. Both sides then
     * descend together while the left holds exactly one child, a directory whose name also exists
     * on the right: a diff tree holding only force-app/main/default/... starts the comparison
     * inside default on both sides. A diff root without a virtual file throws
     * IllegalStateException.
     */
    final void showDirectoryDiff(@NotNull Module module, @NotNull File diffRoot, boolean modal, @Nullable Runnable onFinish) {
        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("Showing a directory diff for module = " + module.getName() + ", diffRoot = " + diffRoot + ", onFinish = " + (onFinish != null ? "set" : null));
        }

        Project project = this.forceComBuilder.getProject();
        VirtualFile projectRoot = IcProjectUtil.getBaseDir(project);
        VirtualFile leftRootDir = IcFileUtil.getLightweightVirtualFile(diffRoot);
        if (leftRootDir == null) {
            String error = "Failed to find the virtual file for " + diffRoot.getAbsolutePath() + ".";
            this.LOG.warn(error);
            throw new IllegalStateException(error);
        } else {
            VirtualFile rightRootDir = projectRoot;
            Set<VirtualFile> contentRoots = new HashSet<>();
            Set<VirtualFile> sourceRoots = new HashSet<>();
            ContainerUtil.addAllNotNull(sourceRoots, IcProjectUtil.getMainSourceRoots(module));
            ContainerUtil.addIfNotNull(sourceRoots, IcProjectUtil.getTestSourceRoot(module));
            ContainerUtil.addIfNotNull(sourceRoots, StaticResourceBundleUtil.getResourceBundlesSourceRoot(module));
            for (VirtualFile sourceRoot : sourceRoots) {
                ContainerUtil.addIfNotNull(contentRoots, IcFileUtil.getContentRoot(project, sourceRoot));
            }

            VirtualFile commonContentRoot = VfsUtil.getCommonAncestor(contentRoots);
            if (commonContentRoot != null && !VfsUtil.isAncestor(projectRoot, commonContentRoot, false)) {
                this.LOG.info("The content roots are not under the project root. Using the common content root ancestor for the right side of the comparison.");
                rightRootDir = commonContentRoot;
            }

            List<String> adjustmentRelativePathParts = new LinkedList<>();

            // Descend both sides while the left side has exactly one subdirectory that also exists on the right
            boolean done = false;
            while (!done) {
                if (this.LOG.isDebugEnabled()) {
                    this.LOG.debug("Looking at children of " + leftRootDir.getPath() + " to see if the comparison can be adjusted downward.");
                }

                VirtualFile[] children = leftRootDir.getChildren();
                if (this.LOG.isDebugEnabled()) {
                    this.LOG.debug("  Found " + (children != null ? children.length : 0) + " child(ren).");
                }

                // A left side with several children, a single file or no children stops the
                // descent.
                if (children != null && children.length == 1 && children[0].isDirectory()) {
                    VirtualFile singleLeftChildDir = children[0];
                    if (this.LOG.isDebugEnabled()) {
                        this.LOG.debug("  Only one directory child found: " + singleLeftChildDir.getName() + ". Looking for matching right directory.");
                    }

                    VirtualFile matchingRightDir = rightRootDir.findChild(singleLeftChildDir.getName());
                    if (matchingRightDir != null) {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("  Matching right directory found. Adjusting the comparison downward into " + singleLeftChildDir.getName() + ".");
                        }

                        // The recorded names only feed the log message below.
                        adjustmentRelativePathParts.add(singleLeftChildDir.getName());
                        leftRootDir = singleLeftChildDir;
                        rightRootDir = matchingRightDir;
                    } else {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("  No matching right directory found. Retaining current comparison level.");
                        }
                        done = true;
                    }
                } else {
                    if (this.LOG.isDebugEnabled()) {
                        this.LOG.debug("  Directory does not contain exactly one subdirectory. Retaining current comparison level.");
                    }
                    done = true;
                }
            }

            if (!ContainerUtil.isEmpty(adjustmentRelativePathParts)) {
                this.LOG.info("Adjusted both comparison roots to relative path '/" + StringUtil.join(adjustmentRelativePathParts, "/") + "'.");
            }

            if (this.LOG.isDebugEnabled()) {
                this.LOG.debug("leftRootDir = " + (leftRootDir != null ? leftRootDir.getPath() : null));
                this.LOG.debug("rightRootDir = " + (rightRootDir != null ? rightRootDir.getPath() : null));
            }

            // onFinish is passed through to the diff viewer; retrieve uses it to start population.
            IcDiffUtil.showDirectoryDiff(project, leftRootDir, rightRootDir, modal, onFinish);
        }
    }

    /**
     * Opens one file diff per retrieved file that has a local counterpart, in the map's iteration
     * order. If a local file is bundle content, or an SFDX module has several files and one is of
     * a type with child types or is itself a decomposed child, a single directory diff of the
     * whole tree is opened instead and the loop stops; file diffs opened for earlier entries
     * remain open.
     */
    final void showFileDiff(@NotNull Module module, @NotNull File diffRoot, boolean modal) {
        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("Showing a file diff for module = " + module.getName() + ", diffRoot = " + diffRoot);
        }

        Map<VirtualFile, VirtualFile> localFilesByRetrievedFile = this.mapRetrievedFilesToLocalFiles(module, diffRoot, false);
        if (!localFilesByRetrievedFile.isEmpty()) {
            Project project = this.forceComBuilder.getProject();
            for (Map.Entry<VirtualFile, VirtualFile> localFilesByRetrievedFileEntry : localFilesByRetrievedFile.entrySet()) {
                VirtualFile retrieved = localFilesByRetrievedFileEntry.getKey();
                VirtualFile local = localFilesByRetrievedFileEntry.getValue();
                if (BundleUtil.isBundleContent(module, local)) {
                    this.showDirectoryDiff(module, diffRoot, modal, null);
                    break;
                }

                if (localFilesByRetrievedFile.size() > 1 && SfdxUtil.isSfdxModule(module)) {
                    DescribeMetadataObject describeMetadata = this.forceComBuilder.getMetadataDescribe(module, local);
                    if (describeMetadata != null && (!ContainerUtil.isEmpty(describeMetadata.getChildXmlNames()) || this.forceComBuilder.getMetadataDescribeIndex().isDecomposedChildMetadataType(module, describeMetadata.getXmlName()))) {
                        this.showDirectoryDiff(module, diffRoot, modal, null);
                        break;
                    }
                }

                IcDiffUtil.showFileDiff(project, retrieved, local, modal);
            }
        }

    }

    /**
     * Copies diff-tree files into the project with indexing suspended, then refreshes, selects and
     * subscribes the written files and posts a notification. Non-REFRESH actions include unmapped
     * files, so new local files are created at the diff-relative path under the project root;
     * REFRESH only overwrites files that already exist. Read-only files are reported and skipped,
     * and local bundle files absent from the retrieved bundle are deleted. Returns the populated
     * source-root-relative paths and the error messages collected on the way; onFinish is queued
     * for the event dispatch thread.
     */
    final Pair<Set<String>, Set<String>> populate(@NotNull Module module, @NotNull File diffRoot, @NotNull AbstractForceComMetadataRetriever.PostRetrieveAction postRetrieveAction, @Nullable Runnable onFinish) {
        Set<String> populatedLocalProjectRelativePaths = new LinkedHashSet<>();
        Set<String> errors = new LinkedHashSet<>();
        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("Populating files for module = " + module.getName() + ", diffRoot = " + diffRoot + ", postRetrieveAction = " + postRetrieveAction + ", onFinish = " + (onFinish != null ? "set" : null));
        }

        Project project = this.forceComBuilder.getProject();
        DumbService.getInstance(project).suspendIndexingAndRun("metadata retrieval", () -> {
            String appendToNotification = null;
            Map<VirtualFile, VirtualFile> localFilesByRetrievedFile = this.mapRetrievedFilesToLocalFiles(module, diffRoot, postRetrieveAction != AbstractForceComMetadataRetriever.PostRetrieveAction.REFRESH);
            if (!localFilesByRetrievedFile.isEmpty()) {
                // With a separate resource-bundles source root, entries whose local file lies
                // under it are removed, so population never writes into that root directly.
                if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                    VirtualFile resourceBundlesSourceRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module);
                    if (resourceBundlesSourceRoot != null) {
                        Set<VirtualFile> bundleRootKeys = new HashSet<>();
                        for (Map.Entry<VirtualFile, VirtualFile> mapEntry : new LinkedHashSet<>(localFilesByRetrievedFile.entrySet())) {
                            VirtualFile retrievedFile = mapEntry.getKey();
                            VirtualFile localFile = mapEntry.getValue();
                            if (localFile != null && VfsUtil.isAncestor(resourceBundlesSourceRoot, localFile, false)) {
                                ContainerUtil.addIfNotNull(bundleRootKeys, retrievedFile);
                            }
                        }

                        for (VirtualFile bundleRootKey : bundleRootKeys) {
                            localFilesByRetrievedFile.remove(bundleRootKey);
                        }
                    }
                }

                // Collects, per local bundle, files the retrieved bundle no longer contains.
                // Relative paths are compared ignoring case, and files accepted by
                // LightningWebComponentsUtil.isTest are never treated as orphans. For example, a
                // retrieved bundle with foo.js and foo.html against a local one with foo.js,
                // foo.html and foo.css marks foo.css for deletion. Static resource bundles are
                // excluded when they live under the separate source root.
                MultiMap<VirtualFile, VirtualFile> potentialOrphansByBundle = MultiMap.createLinkedSet();
                for (Map.Entry<VirtualFile, VirtualFile> localFilesByRetrievedFileEntry : localFilesByRetrievedFile.entrySet()) {
                    VirtualFile retrievedFile = localFilesByRetrievedFileEntry.getKey();
                    VirtualFile localFile = localFilesByRetrievedFileEntry.getValue();
                    if (BundleUtil.isExternalBundleContent(retrievedFile) && BundleUtil.isBundleContent(module, localFile) && (!StaticResourceBundleUtil.useSeparateSourceRoot(module) || !StaticResourceBundleUtil.isStaticResourceBundleContent(module, localFile))) {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("Retrieved file " + retrievedFile.getPath() + " and matching local file " + localFile.getPath() + " are each part of a bundle.");
                        }

                        VirtualFile retrievedBundle = BundleUtil.getExternalBundleDirectory(retrievedFile);
                        VirtualFile localBundle = BundleUtil.getBundleDirectory(module, localFile);
                        // A bundle that already has recorded orphans is not compared again when
                        // further files of it appear.
                        if (retrievedBundle != null && localBundle != null && !potentialOrphansByBundle.containsKey(localBundle)) {
                            if (this.LOG.isDebugEnabled()) {
                                this.LOG.debug("Reconciling the contents of retrieved bundle " + retrievedBundle.getPath() + " and local bundle " + localBundle.getPath() + " to determine orphaned bundle contents.");
                            }

                            Set<String> relativePathsFromRetrievedBundle = new HashSet<>();
                            for (VirtualFile retrievedBundleChild : VfsUtil.collectChildrenRecursively(retrievedBundle)) {
                                String relativePath = VfsUtil.getRelativePath(retrievedBundleChild, retrievedBundle, '/');
                                if (StringUtil.isNotEmpty(relativePath)) {
                                    relativePathsFromRetrievedBundle.add(relativePath.toUpperCase());
                                }
                            }

                            for (VirtualFile localBundleChild : IcFileUtil.collectChildrenRecursively(localBundle)) {
                                if (!LightningWebComponentsUtil.isTest(localBundleChild)) {
                                    String relativePath = VfsUtil.getRelativePath(localBundleChild, localBundle, '/');
                                    if (StringUtil.isNotEmpty(relativePath) && !relativePathsFromRetrievedBundle.contains(relativePath.toUpperCase())) {
                                        if (this.LOG.isDebugEnabled()) {
                                            this.LOG.debug("  Bundle file " + localBundleChild.getPath() + " is present locally but was not in the retrieved bundle. It should be removed locally.");
                                        }

                                        potentialOrphansByBundle.putValue(localBundle, localBundleChild);
                                    }
                                }
                            }
                        }
                    }
                }

                Set<VirtualFile> readOnlyLocalFiles = new HashSet<>();
                // Null values from unmapped entries are dropped before the writability check.
                Set<VirtualFile> localFiles = new HashSet<>(localFilesByRetrievedFile.values());
                localFiles.remove(null);
                if (!ContainerUtil.isEmpty(localFiles)) {
                    // ensureFilesWritable runs on the event dispatch thread and gives the IDE a
                    // chance to make the files writable; those that stay read-only are listed in a
                    // dialog and skipped below.
                    UIUtil.invokeAndWaitIfNeeded((Runnable) (() -> {
                        ContainerUtil.addAllNotNull(readOnlyLocalFiles, ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(localFiles).getReadonlyFiles());
                    }));
                    if (!ContainerUtil.isEmpty(readOnlyLocalFiles)) {
                        UIUtil.invokeAndWaitIfNeeded((Runnable) (() -> {
                            TreeMessageDialog.showMessageDialog(project, "Read-Only Files", "The following files are read-only and will not be " + (postRetrieveAction == AbstractForceComMetadataRetriever.PostRetrieveAction.REFRESH ? "refreshed" : "populated") + ":", TreeMessageDialog.WARNING_ICON, new FolderHierarchyMetadataTreeViewSupport(project, readOnlyLocalFiles, IdentityMetadataTreeNodeAccessor.create(project)));
                        }));
                    }
                }

                // Synchronization listeners are switched off while files are written and switched
                // on again in the finally block, even if population throws; afterwards the written
                // files are added to the metadata subscription explicitly.
                MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).disable();
                VirtualFile projectRoot = IcProjectUtil.getBaseDir(project);
                Set<VirtualFile> refreshLocalFiles = new LinkedHashSet<>();

                try {
                    File projectIoRoot = VfsUtil.virtualToIoFile(projectRoot);
                    Set<File> localFilesToRefresh = new LinkedHashSet<>();
                    for (Map.Entry<VirtualFile, VirtualFile> entry : localFilesByRetrievedFile.entrySet()) {
                        VirtualFile retrievedFx = entry.getKey();
                        // Directory entries are skipped; only files are copied.
                        if (!retrievedFx.isDirectory()) {
                            VirtualFile localFx = entry.getValue();
                            if (localFx != null && readOnlyLocalFiles.contains(localFx)) {
                                this.LOG.info("Skipping population of read-only file " + localFx.getPath() + ".");
                            } else {
                                File retrievedFile = VfsUtil.virtualToIoFile(retrievedFx);
                                File existingLocalFile = null;
                                if (localFx != null) {
                                    if (this.TRACE.isDebugEnabled()) {
                                        this.TRACE.debug("Converting local virtual file " + localFx.getPath() + " to local I/O file.");
                                    }

                                    existingLocalFile = VfsUtil.virtualToIoFile(localFx);
                                    if (this.TRACE.isDebugEnabled()) {
                                        this.TRACE.debug("  Local I/O file is " + (existingLocalFile != null ? existingLocalFile.getAbsolutePath() : "null") + ".");
                                    }
                                } else if (projectIoRoot != null) {
                                    try {
                                        if (this.TRACE.isDebugEnabled()) {
                                            this.TRACE.debug("Creating new local I/O file for local virtual file " + (localFx != null ? localFx.getPath() : "null") + ".");
                                        }

                                        File canonicalDiffRoot = diffRoot != null ? diffRoot.getCanonicalFile() : null;
                                        File canonicalRetrievedFile = retrievedFile != null ? retrievedFile.getCanonicalFile() : null;
                                        if (this.TRACE.isDebugEnabled()) {
                                            this.TRACE.debug("  Getting path of retrieved file " + (canonicalRetrievedFile != null ? canonicalRetrievedFile.getAbsolutePath() : "null") + " relative to " + (canonicalDiffRoot != null ? canonicalDiffRoot.getAbsolutePath() : "null") + ".");
                                        }

                                        String relativePath = FileUtil.getRelativePath(canonicalDiffRoot, canonicalRetrievedFile);
                                        if (StringUtil.isNotEmpty(relativePath)) {
                                            if (this.TRACE.isDebugEnabled()) {
                                                this.TRACE.debug("  Retrieved file path relative to " + diffRoot.getAbsolutePath() + " is " + relativePath + ".");
                                            }

                                            existingLocalFile = new File(projectIoRoot, relativePath);
                                            if (!existingLocalFile.exists()) {
                                                if (this.TRACE.isDebugEnabled()) {
                                                    this.TRACE.debug("  No file exists at that path. Creating intermediate directories if necessary.");
                                                }

                                                File parentFile = existingLocalFile.getParentFile();
                                                if (!parentFile.exists() && !parentFile.mkdirs()) {
                                                    this.LOG.warn("Failed to create directory " + parentFile.getAbsolutePath() + ".");
                                                }
                                            } else {
                                                if (this.TRACE.isDebugEnabled()) {
                                                    this.TRACE.debug("  Found an existing local file matching path " + existingLocalFile.getAbsolutePath() + ".");
                                                }

                                                localFx = VfsUtil.findFileByIoFile(existingLocalFile, true);
                                            }
                                        }
                                    } catch (IOException e) {
                                        errors.add((localFx != null ? IcFileUtil.getSourceRootRelativePath(project, localFx) : existingLocalFile.getName()) + ": " + e.getMessage());
                                        IcExceptionUtil.handleError(project, e);
                                    }
                                }

                                // A local package.xml follows the workspace setting, or the
                                // default when no workspace settings exist: SKIP leaves it
                                // untouched and MERGE opens a modal diff for a manual merge,
                                // neither copying the file, while REPLACE falls through to the
                                // normal copy. Only the last note survives in
                                // appendToNotification.
                                if (IcMetadataUtil.isPackageXmlFile(localFx)) {
                                    RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
                                    ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings != null ? workspaceSettings.getProjectWorkspaceSettings() : null;
                                    PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = projectWorkspaceSettings != null ? projectWorkspaceSettings.getPackageXmlRetrieveBehavior() : ProjectWorkspaceSettings.DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR;
                                    if (packageXmlRetrieveBehavior == PackageXmlRetrieveBehavior.SKIP) {
                                        this.LOG.info("Retrieve is configured to skip package.xml files.");
                                        appendToNotification = "The package.xml file was not updated.";
                                        continue;
                                    }

                                    if (packageXmlRetrieveBehavior == PackageXmlRetrieveBehavior.MERGE) {
                                        this.LOG.info("Retrieve is configured to merge package.xml files.");
                                        IcDiffUtil.showFileDiff(project, retrievedFx, localFx, true);
                                        appendToNotification = "The package.xml file was merged.";
                                        continue;
                                    }

                                    if (packageXmlRetrieveBehavior == PackageXmlRetrieveBehavior.REPLACE) {
                                        this.LOG.info("Retrieve is configured to replace package.xml files.");
                                        appendToNotification = "The package.xml file was replaced.";
                                    }
                                }

                                // Overwrites any existing local file with the retrieved content
                                // and queues it for the refresh below.
                                if (retrievedFile != null && existingLocalFile != null) {
                                    try {
                                        FileUtil.copy(retrievedFile, existingLocalFile);
                                        this.LOG.info("Populated " + existingLocalFile.getPath() + ".");
                                        localFilesToRefresh.add(existingLocalFile);
                                    } catch (IOException e) {
                                        errors.add((localFx != null ? IcFileUtil.getSourceRootRelativePath(project, localFx) : existingLocalFile.getName()) + ": " + e.getMessage());
                                        IcExceptionUtil.handleError(project, e);
                                    }
                                }
                            }
                        }
                    }

                    // Source roots are refreshed synchronously and recursively first, so
                    // findFileByIoFile without its own refresh can see newly created files.
                    if (!ContainerUtil.isEmpty(localFilesToRefresh)) {
                        for (VirtualFile refreshSourceRoot : IcProjectUtil.getSourceRoots(module)) {
                            refreshSourceRoot.refresh(false, true);
                        }

                        for (File localIoFile : localFilesToRefresh) {
                            VirtualFile file = VfsUtil.findFileByIoFile(localIoFile, false);
                            if (file != null) {
                                refreshLocalFiles.add(file);
                                String path = IcFileUtil.getSourceRootRelativePath(project, file);
                                if (path != null) {
                                    populatedLocalProjectRelativePaths.add(path);
                                } else {
                                    this.LOG.warn("No source root-relative path found for '" + file.getPath() + "' in project '" + project.getName() + "'.");
                                }

                                // A populated static resource that has a bundle directory is
                                // converted into that bundle; a failure is recorded against its
                                // path and reported.
                                if (StaticResourceFileTypeDetector.isInstance(file) && StaticResourceBundleUtil.getBundleDirectoryForResource(project, file) != null) {
                                    try {
                                        StaticResourceBundleUtil.convertStaticResourceToBundle(project, file);
                                    } catch (IOException e) {
                                        errors.add(path + ": " + e.getMessage());
                                        IcExceptionUtil.handleError(project, e);
                                    }
                                }
                            }
                        }
                    }

                    // Orphans are deleted through java.io, and their bundle directory is queued
                    // for the VFS refresh so the deletions become visible.
                    for (Map.Entry<VirtualFile, Collection<VirtualFile>> entry : potentialOrphansByBundle.entrySet()) {
                        for (VirtualFile potentialOrphan : entry.getValue()) {
                            if (this.LOG.isDebugEnabled()) {
                                this.LOG.debug("Removing orphaned bundle file " + potentialOrphan.getPath() + ".");
                            }

                            if (!FileUtil.delete(VfsUtil.virtualToIoFile(potentialOrphan))) {
                                this.LOG.warn("Failed to remove orphaned bundle file " + potentialOrphan.getPath() + ".");
                            }
                        }

                        refreshLocalFiles.add(entry.getKey());
                    }
                } finally {
                    // Runs whether or not population succeeded: refreshes the written and changed
                    // files, selects their common ancestor in the project view when it lies inside
                    // the project root, and re-enables the synchronization listeners before
                    // subscribing the files.
                    VirtualFile commonAncestor;
                    if (!ContainerUtil.isEmpty(refreshLocalFiles)) {
                        if (this.LOG.isDebugEnabled()) {
                            this.LOG.debug("Refreshing populated local files: { " + StringUtil.join(refreshLocalFiles, (file) -> {
                                return IcFileUtil.getSourceRootRelativePath(file);
                            }, ", ") + " }.");
                        }

                        VfsUtil.markDirtyAndRefresh(false, false, false, refreshLocalFiles.toArray(new VirtualFile[0]));
                    }

                    commonAncestor = VfsUtil.getCommonAncestor(refreshLocalFiles);
                    if (projectRoot != null && commonAncestor != null && VfsUtil.isAncestor(projectRoot, commonAncestor, false)) {
                        PsiFileSystemItem element = IcFileUtil.findFileSystemItem(project, commonAncestor);
                        if (element != null) {
                            // Selection is deferred to the event dispatch thread and done inside a
                            // read action.
                            ApplicationManager.getApplication().invokeLater(() -> {
                                ApplicationManager.getApplication().runReadAction(() -> {
                                    ProjectView.getInstance(project).selectPsiElement(element, false);
                                });
                            });
                        }
                    }

                    MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).enable();
                    if (!ContainerUtil.isEmpty(refreshLocalFiles)) {
                        MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).addToMetadataSubscription(refreshLocalFiles, false);
                    }

                }
            }

            // The notification lists populated paths sorted alphabetically, one per line, then the
            // package.xml note; it is posted even when nothing was populated, showing only the
            // header.
            String title = postRetrieveAction == AbstractForceComMetadataRetriever.PostRetrieveAction.REFRESH ? "Refresh Complete" : "Retrieve Complete";
            String content = postRetrieveAction == AbstractForceComMetadataRetriever.PostRetrieveAction.REFRESH ? "Refreshed the following files:" + RaldeVoConstants.LINE_SEPARATOR : "Retrieved the following files:" + RaldeVoConstants.LINE_SEPARATOR;
            List<String> sortedPaths = new ArrayList<>(populatedLocalProjectRelativePaths);
            sortedPaths.removeIf(Objects::isNull);
            sortedPaths.sort(null);
            for (String path : sortedPaths) {
                content = content + "- " + path + RaldeVoConstants.LINE_SEPARATOR;
            }

            if (StringUtil.isNotEmpty(appendToNotification)) {
                content = content + "- " + appendToNotification + RaldeVoConstants.LINE_SEPARATOR;
            }

            IcNotificationUtil.notify(project, title, content, NotificationType.INFORMATION, IcNotificationUtil.STATUS_BAR);
            if (onFinish != null) {
                if (this.LOG.isDebugEnabled()) {
                    this.LOG.debug("Running post-retrieve runnable.");
                }

                // onFinish is queued for the event dispatch thread rather than run inline.
                ApplicationManager.getApplication().invokeLater(onFinish);
            }

        });
        // The two sets are filled inside the suspended-indexing activity; the paths are
        // source-root-relative and each error is prefixed with the file it concerns.
        return Pair.create(populatedLocalProjectRelativePaths, errors);
    }

    /**
     * RetrieveTask populates for POPULATE and REFRESH, and opens a diff for DIFF values. REFRESH
     * only updates existing local files and never saves settings.
     */
    public static enum PostRetrieveAction {
        /**
         * Within this class only REFRESH is tested for; POPULATE and the two DIFF values all get
         * Retrieve wording and allow populate to create local files that do not yet exist.
         */
        POPULATE,
        DIFF_DIRECTORIES,
        DIFF_FILES,
        /**
         * Used by refresh: populate then writes only files that already exist locally, and the
         * read-only dialog says refreshed.
         */
        REFRESH;
    }
}
