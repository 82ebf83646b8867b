/*
 * Downloads metadata for a module through a subclass and lays the downloaded files out so they
 * mirror the local project. It then writes them into the project or shows them as diffs. A
 * retrieve runs one background task that calls performRetrieve, prepareDiffDir, the optional
 * retrieval substitution rules, extractStaticResourceBundles, updateBuildSuccessDates and
 * populate, in that order. Each step reads from or rewrites a temporary work directory whose
 * "diff" subfolder holds the rearranged copy. showDirectoryDiff and showFileDiff are separate
 * entry points that compare such a diff directory with the project. Every step takes the project,
 * connection, metadata describe index and server time from the shared forceComBuilder.
 */
package com.raldevo.intellij.builder;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContentsSynchronizationListener;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.ui.tree.FolderHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.ui.tree.IdentityMetadataTreeNodeAccessor;
import com.raldevo.intellij.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.util.BundleUtil;
import com.raldevo.intellij.util.RaldeVoDiffUtil;
import com.raldevo.intellij.util.RaldeVoFileUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.intellij.util.MetadataDescribeIndex;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.io.ZipUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.PackageTypeMembers;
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
 * Base for metadata retrievers: a subclass only supplies performRetrieve, which downloads into a
 * working directory, and this class handles everything after the download. It keeps no per-run
 * state in fields; each run passes its module, directories and flags through method arguments.
 */
public abstract class AbstractForceComMetadataRetriever {
    /**
     * When the retrieve root contains a directory with this name, prepareDiffDir treats that
     * directory as the root, so its children are matched against the project instead of the
     * wrapper folder itself.
     */
    private static final String UNPACKAGED_DIR_NAME = "unpackaged";

    /**
     * The builder supplies the project, the active connection, the metadata describe index, the
     * server's current time and the cancellation checks that every step relies on.
     */
    protected final ForceComBuilder forceComBuilder;
    /**
     * General logger for progress, warnings and debug detail. TRACE below is used only for the
     * per-file path resolution messages in mapRetrievedFilesToLocalFiles and populate.
     */
    final Logger LOG;
    private final Logger TRACE;

    protected AbstractForceComMetadataRetriever(@NotNull ForceComBuilder builder,
                                                @NotNull Logger log,
                                                @NotNull Logger trace) {
        forceComBuilder = builder;
        LOG = log;
        TRACE = trace;
    }

    /**
     * Starts the whole pipeline and returns right away; the work happens in a cancellable
     * background task. Modules without facet state are ignored. Inside the task, a null result
     * from performRetrieve or a null retrieve root ends the task quietly, and a null diff
     * directory ends it with an error notification. An IOException from any step goes to the error
     * handler and stops the remaining steps. The action only changes wording and whether populate
     * may create new files, because REFRESH maps only files that already exist locally.
     */
    final void retrieve(@NotNull Module module,
                        @NotNull BuildScope buildScope,
                        @Nullable Collection<BuildSelection> selections,
                        @NotNull PostRetrieveAction postRetrieveAction,
                        boolean manualBuild,
                        boolean checkForAndApplyRetrievalSubstitutionRules,
                        @Nullable Runnable onFinish) {
        // With no facet state the module is not set up for this tooling, so nothing is retrieved
        // and no message is shown.
        RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(module);
        if (moduleFacetState == null) {
            return;
        }
        // The three labels feed logging, the task title and performRetrieve. For example, REFRESH
        // yields "Refresh", "Refreshing" and "Refreshed", and any other action yields "Retrieval",
        // "Retrieving" and "Retrieved".
        String operationName = (postRetrieveAction == PostRetrieveAction.REFRESH) ? "Refresh" : "Retrieval";
        String verb = (postRetrieveAction == PostRetrieveAction.REFRESH) ? "Refreshing" : "Retrieving";
        String pastTense = (postRetrieveAction == PostRetrieveAction.REFRESH) ? "Refreshed" : "Retrieved";
        if (LOG.isDebugEnabled()) {
            LOG.debug(verb + " metadata for module " + module.getName());
        }

        // Taken before the task is queued, so the debug line after the download reports when the
        // operation was requested rather than when the background run began.
        Date buildStarted = new Date();
        String taskTitle = verb + " metadata for " + module.getName();
        // The connection may be null here, in which case the title has no " from ..." suffix. For
        // a module "core" and a connection named "dev", the title reads "Retrieving metadata for
        // core from dev".
        RaldeVoConnection connection = forceComBuilder.getConnection();
        String connectionName = (connection != null) ? connection.config().getConnectionName() : null;
        if (StringUtil.isNotEmpty(connectionName)) {
            taskTitle = taskTitle + " from " + connectionName;
        }
        // The third argument makes the task cancellable; cancellation is picked up later through
        // forceComBuilder.checkCanceled during substitution.
        ProgressManager.getInstance().run(new Task.Backgroundable(forceComBuilder.getProject(), taskTitle, true, PerformInBackgroundOption.DEAF) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                Project project = forceComBuilder.getProject();
                try {
                    // Each run gets a new temporary directory; createWorkDir expects the builder
                    // to have a connection because it reads the connection name.
                    File workDir = createWorkDir(module);
                    // The second element of the pair is the directory holding the downloaded
                    // files. The two text arguments are passed in the order completedText and then
                    // inProgressText.
                    Pair<RetrieveResult, File> buildResult = performRetrieve(module, buildScope, selections, workDir,
                            operationName, pastTense, verb, progressIndicator);
                    File retrieveRoot = (buildResult != null) ? buildResult.getSecond() : null;
                    if (retrieveRoot == null) {
                        return;
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug(pastTense + " metadata into " + retrieveRoot.getAbsolutePath()
                                  + (StringUtil.isNotEmpty(connectionName) ? " from " + connectionName : "")
                                  + " (started " + buildStarted + ").");
                    }

                    // match up retrieved files with existing source or test files in the diff directory
                    File diffDir = prepareDiffDir(module, workDir, retrieveRoot);
                    // prepareDiffDir returns null only when it cannot create a directory, so this
                    // notification means no retrieved files were placed and nothing was written to
                    // the project.
                    if (diffDir == null) {
                        String title = "Illuminated Cloud " + operationName + " Failed";
                        String message = "Failed to prepare the diff directory for the " + operationName.toLowerCase() + ".";
                        RaldeVoNotificationUtil.notify(project, title, message, NotificationType.ERROR, RaldeVoNotificationUtil.STATUS_BAR);
                        return;
                    }

                    // Substitutions are applied to the rearranged files before bundle extraction.
                    // The contents of extracted bundles get the same rules separately inside
                    // extractBundle.
                    if (checkForAndApplyRetrievalSubstitutionRules) {
                        applyRetrievalSubstitutionRules(module, diffDir, progressIndicator);
                    }

                    // Bundles must be unpacked before the timestamp and populate steps, so that
                    // those steps map the unpacked bundle files rather than the archived .resource
                    // file wherever a local bundle directory exists.
                    extractStaticResourceBundles(module, diffDir);
                    // Timestamps are recorded from the diff directory before populate copies
                    // anything, so they reflect what the server returned, independent of which
                    // local files later turn out to be read-only.
                    updateBuildSuccessDates(module, diffDir);
                    // populate writes into the project, notifies the user and schedules onFinish
                    // on the event thread.
                    populate(module, diffDir, postRetrieveAction, onFinish);
                } catch (IOException exc) {
                    // Only IOException is handled here. An unchecked exception, including one
                    // rethrown by moveOrCopy or populate through @SneakyThrows, leaves run()
                    // unhandled.
                    RaldeVoExceptionUtil.handleError(project, exc);
                }
            }
        });
    }

    /**
     * Refresh always uses custom scope, marks the build as manual, skips the retrieval
     * substitution rules and has no completion callback. Its REFRESH action also means populate
     * only overwrites files that already exist locally.
     */
    void refresh(@NotNull Module module, @Nullable Collection<BuildSelection> selections) {
        retrieve(module, BuildScope.CUSTOM, selections, PostRetrieveAction.REFRESH, true, false, null);
    }

    @NotNull
    final File createWorkDir(@NotNull Module module) throws IOException {
        // For a module "core" and a connection "dev", the prefix is "core-dev-retrieve".
        // Sanitizing each name keeps characters that are invalid in file names out of the
        // temporary directory name.
        String prefix = FileUtil.sanitizeFileName(module.getName()) + '-' + FileUtil.sanitizeFileName(forceComBuilder.getConnection().getConnectionName()) +  "-retrieve";
        // The last argument asks for the directory to be deleted when the JVM exits, so work
        // directories are not cleaned up after each run.
        return FileUtilRt.createTempDirectory(prefix, null, true);
    }

    /**
     * Subclass contract: download the selected metadata into workingDir and return the server
     * result together with the directory that holds the files, or null to abort the run.
     * completedText is the past-tense label and inProgressText the present-participle label from
     * retrieve.
     */
    @Nullable
    protected abstract Pair<RetrieveResult, File> performRetrieve(@NotNull Module module,
                                                                               @NotNull BuildScope buildScope,
                                                                               @Nullable Collection<BuildSelection> selections,
                                                                               @NotNull File workingDir,
                                                                               @NotNull String operationName,
                                                                               @NotNull String completedText,
                                                                               @NotNull String inProgressText,
                                                                               @NotNull ProgressIndicator progressIndicator);

    /**
     * Builds "diff" under the working directory and moves every retrieved file into it at the
     * relative path of its matching local file. Diff tools and later steps can then compare paths
     * one to one. Files with no local match go to the location implied by their metadata type or
     * source root. Returns null only when a directory cannot be created; a retrieve root that
     * cannot be resolved in the virtual file system yields an empty diff directory.
     */
    @Nullable
    final File prepareDiffDir(@NotNull Module module, @NotNull File workingDir, @NotNull File retrieveRoot) {
        // Downloads that wrap everything in an "unpackaged" folder are flattened here so that
        // relative paths below line up with project paths.
        File unpackagedDir = new File(retrieveRoot, UNPACKAGED_DIR_NAME);
        if (unpackagedDir.exists() && unpackagedDir.isDirectory()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Using the 'unpackaged' directory as the extract root directory.");
            }
            retrieveRoot = unpackagedDir;
        }

        // Step 1: index project files in the main content entry.
        final MultiMap<String,VirtualFile> localFilesByName = new LinkedSetBasedMultiMap<>();
        // Only source folders of the module's main content entry are indexed. A retrieved file
        // whose local counterpart lies elsewhere is placed as if it had no match.
        ContentEntry mainContentEntry = RaldeVoProjectUtil.getMainContentEntry(module);
        if (mainContentEntry != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The main content entry is " + mainContentEntry.getFile().getPath() + ".");
            }

            for (VirtualFile sourcePkgRoot : mainContentEntry.getSourceFolderFiles()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Indexing files under source root " + sourcePkgRoot.getPath() + ":");
                }
                // Directories are skipped, and files are keyed by bare file name, so one name such
                // as "Name.field-meta.xml" can collect many local files from different folders.
                Set<VirtualFile> childFiles = RaldeVoFileUtil.collectChildrenRecursively(sourcePkgRoot);
                for (VirtualFile childFile : childFiles) {
                    if (childFile.isDirectory()) {
                        continue;
                    }
                    if (LOG.isDebugEnabled()) {
                        String relPath = VfsUtil.getRelativePath(childFile, sourcePkgRoot, '/');
                        LOG.debug("  " + relPath);
                    }
                    localFilesByName.putValue(childFile.getName(), childFile);
                }
            }
        }

        // Step 2: create the diff directory.
        File diffDir = new File(workingDir, "diff");
        // An existing diff directory is reused rather than recreated.
        if (!diffDir.exists() && !diffDir.mkdirs()) {
            LOG.warn("Failed to create the diff root directory " + diffDir.getAbsolutePath() + ".");
            return null;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Created diff root directory " + diffDir.getAbsolutePath() + ".");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Placing retrieved files in the diff directory.");
        }

        // retrieved files live under retrieveRoot
        VirtualFile retrievedRoot = VfsUtil.findFileByIoFile(retrieveRoot, true);
        // The lookup refreshes the virtual file system so that files just written by
        // performRetrieve are visible. If it still fails, the loop is skipped and an empty diff
        // directory is returned.
        if (null != retrievedRoot) {
            Project project = forceComBuilder.getProject();
            VirtualFile projectRoot = project.getBaseDir();
            VirtualFile defaultSourceRoot = RaldeVoProjectUtil.getDefaultSourceRoot(module);
            VirtualFile testSourceRoot = RaldeVoProjectUtil.getTestSourceRoot(module);
            if (LOG.isDebugEnabled()) {
                LOG.debug("projectRoot = " + ((projectRoot != null) ? projectRoot.getPath() : "null"));
                LOG.debug("defaultSourceRoot = " + ((defaultSourceRoot != null) ? defaultSourceRoot.getPath() : "null"));
                LOG.debug("testSourceRoot = " + ((testSourceRoot != null) ? testSourceRoot.getPath() : "null"));
            }
            // A missing default source root is reported in a blocking dialog, but processing
            // continues. Unmatched files then keep their retrieved relative path instead of being
            // moved under a source root.
            if (defaultSourceRoot == null) {
                final String warningMessage = "Module " + module.getName() + " has no product source root(s). Retrieved files cannot be matched against project files.";
                UIUtil.invokeAndWaitIfNeeded((Runnable)() -> {
                    Messages.showWarningDialog(project, warningMessage, "Illuminated Cloud");
                });
            }
            // Used only when an SFDX module has several same-named candidates: their relative
            // paths are then taken from this root rather than from each file's source root.
            VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);

            // The walk skips directories, SFDX configuration files and the project descriptor, so
            // those downloaded files stay out of the diff directory.
            Set<VirtualFile> sourceFiles = RaldeVoFileUtil.collectChildrenRecursively(retrievedRoot, file -> !file.isDirectory()
                                                                                                                       && !SfdxUtil.isSfdxConfigFile(file)
                                                                                                                       && !StringUtil.equals("sfdx-project.json", file.getName()));
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found " + sourceFiles.size() + " files under " + retrievedRoot.getPath() + ".");
            }

            for (VirtualFile sourceFile : sourceFiles) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing " + sourceFile.getPath() + ".");
                }
                VirtualFile baseDirLocalFile = null;
                String sourceFileName = sourceFile.getName();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Using filename " + sourceFileName + ".");
                }
                // The candidates are copied into a new list so that the removeIf below cannot
                // change the shared index of local files.
                Collection<VirtualFile> existingFiles = new ArrayList<>(localFilesByName.get(sourceFileName));
                // Unique names qualify decomposed child files by their grandparent and parent
                // folders. For example, objects/Account/fields/Name.field-meta.xml becomes
                // "Account/fields/Name.field-meta.xml", so a same-named field under another object
                // is no longer a candidate.
                final String retrievedFileUniqueName = getUniqueFilename(module, sourceFile);
                //noinspection ConstantConditions
                existingFiles.removeIf(existingFile -> {
                    try {
                        String existingFileUniqueName = getUniqueFilename(module, existingFile);
                        // Candidates whose unique name differs, ignoring case, are dropped. A
                        // candidate whose unique name cannot be computed is also dropped rather
                        // than failing the whole placement.
                        boolean removeIt = !StringUtil.equalsIgnoreCase(retrievedFileUniqueName, existingFileUniqueName);
                        if (LOG.isDebugEnabled() && removeIt) {
                            LOG.debug("  Removing file " + existingFile.getPath() + " from consideration because unique names don't match exactly."
                                      + " Expected " + retrievedFileUniqueName + ", actual " + existingFileUniqueName);
                        }
                        return removeIt;
                    } catch (Exception exc) {
                        LOG.warn("Failed to compute the unique name for existing file " + existingFile.getPath() + ": " + exc.getMessage());
                        return true;
                    }
                });
                // A single surviving candidate is taken as the match without comparing paths.
                if (existingFiles.size() == 1) {
                    baseDirLocalFile = ContainerUtil.getFirstItem(existingFiles);
                } else if (existingFiles.size() > 1) {
                    // we have multiple local files with the same file name; pick the one whose relative path matches best
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Found multiple existing files named " + sourceFileName + ". Searching for correct match.");
                    }
                    // Best score so far. A candidate must score strictly higher to replace the
                    // current pick, so a tie keeps the earlier candidate, and candidates that
                    // score 0 are never picked.
                    int best = 0;
                    for (VirtualFile existingFile : existingFiles) {
                        // Candidates whose relative path cannot be computed on either side are
                        // skipped and cannot become the match.
                        String localRelPath = VfsUtil.getRelativePath(existingFile, SfdxUtil.isSfdxModule(module) ? sfdxProjectRoot : ApexPsiUtil.getSourceRoot(project, existingFile), '/');
                        String sourceRelPath = VfsUtil.getRelativePath(sourceFile, retrievedRoot, '/');
                        if ((localRelPath == null) || (sourceRelPath == null)) {
                            if (localRelPath == null) {
                                LOG.warn("Failed to determine the relative path for " + existingFile.getPath() + ".");
                            }
                            if (sourceRelPath == null) {
                                LOG.warn("Failed to determine the relative path for " + sourceFile.getPath() + ".");
                            }
                            continue;
                        }
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Comparing '" + localRelPath + "' to '" + sourceRelPath + "'.");
                        }
                        List<String> localRelPathComponents = StringUtil.split(localRelPath, "/");
                        List<String> sourceRelPathComponents = StringUtil.split(sourceRelPath, "/");
                        int numMatchesForward = 0;
                        // Counts leading path components that agree, stopping at the first
                        // difference. Only as many components as the shorter path has are
                        // compared.
                        int maxPathLength = Math.min(localRelPathComponents.size(), sourceRelPathComponents.size());
                        for (int i = 0; i < maxPathLength; ++i) {
                            if (StringUtil.equals(localRelPathComponents.get(i), sourceRelPathComponents.get(i))) {
                                ++numMatchesForward;
                            } else {
                                break;
                            }
                        }
                        int numMatches = numMatchesForward;
                        // best starts at 0 and maxPathLength is at least 1, so the first candidate
                        // always also counts from the end. Trailing matches are added to the
                        // leading count. For local "force-app/main/default/classes/Foo.cls" and
                        // retrieved "classes/Foo.cls", the leading count is 0 and the trailing
                        // count is 2, giving a score of 2.
                        if (best < maxPathLength) {
                            // try from the other direction
                            Collections.reverse(localRelPathComponents);
                            Collections.reverse(sourceRelPathComponents);
                            for (int i = 0; i < maxPathLength; ++i) {
                                if (StringUtil.equals(localRelPathComponents.get(i), sourceRelPathComponents.get(i))) {
                                    ++numMatches;
                                } else {
                                    break;
                                }
                            }
                        }
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  There are " + numMatches + " matching path components.");
                        }
                        // The score is the sum of leading and trailing matches. For paths that are
                        // fully equal it can reach twice the shorter path's length.
                        if (numMatches > best) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  This is the new best match.");
                            }
                            best = numMatches;
                            baseDirLocalFile = existingFile;
                        }
                    }
                }
                // A matched file is placed in the diff directory at the same path its local twin
                // has below the project root, or below its content root when it lies outside the
                // project root.
                if (baseDirLocalFile != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Matched against existing file " + VfsUtil.getRelativePath(baseDirLocalFile, mainContentEntry.getFile(), '/') + ".");
                    }

                    // create directories as necessary between the diff directory and the source file
                    File parentTargetDir = diffDir;
                    VirtualFile targetRoot = null;
                    // The ancestor test is strict, so the local file must be strictly inside the
                    // project root for the project root to be used.
                    if (VfsUtil.isAncestor(projectRoot, baseDirLocalFile, true)) {
                        targetRoot = projectRoot;
                    } else {
                        targetRoot = ApexPsiUtil.getContentRoot(project, baseDirLocalFile);
                    }

                    if (targetRoot != null) {
                        String baseDirLocalFileRelativePath = VfsUtil.getRelativePath(baseDirLocalFile, targetRoot, '/');
                        List<String> pathParts = StringUtil.split(baseDirLocalFileRelativePath, "/");
                        // Only the components before the last become directories; the last is the
                        // local file's own name. For example, "src/classes/Foo.cls" creates
                        // diff/src/classes, and the retrieved Foo.cls is moved there under its own
                        // name.
                        if (pathParts.size() > 1) {
                            for (int i = 0; i < (pathParts.size() - 1); ++i) {
                                String pathPart = pathParts.get(i);
                                parentTargetDir = new File(parentTargetDir, pathPart);
                                if (!parentTargetDir.exists() && !parentTargetDir.mkdirs()) {
                                    LOG.warn("Failed to create the target directory " + parentTargetDir.getAbsolutePath() + ".");
                                    // A failure to create any directory abandons the whole diff
                                    // preparation, including files not yet placed.
                                    return null;
                                }
                            }
                        }
                        moveOrCopy(VfsUtil.virtualToIoFile(sourceFile), parentTargetDir, sourceFileName);
                    } else {
                        // The retrieved file stays where it was downloaded and takes no part in
                        // later steps.
                        LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for " + baseDirLocalFile.getPath() + ". It will be skipped.");
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  No matching existing file found.");
                    }
                    // see if the metadata type is decomposed and, if so, if it makes sense to move it under a directory named for a corresponding local file.
                    List<String> targetRelativePathParts = new LinkedList<>();
                    // Set when an unmatched file can be placed under an existing local directory
                    // of a decomposed parent type; it changes both the target path and how the
                    // file name is appended below.
                    boolean decomposed = false;
                    MetadataDescribeIndex forceComMetadata = forceComBuilder.getMetadataDescribeIndex();
                    // Without a describe for the file's type, the decomposed handling is skipped
                    // and placement falls back to the test or default source root.
                    DescribeMetadataObject sourceFileDescribe = forceComBuilder.getMetadataDescribe(module, sourceFile);
                    if (sourceFileDescribe != null) {
                        String metadataType = sourceFileDescribe.getXmlName();
                        boolean isDecomposedParent = forceComMetadata.isDecomposedParentMetadataType(module, metadataType);
                        boolean isDecomposedChild = forceComMetadata.isDecomposedChildMetadataType(module, metadataType);
                        DescribeMetadataObject parentDescribe = null;
                        VirtualFile parentDir = null;
                        VirtualFile childDir = null;
                        // For a parent type the file's own directory names the parent component.
                        // For a child type the file sits one level deeper:
                        // objects/Account/fields/Name.field-meta.xml gives childDir "fields" and
                        // parentDir "Account".
                        if (isDecomposedParent) {
                            parentDescribe = sourceFileDescribe;
                            parentDir = sourceFile.getParent();
                        } else if (isDecomposedChild) {
                            parentDescribe = forceComMetadata.getParentByChildXmlName(metadataType);
                            childDir = sourceFile.getParent();
                            parentDir = (childDir != null) ? childDir.getParent() : null;
                        }
                        // is there a directory whose parent in the source project folder name matches the name of the parent directory we just identified?
                        if ((parentDescribe != null) && (parentDir != null) && (isDecomposedParent || (childDir != null))) {
                            // Name of the parent component's folder, for example "Account", which
                            // is looked up in the project.
                            String targetDirName = parentDir.getName();
                            // File name index queries need a read action. The false argument makes
                            // the match ignore case, and the search is limited to this module.
                            Collection<VirtualFile> matchingFiles = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>) () -> FilenameIndex.getVirtualFilesByName(project, targetDirName, false, GlobalSearchScope.moduleScope(module)));
                            final DescribeMetadataObject finalParentDescribe = parentDescribe;
                            //noinspection ConstantConditions
                            matchingFiles.removeIf(file -> {
                                VirtualFile grandParent = file.getParent();
                                // Keeps only hits whose own parent folder is named after the
                                // parent type's directory name, so an "Account" folder inside an
                                // unrelated folder is rejected.
                                return (grandParent == null) || !StringUtil.equals(finalParentDescribe.getDirectoryName(), grandParent.getName());
                            });
                            List<VirtualFile> matchingFilesList = new ArrayList<>(matchingFiles);
                            // The comparator only moves hits under the default source root ahead
                            // of the others. Because List.sort is stable, the index order is kept
                            // within each group.
                            matchingFilesList.sort((left, right) -> {
                                // if the left file is a descendant of the project's default source root and the right file is not, return -1
                                boolean leftIsDescendant = (defaultSourceRoot != null) && (left != null) && VfsUtil.isAncestor(defaultSourceRoot, left, true);
                                boolean rightIsDescendant = (defaultSourceRoot != null) && (right != null) && VfsUtil.isAncestor(defaultSourceRoot, right, true);
                                if (leftIsDescendant && !rightIsDescendant) {
                                    return -1;
                                }
                                if (!leftIsDescendant && rightIsDescendant) {
                                    return 1;
                                }
                                return 0;
                            });
                            // The first hit after sorting decides placement; the remaining hits
                            // are ignored.
                            baseDirLocalFile = ContainerUtil.getFirstItem(matchingFilesList);
                            if (baseDirLocalFile != null) {
                                VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, baseDirLocalFile);
                                // If the hit's source root lies under the project root, paths are
                                // taken from the project root. Otherwise they are taken from the
                                // source root's own content root.
                                VirtualFile contentRoot = ((sourceRoot != null) && !VfsUtil.isAncestor(projectRoot, sourceRoot, false)) ? ApexPsiUtil.getContentRoot(project, sourceRoot) : projectRoot;
                                if (contentRoot != null) {
                                    String parentDirectoryRelPath = VfsUtil.getRelativePath(baseDirLocalFile, contentRoot, '/');
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Placing under the existing decomposed parent metadata directory " + baseDirLocalFile.getPath() + ".");
                                    }

                                    // The target becomes the local parent directory's path plus,
                                    // for a child, the child folder. For example, a local
                                    // force-app/main/default/objects/Account and childDir "fields"
                                    // give [force-app, main, default, objects, Account, fields].
                                    ContainerUtil.addAllNotNull(targetRelativePathParts, StringUtil.split(parentDirectoryRelPath, "/"));
                                    if (isDecomposedChild && (childDir != null)) {
                                        ContainerUtil.addIfNotNull(targetRelativePathParts, childDir.getName());
                                    }
                                    decomposed = true;
                                } else {
                                    if (sourceRoot != null) {
                                        LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for source root " + sourceRoot.getPath() + ". It will be skipped.");
                                    } else {
                                        LOG.warn("Failed to find a project or content root directory from which a relative path could be computed. It will be skipped.");
                                    }
                                }
                            }
                        }
                    }
                    // Non-decomposed or unplaceable files go under the test source root when the
                    // file, or the metadata file that a -meta.xml companion describes, is a test
                    // class and a test root exists. Everything else goes under the default source
                    // root.
                    if (!decomposed) {
                        // determine whether to put it in the test source folder or simply the default source folder
                        if ((testSourceRoot != null) && (ApexLanguage.isTestClass(project, sourceFile) || (MetaXmlFileType.isSupportingMetaXmlFile(sourceFile) && ApexLanguage.isTestClass(project, MetaXmlFileType.getMetadataFile(sourceFile))))) {
                            VirtualFile contentRoot = null;
                            // The test root is reached through the project root when it is inside
                            // it, so the diff path matches the project layout that populate
                            // reproduces.
                            if (VfsUtil.isAncestor(projectRoot, testSourceRoot, false)) {
                                contentRoot = projectRoot;
                            } else {
                                contentRoot = ApexPsiUtil.getContentRoot(project, testSourceRoot);
                            }
                            if (contentRoot != null) {
                                String testSourceRootRelPath = VfsUtil.getRelativePath(testSourceRoot, contentRoot, '/');
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Placing in the test source root.");
                                }
                                ContainerUtil.addAllNotNull(targetRelativePathParts, StringUtil.split(testSourceRootRelPath, "/"));
                            } else {
                                LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for test source root " + testSourceRoot.getPath() + ". It will be skipped.");
                            }
                        } else {
                            if (defaultSourceRoot != null) {
                                // find the source root under which the file should be placed
                                // if none is found, take the file relative to retrieveRoot
                                VirtualFile targetRoot = null;
                                // Unlike the matched-file case, this ancestor test is not strict,
                                // so a default source root equal to the project root also resolves
                                // against the project root.
                                if (VfsUtil.isAncestor(projectRoot, defaultSourceRoot, false)) {
                                    targetRoot = projectRoot;
                                } else {
                                    targetRoot = ApexPsiUtil.getContentRoot(project, defaultSourceRoot);
                                }
                                if (targetRoot != null) {
                                    String defaultSourceRootRelPath = VfsUtil.getRelativePath(defaultSourceRoot, targetRoot, '/');
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Placing in the default source root.");
                                    }
                                    ContainerUtil.addAllNotNull(targetRelativePathParts, StringUtil.split(defaultSourceRootRelPath, "/"));
                                } else {
                                    LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for source root " + defaultSourceRoot.getPath() + ". It will be skipped.");
                                }
                            } else {
                                // targetRelativePathParts stays empty, so the file is written at
                                // its retrieved relative path directly below the diff directory.
                                String originalRelativePath = VfsUtil.getRelativePath(sourceFile, retrievedRoot, '/');
                                LOG.warn("Failed to determine the default source root in which to place " + originalRelativePath + ". It will be placed at the same relative path as in the retrieved metadata.");
                            }
                        }
                    }

                    // Start point for the placement path of an unmatched file; it is used as is
                    // when the relative path below cannot be computed.
                    File parentTargetDir = diffDir;

                    String originalRelativePath = VfsUtil.getRelativePath(sourceFile, retrievedRoot, '/');
                    if (originalRelativePath != null) {
                        // When the retrieved path already begins with a suffix of the target path,
                        // that overlap is stripped once, so the source root folders are not
                        // repeated.
                        if (!targetRelativePathParts.isEmpty()) {
                            // don't repeat the root(s) of the target path parts
                            for (int i = 0; i < targetRelativePathParts.size(); ++i) {
                                // Target [force-app, main, default] and original
                                // "main/default/classes/Foo.cls": i=0 tests
                                // "force-app/main/default/" and fails, i=1 tests "main/default/"
                                // and succeeds, leaving "classes/Foo.cls".
                                List<String> subList = targetRelativePathParts.subList(i, targetRelativePathParts.size());
                                String joinedSubList = StringUtil.join(subList, "/") + "/";
                                if (originalRelativePath.startsWith(joinedSubList)) {
                                    originalRelativePath = StringUtil.substringAfter(originalRelativePath, joinedSubList);
                                    break;
                                }
                            }
                        }
                        // A decomposed target already names the child folder, so only the file
                        // name is appended. Otherwise the remaining retrieved path is appended,
                        // giving for example [force-app, main, default, classes, Foo.cls].
                        if (!decomposed) {
                            targetRelativePathParts.addAll(StringUtil.split(originalRelativePath, "/"));
                        } else {
                            targetRelativePathParts.add(sourceFileName);
                        }
                        // Every part except the last is a directory to create; the last is the
                        // file name and is applied by moveOrCopy.
                        if (targetRelativePathParts.size() > 1) {
                            for (int i = 0; i < (targetRelativePathParts.size() - 1); ++i) {
                                String pathPart = targetRelativePathParts.get(i);
                                parentTargetDir = new File(parentTargetDir, pathPart);
                                if (!parentTargetDir.exists() && !parentTargetDir.mkdirs()) {
                                    LOG.warn("Failed to create the target directory " + parentTargetDir.getAbsolutePath() + ".");
                                    return null;
                                }
                            }
                        }
                    }
                    // If the retrieved relative path could not be computed, the file lands
                    // directly in the diff directory under its own name.
                    moveOrCopy(VfsUtil.virtualToIoFile(sourceFile), parentTargetDir, sourceFileName);
                }
            }
        }

        return diffDir;
    }

    /**
     * Returns the plain file name unless the file is a decomposed child type with both a parent
     * and a grandparent folder. In that case it returns "grandparent/parent/name", for example
     * "Account/fields/Name.field-meta.xml". Comparison is done by callers ignoring case.
     */
    @NotNull
    private String getUniqueFilename(@NotNull Module module,
                             @NotNull VirtualFile file) {
        String uniqueFilename = file.getName();
        MetadataDescribeIndex forceComMetadata = forceComBuilder.getMetadataDescribeIndex();
        Pair<DescribeMetadataObject, String> sourceFileMetaType = RaldeVoMetadataUtil.getMetadataDescribeAndName(module, file, forceComMetadata);
        DescribeMetadataObject describe;
        // decomposed child types are qualified by their grandparent and parent folder names
        if ((sourceFileMetaType != null)
            && forceComMetadata.isDecomposedChildMetadataType(module, (describe = sourceFileMetaType.getFirst()).getXmlName())) {
            VirtualFile parentFolder = file.getParent();
            if (parentFolder != null) {
                String parentFolderName = parentFolder.getName();
                VirtualFile grandParentFile = parentFolder.getParent();
                if (grandParentFile != null) {
                    String grandParentFolderName = grandParentFile.getName();
                    uniqueFilename = grandParentFolderName + '/' + parentFolderName + '/' + uniqueFilename;
                }
            }
        }
        return uniqueFilename;
    }

    @SneakyThrows
    private void moveOrCopy(@NotNull File fromFile, @NotNull File toDir, @Nullable String newName) {
        // A null or empty new name keeps the source file's own name.
        if (StringUtil.isEmpty(newName)) {
            newName = fromFile.getName();
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Moving/copying " + fromFile.getAbsolutePath() + " to " + toDir.getAbsolutePath() + " as " + newName + ".");
        }
        File localFile = new File(toDir, newName);
        // Rename can fail, for example across file systems or when the target exists; the copy
        // fallback covers both files and whole directories.
        if (!fromFile.renameTo(localFile)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Failed to move the file. Copying instead.");
            }
            if (fromFile.isDirectory()) {
                File newDir = new File(toDir, newName);
                if (!newDir.exists() && !newDir.mkdirs()) {
                    throw new IOException("Failed to create the directory " + newDir.getAbsolutePath() + ".");
                }
                FileUtil.copyDir(fromFile, newDir);
            } else {
                FileUtil.copy(fromFile, new File(toDir, newName));
            }
        }
    }

    // The following steps are performed:
    // 1) check whether the connection has retrieval substitutions
    // 2) walk through the diffDir directory contents and identify the text files to process
    // 3) make the substitutions
    final void applyRetrievalSubstitutionRules(@NotNull Module module, @NotNull File diffDir, @NotNull ProgressIndicator progressIndicator) {
        // 1) check whether the connection has retrieval substitutions
        RaldeVoConnection connection = forceComBuilder.getConnection();
        // A null connection is treated as possibly needing substitutions, so every text file is
        // processed. The else branch is reached only with a connection that has no retrieval
        // rules, and logs that nothing is needed.
        if ((connection == null) || ForceComBuilderUtil.hasSubstitutions(module, connection.config(), SubstitutionRuleSet.RETRIEVAL)) {
            // 2) walk through the diffDir directory contents and identify the text files to process
            VirtualFile diffRoot = VfsUtil.findFileByIoFile(diffDir, true);
            if (diffRoot != null) {
                // Binary files, directories and files that are no longer valid are excluded,
                // because the rules operate on text bytes.
                Set<VirtualFile> filesToProcess = RaldeVoFileUtil.collectChildrenRecursively(diffRoot, file -> file.isValid() && !file.isDirectory() && (file.getFileType() != null) && !file.getFileType().isBinary());
                for (VirtualFile fileToProcess : filesToProcess) {
                    try {
                        // 3) make the substitutions
                        byte[] bytes = ApplicationManager.getApplication().runReadAction((ThrowableComputable<byte[], IOException>) () -> FileUtil.loadFileBytes(VfsUtil.virtualToIoFile(fileToProcess)));
                        // The rules run inside a read action because they may consult the project
                        // model while rewriting the bytes.
                        byte[] fileContents = ApplicationManager.getApplication().runReadAction((Computable<byte[]>) () -> ForceComBuilderUtil.getFileContents(module, fileToProcess, bytes, SubstitutionRuleSet.RETRIEVAL));
                        // Only files whose bytes actually changed are written back, directly
                        // through java.io rather than through the virtual file system.
                        if (!Arrays.equals(bytes, fileContents)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Updating file " + fileToProcess.getPath() + " based on changes from retrieval substitution rules and/or namespace translation.");
                            }
                            FileUtil.writeToFile(VfsUtil.virtualToIoFile(fileToProcess), fileContents);
                        } else {
                            LOG.info("File " + fileToProcess.getPath() + " is unchanged.");
                        }
                    } catch (IOException e) {
                        // A read or write failure is logged for that file only; the remaining
                        // files are still processed.
                        LOG.warn("Failed to restore namespaces and run retrieval substitution rules on " + fileToProcess.getPath() + ".");
                    }
                    // Checked after each file so that a cancelled background task stops between
                    // files.
                    forceComBuilder.checkCanceled(progressIndicator);
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No substitutions are required for module '" + module.getName() + "' / connection '" + connection.getConnectionId() + "'.");
            }
        }
    }

    /**
     * Counts member entries across all package types. For example, one type with 3 members and
     * another with 2 give 5. Types with null or empty member lists add nothing.
     */
    protected static int getNumItems(@NotNull com.sforce.soap.metadata.Package aPackage) {
        int numTypes = 0;
        List<PackageTypeMembers> types = aPackage.getTypes();
        if (!ContainerUtil.isEmpty(types)) {
            for (PackageTypeMembers type : types) {
                List<String> members = type.getMembers();
                if (!ContainerUtil.isEmpty(members)) {
                    numTypes += members.size();
                }
            }
        }
        return numTypes;
    }

    // maps each retrieved file to the local file at the same relative path under the local root;
    // retrieved files without a local match are only included (mapped to null) when saveAll is set
    @NotNull
    private Map<VirtualFile,VirtualFile> mapRetrievedFilesToLocalFiles(@NotNull Module module, @NotNull File retrievedRoot, boolean saveAll) {
        Map<VirtualFile,VirtualFile> localFilesByRetrievedFile = new HashMap<>();
        Project project = module.getProject();
        VirtualFile projectRoot = project.getBaseDir();
        // The local root is the project root when the main content root lies inside it, and the
        // content root otherwise. If either root is missing it is null, and no local file lookup
        // can succeed.
        VirtualFile localRoot = RaldeVoProjectUtil.getMainContentRoot(module);
        if ((projectRoot != null) && (localRoot != null)) {
            localRoot = VfsUtil.isAncestor(projectRoot, localRoot, false) ? projectRoot : localRoot;
        } else {
            localRoot = null;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("retrievedRoot = " + ((retrievedRoot != null) ? retrievedRoot.getAbsolutePath() : null));
            LOG.debug("localRoot = " + ((localRoot != null) ? localRoot.getPath() : null));
        }
        VirtualFile retrievedRootFile = VfsUtil.findFileByIoFile(retrievedRoot, true);
        if (retrievedRootFile != null) {
            // The walk includes directories, which are handled by the skip rule below.
            Set<VirtualFile> retrievedFiles = RaldeVoFileUtil.collectChildrenRecursively(retrievedRootFile);

            for (VirtualFile retrievedSourceFile : retrievedFiles) {
                VirtualFile targetFile = null;
                if (retrievedSourceFile.isDirectory() || RaldeVoMetadataUtil.isPackageXmlFile(retrievedSourceFile) || MetaXmlFileType.isSupportingMetaXmlFile(retrievedSourceFile)) {
                    // directories and package.xml and *-meta.xml files are not matched against local files
                    if (saveAll) {
                        // Mapping these to null under saveAll lets populate create them at the
                        // same relative path under the project directory. Directories in this map
                        // are later skipped by populate.
                        localFilesByRetrievedFile.put(retrievedSourceFile, null);
                    }
                    continue;
                }
                if (TRACE.isDebugEnabled()) {
                    TRACE.debug("  Building relative path for " + retrievedSourceFile.getPath() + " under " + retrievedRootFile.getPath() + ".");
                }
                String relativePath = VfsUtil.getRelativePath(retrievedSourceFile, retrievedRootFile, '/');
                // The root itself has an empty relative path and never gets a local match.
                if (!StringUtil.isEmpty(relativePath)) {
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("  Relative path is " + relativePath + ". Looking for local file with same relative path.");
                    }
                    // the local and retrieved source file live in the same relative path
                    List<String> pathParts = StringUtil.split(relativePath, "/");
                    // Pure path lookup: a retrieved "force-app/main/default/classes/Foo.cls"
                    // matches only a local file with exactly that path under the local root; no
                    // name or type matching is done here.
                    targetFile = VfsUtil.findRelativeFile(localRoot, pathParts.toArray(new String[0]));
                    if (TRACE.isDebugEnabled()) {
                        TRACE.debug("  Found local file " + ((targetFile != null) ? targetFile.getPath() : "null") + ".");
                    }
                }
                // Without saveAll, retrieved files that have no local counterpart are dropped, so
                // callers only see files that already exist locally.
                if (saveAll || (targetFile != null)) {
                    localFilesByRetrievedFile.put(retrievedSourceFile, targetFile);
                }
            }
        }
        return localFilesByRetrievedFile;
    }

    /**
     * Updates the local workspace modification timestamp for compared elements based on the server timestamp.
     *
     * @param module     module
     * @param diffRoot  diffRoot
     */
    final void updateBuildSuccessDates(@NotNull Module module, @NotNull File diffRoot) {
        // Runs only when the connection exists and has conflict checking enabled. Every local
        // counterpart that resolves to a metadata key has its build success date set to the
        // server's current time, so later conflict checks compare against this retrieve.
        RaldeVoConnection connection = forceComBuilder.getConnection();
        if ((connection != null) && connection.config().isCheckForConflicts()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Updating timestamps for module = " + module.getName() + ", diffRoot = " + diffRoot);
            }
            // saveAll is false, so only retrieved files that already exist locally have their
            // dates changed.
            Map<VirtualFile, VirtualFile> retrievedToLocalFileMap = mapRetrievedFilesToLocalFiles(module, diffRoot, false);
            if (!retrievedToLocalFileMap.isEmpty()) {
                // Local workspace modification dates for files in the destination
                // directories and static resource bundles should be set to the server modification timestamp.
                Project project = forceComBuilder.getProject();
                MetadataDescribeIndex forceComMetadata = forceComBuilder.getMetadataDescribeIndex();
                // One server timestamp is read once and shared by every key updated in this run.
                Date serverNow = forceComBuilder.getServerNow();
                // Local files pass through ForceComBuilder.flattenBundles before metadata keys are
                // looked up, so bundle content is keyed as that method decides.
                for (VirtualFile localFile : ForceComBuilder.flattenBundles(project, retrievedToLocalFileMap.values())) {
                    String metadataKey = RaldeVoMetadataUtil.getMetadataKey(module, localFile, forceComMetadata);
                    if (metadataKey != null) {

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Updating timestamp for " + localFile.getPath() + " to " + serverNow + ".");
                        }
                        connection.workspace().setBuildSuccessDate(metadataKey, serverNow);
                    }
                }
            }
        }
    }

    /**
     * Unpacks downloaded .resource archives that correspond to local bundle directories, so
     * bundles are compared file by file. In inline mode, bundle directories are found next to
     * local static resources and extraction happens beside the archive, which is then deleted. In
     * separate-root mode the bundle name keeps its ".resource" suffix, and extraction goes to
     * diffRoot/resource-bundles while the archive is kept.
     */
    final void extractStaticResourceBundles(@NotNull Module module, @NotNull File diffRoot) throws IOException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Extracting static resource bundles.");
        }

        File resourceBundlesRoot = null;
        Map<String,File> bundles = new HashMap<>();

        // Inline mode walks each deployable source root for folders named exactly
        // "staticresources". Their subdirectories are indexed by upper-cased name, so a later
        // folder with the same name replaces an earlier one.
        if (!StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
            // store a map of bundle directories by uppercase bundle name so we can be case-insensitive during comparison
            // resource bundles must live under a folder named "staticresources"
            List<File> staticResourceDirs = new LinkedList<>();
            for (VirtualFile sourceRootToSearch : RaldeVoProjectUtil.getDeployableSourceRoots(module)) {
                FileUtil.processFilesRecursively(VfsUtil.virtualToIoFile(sourceRootToSearch), file -> {
                    if (file.isDirectory() && StringUtil.equals("staticresources", file.getName())) {
                        staticResourceDirs.add(file);
                    }
                    return true;
                });
            }
            // iterate through the static resource folders and their child directories
            for (File staticResourcesRoot : staticResourceDirs) {
                File[] files = staticResourcesRoot.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            // Upper-casing makes the later lookup ignore case: a local "JQuery"
                            // folder matches a retrieved "jquery.resource".
                            bundles.put(file.getName().toUpperCase(), file);
                        }
                    }
                }
            }
        }

        // Separate-root mode uses the first source root whose name is "resource-bundles", ignoring
        // case. If none exists, every archive is left packed.
        if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
            for (VirtualFile sourceRootToSearch : RaldeVoProjectUtil.getSourceRoots(module)) {
                if (StringUtil.equalsIgnoreCase("resource-bundles", sourceRootToSearch.getName())) {
                    resourceBundlesRoot = VfsUtil.virtualToIoFile(sourceRootToSearch);
                    break;
                }
            }
        }

        // collect the staticresources directories in the retrieved metadata
        List<File> staticResourceDirs = new LinkedList<>();
        // Downloaded static resource folders are found by exact name anywhere below the diff root.
        FileUtil.processFilesRecursively(diffRoot, file -> {
            if (file.isDirectory() && StringUtil.equals("staticresources", file.getName())) {
                staticResourceDirs.add(file);
            }
            return true;
        });
        if (!ContainerUtil.isEmpty(staticResourceDirs)) {
            List<File> bundleFiles = new LinkedList<>();
            for (File staticResourceDir : staticResourceDirs) {
                // Archives are selected by a ".resource" suffix, ignoring case.
                File[] files = staticResourceDir.listFiles((dir, name) -> StringUtil.endsWithIgnoreCase(name, ".resource"));
                ContainerUtil.addAllNotNull(bundleFiles, files);
            }

            if (!ContainerUtil.isEmpty(bundleFiles)) {
                for (File bundleFile : bundleFiles) {
                    String bundleName;
                    // In separate-root mode the name keeps the extension, for example
                    // "jquery.resource", because local bundle directories there carry that suffix.
                    // Inline mode uses the metadata name of the file instead.
                    if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                        bundleName = bundleFile.getName();  // includes .resource extension
                    } else {
                        bundleName = RaldeVoMetadataUtil.getMetadataName(bundleFile);
                    }
                    File targetRoot = null;
                    if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                        targetRoot = resourceBundlesRoot;
                    } else {
                        // In inline mode the target is the local staticresources folder that holds
                        // a directory named like the bundle, ignoring case; without such a
                        // directory the archive stays packed.
                        File bundleFolder = bundles.get(bundleName.toUpperCase());
                        if (bundleFolder != null) {
                            targetRoot = bundleFolder.getParentFile();
                        }
                    }
                    if (targetRoot != null) {
                        File targetBundleDirectory = new File(targetRoot, bundleName);
                        // An archive is unpacked only when a same-named bundle directory exists
                        // locally. Otherwise it is compared as a single static resource file.
                        if (targetBundleDirectory.exists()) {
                            // the bundle directory exists locally, so extract the retrieved .resource contents for comparison
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Treating static resource " + bundleFile.getName() + " as a bundle directory for comparison.");
                            }

                            File extractRoot;
                            if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                                // extract the bundle to a resource-bundles folder under the diff root
                                File resourceBundlesConfigDir = new File(diffRoot, "resource-bundles");
                                // Failure to create this folder is only logged; the extraction
                                // that follows reports any resulting error itself.
                                if (!resourceBundlesConfigDir.exists() && !resourceBundlesConfigDir.mkdirs()) {
                                    LOG.warn("Failed to create the temporary directory " + resourceBundlesConfigDir.getPath() + ".");
                                }
                                extractRoot = new File(resourceBundlesConfigDir, bundleName);
                            } else {
                                // extract next to the retrieved bundle file
                                extractRoot = new File(bundleFile.getParentFile(), bundleName);
                            }
                            extractBundle(module, bundleFile, extractRoot);
                            // In inline mode the archive is deleted after extraction so only the
                            // unpacked directory is compared. A failed delete is logged and the
                            // archive remains beside the extracted folder.
                            if (!StaticResourceBundleUtil.useSeparateSourceRoot(module) && !FileUtil.delete(bundleFile)) {
                                LOG.warn("Failed to delete " + bundleFile.getPath() + " after extracting static resource bundle.");
                            }
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Treating static resource " + bundleFile.getName() + " as a static resource for comparison.");
                            }
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("The resource bundles root directory could not be found.");
                        }
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("No static resources were included in the retrieved metadata.");
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No static resources directories were found in the retrieved metadata.");
            }
        }
    }

    /**
     * Unzips the archive into targetRoot and then applies the retrieval substitution rules to
     * every extracted text file. Changed files are written through the virtual file system in a
     * write action on the event thread. An IOException during that write is rethrown unchecked.
     */
    private void extractBundle(@NotNull Module module, @NotNull File bundleFile, @NotNull File targetRoot) throws IOException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Extracting " + bundleFile.getPath() + " into " + targetRoot.getPath() + ".");
        }
        ZipUtil.extract(bundleFile, targetRoot, null);

        // apply substitution rules to the extracted text files
        if (LOG.isDebugEnabled()) {
            LOG.debug("Applying namespace restoring and retrieval substitution rules to contents of " + targetRoot.getPath() + ".");
        }
        CommonProcessors.CollectUniquesProcessor<File> collectUniquesProcessor = new CommonProcessors.CollectUniquesProcessor<>();
        // Only regular files are collected; directories are filtered out before the
        // unique-collecting processor sees them.
        FileUtil.processFilesRecursively(targetRoot, new FilteringProcessor<>(file -> !file.isDirectory(), collectUniquesProcessor));
        Collection<File> files = collectUniquesProcessor.getResults();
        for (File file : files) {
            VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);
            // Files the virtual file system cannot resolve, or whose type is binary, keep their
            // extracted bytes unchanged.
            if ((virtualFile == null) || (virtualFile.getFileType() == null) || virtualFile.getFileType().isBinary()) {
                continue;
            }
            byte[] bytes = ApplicationManager.getApplication().runReadAction((ThrowableComputable<byte[], IOException>) () -> FileUtil.loadFileBytes(file));
            byte[] fileContents = ApplicationManager.getApplication().runReadAction((Computable<byte[]>) () -> ForceComBuilderUtil.getFileContents(module, virtualFile, bytes, SubstitutionRuleSet.RETRIEVAL));
            if (!Arrays.equals(bytes, fileContents)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Updating file " + virtualFile.getPath() + " based on changes from retrieval substitution rules and/or namespace translation.");
                }
                // Waits for the event thread, and ModalityState.any lets the write run even while
                // a modal dialog is open.
                ApplicationManager.getApplication().invokeAndWait(() -> {
                    try {
                        ApplicationManager.getApplication().runWriteAction((ThrowableComputable<Object, IOException>) () -> {
                            virtualFile.setBinaryContent(fileContents);
                            return null;
                        });
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }, ModalityState.any());
            }
        }
    }

    /**
     * Opens a directory comparison between the diff directory on the left and the project on the
     * right. Both sides are first moved down through single subdirectories that exist on both
     * sides. Throws IllegalStateException if the diff directory cannot be resolved in the virtual
     * file system.
     */
    final void showDirectoryDiff(@NotNull Module module,
                                 @NotNull File diffRoot,
                                 boolean manualBuild,
                                 @Nullable Runnable onFinish) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Showing a directory diff for module = " + module.getName()
                    + ", diffRoot = " + diffRoot
                    + ", onFinish = " + ((onFinish != null) ? "set" : null));
        }

        Project project = forceComBuilder.getProject();
        VirtualFile projectRoot = project.getBaseDir();
        VirtualFile retrievedRootFile = VfsUtil.findFileByIoFile(diffRoot, true);
        if (retrievedRootFile == null) {
            String logMessage = "Failed to find the virtual file for " + diffRoot.getAbsolutePath() + ".";
            LOG.warn(logMessage);
            throw new IllegalStateException(logMessage);
        }
        VirtualFile leftRootDir = retrievedRootFile;

        // determine the right root directory from the set of content roots
        // if the set has more than one directory, determine their common ancestor
        Set<VirtualFile> contentRoots = new HashSet<>();
        // Main source roots, the test source root and the resource-bundle root are each turned
        // into their content root; the set drops duplicates.
        Set<VirtualFile> sourceFolderFiles = new HashSet<>();
        ContainerUtil.addAllNotNull(sourceFolderFiles, RaldeVoProjectUtil.getMainSourceRoots(module));
        ContainerUtil.addIfNotNull(sourceFolderFiles, RaldeVoProjectUtil.getTestSourceRoot(module));
        ContainerUtil.addIfNotNull(sourceFolderFiles, StaticResourceBundleUtil.getResourceBundlesSourceRoot(module));
        for (VirtualFile contentRoot : sourceFolderFiles) {
            ContainerUtil.addIfNotNull(contentRoots, ApexPsiUtil.getContentRoot(project, contentRoot));
        }

        VirtualFile rightContentRoot = projectRoot;
        VirtualFile commonAncestor = VfsUtil.getCommonAncestor(contentRoots);
        // The project root is used unless the common ancestor of those content roots lies outside
        // it; then the ancestor becomes the right side so that both trees can be reached.
        if ((commonAncestor != null) && !VfsUtil.isAncestor(projectRoot, commonAncestor, false)) {
            LOG.info("The content roots are not under the project root. Using the common content root ancestor for the right side of the comparison.");
            rightContentRoot = commonAncestor;
        }

        VirtualFile rightRootDir = rightContentRoot;
        List<String> commonRelativePath = new LinkedList<>();
        // Example descent: if the diff directory holds only "force-app" and the right root has
        // "force-app", both sides step into it, then into "main" and so on. The loop stops at a
        // left folder with no children, several children or a single file child, or when the right
        // side lacks the name.
        boolean complete = false;

        // descend both sides while the left side has a single subdirectory that also exists on the right side
        while (!complete) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Looking at children of " + leftRootDir.getPath() + " to see if the comparison can be adjusted downward.");
            }
            VirtualFile[] leftChildren = leftRootDir.getChildren();
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Found " + ((leftChildren != null) ? leftChildren.length : 0) + " child(ren).");
            }
            // if left has more than one child, stop adjusting the comparison
            // if left has a single child which is a directory, see if there is a matching right component under the right side
            // if that also matches, adjust the comparison down a level
            boolean stop = (leftChildren == null) || (leftChildren.length != 1) || !leftChildren[0].isDirectory();
            VirtualFile leftChild = null;
            if (!stop) {
                leftChild = leftChildren[0];
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Only one directory child found: " + leftChild.getName() + ". Looking for matching right directory.");
                }
                // The right child is matched by exact name and is not checked to be a directory.
                VirtualFile rightChild = rightRootDir.findChild(leftChild.getName());
                stop = (rightChild == null);
                if (stop) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  No matching right directory found. Retaining current comparison level.");
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Matching right directory found. Adjusting the comparison downward into " + leftChild.getName() + ".");
                    }
                    commonRelativePath.add(leftChild.getName());
                    leftRootDir = leftChild;
                    rightRootDir = rightChild;
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Directory does not contain exactly one subdirectory. Retaining current comparison level.");
                }
            }
            complete = stop;
        }
        if (!ContainerUtil.isEmpty(commonRelativePath)) {
            LOG.info("Adjusted both comparison roots to relative path '/" + StringUtil.join(commonRelativePath, "/") + "'.");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("leftRootDir = " + ((leftRootDir != null) ? leftRootDir.getPath() : null));
            LOG.debug("rightRootDir = " + ((rightRootDir != null) ? rightRootDir.getPath() : null));
        }

        // manualBuild and onFinish are passed on unchanged; this method does not run onFinish
        // itself.
        RaldeVoDiffUtil.showDirectoryDiff(project, leftRootDir, rightRootDir, manualBuild, onFinish);
    }

    /**
     * Opens one file diff per retrieved file that already exists locally, unless a local file is
     * static resource bundle content, or, in an SFDX module with several files, a parent type with
     * child types or a decomposed child. In those cases it shows one directory diff and returns.
     * The map is a HashMap, so pairs visited before the switch have already opened their file
     * diffs.
     */
    final void showFileDiff(@NotNull Module module, @NotNull File diffRoot, boolean manualBuild) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Showing a file diff for module = " + module.getName() + ", diffRoot = " + diffRoot);
        }
        Map<VirtualFile, VirtualFile> retrievedToLocalFileMap = mapRetrievedFilesToLocalFiles(module, diffRoot, false);
        if (!retrievedToLocalFileMap.isEmpty()) {
            Project project = forceComBuilder.getProject();
            for (Map.Entry<VirtualFile, VirtualFile> entry : retrievedToLocalFileMap.entrySet()) {
                VirtualFile retrievedFile = entry.getKey();
                VirtualFile localFile = entry.getValue();

                // if the local file is static resource bundle content, show a directory diff instead
                if (BundleUtil.isBundleContent(module, localFile)) {
                    // The directory diff runs without a completion callback and ends the loop, so
                    // no further file diffs open.
                    showDirectoryDiff(module, diffRoot, manualBuild, null);
                    return;
                }

                if (retrievedToLocalFileMap.size() > 1) {
                    if (SfdxUtil.isSfdxModule(module)) {
                        // if there are multiple files and this one is a parent or a decomposed child metadata type,
                        // do a full directory diff instead of just opening a file diff
                        DescribeMetadataObject describeFile = forceComBuilder.getMetadataDescribe(module, localFile);
                        if (describeFile != null) {
                            // Parent types with child types and decomposed children are spread
                            // over several files, so a directory view shows them together.
                            if (!ContainerUtil.isEmpty(describeFile.getChildXmlNames()) || forceComBuilder.getMetadataDescribeIndex().isDecomposedChildMetadataType(module, describeFile.getXmlName())) {
                                showDirectoryDiff(module, diffRoot, manualBuild, null);
                                return;
                            }
                        }
                    }
                }

                RaldeVoDiffUtil.showFileDiff(project, retrievedFile, localFile, manualBuild);
            }
        }
    }

    @SneakyThrows
    final Pair<Set<String>,Set<String>> populate(@NotNull Module module, @NotNull File diffRoot, @NotNull final PostRetrieveAction postRetrieveAction, @Nullable Runnable onFinish) {
        Set<String> populatedRelativePaths = new LinkedHashSet<>();
        Set<String> errorMessages = new LinkedHashSet<>();

        if (LOG.isDebugEnabled()) {
            LOG.debug(
                      "Populating files"
                      + " for module = " + module.getName()
                      + ", diffRoot = " + diffRoot
                      + ", postRetrieveAction = " + postRetrieveAction
                      + ", onFinish = " + ((onFinish != null) ? "set" : null)
                     );
        }
        Project project = forceComBuilder.getProject();
        String packageDotXmlNote = null;
        // For actions other than REFRESH, unmatched files are mapped to null and are created new
        // below the project directory. A refresh only overwrites files that already exist.
        Map<VirtualFile,VirtualFile> fileMap = mapRetrievedFilesToLocalFiles(module, diffRoot, postRetrieveAction != PostRetrieveAction.REFRESH);
        if (!fileMap.isEmpty()) {
            // With a separate resource-bundle root, retrieved files whose local counterpart lies
            // under that root are dropped, so bundle content is not overwritten by this step.
            if (StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                VirtualFile resourceBundlesRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module);
                if (resourceBundlesRoot != null) {
                    Set<VirtualFile> retrievedBundleFiles = new HashSet<>();
                    for (Map.Entry<VirtualFile, VirtualFile> entry : fileMap.entrySet()) {
                        VirtualFile retrievedFile = entry.getKey();
                        VirtualFile localFile = entry.getValue();
                        if ((localFile != null) && VfsUtil.isAncestor(resourceBundlesRoot, localFile, false)) {
                            ContainerUtil.addIfNotNull(retrievedBundleFiles, retrievedFile);
                        }
                    }
                    for (VirtualFile retrievedBundleFile : retrievedBundleFiles) {
                        fileMap.remove(retrievedBundleFile);
                    }
                }
            }

            // only those files that are modifiable (not null, not locked) should be treated
            Set<VirtualFile> localFiles = new HashSet<>(fileMap.values());
            // Null entries from unmatched files must be removed before the writability check,
            // which only accepts real files.
            localFiles.remove(null);
            Set<VirtualFile> roFiles = new HashSet<>();
            if (!ContainerUtil.isEmpty(localFiles)) {
                // The platform's read-only handler is asked on the event thread to make the local
                // files writable; files still read-only afterwards are collected.
                UIUtil.invokeAndWaitIfNeeded((Runnable)() -> ContainerUtil.addAllNotNull(roFiles, ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(localFiles).getReadonlyFiles()));
                if (!ContainerUtil.isEmpty(roFiles)) {
                    // The read-only files are listed in a blocking warning dialog and are skipped
                    // during copying below.
                    UIUtil.invokeAndWaitIfNeeded((Runnable)() -> TreeMessageDialog.showMessageDialog(project,
                                                                                                     "Read-Only Files",
                                                                                                     "The following files are read-only and will not be " + ((postRetrieveAction == PostRetrieveAction.REFRESH) ? "refreshed" : "populated") + ":",
                                                                                                     TreeMessageDialog.WARNING_ICON,
                                                                                                     new FolderHierarchyMetadataTreeViewSupport(project, roFiles, IdentityMetadataTreeNodeAccessor.create(project))
                                                                                                    ));
                }
            }

            // The synchronization listener is off while files are written and is switched back on
            // in the finally block even if a copy throws. Only after that are the populated files
            // handed to it explicitly.
            ModuleContentsSynchronizationListener.getInstance().disable();
            Set<VirtualFile> populatedFiles = new LinkedHashSet<>();
            try {
                File projectDirFile = VfsUtil.virtualToIoFile(project.getBaseDir());
                for (Map.Entry<VirtualFile, VirtualFile> entry : fileMap.entrySet()) {
                    VirtualFile retrievedFile = entry.getKey();
                    // Directory entries, present only when unmatched files are included, are not
                    // copied.
                    if (retrievedFile.isDirectory()) {
                        continue;
                    }
                    VirtualFile localFile = entry.getValue();
                    if ((localFile != null) && roFiles.contains(localFile)) {
                        LOG.info("Skipping population of read-only file " + localFile.getPath());
                        continue;
                    }
                    // if there's no local file yet, create one at the same path relative to the project directory
                    File sourceFile = VfsUtil.virtualToIoFile(retrievedFile);
                    File localIoFile = null;
                    if (localFile != null) {
                        if (TRACE.isDebugEnabled()) {
                            TRACE.debug("Converting local virtual file " + localFile.getPath() + " to local I/O file.");
                        }
                        localIoFile = VfsUtil.virtualToIoFile(localFile);
                        if (TRACE.isDebugEnabled()) {
                            TRACE.debug("  Local I/O file is " + ((localIoFile != null) ? localIoFile.getAbsolutePath() : "null") + ".");
                        }
                    } else if (projectDirFile != null) {
                        if (TRACE.isDebugEnabled()) {
                            TRACE.debug("Creating new local I/O file for local virtual file " + ((localFile != null) ? localFile.getPath() : "null") + ".");
                        }
                        // Both paths are made canonical so that the relative path is computed
                        // consistently even when the temporary directory is reached through a
                        // symbolic link.
                        File retrievedCanonicalFile = ((diffRoot != null) ? diffRoot.getCanonicalFile() : null);
                        File sourceCanonicalFile = ((sourceFile != null) ? sourceFile.getCanonicalFile() : null);
                        if (TRACE.isDebugEnabled()) {
                            TRACE.debug("  Getting path of retrieved file " + ((sourceCanonicalFile != null) ? sourceCanonicalFile.getAbsolutePath() : "null")
                                      + " relative to " + ((retrievedCanonicalFile != null) ? retrievedCanonicalFile.getAbsolutePath() : "null") + ".");
                        }
                        // A new local file mirrors the retrieved layout:
                        // diffRoot/force-app/main/default/classes/New.cls becomes
                        // project/force-app/main/default/classes/New.cls.
                        String retrievedRelativePath = FileUtil.getRelativePath(retrievedCanonicalFile, sourceCanonicalFile);
                        if (StringUtil.isNotEmpty(retrievedRelativePath)) {
                            if (TRACE.isDebugEnabled()) {
                                TRACE.debug("  Retrieved file path relative to " + diffRoot.getAbsolutePath() + " is " + retrievedRelativePath + ".");
                            }
                            // need to create the path under the same root where the project directory lives
                            localIoFile = new File(projectDirFile, retrievedRelativePath);
                            // If a file already exists at that path, it was not matched earlier,
                            // for example a -meta.xml companion, and it is overwritten like a
                            // matched file.
                            if (!localIoFile.exists()) {
                                // we need to create the file so the I/O operations succeed
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("  No file exists at that path. Creating intermediate directories if necessary.");
                                }
                                File outputDir = localIoFile.getParentFile();
                                // A directory creation failure is only logged; the copy below then
                                // fails and is recorded as an error for that file.
                                if (!outputDir.exists() && !outputDir.mkdirs()) {
                                    LOG.warn("Failed to create directory " + outputDir.getAbsolutePath() + ".");
                                }
                            } else {
                                if (TRACE.isDebugEnabled()) {
                                    TRACE.debug("  Found an existing local file matching path " + localIoFile.getAbsolutePath() + ".");
                                }
                                localFile = VfsUtil.findFileByIoFile(localIoFile, true);
                            }
                        }
                    }

                    // package.xml follows the project workspace setting, or the default behavior
                    // when no settings exist. SKIP leaves the local file alone, MERGE opens a diff
                    // for manual merging without copying, and REPLACE falls through to the normal
                    // copy. The last note set is the one shown in the summary.
                    if (RaldeVoMetadataUtil.isPackageXmlFile(localFile)) {
                        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(forceComBuilder.getProject());
                        ProjectWorkspaceSettings projectSettings = (workspaceSettings != null) ? workspaceSettings.getProjectWorkspaceSettings() : null;
                        PackageXmlRetrieveBehavior retrieveBehavior = ((projectSettings != null) ? projectSettings.getPackageXmlRetrieveBehavior() : ProjectWorkspaceSettings.DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR);
                        if (retrieveBehavior == PackageXmlRetrieveBehavior.SKIP) {
                            LOG.info("Retrieve is configured to skip package.xml files.");
                            packageDotXmlNote = "The package.xml file was not updated.";
                            continue;
                        } else if (retrieveBehavior == PackageXmlRetrieveBehavior.MERGE) {
                            LOG.info("Retrieve is configured to merge package.xml files.");
                            RaldeVoDiffUtil.showFileDiff(project, retrievedFile, localFile, true);
                            packageDotXmlNote = "The package.xml file was merged.";
                            continue;
                        } else if (retrieveBehavior == PackageXmlRetrieveBehavior.REPLACE) {
                            LOG.info("Retrieve is configured to replace package.xml files.");
                            packageDotXmlNote = "The package.xml file was replaced.";
                        }
                    }

                    // An entry whose local target could not be determined, for example because the
                    // relative path was empty, is skipped without an error message.
                    if ((sourceFile != null) && (localIoFile != null)) {
                        try {
                            FileUtil.copy(sourceFile, localIoFile);
                            LOG.info("Populated " + localIoFile.getPath() + ".");
                            // A newly created file is looked up with a refresh so that it can be
                            // recorded as populated and passed to the listener.
                            if (localFile == null) {
                                localFile = VfsUtil.findFileByIoFile(localIoFile, true);
                            }
                            if (localFile != null) {
                                populatedFiles.add(localFile);
                                String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, localFile);
                                if (sourceRootRelativePath != null) {
                                    populatedRelativePaths.add(sourceRootRelativePath);
                                } else {
                                    LOG.warn("No source root-relative path found for '" + localFile.getPath() + "' in project '" + project.getName() + "'.");
                                }
                                // if it's a static resource with a bundle directory, convert it to the bundle
                                VirtualFile bundleFolder = null;
                                // A populated static resource that has a local bundle directory is
                                // converted into that bundle.
                                if (StaticResourceFileTypeDetector.isInstance(localFile) && ((bundleFolder = StaticResourceBundleUtil.getBundleDirectoryForResource(project, localFile)) != null)) {
                                    StaticResourceBundleUtil.convertStaticResourceToBundle(project, localFile);
                                }
                            }
                        } catch (IOException exc) {
                            // A failed copy adds one message to the returned errors, reports the
                            // exception and moves on to the next file.
                            String fileDescriptor = ((localFile != null) ? ApexPsiUtil.getSourceRootRelativePath(project, localFile) : localIoFile.getName());
                            errorMessages.add(fileDescriptor + ": " + exc.getMessage());
                            RaldeVoExceptionUtil.handleError(project, exc);
                        }
                    }
                }
            } finally {
                if (!ContainerUtil.isEmpty(populatedFiles)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Refreshing populated local files: { " + StringUtil.join(populatedFiles, ApexPsiUtil::getSourceRootRelativePath, ", ") + " }.");
                    }
                    // The populated files are refreshed synchronously and non-recursively so that
                    // editors and indexes see the new content.
                    VfsUtil.markDirtyAndRefresh(false, false, false, populatedFiles.toArray(new VirtualFile[populatedFiles.size()]));
                }
                ModuleContentsSynchronizationListener.getInstance().enable();
                if (!ContainerUtil.isEmpty(populatedFiles)) {
                    ModuleContentsSynchronizationListener.getInstance().addModuleContents(populatedFiles, false);
                }
            }
        }
        // The summary lists the populated paths in sorted order, one bullet each, followed by the
        // package.xml note if one was set.
        String title = ((postRetrieveAction == PostRetrieveAction.REFRESH) ? "Refresh Complete" : "Retrieve Complete");
        String message = ((postRetrieveAction == PostRetrieveAction.REFRESH) ? ("Refreshed the following files:" + RaldeVoConstants.LINE_SEPARATOR) : ("Retrieved the following files:" + RaldeVoConstants.LINE_SEPARATOR));
        List<String> sortedRelativePaths = new ArrayList<>(populatedRelativePaths);
        sortedRelativePaths.removeIf(Objects::isNull);
        sortedRelativePaths.sort(null);
        for (String relativePath : sortedRelativePaths) {
            message += ("\u2022 " + relativePath + RaldeVoConstants.LINE_SEPARATOR);
        }
        if (StringUtil.isNotEmpty(packageDotXmlNote)) {
            message += ("\u2022 " + packageDotXmlNote + RaldeVoConstants.LINE_SEPARATOR);
        }
        RaldeVoNotificationUtil.notify(project, title, message, NotificationType.INFORMATION, RaldeVoNotificationUtil.STATUS_BAR);

        if (onFinish != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Running post-retrieve runnable.");
            }
            // onFinish is queued on the event thread after the notification and is not awaited.
            ApplicationManager.getApplication().invokeLater(onFinish);
        }
        // retrieve ignores this result; it is there for callers that need the populated paths or
        // the copy errors.
        return Pair.create(populatedRelativePaths, errorMessages);
    }

}
