/*
 * Deploys local source files to a remote org through the metadata API as one background task per
 * module. The first overload groups files by module and queues modules in dependency order. Each
 * task runs a fixed sequence of steps: load the metadata type descriptions, optionally check for
 * conflicts, build a zip archive with a package.xml, submit it, and poll until the server
 * finishes. It then fetches the detailed result, records successes, and attaches failures to
 * source files. All server calls, connection settings and error reporting go through the shared
 * ForceComBuilder, so one builder instance is the only state these methods share.
 */
package com.raldevo.intellij.builder;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.SobjectFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.RaldeVoZipUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.VariableLengthPollingInterval;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.AsyncResult;
import com.sforce.soap.metadata.CancelDeployResult;
import com.sforce.soap.metadata.DeployDetails;
import com.sforce.soap.metadata.DeployMessage;
import com.sforce.soap.metadata.DeployOptions;
import com.sforce.soap.metadata.DeployResult;
import com.sforce.soap.metadata.DeployStatus;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.tooling.DeployProblemType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Helper class to deploy files using the metadata API.
 */
public class ForceComMetadataApiDeployer {

    private static Logger LOG = Logger.getInstance(ForceComMetadataApiDeployer.class);

    /**
     * Supplies the project, connection, metadata API client, metadata type lookups, background
     * task queue and error reporting that every method here relies on.
     */
    private final ForceComBuilder forceComBuilder;

    ForceComMetadataApiDeployer(ForceComBuilder forceComBuilder) {
        this.forceComBuilder = forceComBuilder;
    }

    /**
     * Entry point that splits a mixed set of files into per-module deployments and queues one
     * background task per module through the four-argument overload.
     */
    void deployWithMetadataApi(
            @NotNull final Map<VirtualFile, Document> documentsToDeploy,
            final boolean checkOnly,
            final boolean bulkDeploy) {

        // Keyed by module, so each module gets its own archive and its own package.xml.
        Map<Module, Map<VirtualFile, Document>> documentsToDeployByModule = new HashMap<Module, Map<VirtualFile, Document>>();
        for (Map.Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {
            VirtualFile virtualFile = entry.getKey();
            Document document = entry.getValue();
            Module module = ModuleUtilCore.findModuleForFile(virtualFile, forceComBuilder.getProject());
            // Files that belong to no module are dropped here without any warning, so they are
            // neither deployed nor reported.
            if (module != null) {
                Map<VirtualFile, Document> documentsToDeployForModule = documentsToDeployByModule.get(module);
                if (documentsToDeployForModule == null) {
                    documentsToDeployForModule = new HashMap<VirtualFile, Document>();
                    documentsToDeployByModule.put(module, documentsToDeployForModule);
                }
                documentsToDeployForModule.put(virtualFile, document);
            }
        }
        List<Module> modules = new ArrayList<Module>(documentsToDeployByModule.keySet());
        // Sorting by the module dependency comparator queues modules in dependency order. With a
        // single module the sort is skipped because there is nothing to order.
        if (modules.size() > 1) {
            ModuleManager moduleManager = ModuleManager.getInstance(forceComBuilder.getProject());
            modules.sort(moduleManager.moduleDependencyComparator());
        }

        // A cancellation thrown while queuing is only logged, and any modules not yet queued are
        // skipped.
        try {
            for (Module module : modules) {
                Map<VirtualFile, Document> documentsToDeployForModule = documentsToDeployByModule.get(module);
                deployWithMetadataApi(module, documentsToDeployForModule, checkOnly, bulkDeploy);
            }
        } catch (ProcessCanceledException e) {
            LOG.warn(e);
        }
    }

    /**
     * Deploys the given documents of the module in a background task using the metadata API.
     *
     * @param checkOnly <code>true</code> if this is a check-only deployment, false otherwise.
     * @param bulkDeploy <code>true</code> if this is a bulk deployment or <code>false</code> otherwise.
     */
    void deployWithMetadataApi(
            @NotNull final Module module,
            @NotNull final Map<VirtualFile, Document> documentsToDeploy,
            final boolean checkOnly,
            final boolean bulkDeploy) {
        // Builds a human-readable task title, then hands the real work to the five-argument
        // overload inside a cancellable background task.
        final Project project = forceComBuilder.getProject();

        // Find a title for the background task.
        final VirtualFile[] virtualFiles = documentsToDeploy.keySet().toArray(new VirtualFile[documentsToDeploy.size()]);
        String operation = checkOnly ? "Validating" : "Deploying";
        // A linked set keeps the first-seen order and collapses duplicate metadata names. For
        // example, several files of one static resource bundle all become the same bundle name and
        // appear once in the title.
        Set<String> metadataNames = new LinkedHashSet<String>();
        for (VirtualFile virtualFile : virtualFiles) {
            String metadataName = RaldeVoMetadataUtil.getMetadataName(virtualFile);
            VirtualFile bundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile);
            // Files inside a static resource bundle directory are shown as the resource they will
            // be zipped into, unless the project keeps bundles in a separate source root.
            if (bundleDirectory != null && !StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
                metadataName = bundleDirectory.getName() + ".resource";
            }
            metadataNames.add(metadataName);
        }
        // A bulk deploy names the module instead of listing every file. For example, module "app"
        // with connection "Dev" gives "Deploying app to Dev", and a validation gives "Validating
        // app in Dev".
        String title = bulkDeploy ? operation + " " + module.getName() : operation + " " + StringUtil.join(metadataNames, ", ");
        RaldeVoConnection connection = forceComBuilder.getConnection();
        // The connection may be absent here, in which case the title simply has no target suffix.
        String connectionName = connection != null ? connection.config().getConnectionName() : null;
        if (StringUtil.isNotEmpty(connectionName)) {
            title += checkOnly ? " in " : " to ";
            title += connectionName;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug(title);
        }

        // Create a background task for uploading and compiling the changed files.
        final PerformInBackgroundOption backgroundOption = bulkDeploy ? PerformInBackgroundOption.DEAF : PerformInBackgroundOption.ALWAYS_BACKGROUND;
        // The task is created as cancellable. Bulk deployments use the DEAF background option,
        // while single-file deployments always run in the background.
        forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, title, true, backgroundOption) {

            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                // Runs on the background thread, so all network calls and polling below stay off
                // the UI thread.
                deployWithMetadataApi(module, documentsToDeploy, checkOnly, bulkDeploy, progressIndicator);
            }
        });
    }

    /**
     * Performs one module's deployment synchronously on the calling background thread and advances
     * the progress fraction after each step. User cancellation surfaces as
     * ProcessCanceledException and is swallowed. Any other exception is passed to the error
     * handler instead of propagating.
     */
    void deployWithMetadataApi(
            @NotNull final Module module,
            @NotNull final Map<VirtualFile, Document> documentsToDeploy,
            final boolean checkOnly,
            final boolean bulkDeploy,
            @NotNull final ProgressIndicator progressIndicator) {
        final Project project = forceComBuilder.getProject();

        try {
            // Ensure there's a module root manager for the module.
            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
            // Without a root manager the module cannot be handled, so the error is reported and
            // nothing is deployed.
            if (moduleRootManager == null) {
                RaldeVoExceptionUtil.handleError(project, "No module root manager found for module " + module.getName());
                return;
            }

            if (LOG.isDebugEnabled()) {

                LOG.debug("Using the metadata API to deploy the following files for module " + module.getName() + ": { " +
                          StringUtil.join(documentsToDeploy.keySet(), new Function<VirtualFile, String>() {
                              @Override
                              public String fun(VirtualFile virtualFile) {
                                  return virtualFile.getName();
                              }
                          }, ", ") + " }.");
            }

            // The fraction is incremented seven times, after metadata load, conflict check,
            // archive creation, submission, waiting, result fetch and result processing, so it
            // reaches 7/7 = 1.0 only on a full successful run.
            final double numSteps = 7.0d;
            double currentStep = 0;

            // Step I: Ensure that meta information is loaded.
            progressIndicator.setFraction(currentStep / numSteps);
            // Progress text and the early cancel check happen only for bulk deploys, which keeps
            // single-file saves quiet.
            if (bulkDeploy) {
                forceComBuilder.checkCanceled(progressIndicator);
                progressIndicator.setText("Retrieving metadata information");
            }
            // The returned map is not used here. The call only makes sure the descriptions are
            // available before archive creation, which fetches the same map again.
            forceComBuilder.getMetadataDescribesByDirectoryName();
            progressIndicator.setFraction(++currentStep / numSteps);

            // Step II: Check for any conflicts between the local and the remote sources.
            if (!bulkDeploy && !checkOnly && forceComBuilder.getConnection().config().isCheckForConflicts()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking for conflicts.");
                }

                // The conflict check runs only for non-bulk, non-validation deployments with
                // conflict checking enabled on the connection. If the user declines to proceed
                // after conflicts are found, the method returns before any archive is built.
                List<VirtualFile> virtualFileList = new ArrayList<VirtualFile>(documentsToDeploy.keySet());
                ServerMetadataState metadataState = forceComBuilder.getServerMetadataState(virtualFileList, progressIndicator);
                if (!forceComBuilder.validateConflicts(virtualFileList, metadataState.getMergeInfos())) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Conflicts detected and user canceled deployment.");
                    }
                    return;
                }
            }
            progressIndicator.setFraction(++currentStep / numSteps);
            // The start time is taken after the conflict check, so the reported duration excludes
            // any time spent waiting on a conflict dialog.
            Date startTime = new Date();

            // Step III: Create a deployment archive.
            forceComBuilder.checkCanceled(progressIndicator);
            if (bulkDeploy) {
                progressIndicator.setText("Creating deployment archive");
            }
            // A null archive means nothing passed the filters, required configuration was missing,
            // or the zip failed to close. That case falls through to the warning at the end.
            byte[] deploymentArchive = createDeploymentArchive(module, documentsToDeploy);
            progressIndicator.setFraction(++currentStep / numSteps);

            if (deploymentArchive != null) {
                // Step IV: Submit the deployment request.
                forceComBuilder.checkCanceled(progressIndicator);
                if (bulkDeploy) {
                    progressIndicator.setText("Submitting deployment request");
                }
                // An empty or null process ID means the server returned no async result. In that
                // case nothing is polled and no completion notification is shown.
                final String deployAsyncProcessId = submitDeploymentRequest(deploymentArchive, checkOnly);
                progressIndicator.setFraction(++currentStep / numSteps);

                // The callback given to the cancel check asks the server to cancel this deployment
                // ID, so a user cancel also stops the remote job rather than just abandoning it.
                if (StringUtil.isNotEmpty(deployAsyncProcessId)) {

                    // Step V: Wait for the deployment to complete.
                    forceComBuilder.checkCanceled(progressIndicator, new ThrowableComputable<Void, Exception>() {

                        @Override
                        public Void compute() throws Exception {
                            cancelDeployment(deployAsyncProcessId, progressIndicator);
                            return null;
                        }
                    });

                    if (bulkDeploy) {
                        progressIndicator.setText("Checking deployment status");
                    }
                    // Blocks with sleeps between polls until the server reports the deployment as
                    // done. These polls do not request component details.
                    waitForDeploymentToComplete(deployAsyncProcessId, bulkDeploy, progressIndicator);
                    progressIndicator.setFraction(++currentStep / numSteps);

                    // Fetch the deployment result.
                    if (bulkDeploy) {
                        progressIndicator.setText("Retrieving deployment result");
                    }
                    DeployResult deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {

                        @Override
                        public DeployResult compute() throws Exception {
                            // The second argument asks for full details this time, so the result
                            // carries the component successes and failures that
                            // processDeploymentResult reads.
                            return forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, true);
                        }
                    });
                    progressIndicator.setFraction(++currentStep / numSteps);

                    // Step VI: Process the deployment result.
                    if (bulkDeploy) {
                        progressIndicator.setText("Processing deployment result");
                    }
                    Pair<Set<String>, Set<String>> successesAndFailures = processDeploymentResult(module, deployResult, checkOnly);
                    progressIndicator.setFraction(++currentStep / numSteps);

                    // Completion notifications and the detailed status are only produced for real
                    // deployments. A validation reports only through the failure handling in
                    // processDeploymentResult.
                    if (!checkOnly) {
                        // Notify the user of the results.
                        Date endTime = new Date();
                        // A missing result is reported as 0/0 components with status FAILED, so
                        // the message and notification type still resolve.
                        int numComponentsTotal = deployResult != null ? deployResult.getNumberComponentsTotal() : 0;
                        int numComponentsDeployed = deployResult != null ? deployResult.getNumberComponentsDeployed() : 0;
                        long duration = endTime.getTime() - startTime.getTime();
                        String connectionName = forceComBuilder.getConnection().config().getConnectionName();
                        DeployStatus deployResultStatus = deployResult != null ? deployResult.getStatus() : DeployStatus.FAILED;
                        // Produces text such as "Deployed 3/4 components to Dev in ... with status
                        // SUCCEEDED_PARTIAL.".
                        String message = "Deployed " + numComponentsDeployed + "/" + numComponentsTotal +
                                         " components to " + connectionName +
                                         " in " + StringUtil.formatDuration(duration) +
                                         " with status " + deployResultStatus.name() + ".";
                        // FAILED maps to an error, SUCCEEDED_PARTIAL maps to a warning, and every
                        // other status maps to information.
                        NotificationType notificationType =
                                DeployStatus.FAILED == deployResultStatus ? NotificationType.ERROR :
                                DeployStatus.SUCCEEDED_PARTIAL == deployResultStatus ? NotificationType.WARNING :
                                NotificationType.INFORMATION;

                        // Errors and warnings always go to the problems group. Informational
                        // results go to the messages group for bulk deploys and to the status bar
                        // for single-file deploys.
                        NotificationGroup notificationGroup =
                                NotificationType.INFORMATION != notificationType ? RaldeVoNotificationUtil.PROBLEMS :
                                bulkDeploy ? RaldeVoNotificationUtil.MESSAGES : RaldeVoNotificationUtil.STATUS_BAR;
                        RaldeVoNotificationUtil.notify(project, "Deployment Complete", message, notificationType, notificationGroup);
                        forceComBuilder.postDetailedStatus("Deploy to", message, successesAndFailures);
                    }
                }
            }
            else {
                LOG.warn("No deployment archive was created.");
            }
        }
        catch (ProcessCanceledException e) {
            // Do nothing.
        }
        catch (Exception e) {
            // Cancellation is swallowed by the previous handler, so only genuine failures from any
            // step reach the user through the error handler.
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Builds the zip in two passes. The first pass decides which files, companions and folder
     * meta.xml files belong to the deployment and groups them by source root. The second pass
     * writes each one at its source-root-relative path and then appends package.xml. The package
     * may gain members along the way when the user forces unsubscribed content, which is why
     * package.xml is written last. Returns null when the module has no facet state, nothing is
     * accepted, or closing the zip raises a ZipException.
     */
    private byte[] createDeploymentArchive(Module module, Map<VirtualFile, Document> documentsToDeploy) throws Exception {
        ByteArrayOutputStream baos = null;
        ZipOutputStream zos = null;
        Project project = forceComBuilder.getProject();

        // Ensure there's a facet state for the module.
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        // The facet state only acts as a precondition here. Without it the error is reported and
        // no archive is produced.
        if (facetState == null) {
            RaldeVoExceptionUtil.handleError(project, "No facet configuration found for module " + module.getName());
            return null;
        }

        // Populate a map of metadata type information to help us with processing below.
        Map<String, DescribeMetadataObject> metadataDescribesByDirectoryName = forceComBuilder.getMetadataDescribesByDirectoryName();
        Collection<DescribeMetadataObject> metadataDescribes = metadataDescribesByDirectoryName.values();

        // Create a package object in case we want to add files not included in the subscription below.
        com.sforce.soap.metadata.Package metadataPackage = forceComBuilder.createMetadataPackage(module);
        // The filter answers whether a pair of metadata type and type-directory-relative name
        // belongs to the module's package. It is built from the package returned by
        // createMetadataPackage, which addToPackage may extend later.
        ModuleContentsFilter moduleContentsFilter = new ModuleContentsFilter(metadataPackage, metadataDescribes);

        // Loop through all files to deploy proceeding source root by source root (to prevent duplication of source root
        // paths below).
        MultiMap<VirtualFile, VirtualFile> membersBySourceRoot = new LinkedSetBasedMultiMap<VirtualFile, VirtualFile>();
        try {
            baos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(baos);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating a deployment archive.");
            }

            // Loop through and organize all of our metadata files by source root.
            for (VirtualFile virtualFile : documentsToDeploy.keySet()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Processing file " + virtualFile.getName());
                }

                // Find the source root.
                VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, virtualFile);
                // A file that cannot be placed under a source root, type directory or metadata
                // type is skipped with a warning, and the remaining files are still processed.
                if (sourceRoot == null) {
                    LOG.warn("Failed to find the source root for " + virtualFile.getPath());
                    continue;
                }

                // Find a metadata type directory for the file.
                VirtualFile metadataTypeDir = forceComBuilder.getMetadataTypeDir(virtualFile);
                if (metadataTypeDir == null) {
                    LOG.warn("Failed to find a metadata type directory for " + virtualFile.getPath());
                    continue;
                }

                // Find the metadata type for the file.
                DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(virtualFile);
                if (metadataDescribe == null) {
                    LOG.warn("Failed to find a metadata type for " + virtualFile.getPath());
                    continue;
                }

                // The XML type name is the type half of the pair tested against the filter and the
                // type name used in package.xml.
                String metadataType = metadataDescribe.getXmlName();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Metadata type = " + metadataType);
                }

                // Handle meta.xml files and their companion metadata (object) files specially since these are treated as one unit.
                if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    File is meta.xml. Looking for companion metadata file.");
                    }
                    // A meta.xml file is deployed together with the file it describes. The name
                    // tested against the filter comes from the companion file, not from the
                    // meta.xml itself.
                    VirtualFile metadataFile = MetaXmlFileType.getMetadataFile(virtualFile);
                    if (metadataFile != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Found companion metadata file: " + metadataFile.getName());
                        }
                        String metadataName = ForceComBuilder.getMetadataTypeDirRelativePath(project, metadataTypeDir, metadataFile, metadataDescribe);
                        boolean passesFilter = true;
                        // When the filter rejects the pair, the user is asked. On yes, the
                        // companion is added to the package so package.xml lists it explicitly.
                        if (moduleContentsFilter != null && !moduleContentsFilter.accept(Pair.create(metadataType, metadataName))) {
                            passesFilter = shouldForceDeployment(module, metadataName);
                            if (passesFilter) {
                                addToPackage(metadataPackage, metadataFile);
                            }
                        }

                        if (passesFilter) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Accepted by the filter.");
                            }
                            // Previous build failures for both files are cleared before
                            // deployment, so stale markers do not survive a successful run.
                            forceComBuilder.clearBuildFailures(metadataFile, virtualFile);
                            // The companion and its meta.xml are always added together under the
                            // same source root.
                            membersBySourceRoot.putValue(sourceRoot, metadataFile);
                            membersBySourceRoot.putValue(sourceRoot, virtualFile);
                        }
                        else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Rejected by the filter.");
                            }
                        }
                    }
                    else {
                        LOG.warn("No metadata file found for " + virtualFile.getName());
                    }
                }
                else {
                    // This path is the file's name relative to its metadata type directory, and it
                    // is what the filter and package use.
                    String metadataTypeDirRelativePath = ForceComBuilder.getMetadataTypeDirRelativePath(project, metadataTypeDir, virtualFile, metadataDescribe);

                    // If the file is part of a static resource bundle, use the bundle directory instead.
                    VirtualFile bundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile);
                    // For a static resource bundle, the bundle directory replaces the file as the
                    // member. The archive pass can then zip the whole directory into one resource
                    // entry.
                    if (bundleDirectory != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    File is part of a static resource bundle.");
                        }
                        virtualFile = bundleDirectory;
                        metadataTypeDirRelativePath = ForceComBuilder.getMetadataTypeDirRelativePath(project, metadataTypeDir, bundleDirectory, metadataDescribe);
                    }
                    else {
                        // For a Lightning bundle, only the name switches to the bundle directory.
                        // The individual file itself stays the member that is written to the
                        // archive.
                        bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(virtualFile);
                        if (bundleDirectory != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    File is part of a Lightning bundle.");
                            }
                            metadataTypeDirRelativePath = ForceComBuilder.getMetadataTypeDirRelativePath(project, metadataTypeDir, bundleDirectory, metadataDescribe);
                        }
                    }

                    // Check if the metadata type and name pass the module content filter.
                    boolean passesFilter = moduleContentsFilter == null;
                    // The candidate types are the described type plus its child types. For
                    // example, a type X with children A and B tries (X, path), then (A, path),
                    // then (B, path), and stops at the first accept.
                    Set<String> metadataTypes = new LinkedHashSet<String>();
                    ContainerUtil.addIfNotNull(metadataTypes, metadataType);
                    ContainerUtil.addAllNotNull(metadataTypes, metadataDescribe.getChildXmlNames());
                    if (!passesFilter) {
                        for (String testMetadataType : metadataTypes) {
                            // Because of the OR-assignment and the break, one accepting type is
                            // enough and later types are not tested.
                            passesFilter |= moduleContentsFilter.accept(Pair.create(testMetadataType, metadataTypeDirRelativePath));
                            if (passesFilter) {
                                break;
                            }
                        }
                    }

                    // Check if the file still doesn't pass the filter. If it does not, it may be deployed as unsubscribed content.
                    boolean shouldDeploy = passesFilter;
                    // Rejected content is only deployed if the user confirms. The package then
                    // receives the bundle directory when there is one, otherwise the file, so a
                    // Lightning bundle is listed as a whole bundle.
                    if (!shouldDeploy) {
                        shouldDeploy = shouldForceDeployment(module, metadataTypeDirRelativePath);
                        if (shouldDeploy) {
                            addToPackage(metadataPackage, bundleDirectory != null ? bundleDirectory : virtualFile);
                        }
                    }

                    if (shouldDeploy) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    File should be deployed.");
                        }
                        // Add the file to the list of files to deploy.
                        membersBySourceRoot.putValue(sourceRoot, virtualFile);
                        // Markers are cleared only for files that will actually be deployed.
                        // Rejected files keep their existing markers.
                        forceComBuilder.clearBuildFailures(virtualFile);

                        // For foldered types, each enclosing folder's meta.xml must be deployed
                        // too. For file T/A/B/f with type directory T, the loop visits T/A/B and
                        // then T/A, adding each folder's meta.xml if one exists.
                        if (metadataDescribe.isInFolder()) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    File is foldered. Adding intermediate directories to package.");
                            }

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Adding as relative path " + metadataTypeDirRelativePath);
                            }
                            VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
                            if (metaXmlFile != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Found companion meta.xml file: " + metaXmlFile.getName());
                                }
                                membersBySourceRoot.putValue(sourceRoot, metaXmlFile);
                                forceComBuilder.clearBuildFailures(metaXmlFile);
                            }
                            VirtualFile ancestorDir = virtualFile.getParent();
                            // The null check ends the walk at the top of the tree if the type
                            // directory is never reached.
                            while (!Comparing.equal(ancestorDir, metadataTypeDir) && ancestorDir != null) {
                                // This relative path is only used for the debug log line below.
                                String metadataTypeDirRelativeAncestorDirPath = VfsUtil.getRelativePath(ancestorDir, metadataTypeDir, '/');
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Adding ancestor directory as relative path " + metadataTypeDirRelativeAncestorDirPath);
                                }
                                VirtualFile ancestorDirMetaXmlFile = MetaXmlFileType.getMetaXmlFile(ancestorDir);
                                if (ancestorDirMetaXmlFile != null) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("    Found ancestor directory companion meta.xml file: " + ancestorDirMetaXmlFile.getName());
                                    }
                                    membersBySourceRoot.putValue(sourceRoot, ancestorDirMetaXmlFile);
                                    forceComBuilder.clearBuildFailures(ancestorDirMetaXmlFile);
                                }
                                ancestorDir = ancestorDir.getParent();
                            }
                        }
                        else {
                            // If the file is not foldered, the companion meta.xml file will be right where we expect it to be.
                            VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
                            // The companion meta.xml is added even though it may not be in the
                            // caller's map. Its content is then read from the file in the archive
                            // pass.
                            if (metaXmlFile != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Found companion meta.xml file: " + metaXmlFile.getName());
                                }
                                membersBySourceRoot.putValue(sourceRoot, metaXmlFile);
                                forceComBuilder.clearBuildFailures(metaXmlFile);
                            }
                        }
                    }
                    else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Rejected by the filter.");
                        }
                    }
                }
            }

            // If every file was skipped or rejected, null is returned and the caller logs that no
            // archive was created.
            if (membersBySourceRoot.isEmpty()) {
                LOG.warn("Nothing to deploy.");
                return null;
            }

            // Loop through all the files and add them to the archive.
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding files to the archive:");
            }
            // Entries are written in the multimap's iteration order, under paths relative to each
            // member's own source root.
            for (Map.Entry<VirtualFile, Collection<VirtualFile>> entry : membersBySourceRoot.entrySet()) {
                VirtualFile sourceRoot = entry.getKey();
                Collection<VirtualFile> members = entry.getValue();
                for (VirtualFile member : members) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    " + member.getName());
                    }
                    // A bundle directory becomes a single zip entry containing a nested zip of the
                    // directory, with deployment substitutions applied. For example, the directory
                    // staticresources/lib under a root becomes the entry
                    // "staticresources/lib.resource".
                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(member)
                            && !StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
                        // Zip the bundle directory into a single entry with the .resource extension.
                        LOG.info("Creating static resource " + member.getName() + ".resource" + " from bundle directory.");
                        File bundleDirectory = VfsUtil.virtualToIoFile(member);
                        SubstitutionRuleSetApplier applier = module != null ? new SubstitutionRuleSetApplier(module, SubstitutionRuleSet.DEPLOYMENT) : null;
                        byte[] fileContents = RaldeVoZipUtil.createZipFromDirectory(bundleDirectory, applier);
                        String archivePath = VfsUtilCore.getRelativePath(member, sourceRoot, '/') + ".resource";
                        zos.putNextEntry(new ZipEntry(archivePath));
                        zos.write(fileContents);
                        zos.closeEntry();
                    }
                    else {
                        byte[] fileContents = null;
                        // When the caller supplied a document, its editor text is used, which may
                        // include unsaved changes. Companion and folder meta.xml files added above
                        // usually have no document, so they are read from the file instead.
                        Document document = documentsToDeploy.get(member);
                        if (document != null) {
                            fileContents = ForceComBuilderUtil.getFileContentsAsByteArray(project, member, document, SubstitutionRuleSet.DEPLOYMENT);
                        }
                        else {
                            fileContents = ForceComBuilderUtil.getFileContentsAsByteArray(project, member, SubstitutionRuleSet.DEPLOYMENT);
                        }
                        String archivePath = VfsUtilCore.getRelativePath(member, sourceRoot, '/');
                        zos.putNextEntry(new ZipEntry(archivePath));
                        zos.write(fileContents);
                        zos.closeEntry();
                    }
                }
            }

            // Add the package.xml to the archive.
            String packageXml = ForceComBuilderUtil.createPackageXml(metadataPackage);
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Using the following package.xml for deployment:");
                LOG.debug(packageXml);
            }
            // package.xml goes at the archive root after all members, so any content forced in
            // through addToPackage during the first pass is included. It is encoded with the
            // default encoding constant.
            zos.putNextEntry(new ZipEntry("package.xml"));
            zos.write(packageXml.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
            zos.closeEntry();
        }
        finally {
            // Closing a ByteArrayOutputStream has no effect, so the zip stream can still write its
            // trailing directory into the buffer when it is closed next.
            if (baos != null) {
                baos.close();
            }
            if (zos != null) {
                try {
                    zos.close();
                }
                catch (ZipException e) {
                    LOG.warn(e);
                    return null;
                }
            }
        }

        // The bytes are taken after the zip stream is closed, so they include the central
        // directory and form a complete archive.
        return baos.toByteArray();
    }

    /**
     * Asks the user whether content outside the module's subscription should be deployed anyway.
     * It blocks the calling background thread until the dialog is answered. Any modality state
     * lets the dialog appear even while another modal dialog is open.
     */
    private static boolean shouldForceDeployment(final Module module, final String contentName) {
        // A Ref carries the answer out of the Runnable that runs on the UI thread. It defaults to
        // false, so closing the dialog counts as no.
        final Ref<Boolean> forceDeploymentRef = Ref.create(false);
        ApplicationManager.getApplication().invokeAndWait(new Runnable() {

            @Override
            public void run() {
                int result = Messages.showYesNoDialog(
                    module.getProject(),
                    "'" + contentName + "' is not part of the subscription for module '" + module.getName() + "'." +
                    RaldeVoConstants.LINE_SEPARATOR + "Do you want to deploy it anyway?",
                    "Unsubscribed Content",
                    Messages.getQuestionIcon());
                // Zero is the index of the Yes button in a yes/no dialog, so only an explicit Yes
                // forces deployment.
                if (result == 0) {
                    forceDeploymentRef.set(true);
                }
            }
        }, ModalityState.any());
        return forceDeploymentRef.get();
    }

    /**
     * Adds a file to the package as a member of its type. It finds the type entry by a
     * case-insensitive name match or creates one, then appends the name unless it is already
     * listed. For example, a type with members [A] becomes [A, B] after adding B, and adding B
     * again changes nothing. It does nothing if the type, type directory or relative name cannot
     * be determined.
     */
    private void addToPackage(@NotNull com.sforce.soap.metadata.Package metadataPackage, @NotNull VirtualFile metadataFile) throws Exception {
        DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(metadataFile);
        if (metadataDescribe != null) {
            VirtualFile metadataTypeDir = forceComBuilder.getMetadataTypeDir(metadataFile);
            if (metadataTypeDir != null) {
                String metadataTypeDirRelativePath = ForceComBuilder.getMetadataTypeDirRelativePath(forceComBuilder.getProject(), metadataTypeDir, metadataFile, metadataDescribe);
                if (StringUtil.isNotEmpty(metadataTypeDirRelativePath)) {
                    PackageTypeMembers metadataType = null;
                    for (PackageTypeMembers metadataTypeCandidate : metadataPackage.getTypes()) {
                        if (StringUtil.equalsIgnoreCase(metadataDescribe.getXmlName(), metadataTypeCandidate.getName())) {
                            metadataType = metadataTypeCandidate;
                            break;
                        }
                    }
                    if (metadataType == null) {
                        metadataType = new PackageTypeMembers();
                        metadataType.setName(metadataDescribe.getXmlName());
                        metadataPackage.getTypes().add(metadataType);
                    }
                    List<String> metadataTypeMembers = metadataType.getMembers();
                    if (!metadataTypeMembers.contains(metadataTypeDirRelativePath)) {
                        metadataTypeMembers.add(metadataTypeDirRelativePath);
                    }
                }
            }
        }
    }

    /**
     * Submits the archive as a single package and returns the server's async process ID, or null
     * when no async result comes back. Rollback on error is the opposite of the org's partial-save
     * flag: if partial saves are allowed, rollbackOnError is false.
     */
    private String submitDeploymentRequest(final byte[] deploymentArchive, final boolean checkOnly) throws Exception {
        DescribeMetadataResult describeMetadataResult = forceComBuilder.getDescribeMetadataResult();

        // Configure the deployment options.
        DeployOptions deployOptions = new DeployOptions();
        deployOptions.setSinglePackage(true);
        deployOptions.setRollbackOnError(!describeMetadataResult.isPartialSaveAllowed());
        deployOptions.setCheckOnly(checkOnly);
        // Allowing missing files lets the package list members that the archive does not contain.
        deployOptions.setAllowMissingFiles(true);

        // Submit the deployment request.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Submitting a deployment request with rollbackOnError = " + deployOptions.isRollbackOnError() +
                      "; checkOnly = " + deployOptions.isCheckOnly());
        }
        AsyncResult asyncResult = forceComBuilder.runWithClient(new ThrowableComputable<AsyncResult, Exception>() {

            @Override
            public AsyncResult compute() throws Exception {
                return forceComBuilder.getMetadataApi().deploy(deploymentArchive, deployOptions);
            }
        });
        String asyncResultId = asyncResult != null ? asyncResult.getId() : null;
        if (asyncResult == null) {
            LOG.warn("Null async result returned.");
        }
        else if (LOG.isDebugEnabled()) {
            LOG.debug("Submitted with ID = " + asyncResultId);
        }
        return asyncResultId;
    }

    /**
     * Requests server-side cancellation and then polls until the server reports the deployment
     * done, returns no result, or more than 20 polls have been made. The progress bar switches to
     * indeterminate because no fraction can be computed while cancelling.
     */
    private void cancelDeployment(final String deployAsyncProcessId, final ProgressIndicator progressIndicator) throws Exception {
        progressIndicator.setText("Canceling deployment");
        progressIndicator.setIndeterminate(true);

        LOG.info("Canceling deployment for ID " + deployAsyncProcessId);
        CancelDeployResult cancelDeployResult = forceComBuilder.runWithClient(new ThrowableComputable<CancelDeployResult, Exception>() {

            @Override
            public CancelDeployResult compute() throws Exception {
                return forceComBuilder.getMetadataApi().cancelDeploy(deployAsyncProcessId);
            }
        });

        if (cancelDeployResult == null) {
            LOG.warn("Null cancel deploy result returned.");
        }

        // If the cancel call returned nothing or finished immediately, no polling happens at all.
        boolean done = cancelDeployResult == null || cancelDeployResult.isDone();
        VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(ForceComMetadataApiDeployer.class.getSimpleName() + ".cancelDeployment");

        while (!done) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Cancellation is still processing.");
            }

            // The sleep comes before each status check, so the first check already follows one
            // polling interval.
            Thread.sleep(pollingInterval.next());
            DeployResult deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {

                @Override
                public DeployResult compute() throws Exception {
                    return forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, false);
                }
            });
            // The poll count limit stops the wait even if the server never confirms, and the
            // warning below records that case.
            done = deployResult == null || deployResult.isDone() || pollingInterval.getPollCount() > 20;
        }

        if (pollingInterval.getPollCount() > 20) {
            LOG.warn("Cancellation never completed after " + pollingInterval.getPollCount() + " polling iterations.");
        }
    }

    /**
     * Polls the deployment status until the server reports it done. After every poll it runs the
     * cancel check with a callback that cancels the remote job. For bulk deploys it turns the
     * server's state detail and component counts into progress text and a fraction.
     */
    private void waitForDeploymentToComplete(final String deployAsyncProcessId, boolean bulkDeploy, ProgressIndicator progressIndicator) throws Exception {
        VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(ForceComMetadataApiDeployer.class.getSimpleName() + ".waitForDeploymentToComplete");
        DeployResult deployResult = null;
        do {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Polling the status of the deployment.");
            }
            deployResult = forceComBuilder.runWithClient(new ThrowableComputable<DeployResult, Exception>() {

                @Override
                public DeployResult compute() throws Exception {
                    return forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, false);
                }
            });
            // The cancel check runs after the status call, so cancelling takes effect no later
            // than one polling interval plus one request.
            forceComBuilder.checkCanceled(progressIndicator, new ThrowableComputable<Void, Exception>() {

                @Override
                public Void compute() throws Exception {
                    cancelDeployment(deployAsyncProcessId, progressIndicator);
                    return null;
                }
            });

            if (bulkDeploy) {
                String stateDetail = deployResult.getStateDetail();
                if (StringUtil.isNotEmpty(stateDetail)) {
                    String message = stateDetail;
                    // For total 10 with 3 deployed and 1 error, complete is 4 and the fraction is
                    // 0.4. The text becomes the state detail followed by " - 4 of 10 with 1
                    // errors.". With a total of zero, only the state detail is shown.
                    int total = deployResult.getNumberComponentsTotal();
                    if (total > 0) {
                        int deployed  = deployResult.getNumberComponentsDeployed();
                        int errors = deployResult.getNumberComponentErrors();
                        int complete = deployed + errors;
                        message += " - " + complete + " of " + total + " with " + errors + " errors.";
                        // With no component finished yet, a fraction of zero would look stalled,
                        // so the bar is made indeterminate instead.
                        if (complete == 0) {
                            progressIndicator.setIndeterminate(true);
                        }
                        else {
                            progressIndicator.setIndeterminate(false);
                            progressIndicator.setFraction((double) complete / (double) total);
                        }
                    }
                    progressIndicator.setText(message);
                }
            }

            // The sleep is skipped once the deployment is done, so the loop exits right after the
            // final poll.
            if (!deployResult.isDone()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Deployment is still processing.");
                }
                Thread.sleep(pollingInterval.next());
            }
        }
        while (!deployResult.isDone());
    }

    /**
     * Turns the detailed deploy result into workspace updates, editor markers and notifications.
     * It returns the success names and the formatted failure lines. Only SUCCEEDED,
     * SUCCEEDED_PARTIAL and FAILED are processed, and any other status returns two empty sets. A
     * validation reports its problems as warnings rather than errors.
     */
    @NotNull
    private Pair<Set<String>, Set<String>> processDeploymentResult(@NotNull Module module, DeployResult deployResult, boolean checkOnly) throws Exception {
        Set<String> successes = new HashSet<String>();
        Set<String> failures = new HashSet<String>();
        String operationNoun = checkOnly ? "Validation" : "Deployment";
        String operationVerb = checkOnly ? "validating" : "deploying";
        NotificationType failureNotificationType = checkOnly ? NotificationType.WARNING : NotificationType.ERROR;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing the deployment result:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(deployResult));
        }

        // Display deployment errors and warnings. For successfully deployed components, update the last build
        // success date.
        DeployStatus deployResultStatus = deployResult.getStatus();
        LOG.info("Deployment status = " + deployResultStatus);
        if (deployResultStatus == DeployStatus.SUCCEEDED || deployResultStatus == DeployStatus.SUCCEEDED_PARTIAL || deployResultStatus == DeployStatus.FAILED) {
            Project project = forceComBuilder.getProject();

            // A failed deployment with a top-level error message is reported once here, in
            // addition to any per-component failures handled below.
            if (deployResultStatus == DeployStatus.FAILED && StringUtil.isNotEmpty(deployResult.getErrorMessage())) {
                RaldeVoExceptionUtil.handleError(project, operationNoun + " failed (" + deployResult.getErrorStatusCode() + ") - " + deployResult.getErrorMessage());
            }

            DeployDetails deployDetails = deployResult.getDetails();
            // Successes that carry a problem type are collected here and later reported together
            // with the real failures.
            List<DeployMessage> componentWarnings = new LinkedList<DeployMessage>();

            // Process the component successes to update the workspace metadata and find any warnings.
            List<DeployMessage> componentSuccesses = deployDetails.getComponentSuccesses();
            if (!ContainerUtil.isEmpty(componentSuccesses)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing " + componentSuccesses.size() + " component successes.");
                }

                // Keep track of any SObject files deployed so we can update the OST.
                Set<VirtualFile> customObjectFiles = new HashSet<VirtualFile>();

                for (DeployMessage componentSuccess : componentSuccesses) {
                    String sourceRootRelativePath = componentSuccess.getFileName();
                    Date buildSuccessDate = forceComBuilder.getDate(componentSuccess.getCreatedDate());
                    // The build success date is keyed by the component's source-root-relative file
                    // name. Entries for package.xml, entries with empty names and entries whose
                    // date cannot be parsed are skipped.
                    if (buildSuccessDate != null && !RaldeVoMetadataUtil.isPackageXmlFile(sourceRootRelativePath) && StringUtil.isNotEmpty(sourceRootRelativePath)) {
                        forceComBuilder.getConnection().workspace().setBuildSuccessDate(sourceRootRelativePath, buildSuccessDate);
                    }

                    // A success with a problem type counts as a warning and is kept out of the
                    // successes set.
                    if (componentSuccess.getProblemType() != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found " + componentSuccess.getProblemType() + " for " + sourceRootRelativePath);
                        }
                        componentWarnings.add(componentSuccess);
                    }
                    else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Successfully deployed " + sourceRootRelativePath);
                        }
                        successes.add(sourceRootRelativePath);
                    }

                    // Check if this success relates to a custom object.
                    if (StringUtil.endsWithIgnoreCase(componentSuccess.getFileName(), SobjectFileType.getSobjectFileExtension(project))) {

                        // Get all files matching the name (which may include non-SObject files)
                        final String filePath = componentSuccess.getFileName();
                        // Only the last path segment is used for the index lookup. For example,
                        // "dir/Name.ext" becomes "Name.ext", so same-named files in other folders
                        // of the module can also match.
                        final String fileName = new File(filePath).getName();
                        // Index queries have to run inside a read action, which is why the lookup
                        // is wrapped here.
                        Collection<VirtualFile> virtualFiles = ApplicationManager.getApplication().runReadAction(new Computable<Collection<VirtualFile>>() {

                            @Override
                            public Collection<VirtualFile> compute() {
                                return FilenameIndex.getVirtualFilesByName(project, fileName, GlobalSearchScope.moduleScope(module));
                            }
                        });
                        List<VirtualFile> sourceFiles = new LinkedList<VirtualFile>();
                        if (!ContainerUtil.isEmpty(virtualFiles)) {
                            for (VirtualFile virtualFile : virtualFiles) {
                                if (RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, true)) {
                                    sourceFiles.add(virtualFile);
                                }
                            }
                        }

                        // If a single, unique source was identified, add it to the OST.
                        VirtualFile sourceFile = !ContainerUtil.isEmpty(sourceFiles) && sourceFiles.size() == 1 ? ContainerUtil.getFirstItem(sourceFiles) : null;
                        // Only a single unambiguous source file is kept. No match, or several
                        // matching source files, means the object is left out of the symbol table
                        // update.
                        if (sourceFile != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Successfully deployed SObject " + SobjectFileType.getSobjectName(project, sourceFile) + "; retaining for OST update.");
                            }
                            customObjectFiles.add(sourceFile);
                        }
                    }
                }

                // If custom objects were deployed, update the OST for those objects asynchronously.
                if (!checkOnly && !customObjectFiles.isEmpty()) {
                    // The symbol table is regenerated only for real deployments, in a separate
                    // non-cancellable background task, so result processing does not wait on it.
                    LOG.info("Regenerating the OST entries for { " + StringUtil.join(customObjectFiles, new Function<VirtualFile, String>() {

                        @Override
                        public String fun(VirtualFile virtualFile) {
                            return RaldeVoMetadataUtil.getMetadataName(virtualFile);
                        }
                    }, ", ") + " }.");
                    forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, "Updating Offline Symbol Table", false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {

                        @Override
                        public void run(@NotNull ProgressIndicator progressIndicator) {
                            progressIndicator.setIndeterminate(true);
                            try {
                                RaldeVoConnection connection = forceComBuilder.getConnection();
                                String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
                                if (StringUtil.isNotEmpty(offlineSymbolTablePath)) {
                                    // The stored path may contain the project directory macro,
                                    // which is replaced with the project's base path before use.
                                    offlineSymbolTablePath = offlineSymbolTablePath.replace("$PROJECT_DIR$", project.getBasePath());

                                    // Only regenerate if the file location is writable.
                                    File offlineSymbolTableFile = new File(offlineSymbolTablePath);
                                    // File.canWrite is false for a file that does not exist, so
                                    // regeneration only happens when the file already exists and
                                    // is writable.
                                    if (offlineSymbolTableFile.canWrite()) {
                                        OfflineSymbolTable offlineSymbolTable = new OfflineSymbolTable(
                                            forceComBuilder.getClient(),
                                            connection.getOfficialToOrganizationNamespaceMap(project),
                                            connection.config().isUseParallelProcessing(),
                                            connection.config().isEnsureFieldReadAccess());
                                        offlineSymbolTable.generateSObjectClasses(project, customObjectFiles, offlineSymbolTablePath);
                                    }
                                }
                            }
                            catch (Exception e) {
                                // Failures during regeneration are reported to the user without
                                // affecting the deployment result already processed.
                                RaldeVoExceptionUtil.handleError(project, e);
                            }
                        }
                    });
                }
            }

            // Process the warnings and failures to let the user know what happened.
            List<DeployMessage> componentFailures = new LinkedList<DeployMessage>();
            // Server failures come first and promoted warnings follow, so the event log lists them
            // in that order.
            ContainerUtil.addAllNotNull(componentFailures, deployDetails.getComponentFailures());
            ContainerUtil.addAllNotNull(componentFailures, componentWarnings);
            if (!ContainerUtil.isEmpty(componentFailures)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing " + componentFailures.size() + " component failures.");
                }

                // Keep track of the files with reported problems.
                Set<VirtualFile> virtualFilesWithErrors = new LinkedHashSet<VirtualFile>();
                // One line per problem is appended, and the whole text is shown in a single
                // notification at the end.
                String eventLogMessage = "";

                for (DeployMessage componentFailure : componentFailures) {

                    // Each message is converted to the tooling form, so the builder's failure
                    // handling works with one message type for both APIs.
                    com.sforce.soap.tooling.DeployMessage toolingComponentFailure = ForceComBuilderUtil.adaptDeployMessage(project, module, componentFailure);
                    LOG.warn("  Found " + toolingComponentFailure.getProblemType() + " for " + toolingComponentFailure.getComponentType() + " " + toolingComponentFailure.getFileName() + ": " + toolingComponentFailure.getProblem());
                    eventLogMessage += toolingComponentFailure.getProblemType() + " " + operationVerb + " " + toolingComponentFailure.getComponentType() + " " + toolingComponentFailure.getFileName() + ": " + toolingComponentFailure.getProblem() + RaldeVoConstants.LINE_SEPARATOR;

                    String filePath = toolingComponentFailure.getFileName();
                    failures.add(filePath + ": " + (toolingComponentFailure.getProblemType() != null ? toolingComponentFailure.getProblemType() : DeployProblemType.ERROR) +
                                                   " at line " + (toolingComponentFailure.getLineNumber() != null ? toolingComponentFailure.getLineNumber() : "1") +
                                                   ", column " + (toolingComponentFailure.getColumnNumber() != null ? toolingComponentFailure.getColumnNumber() : "1") + " - " +
                                                   (toolingComponentFailure.getProblem() != null ? toolingComponentFailure.getProblem() : "<unknown>"));

                    // Get all files matching the name
                    final String fileName = new File(filePath).getName();
                    Collection<VirtualFile> virtualFiles = ApplicationManager.getApplication().runReadAction(new Computable<Collection<VirtualFile>>() {

                        @Override
                        public Collection<VirtualFile> compute() {
                            return FilenameIndex.getVirtualFilesByName(project, fileName, GlobalSearchScope.moduleScope(module));
                        }
                    });
                    List<VirtualFile> sourceFiles = new LinkedList<VirtualFile>();
                    // If no file carries the reported name, a name ending in "resource" is traced
                    // back to the bundle directory that was zipped into that resource.
                    if (!ContainerUtil.isEmpty(virtualFiles)) {
                        for (VirtualFile virtualFile : virtualFiles) {
                            if (RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, true)) {
                                sourceFiles.add(virtualFile);
                            }
                        }
                    }
                    else {
                        // The failure may relate to a static resource built from a bundle directory.
                        String extension = FileUtilRt.getExtension(fileName);
                        if (StringUtil.equalsIgnoreCase("resource", extension)) {
                            DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribesByDirectoryName().get("staticresources");
                            String bundleDirectoryName = RaldeVoMetadataUtil.getMetadataName(project, metadataDescribe, fileName);
                            virtualFiles = FilenameIndex.getVirtualFilesByName(project, bundleDirectoryName, GlobalSearchScope.moduleScope(module));
                            if (!ContainerUtil.isEmpty(virtualFiles)) {
                                for (VirtualFile virtualFile : virtualFiles) {
                                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(virtualFile)) {
                                        sourceFiles.add(virtualFile);
                                    }
                                }
                            }
                        }
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Failures match the following file(s): { " + StringUtil.join(sourceFiles, new Function<VirtualFile, String>() {

                            @Override
                            public String fun(VirtualFile virtualFile) {
                                return virtualFile.getPath();
                            }
                        }, ", ") + " }.");
                    }
                    // As with successes, the failure is attached to a file only when exactly one
                    // candidate exists. Otherwise it appears only in the failures set and the
                    // event log.
                    VirtualFile sourceFile = !ContainerUtil.isEmpty(sourceFiles) && sourceFiles.size() == 1 ? ContainerUtil.getFirstItem(sourceFiles) : null;
                    if (sourceFile != null) {
                        LOG.info("  Reporting error for " + sourceFile.getPath());
                        forceComBuilder.handleComponentFailure(sourceFile, toolingComponentFailure, checkOnly);
                        virtualFilesWithErrors.add(sourceFile);
                    }
                }

                // Report the errors for the affected files.
                forceComBuilder.reportErrors(virtualFilesWithErrors);

                // Notify the user of the failures in the status bar.
                RaldeVoNotificationUtil.notify(project, operationNoun + " Failed", eventLogMessage, failureNotificationType, RaldeVoNotificationUtil.STATUS_BAR);
            }
        }

        // The successes hold source-root-relative file names and the failures hold the formatted
        // lines built above. The caller passes both to postDetailedStatus after a real deployment.
        return Pair.create(successes, failures);
    }
}
