/*
 * Runs an sfdx source pull for the builder's project and connection as a cancellable background
 * task, then applies the result locally. sfdxPull creates the task. Inside it, the CLI response is
 * checked for conflicts and its success or failure details are gathered into an
 * SfdxSourceBuildDetails. On success, coverage is closed, the project tree is refreshed, pulled
 * static resources that have a local bundle directory are extracted into it, and each module's
 * resource bundle root is refreshed. The shared forceComBuilder supplies the project, connection,
 * metadata describes and task queueing, and sfdxBuild only routes to sfdxPull.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.SfdxForceSourceFileState;
import com.raldevo.intellij.sfdx.SfdxForceSourcePullResponse;
import com.raldevo.intellij.sfdx.SfdxForceSourcePullSuccessResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.tooling.metadata.StaticResource;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A Builder used to retrieve metadata from SFDX projects.
 *
 */
public class ForceComSfdxRetriever extends AbstractForceComSfdxBuilder {

    private static final Logger LOG = Logger.getInstance(ForceComSfdxRetriever.class);

    /**
     * Registers this builder with the base class as the PULL operation over the shared
     * ForceComBuilder.
     */
    ForceComSfdxRetriever(@NotNull ForceComBuilder forceComBuilder) {
        super(SfdxBuildOperation.PULL, forceComBuilder, LOG);
    }

    /**
     * Queues the pull and returns at once; the work happens in the background task. The force flag
     * only changes the title and log text and is passed through to the sfdx CLI call, e.g.
     * force=true with project 'shop' and connection 'dev' gives the title "Force pulling 'shop'
     * from 'dev'".
     */
    void sfdxPull(boolean force) {
        final Project project = forceComBuilder.getProject();
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        final String projectName = project.getName();
        final String connectionName = forceComBuilder.getConnection().config().getConnectionName();

        final String title = (force ? "Force pulling" : "Pulling")
                + " '" + projectName + "' from '" + connectionName + "'";
        if (LOG.isDebugEnabled()) {
            LOG.debug(title);
        }

        // The third argument makes the task cancellable; the task is handed to forceComBuilder
        // rather than run here, so queueing is left to the builder.
        forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, title, true,
                        PerformInBackgroundOption.DEAF) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                try {
                    // The bar is indeterminate while the CLI runs, since the pull reports no
                    // partial progress; after it returns the bar moves through the fixed points
                    // 0.5, 0.75, 0.9 and 1.0 as the later stages finish.
                    progressIndicator.setIndeterminate(true);
                    progressIndicator.setText("Pulling changed metadata");

                    LOG.info("Using the sfdx CLI to pull changes"
                            + " for project '" + projectName + "'"
                            + " from scratch org '" + connectionName + "'"
                            + " with force=" + force + ".");

                    // Only the CLI call is timed, so the duration later passed to postBuildResults
                    // excludes the refresh and extraction stages.
                    final long startTime = System.currentTimeMillis();

                    // Pull the changes.
                    final SfdxForceSourcePullResponse sourcePullResponse =
                            SfdxUtil.runSfdxForceSourcePull(
                                    project, connection.config().getUsername(), force
                            );
                    final long endTime = System.currentTimeMillis();
                    final long duration = endTime - startTime;

                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(0.5);

                    LOG.info("Pull completed in " + StringUtil.formatDuration(duration) + ".");

                    // A null response only logs a warning: no details are built and
                    // postBuildResults is not called, so nothing is reported beyond the log.
                    if (sourcePullResponse != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Received pull response:\n" +
                                    RaldeVoDebugUtil.DEBUG_GSON.toJson(sourcePullResponse));
                        }
                        final SfdxSourceBuildDetails sourceBuildDetails = new SfdxSourceBuildDetails();

                        // Process any conflicts.
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Checking for conflicts.");
                        }
                        // Conflicts are only logged here; they do not stop the status-based
                        // processing below.
                        if (hasConflicts(sourcePullResponse.failureResponse, false)) {
                            LOG.warn("Conflicts were reported.");
                        }

                        // Process the pull results.
                        if (sourcePullResponse.status == 0) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Adding details.");
                            }
                            if (sourcePullResponse.successResponse != null) {
                                processBuildResponse(sourcePullResponse.successResponse,
                                        sourceBuildDetails);
                            } else {
                                LOG.warn("No success response found when status = 0.");
                            }

                            // We only close coverage if everything is successful.
                            ForceComBuilderUtil.closeCoverage();

                            progressIndicator.setText("Refreshing updated source files");
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Refreshing the virtual file system before comparison.");
                            }
                            final VirtualFile projectBaseDir = project.getBaseDir();
                            if (projectBaseDir != null) {
                                // Synchronous, recursive refresh, so the pulled files are present
                                // in the virtual file system before extractStaticResourceBundles
                                // looks them up through the filename index.
                                VfsUtil.markDirtyAndRefresh(false, true, true, projectBaseDir);
                            } else {
                                LOG.warn("Failed to find the project base directory.");
                            }

                            progressIndicator.setFraction(0.75);

                            // Extract any static resources that are configured for bundling.
                            progressIndicator.setText("Extracting static resource bundles");
                            // Extraction drives the fraction from 0 up to 1 for its own items, so
                            // the bar is set back to 0.9 afterwards.
                            extractStaticResourceBundles(sourcePullResponse.successResponse, progressIndicator);

                            progressIndicator.setFraction(0.9);

                            // Refresh the resource bundle source roots of all modules.
                            progressIndicator.setText("Refreshing resource bundles");
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Refreshing the virtual file system before comparison.");
                            }
                            // Extraction writes into bundle directories, so each module's resource
                            // bundle source root is refreshed to make those files visible; modules
                            // with no such root are skipped.
                            final Map<Module, RaldeVoModuleFacetState> facetStatesByModule =
                                    RaldeVoModuleFacetState.getAll(project);
                            for (Module module : facetStatesByModule.keySet()) {
                                final VirtualFile resourceBundlesSourceRoot =
                                        StaticResourceBundleUtil.getResourceBundlesSourceRoot(module,
                                                false);
                                if (resourceBundlesSourceRoot != null) {
                                    VfsUtil.markDirtyAndRefresh(false, true, true, resourceBundlesSourceRoot);
                                }
                            }
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Pull appears to have failed. Adding details.");
                            }
                            if (sourcePullResponse.failureResponse != null) {
                                processBuildResponse(sourcePullResponse.failureResponse,
                                        sourceBuildDetails);
                            } else {
                                LOG.warn("No failure response found when status != 0.");
                            }
                        }

                        progressIndicator.setFraction(1.0);

                        // Indicate that we've finished and display any information.
                        postBuildResults(sourceBuildDetails, sourcePullResponse.status, duration);
                    } else {
                        LOG.warn("No pull response found.");
                    }
                } catch (Exception e) {
                    // Any failure here, including one from extraction other than a per-resource
                    // IOException, ends the task without posting build results.
                    RaldeVoExceptionUtil.handleError(e);
                }
            }
        });
    }

    /**
     * The background flag is ignored; the pull always runs as a background task.
     */
    @Override
    protected void sfdxBuild(boolean force, boolean background) {
        sfdxPull(force);
    }

    /**
     * Analyzes the given response and extracts static resources that are configured for bundling.
     *
     * @param sourcePullResponse source pull response
     * @param progressIndicator  progress indicator to use to show progress
     * @throws Exception exception
     */
    private void extractStaticResourceBundles(@NotNull SfdxForceSourcePullSuccessResponse sourcePullResponse,
                                              @NotNull ProgressIndicator progressIndicator)
            throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking for static resources in the pulled metadata which are managed locally"
                    + " as resource bundles.");
        }
        // Without a describe for StaticResource there is no type name to match against, and
        // nothing is extracted.
        final DescribeMetadataObject staticResourceMetadataDescribe =
                forceComBuilder.getMetadataDescribe(StaticResource.class.getSimpleName());
        if (staticResourceMetadataDescribe != null) {
            // This is a set, so a file reached through several names or candidates is extracted
            // only once.
            final Set<VirtualFile> updatedStaticResourcesWithBundles = new HashSet<>();
            final Set<String> processedStaticResourceNames = new HashSet<>();
            final Project project = forceComBuilder.getProject();
            final GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
            final List<? extends SfdxForceSourceFileState> sourceFileStates = sourcePullResponse.getSourceFileStates();
            for (final SfdxForceSourceFileState sourceFileState : sourceFileStates) {
                // The type match ignores case. Entries with an empty name are skipped, and a name
                // reported more than once in the response is looked up only on its first entry.
                if (StringUtil.equalsIgnoreCase(staticResourceMetadataDescribe.getXmlName(),
                        sourceFileState.type) &&
                        StringUtil.isNotEmpty(sourceFileState.fullName) &&
                        !processedStaticResourceNames.contains(sourceFileState.fullName)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Found a static resource: " +
                                RaldeVoDebugUtil.DEBUG_GSON.toJson(sourceFileState));
                    }
                    final String staticResourceFilename = RaldeVoMetadataUtil.getMetadataFilename(project,
                            staticResourceMetadataDescribe, sourceFileState.fullName);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Searching for the static resource file in the local filesystem as filename: " +
                                staticResourceFilename);
                    }
                    // The lookup ignores case and is limited to project scope; several files may
                    // share the name, and each is examined.
                    final PsiFileSystemItem[] staticResourceFileCandidates =
                            CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project,
                                    staticResourceFilename, searchScope, false);
                    if (staticResourceFileCandidates != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found the following file(s) matching that name: { " +
                                    StringUtil.join(Arrays.asList(staticResourceFileCandidates), ", ") +
                                    " }");
                        }
                        for (PsiFileSystemItem fileSystemItem : staticResourceFileCandidates) {
                            final VirtualFile staticResourceFileCandidate =
                                    ApexPsiUtil.getVirtualFile(fileSystemItem);
                            // Only candidates recognized as static resource files that also have a
                            // bundle directory are kept; other files with the same name are
                            // ignored.
                            if (StaticResourceFileTypeDetector.isInstance(staticResourceFileCandidate)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Static resource file found: " +
                                            staticResourceFileCandidate.getPath());
                                }

                                final VirtualFile bundleDirectory =
                                        StaticResourceBundleUtil.getBundleDirectoryForResource(project,
                                                staticResourceFileCandidate);
                                if (bundleDirectory != null) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Bundle directory found: " + bundleDirectory.getPath());
                                        LOG.debug("  The pulled static resource will be extracted.");
                                    }
                                    updatedStaticResourcesWithBundles.add(staticResourceFileCandidate);
                                }
                            }
                        }
                    }
                    // The name is recorded even when no file was found, so later entries with the
                    // same name are not searched again.
                    processedStaticResourceNames.add(sourceFileState.fullName);
                }
            }
            // Progress restarts at 0 and rises by 1/n per resource: with 4 resources the bar reads
            // 0, 0.25, 0.5, 0.75 and then 1.0.
            if (!ContainerUtil.isEmpty(updatedStaticResourcesWithBundles)) {
                double numSteps = updatedStaticResourcesWithBundles.size();
                double currentStep = 0.0;

                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(currentStep / numSteps);

                for (VirtualFile updatedStaticResourcesWithBundle : updatedStaticResourcesWithBundles) {
                    progressIndicator.setText("Extracting static resource bundle: "
                            + updatedStaticResourcesWithBundle.getName());
                    try {
                        LOG.info("Extracting pulled static resource into resource bundle: "
                                + updatedStaticResourcesWithBundle.getName());
                        // An IOException is handled per resource, so one failed conversion doesn't
                        // stop the rest; other exceptions propagate to the task's catch.
                        StaticResourceBundleUtil.convertStaticResourceToBundle(project,
                                updatedStaticResourcesWithBundle);
                    } catch (IOException e) {
                        RaldeVoExceptionUtil.handleError(e);
                    }
                    progressIndicator.setFraction(++currentStep / numSteps);
                    // The builder is asked to check for cancellation after each resource, between
                    // conversions.
                    forceComBuilder.checkCanceled(progressIndicator);
                }
            }
        }
    }
}
