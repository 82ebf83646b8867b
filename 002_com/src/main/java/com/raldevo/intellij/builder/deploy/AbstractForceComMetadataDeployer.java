/*
 * Runs an asynchronous metadata deployment or validation for one module. It first gathers the
 * files to send and, for ordinary deploys, drops selections the module is not subscribed to. It
 * then starts a cancellable background task. That task can check for conflicts, asks the subclass
 * to submit the request and return an async job ID, and polls the job until it is done. It then
 * fetches the detailed result and turns component successes, component failures, test failures and
 * coverage warnings into build-success dates, Problems view entries and notifications. Everything
 * shared goes through the builder passed to the constructor: the connection, the metadata API
 * client, the describe index and failure reporting.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.MetadataCoordinateExtractor;
import com.raldevo.intellij.builder.ServerMetadataState;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.toolWindow.problems.ProblemsViewToolWindow;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.VariableLengthPollingInterval;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task.Backgroundable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.CancelDeployResult;
import com.sforce.soap.metadata.CodeCoverageWarning;
import com.sforce.soap.metadata.DeployDetails;
import com.sforce.soap.metadata.DeployMessage;
import com.sforce.soap.metadata.DeployResult;
import com.sforce.soap.metadata.DeployStatus;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.RunTestFailure;
import com.sforce.soap.metadata.RunTestsResult;
import com.sforce.soap.tooling.DeployProblemType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.RaldeVoConstants.LINE_SEPARATOR;
import static com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType.PACKAGE_XML;
import static com.raldevo.intellij.util.IcNotificationUtil.MESSAGES;
import static com.raldevo.intellij.util.IcNotificationUtil.PROBLEMS;
import static com.raldevo.intellij.util.IcNotificationUtil.STATUS_BAR;
import static com.sforce.soap.metadata.DeployStatus.FAILED;
import static com.sforce.soap.metadata.DeployStatus.SUCCEEDED_PARTIAL;

/**
 * Subclasses must implement submitDeploymentRequest. They may override the boolean hooks and
 * wording methods at the bottom to change which checks run and how messages read.
 */
public abstract class AbstractForceComMetadataDeployer {
    private static final Pattern EMBEDDED_LINE_COLUMN_ERROR_MESSAGE_PATTERN = Pattern.compile("line\\s+(\\d+),\\s+column\\s+(\\d+):\\s+(.*)");

    /**
     * Shared builder that supplies the project, connection, metadata client, describe index and
     * all failure/success reporting used below.
     */
    protected final ForceComBuilder forceComBuilder;
    /**
     * Logger supplied by the subclass, so every message from this shared code is logged under the
     * concrete deployer's category.
     */
    protected final Logger LOG;

    protected AbstractForceComMetadataDeployer(@NotNull ForceComBuilder forceComBuilder,
                                               @NotNull Logger LOG) {
        this.forceComBuilder = forceComBuilder;
        this.LOG = LOG;
    }

    /**
     * Entry point that does the synchronous preparation on the caller's thread and queues the
     * remote work as a background task. documentsToDeploy is changed in place: filtered files are
     * removed and partially filtered files get regenerated documents. The same map is later handed
     * to submitDeploymentRequest. checkOnly validates without saving, forValidateOnEdit suppresses
     * the completion UI, and bulkDeploy skips subscription filtering and shows status text while
     * polling.
     */
    public void deploy(@NotNull final Module module,
                       @NotNull final Collection<? extends BuildSelection> sources,
                       @NotNull final Map<VirtualFile, Document> documentsToDeploy,
                       @NotNull final DeploymentOptions deploymentOptions,
                       final boolean forValidateOnEdit,
                       final boolean checkOnly,
                       final boolean bulkDeploy) {
        // Without a connection there is nothing to deploy to, so the method returns after a
        // warning and no task is queued.
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        if (connection == null) {
            LOG.warn("Failed to get a connection for the builder.");
            return;
        }

        // Modules without this plugin's facet state are ignored quietly, with only a debug
        // message.
        RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(module);
        if (moduleFacetState == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Module " + module.getName() + " is not an Illuminated Cloud module.");
            }
            return;
        }

        final Project project = forceComBuilder.getProject();
        final RaldeVoConnectionConfig connConfig = connection.config();
        // Confirmation is asked only for real deploys, never for validation. With the default
        // wording the prompt reads "Are you sure you wish to deploy metadata to this connection?".
        // Declining stops before any file is touched.
        if (!checkOnly && !ForceComBuilderUtil
                .confirmWriteIfNecessary(project, connConfig, "Are you sure you wish to " + getOperationVerb(false)
                        .toLowerCase() + " metadata " + getOperationPreposition(false) + " this connection?")) {
            return;
        }

        // Insertion order is kept and duplicates are dropped. For example, two edited files in the
        // same bundle add that bundle directory only once.
        final Set<VirtualFile> deployFiles = new LinkedHashSet<>();
        for (VirtualFile vf : documentsToDeploy.keySet()) {
            // Bundle content is deployed as its whole bundle directory. A static resource bundle
            // directory also brings its -meta.xml companion.
            if (BundleUtil.isBundleContent(module, vf)) {
                VirtualFile bundleDir = BundleUtil.getBundleDirectory(module, vf);
                ContainerUtil.addIfNotNull(deployFiles, bundleDir);
                if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, vf)) {
                    ContainerUtil.addIfNotNull(deployFiles, MetaXmlFileType.getMetaXmlFile(module, bundleDir));
                }
            } else {
                // A plain file is added along with its -meta.xml companion. If the file is itself
                // a meta XML, the metadata file it describes is added too. addIfNotNull skips any
                // companion that does not exist.
                ContainerUtil.addIfNotNull(deployFiles, vf);
                ContainerUtil.addIfNotNull(deployFiles, MetaXmlFileType.getMetaXmlFile(module, vf));
                ContainerUtil.addIfNotNull(deployFiles, MetaXmlFileType.getMetadataFile(vf));
            }
        }

        // Stays as the full source list unless the filtering block below finishes without an
        // exception.
        Collection<? extends BuildSelection> filteredSources = sources;

        // Filter out files that are not subscribed to
        if (checkForUnsubscribed() && !checkOnly && !bulkDeploy) {
            try {
                // Maps every file that a selection can appear as (main file, meta file, bundle
                // directory, separate static resource) to the distinct selections that produced
                // it, in order.
                MultiMap<VirtualFile, BuildSelection> fileToSelectionMap = MultiMap.createLinkedSet();
                for (BuildSelection buildSelection : sources) {
                    VirtualFile file = buildSelection.getVirtualFile();
                    // Each selection is normalized to both its main file and its meta file,
                    // whichever of the two it points at. A selection on Foo.cls-meta.xml therefore
                    // maps both Foo.cls and Foo.cls-meta.xml.
                    VirtualFile xmlFile = MetaXmlFileType.isSupportingMetaXmlFile(file) ?
                            MetaXmlFileType.getMetadataFile(file) : file;
                    VirtualFile xmlMetaFile = MetaXmlFileType.isSupportingMetaXmlFile(file) ?
                            file :
                            MetaXmlFileType.getMetaXmlFile(module, file);

                    // Map files to selections to find anything that does not match
                    if (xmlFile != null) {
                        fileToSelectionMap.putValue(xmlFile, buildSelection);
                    }
                    if (xmlMetaFile != null) {
                        fileToSelectionMap.putValue(xmlMetaFile, buildSelection);
                    }
                    // When static resource bundles live in a separate source root, the generated
                    // resource file and its meta are also mapped. They are then matched like any
                    // other deploy file.
                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, xmlFile)
                            && StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                        VirtualFile resource = StaticResourceBundleUtil.getResourceForBundleDirectory(project, xmlFile);
                        if (resource != null) {
                            fileToSelectionMap.putValue(resource, buildSelection);
                            VirtualFile resourceMeta = MetaXmlFileType.getMetaXmlFile(resource);
                            if (resourceMeta != null) {
                                fileToSelectionMap.putValue(resourceMeta, buildSelection);
                            }
                        }
                    } else if (BundleUtil.isBundleContent(module, xmlFile)) {
                        VirtualFile bundleDirectory = BundleUtil.getBundleDirectory(module, xmlFile);
                        if (bundleDirectory != null) {
                            fileToSelectionMap.putValue(bundleDirectory, buildSelection);
                            VirtualFile dirMeta = MetaXmlFileType.getMetaXmlFile(module, bundleDirectory);
                            if (dirMeta != null) {
                                fileToSelectionMap.putValue(dirMeta, buildSelection);
                            }
                        }
                    }
                }

                // Compare deploy files to selections and remove deploy files that do not match any selection
                ModuleContentsFilter filter = null;
                // A filter exists only when the module's contents are chosen through a package
                // XML. With no filter, every selection that has a describe passes this check.
                ModuleContents moduleContents = moduleFacetState.getModuleContents();
                if (moduleContents != null && moduleContents.getContentSelectionType() == PACKAGE_XML) {
                    Package pckg = forceComBuilder.createMetadataPackage(module);
                    MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();
                    filter = new ModuleContentsFilter(pckg, describeIndex);
                }

                final Set<BuildSelection> unfilteredSelections = new LinkedHashSet<>();
                ForceDeploymentPrompt forceDeploymentPrompt = new ForceDeploymentPrompt();
                // Iterates over a copy because fully filtered files are removed from deployFiles
                // inside the loop.
                for (VirtualFile file : new LinkedHashSet<>(deployFiles)) {
                    // A deploy file with no mapped selections gets an empty collection. It
                    // therefore ends up with no remaining selections and is removed from the
                    // deployment below.
                    Collection<BuildSelection> selections = fileToSelectionMap.get(file);
                    // Starts with every selection. Kept selections hit continue, and any selection
                    // that falls through to the end of the loop body is removed.
                    final Set<BuildSelection> remainingSelections = new LinkedHashSet<>(selections);
                    for (BuildSelection buildSelection : selections) {
                        // A selection survives when it has no describe, or when it passes the
                        // package filter or the user forces it and the file is a source file.
                        // shouldForceDeployment is only consulted when the filter rejects the
                        // selection, thanks to short-circuiting.
                        DescribeMetadataObject describe = buildSelection.getMetadataDescribe();
                        if (describe != null) {
                            String xmlName = describe.getXmlName();
                            String fullName = buildSelection.getName();
                            if (StringUtil.isNotEmpty(buildSelection.getSubDirName())) {
                                // Foldered components are checked by their folder-qualified name.
                                // For example, sub-directory "Sales" and name "Q1" give
                                // "Sales/Q1".
                                fullName = buildSelection.getSubDirName() + "/" + fullName;
                            }
                            if (filter == null || filter.accept(xmlName, fullName)
                                    || forceDeploymentPrompt.shouldForceDeployment(module, xmlName, fullName)) {
                                if (IcIndexUtil.getInstance().isSourceFile(file, false)) {
                                    continue;
                                }
                            }
                        } else {
                            continue;
                        }
                        remainingSelections.remove(buildSelection);
                    }
                    // Nothing left for this file, so it leaves both documentsToDeploy and
                    // deployFiles.
                    if (remainingSelections.isEmpty()) {
                        // All selections were filtered for this file, so remove it from future processing
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("File " + file.getPath() + " was completely filtered. Removing from deployment.");
                        }
                        documentsToDeploy.remove(file);
                        // Bundle content files under a removed bundle directory are dropped as
                        // well, so no orphan bundle members are sent. The key set is copied
                        // because entries are removed while iterating.
                        if (BundleUtil.isBundleDirectory(module, file)) {
                            for (VirtualFile vf : new LinkedHashSet<>(documentsToDeploy.keySet())) {
                                if (BundleUtil.isBundleContent(module, vf) && VfsUtil.isAncestor(file, vf, true)) {
                                    // If this is a bundle directory, then the file wouldn't be in
                                    // documentsToDeploy.keySet(), but cleanup the unfiltered content anyway
                                    documentsToDeploy.remove(vf);
                                }
                            }
                        }
                        deployFiles.remove(file);
                    } else {
                        // Regenerate the documents from the remaining selections when some were filtered
                        if (remainingSelections.size() < selections.size()) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("File " + file.getPath() + " was partially filtered. Creating a new document with the unfiltered objects.");
                            }
                            Map<VirtualFile, Document> regeneratedDocuments = forceComBuilder.populateSelectiveDocuments(file, remainingSelections);
                            for (Map.Entry<VirtualFile, Document> entry : regeneratedDocuments.entrySet()) {
                                documentsToDeploy.put(entry.getKey(), entry.getValue());
                            }
                        }
                        unfilteredSelections.addAll(remainingSelections);
                    }
                }
                // From here on, only the surviving selections are passed to the submission step.
                filteredSources = unfilteredSelections;
            } catch (ProcessCanceledException pce) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The deployment operation was cancelled.");
                }
                // Cancellation is rethrown so the platform sees it and the deploy stops.
                throw pce;
            } catch (Exception e) {
                // Any other failure is reported, and the deploy continues with the original
                // sources. Files already removed from documentsToDeploy or deployFiles before the
                // failure stay removed.
                IcExceptionUtil.handleError(project, e);
            }
        }

        // Subclasses that do not deploy files can turn this check off through needsFiles.
        if (needsFiles() && documentsToDeploy.isEmpty()) {
            LOG.warn("Nothing to deploy.");
            return;
        }

        // Clear build failures for all files being deployed
        if (LOG.isDebugEnabled()) {
            LOG.debug("Clearing build failures for all files requested for deployment.");
        }
        // Both sets are cleared because bundle directories and meta companions are in deployFiles
        // but may not be keys of documentsToDeploy.
        forceComBuilder.clearBuildFailures(documentsToDeploy.keySet());
        forceComBuilder.clearBuildFailures(deployFiles);

        final String operationAction = getOperationAction(checkOnly);
        final Set<String> operationSubjectSet = new LinkedHashSet<>();
        // Names for the progress title come from the deploy files when there are any, otherwise
        // from the selections. For a static resource bundle kept in the same source root, the name
        // is shown as "<directory>.resource".
        if (!ContainerUtil.isEmpty(deployFiles)) {
            for (VirtualFile vf : deployFiles) {
                String name = IcMetadataUtil.getMetadataName(module, vf);
                VirtualFile staticResourceBundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, vf);
                if (staticResourceBundleDirectory != null
                        && !StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
                    name = staticResourceBundleDirectory.getName() + ".resource";
                }
                operationSubjectSet.add(name);
            }
        } else {
            for (BuildSelection selection : filteredSources) {
                String subjectName = selection.getName();
                if (selection.getSubDirName() != null) {
                    // Mirrors the folder-qualified naming used in filtering, for example
                    // "Sales/Q1".
                    subjectName = selection.getSubDirName() + "/" + subjectName;
                }
                operationSubjectSet.add(subjectName);
            }
        }

        // With the defaults this reads like "Deploying A, B to <connection name>". The preposition
        // part is added only when the connection has a name.
        final String filesMessage = operationAction + " " + getOperationSubject(module, operationSubjectSet, bulkDeploy);
        String operationMessage = filesMessage;
        if (StringUtil.isNotEmpty(connection.config().getConnectionName())) {
            operationMessage +=
                    " " + getOperationPreposition(checkOnly) + " " + connection.config().getConnectionName();
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug(operationMessage);
        }

        // Effectively final copy so the anonymous task can capture the filtered selections.
        final Collection<? extends BuildSelection> selections = filteredSources;
        // The task is cancellable. Bulk deploys use the DEAF option; every other deploy always
        // runs in the background.
        forceComBuilder.addBackgroundTask(new Backgroundable(project, operationMessage,
                true, bulkDeploy ? PerformInBackgroundOption.DEAF : PerformInBackgroundOption.ALWAYS_BACKGROUND) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                try {
                    // Five progress steps. The fraction reaches 0.2 after the conflict check, 0.4
                    // after submission, 0.6 after polling, 0.8 after fetching the result and 1.0
                    // after processing it.
                    final int numSteps = 5;
                    int currentStep = 0;
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(currentStep / (double) numSteps);

                    final Date startTime = new Date();
                    // Get status and populate merge info map
                    if (checkForConflicts() && !checkOnly && forceComBuilder.getConnection().config().isCheckForConflicts()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Checking for conflicts.");
                        }
                        ServerMetadataState serverMetadataState = forceComBuilder.getServerMetadataState(deployFiles, progressIndicator);
                        if (!forceComBuilder.validateConflicts(deployFiles, serverMetadataState.getMergeInfos())) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Conflicts detected and user canceled deployment.");
                            }
                            return;
                        }
                    }
                    progressIndicator.setFraction(++currentStep / (double) numSteps);

                    // Kicks off the actual deployment from the client library
                    String deployAsyncProcessId = submitDeploymentRequest(
                            module, selections, deployFiles, documentsToDeploy, deploymentOptions, checkOnly,
                            bulkDeploy,
                            progressIndicator);
                    // A null or empty job ID means nothing can be polled, so an error is reported
                    // and the task ends.
                    if (StringUtil.isEmpty(deployAsyncProcessId)) {
                        IcExceptionUtil.handleError(project, "No async deployment job ID found.");
                        return;
                    }
                    forceComBuilder.checkCanceled(progressIndicator);
                    progressIndicator.setFraction(++currentStep / (double) numSteps);

                    // Polls the server to determine when the async deployment process has completed
                    forceComBuilder.checkCanceled(progressIndicator, () -> {
                        cancelDeployment(deployAsyncProcessId, progressIndicator);
                        return null;
                    });
                    if (bulkDeploy) {
                        progressIndicator.setText("Checking deployment status");
                    }
                    // Blocks this background thread until the server reports the job done.
                    waitForDeploymentToComplete(deployAsyncProcessId, bulkDeploy, progressIndicator);
                    progressIndicator.setFraction(++currentStep / (double) numSteps);

                    // Grabs the results when the deployment is finished
                    if (bulkDeploy) {
                        progressIndicator.setText("Retrieving deployment result");
                    }
                    // The second argument true requests the detailed result (component messages
                    // and test results) that processDeploymentResult needs. The polling calls use
                    // false.
                    DeployResult deployResult = forceComBuilder.runWithClient(()
                            -> forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, true));
                    progressIndicator.setFraction(++currentStep / (double) numSteps);

                    // Handles problems and successes returned by the client
                    if (bulkDeploy) {
                        progressIndicator.setText("Processing deployment result");
                    }
                    Pair<Set<String>, Set<String>> processDeploymentResult =
                            processDeploymentResult(module, deployResult, forValidateOnEdit, checkOnly);
                    progressIndicator.setFraction(++currentStep / (double) numSteps);

                    // Only show UI for normal operations. Validate on edit hides all UI.
                    if (!forValidateOnEdit) {
                        final Date endTime = new Date();
                        // Each value read from the result has a fallback for a null result: counts
                        // of 0 and status FAILED.
                        final int totalCount = deployResult != null ? deployResult.getNumberComponentsTotal() : 0;
                        final int successCount = deployResult != null ? deployResult.getNumberComponentsDeployed() : 0;
                        final long duration = endTime.getTime() - startTime.getTime();
                        final String serverName = forceComBuilder.getConnection().config().getConnectionName();
                        final DeployStatus status = deployResult != null ? deployResult.getStatus() : FAILED;
                        final boolean hasTestErrors = deployResult != null && deployResult.isRunTestsEnabled()
                                && deployResult.getNumberTestErrors() > 0;
                        // When tests ran, the summary gets a suffix such as " and 38/40 tests
                        // passed".
                        String testsSuffix = deployResult != null && deployResult.isRunTestsEnabled() ?
                                " and " + deployResult.getNumberTestsCompleted() + "/" + deployResult.getNumberTestsTotal() + " tests passed" :
                                "";

                        String detailSummaryMessage = getOperationCompleted(checkOnly) + " " + successCount + "/"
                                + totalCount + " components " + getOperationPreposition(checkOnly) + " " + serverName + " in "
                                + StringUtil.formatDuration(duration) + " with status " + status.name() + testsSuffix + ".";

                        // FAILED status or any test error gives ERROR. SUCCEEDED_PARTIAL gives
                        // WARNING. Anything else gives INFORMATION.
                        NotificationType notificationType =
                                FAILED != status && !hasTestErrors
                                        ? (SUCCEEDED_PARTIAL == status
                                        ? NotificationType.WARNING : NotificationType.INFORMATION)
                                        : NotificationType.ERROR;

                        // Non-informational results go to the Problems group when the Problems
                        // view has entries. Otherwise bulk deploys use the messages group and
                        // other deploys use the status bar.
                        NotificationGroup notificationGroup = NotificationType.INFORMATION != notificationType &&
                                ProblemsViewToolWindow.hasProblems(forceComBuilder) ? PROBLEMS :
                                bulkDeploy ? MESSAGES : STATUS_BAR;

                        IcNotificationUtil.notify(project, getOperationNoun(checkOnly) + " Complete",
                                detailSummaryMessage,
                                notificationType,
                                notificationGroup);
                        // Hands over the pair of successful file paths and problem lines collected
                        // by processDeploymentResult, together with the summary text.
                        forceComBuilder.postDetailedStatus(
                                getOperationVerb(checkOnly) + " " + getOperationPreposition(checkOnly) + " {}",
                                getOperationIcon(), detailSummaryMessage, processDeploymentResult);
                    }
                } catch (ProcessCanceledException pce) {
                    // Cancellation is rethrown for the platform. Any other exception ends the task
                    // with an error report.
                    throw pce;
                } catch (Exception e) {
                    IcExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Must start the remote deploy or validation and return its async job ID. Returning null or an
     * empty string makes the task report an error and stop. deployFiles and documentsToDeploy
     * arrive already filtered.
     */
    @Nullable
    abstract protected String submitDeploymentRequest(
            @NotNull final Module module,
            @NotNull final Collection<? extends BuildSelection> sources,
            @NotNull final Set<VirtualFile> deployFiles,
            @NotNull final Map<VirtualFile, Document> documentsToDeploy,
            @NotNull final DeploymentOptions deploymentOptions,
            final boolean checkOnly,
            final boolean bulkDeploy,
            @NotNull ProgressIndicator progressIndicator);

    @SneakyThrows
    final void waitForDeploymentToComplete(@NotNull String deployAsyncProcessId,
                                           boolean bulkDeploy,
                                           @NotNull ProgressIndicator progressIndicator) {
        VariableLengthPollingInterval interval = new VariableLengthPollingInterval(
                getClass().getSimpleName() + ".waitForDeploymentToComplete");
        DeployResult deployResult = null;
        while (true) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Polling the status of the deployment.");
            }
            deployResult = forceComBuilder.runWithClient(() -> forceComBuilder.getMetadataApi()
                    .checkDeployStatus(deployAsyncProcessId, false));
            // Checked after each poll so a user cancel also triggers server-side cancellation
            // before the loop sleeps again.
            forceComBuilder.checkCanceled(progressIndicator, () -> {
                cancelDeployment(deployAsyncProcessId, progressIndicator);
                return null;
            });
            final DeployStatus status = deployResult.getStatus();
            // Only bulk deploys show live state text and counts while polling.
            if (bulkDeploy) {
                updateDeploymentStatus(deployResult, progressIndicator);
            }
            if (!deployResult.isDone()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Deployment is still processing with status " + status + ".");
                }
                Thread.sleep(interval.next());
            } else {
                break;
            }
        }
    }

    /**
     * Turns a partial deploy result into progress text. Nothing is written when the result has
     * neither a state detail nor a status.
     */
    public static void updateDeploymentStatus(@NotNull DeployResult deployResult, @NotNull ProgressIndicator progressIndicator) {
        String statusDetail = deployResult.getStateDetail();
        if (StringUtil.isNotEmpty(statusDetail)) {
            progressIndicator.setText(statusDetail);
            // Test progress is shown only once tests are enabled, there are tests to run and at
            // least one has finished. The totalTests != 0 check also keeps the division below
            // safe.
            if (deployResult.isRunTestsEnabled() && deployResult.getNumberTestsTotal() != 0 && deployResult.getNumberTestsCompleted() +
                    deployResult.getNumberTestErrors() != 0) {
                int currentlyCompletedCount = deployResult.getNumberTestsCompleted();
                int currentFailuresCount = deployResult.getNumberTestErrors();
                int totalComponents = currentlyCompletedCount + currentFailuresCount;
                int totalTests = deployResult.getNumberTestsTotal();
                // For example, 30 completed and 2 errors out of 40 tests shows "32 of 40 with 2
                // failures" and a fraction of 0.8.
                progressIndicator.setText2(totalComponents + " of " + totalTests + " with " + currentFailuresCount + " failures");
                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(totalComponents / (double) totalTests);
            } else {
                int totalComponentsCount = deployResult.getNumberComponentsTotal();
                // With no component total yet, the state detail text is all that gets updated.
                if (totalComponentsCount > 0) {
                    int currentlyCompletedCount = deployResult.getNumberComponentsDeployed();
                    int currentFailuresCount = deployResult.getNumberComponentErrors();
                    int totalComponents = currentlyCompletedCount + currentFailuresCount;
                    progressIndicator.setText2(totalComponents + " of " + totalComponentsCount + " with "
                            + currentFailuresCount + " errors");
                    // When no component has finished yet, the bar is set indeterminate instead of
                    // showing 0.
                    if (totalComponents == 0) {
                        progressIndicator.setIndeterminate(true);
                    } else {
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(totalComponents / (double) totalComponentsCount);
                    }
                }
            }
        } else if (deployResult.getStatus() != null) {
            progressIndicator.setText("Deployment status " + deployResult.getStatus());
        }
    }

    @SneakyThrows
    final void cancelDeployment(@NotNull String deployAsyncProcessId, @NotNull ProgressIndicator progressIndicator) {
        progressIndicator.setText("Canceling deployment");
        progressIndicator.setIndeterminate(true);
        LOG.info("Canceling deployment for ID " + deployAsyncProcessId);
        CancelDeployResult cancelDeployResult = forceComBuilder.runWithClient(() -> forceComBuilder.getMetadataApi()
                .cancelDeploy(deployAsyncProcessId));

        if (cancelDeployResult == null) {
            LOG.warn("Null cancel deploy result returned.");
        }
        // A null cancel result is treated as already complete, so no polling happens.
        boolean complete = cancelDeployResult == null || cancelDeployResult.isDone();
        VariableLengthPollingInterval interval = new VariableLengthPollingInterval(
                this.getClass().getSimpleName() + ".cancelDeployment");
        while (!complete) {
            DeployResult status = null;
            if (LOG.isDebugEnabled()) {
                LOG.debug("Cancellation is still processing.");
            }
            Thread.sleep(interval.next());
            status = forceComBuilder.runWithClient(() -> forceComBuilder.getMetadataApi()
                    .checkDeployStatus(deployAsyncProcessId, false));
            // The poll cap stops waiting on a cancel that never finishes. The warning below is
            // logged only when this cap is what ended the loop.
            complete = status == null || status.isDone() || interval.getPollCount() > 20;
        }
        if (interval.getPollCount() > 20) {
            LOG.warn("Cancellation never completed after " + interval.getPollCount() + " polling iterations.");
        }
    }

    /**
     * Processes only SUCCEEDED, SUCCEEDED_PARTIAL and FAILED results; for any other status both
     * returned sets are empty. Returns the successful file paths and the problem lines used in the
     * detailed status. Along the way it records build-success dates, updates the offline symbol
     * table and attaches problems to local files.
     */
    @NotNull
    final Pair<Set<String>, Set<String>> processDeploymentResult(@NotNull Module module,
                                                                 @NotNull DeployResult deployResult,
                                                                 boolean forValidateOnEdit,
                                                                 boolean checkOnly) {
        final Set<String> successFiles = new HashSet<>();
        final Set<String> messageSet = new HashSet<>();

        final String operationNoun = checkOnly ? "Validation" : "Deployment";
        String operationAction = checkOnly ? "validating" : "deploying";
        // Problems found during validation are reported as warnings, problems from real deploys as
        // errors.
        NotificationType hasProblemFeedback = checkOnly ? NotificationType.WARNING : NotificationType.ERROR;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing the deployment result:\n" + IcDebugUtil.DEBUG_GSON.toJson(deployResult));
        }

        final DeployStatus status = deployResult.getStatus();
        LOG.info("Deployment status = " + status);

        if (status == DeployStatus.SUCCEEDED || status ==
                DeployStatus.SUCCEEDED_PARTIAL || status == DeployStatus.FAILED) {
            final Project project = forceComBuilder.getProject();

            // Report a deployment-level failure message
            if (FAILED == status && StringUtil.isNotEmpty(deployResult.getErrorMessage())) {
                IcExceptionUtil.handleError(project,
                        operationNoun + " failed (" + deployResult.getErrorStatusCode() + ") - " + deployResult
                                .getErrorMessage());
            }

            final DeployDetails deployDetails = deployResult.getDetails();
            // Collects success messages that still carry a problem type, so they are reported
            // together with the component failures.
            List<DeployMessage> messages = new LinkedList<>();
            final List<DeployMessage> successMessages = deployDetails.getComponentSuccesses();
            if (!ContainerUtil.isEmpty(successMessages)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing " + successMessages.size() + " component successes.");
                }
                MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();
                for (DeployMessage message : successMessages) {
                    String fileName = message.getFileName();
                    if (StringUtil.isNotEmpty(fileName)) {
                        // Strips one leading "sdx_<word>/" directory and canonicalizes the rest.
                        // For example, "sdx_src/classes/Foo.cls" becomes "classes/Foo.cls".
                        fileName = FileUtil.toCanonicalPath(fileName.replaceFirst("^sdx_\\w+/", ""));
                    }
                    // Meta XML names from the server are kept as they are, except for document,
                    // email and report folders. Every other name is rebuilt from component type
                    // and full name using the describe index. The result is joined to the server
                    // name's parent directory, with overlapping segments merged.
                    if (StringUtil.endsWithIgnoreCase(fileName, "-meta.xml") &&
                            (!StringUtil.equalsIgnoreCase("DocumentFolder", message.getComponentType())
                                    && (!StringUtil.equalsIgnoreCase("EmailFolder", message.getComponentType())
                                    && (!StringUtil.equalsIgnoreCase("ReportFolder", message.getComponentType()))))) {
                        // Keep the file name from the server result
                    } else {
                        if (StringUtil.isNotEmpty(message.getComponentType()) && StringUtil
                                .isNotEmpty(message.getFullName())) {
                            try {
                                String path = IcMetadataUtil.getMetadataFilePath(module, describeIndex,
                                        message.getComponentType(), message.getFullName());
                                String fullPath = PathUtil.getParentPath(fileName);
                                fileName = IcFileUtil.joinPathsWithOverlap(fullPath, path, "/", false);
                            } catch (Exception e) {
                                // Keep the file name from the server result
                            }
                        }
                    }

                    // Build-success dates are recorded only for real deploys that are not
                    // validate-on-edit, and never for package.xml.
                    if (!checkOnly && !forValidateOnEdit) {
                        Date deploymentDate = forceComBuilder.getDate(message.getCreatedDate());
                        if (deploymentDate != null && !IcMetadataUtil.isPackageXmlFile(fileName)) {
                            String metadataKey = IcMetadataUtil.getMetadataKey(module, message, describeIndex);
                            if (metadataKey != null) {
                                updateBuildSuccessDate(metadataKey, deploymentDate);
                            }
                        }
                    }

                    // Successes that carry a problem type are reported along with the failures
                    if (message.getProblemType() != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found " + message.getProblemType() + " for " + fileName);
                        }
                        messages.add(message);
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Successfully " + (checkOnly ? "validated " : "deployed ") + fileName);
                        }
                        successFiles.add(fileName);
                    }
                }

                // Runs for every success message of a real deploy, including those that carry a
                // problem type. The extractor below derives file paths from the raw server names
                // without the sdx_ stripping done above.
                if (!checkOnly) {
                    forceComBuilder.updateOfflineSymbolTable(module, successMessages,
                            new MetadataCoordinateExtractor<DeployMessage>() {
                                @Nullable
                                @Override
                                public String getFilePath(@NotNull DeployMessage deployMessage) {
                                    // Keeps meta XML names other than folder types, as in the loop
                                    // above. For other names it uses a path computed from the
                                    // message's type and full name, or null when either is empty.
                                    String fileName = deployMessage.getFileName();
                                    if (StringUtil.isNotEmpty(fileName)) {
                                        fileName = FileUtil.toCanonicalPath(fileName);
                                        if (StringUtil.endsWithIgnoreCase(fileName, "-meta.xml") &&
                                                (!StringUtil.equalsIgnoreCase("DocumentFolder", deployMessage
                                                        .getComponentType())
                                                        && (!StringUtil
                                                        .equalsIgnoreCase("EmailFolder", deployMessage.getComponentType())
                                                        && (!StringUtil
                                                        .equalsIgnoreCase("ReportFolder", deployMessage.getComponentType()))))) {
                                            // Use the file name from the server result
                                        } else {
                                            String metadataType = getMetadataType(deployMessage);
                                            String metadataName = getMetadataName(deployMessage);
                                            String newPath = StringUtil.isNotEmpty(metadataType) && StringUtil
                                                    .isNotEmpty(metadataName) ? IcMetadataUtil.getMetadataFilePath
                                                    (module, describeIndex, metadataType, metadataName) : null;
                                            if (StringUtil.isNotEmpty(fileName)) {
                                                fileName = newPath;
                                            }
                                        }
                                    }
                                    return fileName;
                                }

                                @Nullable
                                @Override
                                public String getMetadataType(@NotNull DeployMessage deployMessage) {
                                    // The component type doubles as the metadata type for the
                                    // symbol table.
                                    return deployMessage.getComponentType();
                                }

                                @Nullable
                                @Override
                                public String getMetadataName(@NotNull DeployMessage deployMessage) {
                                    // The component full name doubles as the metadata name.
                                    return deployMessage.getFullName();
                                }
                            });
                }
            }

            // Local files that got a reported problem. Only when this ends up non-empty are errors
            // highlighted and the failure notification shown.
            final Set<VirtualFile> errorFiles = new LinkedHashSet<>();
            // report errors
            String errors = "";
            // Component failures come first, then successes that carried a problem type.
            List<DeployMessage> allMessages = new LinkedList<>();
            ContainerUtil.addAllNotNull(allMessages, deployDetails.getComponentFailures());
            ContainerUtil.addAllNotNull(allMessages, messages);
            if (!ContainerUtil.isEmpty(allMessages)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing " + allMessages.size() + " component failures.");
                }
                MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();
                // Converts to the tooling DeployMessage type that the failure reporting and
                // Problems view code take.
                List<com.sforce.soap.tooling.DeployMessage> deployMessages = ForceComBuilderUtil.adaptDeployMessages(project, module,
                        allMessages);
                for (com.sforce.soap.tooling.DeployMessage message : deployMessages) {
                    LOG.warn("  Found " + message.getProblemType() + " for " + message.getComponentType() + " " + message
                            .getFileName() + ": " + message.getProblem());
                    LightningWebComponentsUtil.handleLightningWebComponentError(message);
                    errors = errors + message.getProblemType() + " " + operationAction + " " + message.getComponentType
                            () + " " +
                            message.getFileName() + ": " + message.getProblem() + LINE_SEPARATOR;

                    String fileName = message.getFileName();
                    if (StringUtil.isNotEmpty(fileName)) {
                        fileName = FileUtil.toCanonicalPath(fileName);
                    }
                    // File names are resolved as for successes, except that .html, .js and .css
                    // names are also kept as sent, without the sdx_ stripping.
                    if (StringUtil.endsWithIgnoreCase(fileName, "-meta.xml") &&
                            (!StringUtil.equalsIgnoreCase("DocumentFolder", message.getComponentType())
                                    && (!StringUtil.equalsIgnoreCase("EmailFolder", message.getComponentType())
                                    && (!StringUtil.equalsIgnoreCase("ReportFolder", message.getComponentType()))))) {
                        // Keep the file name from the server result
                    } else if (StringUtil.endsWithIgnoreCase(message.getFileName(), ".html") ||
                            StringUtil.endsWithIgnoreCase(message.getFileName(), ".js") ||
                            StringUtil.endsWithIgnoreCase(message.getFileName(), ".css")) {
                        // Keep the file name from the server result for .html, .js and .css files
                    } else {
                        if (StringUtil.isNotEmpty(message.getComponentType()) && StringUtil
                                .isNotEmpty(message.getFullName())) {
                            try {
                                String path = IcMetadataUtil.getMetadataFilePath(module, describeIndex,
                                        message.getComponentType(), message.getFullName());
                                String fullPath = PathUtil.getParentPath(fileName);
                                fileName = IcFileUtil.joinPathsWithOverlap(fullPath, path, "/", false);
                            } catch (Exception e) {
                                // Keep the file name from the server result
                            }
                        }
                    }
                    // Missing values fall back to "<unknown>", ERROR, and line and column 1, so
                    // every problem still produces a line in messageSet.
                    String projectName = StringUtil.isNotEmpty(fileName) ? fileName : "<unknown>";
                    DeployProblemType type = message.getProblemType() != null ? message.getProblemType() : DeployProblemType.ERROR;
                    int lineNumber = message.getLineNumber() != null ? message.getLineNumber() : 1;
                    int colNumber = message.getColumnNumber() != null ? message.getColumnNumber() : 1;
                    String problem = message.getProblem() != null ? message.getProblem() : "<unknown>";
                    messageSet.add(projectName + ": " + type + " at line " + lineNumber + ", column " + colNumber + " - "
                            + problem);

                    // Looks up local files by bare file name in the module scope and keeps only
                    // source files, so "Foo.cls" can match in any directory of the module.
                    String componentName = PathUtil.getFileName(fileName);
                    Collection<VirtualFile> componentFiles = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>) () -> FilenameIndex.getVirtualFilesByName(componentName, GlobalSearchScope.moduleScope(module)));
                    List<VirtualFile> resolvedFiles = new LinkedList<>();
                    if (!ContainerUtil.isEmpty(componentFiles)) {
                        for (VirtualFile vf : componentFiles) {
                            if (IcIndexUtil.getInstance().isSourceFile(vf, true)) {
                                resolvedFiles.add(vf);
                            }
                        }
                    } else if (StringUtil.equalsIgnoreCase("resource", FileUtilRt.getExtension(componentName))) {
                        DescribeMetadataObject staticResourceDescribe = ContainerUtil.getFirstItem(
                                describeIndex.getByDirectoryName("staticresources"));
                        String bundleMetaName = IcMetadataUtil.getMetadataName(module, staticResourceDescribe, componentName);
                        Collection<VirtualFile> componentBundles = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>) () -> FilenameIndex.getVirtualFilesByName(bundleMetaName, GlobalSearchScope.moduleScope(module)));
                        componentBundles.removeIf(OfflineSymbolTable::contains);
                        if (!ContainerUtil.isEmpty(componentBundles)) {
                            for (VirtualFile vf : componentBundles) {
                                if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, vf)) {
                                    resolvedFiles.add(vf);
                                }
                            }
                        }
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Failures match the following file(s): { " + StringUtil
                                .join(resolvedFiles, VirtualFile::getPath, ", ") + " }.");
                    }

                    // The problem is attached to a file only when exactly one local file matched.
                    // With zero or several matches it appears only in messageSet and the error
                    // text.
                    VirtualFile errorFile = ContainerUtil.isEmpty(resolvedFiles) || resolvedFiles.size() != 1 ? null : ContainerUtil.getFirstItem(resolvedFiles);
                    if (errorFile != null) {
                        LOG.info("  Reporting error for " + errorFile.getPath());
                        forceComBuilder.handleComponentFailure(errorFile, message, forValidateOnEdit);
                        errorFiles.add(errorFile);
                    }
                }
            }

            // Test results are read only when the result says tests were enabled.
            if (deployResult.isRunTestsEnabled()) {
                RunTestsResult runTestsResult = deployDetails.getRunTestResult();
                if (runTestsResult != null) {
                    if (runTestsResult.getNumFailures() > 0) {
                        List<RunTestFailure> testFailures = runTestsResult.getFailures();
                        if (!ContainerUtil.isEmpty(testFailures)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Processing " + testFailures.size() + " test failures.");
                            }
                            for (com.sforce.soap.tooling.DeployMessage message : adaptRunTestFailures(testFailures)) {
                                LOG.warn("  Found " + message.getProblemType() + " for " + message.getComponentType() +
                                        " " + message.getFileName() + ": " + message.getProblem());
                                VirtualFile errorFile = null;

                                String fullName = message.getFullName();
                                // Drops the method part of the adapted full name. For example,
                                // "MyTest.testFoo" gives "MyTest" and "ns.MyTest.testFoo" gives
                                // "ns.MyTest".
                                String typeName = StringUtil.contains(fullName, ".") ?
                                        StringUtil.substringBeforeLast(fullName, ".") : fullName;
                                ApexTypeDeclaration declaration = ApplicationManager.getApplication().runReadAction((Computable<ApexTypeDeclaration>) () -> ApexDeclarationSearch.findTypeDeclaration(typeName, project));
                                if (declaration != null) {
                                    errorFile = IcPsiUtil.getVirtualFile(declaration);
                                    if (errorFile != null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("Failures match the following file: " + errorFile.getPath());
                                        }
                                        // Replaces the synthetic "<class>.cls" name with the local
                                        // file's actual name before reporting.
                                        message.setFileName(errorFile.getName());
                                    } else {
                                        LOG.warn("Failed to find a local source file for " + typeName + ".");
                                    }
                                }

                                if (errorFile != null) {
                                    LOG.info("  Reporting test failure for " + errorFile.getPath());
                                    forceComBuilder.handleComponentFailure(errorFile, message, forValidateOnEdit);
                                    errorFiles.add(errorFile);
                                }

                                // Resolved failures use the source-root-relative path. Unresolved
                                // ones fall back to "classes/" plus the adapted "<class>.cls"
                                // name.
                                String fileName = errorFile != null ? IcFileUtil.getSourceRootRelativePath(project, errorFile) : "classes/" + message.getFileName();
                                DeployProblemType type = message.getProblemType() != null ? message.getProblemType() : DeployProblemType.ERROR;
                                int lineNumber = message.getLineNumber() != null ? message.getLineNumber() : 1;
                                int colNumber = message.getColumnNumber() != null ? message.getColumnNumber() : 1;
                                String problem = message.getProblem() != null ? message.getProblem() : "<unknown>";

                                // Extract embedded line/column info to report properly in the Problems view
                                if (lineNumber == 1 && colNumber == 1) {
                                    Matcher lineColumnErrorMatcher = EMBEDDED_LINE_COLUMN_ERROR_MESSAGE_PATTERN.matcher(problem);
                                    if (lineColumnErrorMatcher.matches()) {
                                        String group1 = lineColumnErrorMatcher.group(1);
                                        String group2 = lineColumnErrorMatcher.group(2);
                                        lineNumber = Integer.parseInt(group1);
                                        colNumber = Integer.parseInt(group2);
                                        problem = lineColumnErrorMatcher.group(3);
                                    }
                                }

                                messageSet.add(fileName + ": " + type + " at line " + lineNumber + ", column " + colNumber + " - "
                                        + problem);
                                errors = errors + message.getProblemType() + " " + operationAction + " " + message.getComponentType
                                        () + " " +
                                        message.getFileName() + ": " + message.getProblem() + LINE_SEPARATOR;
                            }
                        }
                    }
                    // Coverage warnings are processed whether or not any test failed.
                    List<CodeCoverageWarning> codeCoverageWarnings = runTestsResult.getCodeCoverageWarnings();
                    if (!ContainerUtil.isEmpty(codeCoverageWarnings)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Processing " + codeCoverageWarnings.size() + " code coverage warnings.");
                        }
                        for (CodeCoverageWarning codeCoverageWarning : codeCoverageWarnings) {
                            // A warning with no name is attributed to the module's name. The name
                            // is namespace-qualified only when both parts exist, for example "ns"
                            // and "Foo" give "ns.Foo".
                            String fileName = module.getName();
                            if (StringUtil.isNotEmpty(codeCoverageWarning.getName())) {
                                fileName = codeCoverageWarning.getName();
                            }
                            String fullName = StringUtil.isNotEmpty(codeCoverageWarning.getName()) && StringUtil
                                    .isNotEmpty(codeCoverageWarning.getNamespace()) ?
                                    codeCoverageWarning.getNamespace() + "." + fileName : fileName;
                            String message = codeCoverageWarning.getMessage();
                            LOG.warn("  Code coverage warning reported for " + fullName + ": " + message);

                            com.sforce.soap.tooling.DeployMessage warningMessage = new com.sforce.soap.tooling.DeployMessage();
                            warningMessage.setFullName(fullName);
                            warningMessage.setFileName(fullName);
                            warningMessage.setProblem(message);
                            warningMessage.setProblemType(DeployProblemType.WARNING);
                            VirtualFile errorFile = null;

                            if (StringUtil.isNotEmpty(codeCoverageWarning.getName())) {
                                // First looks for a type declaration with the full name. If none
                                // is found, it takes the first short-name index hit in the
                                // module's search scope.
                                ApexDeclaration declaration =
                                        ApplicationManager.getApplication().runReadAction((Computable<ApexDeclaration>) () -> ApexDeclarationSearch.findTypeDeclaration(fullName,
                                                project));
                                if (declaration == null) {
                                    declaration = ContainerUtil.getFirstItem(
                                            ApplicationManager.getApplication().runReadAction((Computable<List<ApexDeclaration>>) () -> ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(fullName, project, IcPsiUtil.getSearchScope(module))));
                                }
                                if (declaration != null) {
                                    errorFile = IcPsiUtil.getVirtualFile(declaration);
                                    if (errorFile != null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("Code coverage warnings match the following file: " + errorFile.getPath());
                                        }
                                        warningMessage.setFileName(errorFile.getName());
                                    } else {
                                        LOG.warn("Failed to find a local source file for " + fullName + ".");
                                    }
                                }
                            }

                            if (errorFile != null) {
                                LOG.info("  Reporting code coverage warning for " + errorFile.getPath());
                                forceComBuilder.handleComponentFailure(errorFile, warningMessage, forValidateOnEdit);
                                errorFiles.add(errorFile);
                            }

                            // Despite its name, this holds the warning text, or "<unknown>" when
                            // the text is empty.
                            String projectName = StringUtil.isNotEmpty(warningMessage.getProblem()) ?
                                    warningMessage.getProblem() : "<unknown>";
                            if (errorFile != null) {
                                messageSet.add(IcFileUtil.getSourceRootRelativePath(project, errorFile)
                                        + ": " + warningMessage.getProblemType() + " at line 1, column 1 - " + projectName);
                            } else {
                                messageSet.add(warningMessage.getFileName() + ": " + projectName);
                            }
                            errors = errors + warningMessage.getProblemType() + " " + operationAction + " " + warningMessage.getComponentType
                                    () + " " +
                                    warningMessage.getFileName() + ": " + warningMessage.getProblem() + LINE_SEPARATOR;
                        }
                    }
                }
            }

            // The failure notification uses the status bar group. Problems that matched no local
            // file still reach messageSet but do not trigger this notification.
            if (!ContainerUtil.isEmpty(errorFiles)) {
                forceComBuilder.reportErrors(errorFiles);
                ProblemsViewToolWindow.expandActionable(forceComBuilder);
                IcNotificationUtil.notify(project, operationNoun + " Failed", errors, hasProblemFeedback, STATUS_BAR);
            }
        }
        // Both sets are HashSets, so their order is not the order in which problems were found.
        return Pair.create(successFiles, messageSet);
    }

    /**
     * Stores the date under the metadata key in the current connection's workspace. Subclasses can
     * override this to record success differently.
     */
    protected void updateBuildSuccessDate(@NotNull String metadataKey,
                                          @NotNull Date buildSuccessDate) {
        forceComBuilder.getConnection().workspace().setBuildSuccessDate(metadataKey, buildSuccessDate);
    }

    /**
     * Adapts run test failures to deploy messages whose file name is the test class name with a .cls extension.
     *
     * @param runTestFailures The test failures to adapt for display in the Problems view
     *
     * @return the adapted deploy messages, sorted
     */
    @NotNull
    public List<com.sforce.soap.tooling.DeployMessage> adaptRunTestFailures(@NotNull List<RunTestFailure> runTestFailures) {
        // The list is pre-sized to the input. The adapted messages are sorted with
        // DeployMessageComparator before being returned.
        List<com.sforce.soap.tooling.DeployMessage> messages = new ArrayList<>(runTestFailures.size());
        for (RunTestFailure runTestFailure : runTestFailures) {
            ContainerUtil.addIfNotNull(messages, adaptRunTestFailure(runTestFailure));
        }
        messages.sort(DeployMessageComparator.INSTANCE);
        return messages;
    }

    @NotNull
    private com.sforce.soap.tooling.DeployMessage adaptRunTestFailure(@NotNull RunTestFailure runTestFailure) {
        com.sforce.soap.tooling.DeployMessage message = new com.sforce.soap.tooling.DeployMessage();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Converting run test failure:\n" + IcDebugUtil.DEBUG_GSON.toJson(runTestFailure));
        }
        message.setProblemType(DeployProblemType.ERROR);
        message.setComponentType(runTestFailure.getType());
        final String className = runTestFailure.getName();
        final String methodName = runTestFailure.getMethodName();
        String fullName = className;
        if (StringUtil.isNotEmpty(methodName)) {
            fullName += "." + methodName;
        }
        message.setFullName(fullName);
        final String msg = runTestFailure.getMessage();
        final String stackTrace = runTestFailure.getStackTrace();
        String text = msg;
        if (StringUtil.isNotEmpty(stackTrace)) {
            text += LINE_SEPARATOR + stackTrace;
        }
        message.setProblem(text);
        message.setLineNumber(1);
        message.setColumnNumber(1);
        if (StringUtil.isNotEmpty(stackTrace)) {
            // The pattern is rebuilt for each failure because it embeds this failure's full name;
            // find() takes the first matching frame.
            final Matcher matcher = Pattern.compile(fullName + ":\\s+line\\s+(-?\\d+),\\s+column\\s+(-?\\d+)")
                    .matcher(stackTrace);
            final boolean found = matcher.find();
            if (found) {
                final String line = matcher.group(1);
                final String column = matcher.group(2);
                message.setLineNumber(Integer.parseInt(line));
                message.setColumnNumber(Integer.parseInt(column));
            }
        }
        // The file name is always "<class>.cls". processDeploymentResult replaces it with the
        // local name when the class resolves, and otherwise uses it in the "classes/" fallback.
        message.setFileName(className + ".cls");
        return message;
    }

    /**
     * Hook for deploy: returning false skips subscription filtering entirely.
     */
    protected boolean checkForUnsubscribed() {
        return true;
    }

    /**
     * Hook for the background task: returning false skips the conflict check even when the
     * connection asks for it.
     */
    protected boolean checkForConflicts() {
        return true;
    }

    /**
     * Hook for deploy: returning false lets a deploy proceed with an empty documentsToDeploy.
     */
    protected boolean needsFiles() {
        return true;
    }

    /**
     * Icon passed with the detailed status once the operation completes.
     */
    @NotNull
    protected Icon getOperationIcon() {
        return ForceComBuilder.DEPLOY_ICON;
    }

    /**
     * Used in the completion notification title, for example "Deployment Complete".
     */
    @NotNull
    protected String getOperationNoun(boolean checkOnly) {
        return checkOnly ? "Validation" : "Deployment";
    }

    /**
     * Used in the write confirmation prompt and in the detailed status label.
     */
    @NotNull
    protected String getOperationVerb(boolean checkOnly) {
        return checkOnly ? "Validate" : "Deploy";
    }

    /**
     * First word of the background task title, for example "Validating".
     */
    @NotNull
    protected String getOperationAction(boolean checkOnly) {
        return checkOnly ? "Validating" : "Deploying";
    }

    /**
     * Bulk deploys are titled by the module name. Other deploys list every collected name joined
     * with ", ".
     */
    @NotNull
    protected String getOperationSubject(@NotNull Module module, @NotNull Set<String> filesMessageSet,
                                         boolean bulkDeploy) {
        return bulkDeploy ? module.getName() : StringUtil.join(filesMessageSet, ", ");
    }

    /**
     * First word of the completion summary, for example "Deployed 5/6 components to ...".
     */
    @NotNull
    protected String getOperationCompleted(boolean checkOnly) {
        return checkOnly ? "Validated" : "Deployed";
    }

    /**
     * "in" for validation and "to" for deploy, for example "Validate in" versus "Deploy to".
     */
    @NotNull
    protected String getOperationPreposition(boolean checkOnly) {
        return checkOnly ? "in" : "to";
    }
}
