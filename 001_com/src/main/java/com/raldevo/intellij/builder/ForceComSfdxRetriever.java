/*
 * Runs an sfdx source pull from the connection's org as a background task and folds the CLI
 * response into the builder's build reporting. sfdxPull only queues the task; inside it the
 * response is checked for conflicts, split on its status into success or failure details, and
 * posted with the elapsed time. On success it also calls closeCoverage, refreshes the project tree
 * so the pulled files are visible, and extracts pulled static resources that have a local bundle
 * directory. It then refreshes each module's resource bundle root. The builder given to the
 * constructor supplies the project, connection, metadata describes, task queue and cancellation
 * checks.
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
import com.raldevo.util.ContainerUtil;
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
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.tooling.metadata.StaticResource;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ForceComSfdxRetriever extends AbstractForceComSfdxBuilder {
    
    static final Logger LOG = Logger.getInstance(ForceComSfdxRetriever.class);
    
    
    // ===========================================================================
    // Constructors
    // ===========================================================================

    /**
     * @param forceComBuilder The ForceComBuilder to which this
     *        ForceComSfdxRetriever applies
     */
    ForceComSfdxRetriever(@NotNull ForceComBuilder forceComBuilder) {
        // The PULL operation and this class's logger go to the superclass together with the
        // builder, so shared build logic reports under the pull operation.
        super(SfdxBuildOperation.PULL, forceComBuilder, LOG);
    }
    
    
    /**
     * Only queues the work and returns before the pull runs. isForce picks the indicator wording
     * and is passed straight to the CLI; for a project "app" and connection "scratch1", a
     * non-forced pull shows "Pulling 'app' from 'scratch1'".
     */
    void sfdxPull(boolean isForce) {
        Project project = forceComBuilder.getProject();
        RaldeVoConnection connection = forceComBuilder.getConnection();
        String projectName = project.getName();
        String connectionName = forceComBuilder.getConnection().config().getConnectionName();
        String operation = isForce ? "Force pulling" : "Pulling";
        String taskIndicatorText = operation + " '" + projectName + "' from '" + connectionName + "'";
        
        if (LOG.isDebugEnabled()) {
            LOG.debug(taskIndicatorText);
        }
        
        // The true argument makes the task cancellable by the user; it is queued through the
        // builder rather than started directly.
        forceComBuilder.addBackgroundTask(new Task.Backgroundable(
                project, taskIndicatorText, true, PerformInBackgroundOption.DEAF) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                // Any exception from the CLI call, the refreshes or the extraction goes to
                // handleError, so the task ends there without rethrowing.
                try {
                    // The CLI call gives no progress of its own, so the bar stays indeterminate
                    // until it returns. After that it moves by fixed milestones: 0.5, 0.75, 0.90
                    // and 1.0.
                    progressIndicator.setIndeterminate(true);
                    progressIndicator.setText("Pulling changed metadata");
                    LOG.info("Using the sfdx CLI to pull changes for project '" + projectName
                            + "' from scratch org '" + connectionName + "' with force=" + isForce + ".");
                    long startTime = System.currentTimeMillis();
                    // The connection's username selects the target org. The call is timed so the
                    // same duration can be logged and passed to postBuildResults.
                    SfdxForceSourcePullResponse response = SfdxUtil.runSfdxForceSourcePull(
                            project, connection.config().getUsername(), isForce); 
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(0.5);
                    LOG.info("Pull completed in " + StringUtil.formatDuration(duration) + ".");
                    // With no response at all, only a warning is logged: no details are posted and
                    // nothing is refreshed.
                    if (response == null) {
                        LOG.warn("No pull response found.");
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Received pull response:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(response));
                        }
                        SfdxSourceBuildDetails details = new SfdxSourceBuildDetails();
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Checking for conflicts.");
                        }
                        // Conflicts are looked for in the failure response whatever the status is,
                        // and the result here only produces a warning.
                        boolean hasConflicts = hasConflicts(response.failureResponse, false);
                        if (hasConflicts) {
                            LOG.warn("Conflicts were reported.");
                        }
                        // Status 0 is the only success path; any other value, negative included,
                        // takes the failure branch.
                        if (response.status == 0) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Adding details.");
                            }
                            // A missing success response leaves details empty, but the empty
                            // details are still posted below and the refresh and extraction steps
                            // still run.
                            if (response.successResponse == null) {
                                LOG.warn("No success response found when status = 0.");
                            } else {
                                processBuildResponse(response.successResponse, details);
                            }
                            
                            ForceComBuilderUtil.closeCoverage();

                            progressIndicator.setText("Refreshing updated source files");
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Refreshing the virtual file system before comparison.");
                            }
                            // The refresh is synchronous and recursive, so the filename index used
                            // during extraction can see files the CLI just wrote. If the base
                            // directory is null, that refresh is skipped.
                            VirtualFile baseDir = project.getBaseDir();
                            if (baseDir == null) {
                                LOG.warn("Failed to find the project base directory.");
                            } else {
                                // IntelliJ needs to be told to pick up the changed files.
                                VfsUtil.markDirtyAndRefresh(false, true, true, baseDir);
                            }
                            progressIndicator.setFraction(0.75);
                            progressIndicator.setText("Extracting static resource bundles");
                            extractStaticResourceBundles(response.successResponse, progressIndicator);
                            progressIndicator.setFraction(0.90);
                            progressIndicator.setText("Refreshing resource bundles");
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Refreshing the virtual file system before comparison.");
                            }
                            // Extraction writes into bundle directories, so each facet module's
                            // bundle root is refreshed afterwards. Modules whose root lookup
                            // returns null are skipped.
                            Map<Module, RaldeVoModuleFacetState> facets = RaldeVoModuleFacetState.getAll(project);
                            for (Module module : facets.keySet()) {
                                VirtualFile resourcesSourceRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, false);
                                if (resourcesSourceRoot != null) {
                                    VfsUtil.markDirtyAndRefresh(false, true, true, resourcesSourceRoot);
                                }
                            }
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Pull appears to have failed. Adding details.");
                            }
                            if (response.failureResponse == null) {
                                LOG.warn("No failure response found when status != 0.");
                            } else {
                                // Failure details are filled from the failure response. When it is
                                // absent, the details are posted empty with the nonzero status.
                                processBuildResponse(response.failureResponse, details);
                            }
                        }
                        progressIndicator.setFraction(1.0);
                        // Details, status and duration are posted on both branches, so every
                        // non-null response produces a build result.
                        postBuildResults(details, response.status, duration);
                    }
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(e);
                }
            }
        });
    }
    
    /**
     * The isProcessingChangeSets flag is reused as the force flag for the pull, and isOnlyValidate
     * is not used.
     */
    @Override
    protected void sfdxBuild(boolean isProcessingChangeSets, boolean isOnlyValidate) {
        sfdxPull(isProcessingChangeSets);
    }

    /**
     * Does nothing when the org has no StaticResource describe. Otherwise it collects every local
     * static resource file that has a bundle directory and matches a pulled static resource name,
     * then converts each one into its bundle. A resource name is searched only once, and each file
     * is converted at most once because the files are gathered in a set.
     */
    final void extractStaticResourceBundles(@NotNull SfdxForceSourcePullSuccessResponse sourcePullResponse,
            @NotNull ProgressIndicator progressIndicator) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking for static resources in the pulled metadata which are managed locally as resource bundles.");
        }
        DescribeMetadataObject staticResourcesDescribe = forceComBuilder.getMetadataDescribe(StaticResource.class.getSimpleName());
        if (staticResourcesDescribe != null) {
            Set<VirtualFile> staticResourceBundlesToConvert = new HashSet<>();
            Set<String> processedStaticResources = new HashSet<>();
            Project project = forceComBuilder.getProject();
            GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
            for (SfdxForceSourceFileState sourceFileState : sourcePullResponse.getSourceFileStates()) {
                String fileStateType = sourceFileState.type;
                // Types are compared to the describe's XML name without regard to case, so
                // differing case in the CLI output still matches.
                String fileStateTypeXMLName = staticResourcesDescribe.getXmlName();
                if (StringUtil.equalsIgnoreCase(fileStateTypeXMLName, fileStateType)) {
                    String staticResourceName = sourceFileState.fullName;
                    // Empty names are skipped. A name reported more than once in the pull response
                    // is looked up only the first time.
                    if (StringUtil.isNotEmpty(staticResourceName) && !processedStaticResources.contains(staticResourceName)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found a static resource: " + RaldeVoDebugUtil.DEBUG_GSON.toJson(sourceFileState));
                        }
                        // The name is turned into the local metadata filename, which is then
                        // searched case-insensitively in project scope. Several files may match,
                        // for example in different modules.
                        String resourceFileName = RaldeVoMetadataUtil.getMetadataFilename(project, staticResourcesDescribe, staticResourceName);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Searching for the static resource file in the local filesystem as filename: " + resourceFileName);
                        }
                        PsiFileSystemItem[] psiResourceFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(
                                project, resourceFileName, searchScope, false);
                        if (psiResourceFiles != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Found the following file(s) matching that name: { " + StringUtil.join(
                                        Arrays.asList(psiResourceFiles), ", ") + " }");
                            }
                            for (PsiFileSystemItem psiResourceFile : psiResourceFiles) {
                                VirtualFile virtualResourceFile = ApexPsiUtil.getVirtualFile(psiResourceFile);
                                // A matching name alone is not enough: the file must be recognized
                                // as a static resource and must have a bundle directory. Files
                                // without one stay as they are.
                                if (StaticResourceFileTypeDetector.isInstance(virtualResourceFile)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Static resource file found: " + virtualResourceFile.getPath());
                                    }
                                    VirtualFile resourceBundleDirectory = StaticResourceBundleUtil.getBundleDirectoryForResource(
                                            project, virtualResourceFile);
                                    if (resourceBundleDirectory != null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Bundle directory found: " + resourceBundleDirectory.getPath());
                                            LOG.debug("  The pulled static resource will be extracted.");
                                        }
                                        staticResourceBundlesToConvert.add(virtualResourceFile);
                                    }
                                }
                            }
                        }
                        // The name is marked as processed even when no file was found, so later
                        // entries with the same name are not searched again.
                        processedStaticResources.add(staticResourceName);
                    }
                }
            }
            // Progress is based on bundles done over the total. With four bundles the bar moves 0,
            // 0.25, 0.5, 0.75 and 1.0, replacing the caller's 0.75 milestone while extraction
            // runs.
            if (!ContainerUtil.isEmpty(staticResourceBundlesToConvert)) {
                double fraction = 0.0;
                double total = (double) staticResourceBundlesToConvert.size();
                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(fraction / total);
                for (VirtualFile staticResourceBundleFile : staticResourceBundlesToConvert) {
                    progressIndicator.setText("Extracting static resource bundle: " + staticResourceBundleFile.getName());

                    // An IOException from one bundle is reported, and the loop continues with the
                    // next bundle.
                    try {
                        LOG.info("Extracting pulled static resource into resource bundle: " + staticResourceBundleFile.getName());
                        StaticResourceBundleUtil.convertStaticResourceToBundle(project, staticResourceBundleFile);
                    } catch (IOException e) {
                        RaldeVoExceptionUtil.handleError(e);
                    }
                    fraction++;
                    progressIndicator.setFraction(fraction / total);
                    // Cancellation is checked only after each bundle is converted and never during
                    // one conversion.
                    forceComBuilder.checkCanceled(progressIndicator);
                }
            }
        }
    }
    
}
