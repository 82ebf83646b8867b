/*
 * Deploys a module's changed documents through the Metadata API and turns the server's answer into
 * local build failures and notifications. deploy widens the given files with bundle directories,
 * meta-xml files and parent metadata files. Unless validating or bulk deploying, it narrows the
 * set against the module's package manifest. It then queues a background task that checks
 * conflicts, calls the subclass's submitDeploymentRequest for a job ID, polls with
 * waitForDeploymentToComplete, fetches the detailed result and hands it to
 * processDeploymentResult. All server calls, the connection, the describe index and failure
 * reporting go through the shared ForceComBuilder, and cancelling the progress indicator leads to
 * cancelDeployment.
 */
package com.raldevo.intellij.builder;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.BundleUtil;
import com.raldevo.intellij.util.RaldeVoFileUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.MetadataDescribeIndex;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.VariableLengthPollingInterval;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.CancelDeployResult;
import com.sforce.soap.metadata.DeployDetails;
import com.sforce.soap.metadata.DeployMessage;
import com.sforce.soap.metadata.DeployResult;
import com.sforce.soap.metadata.DeployStatus;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.RunTestFailure;
import com.sforce.soap.metadata.RunTestsResult;
import com.sforce.soap.tooling.DeployProblemType;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractForceComMetadataDeployer
{
    /**
     * Logger chosen by the subclass; every debug, info and warning line written by this class goes
     * to it.
     */
    final Logger LOG;

    /**
     * Central collaborator supplying the project, connection, metadata API client, describe index
     * and package manifest, and receiving build failures, errors and status posts.
     */
    protected final ForceComBuilder forceComBuilder;

    /**
     * Subclasses pass in their builder and logger; nothing else is set up here.
     */
    protected AbstractForceComMetadataDeployer(
            final @NotNull ForceComBuilder forceComBuilder,
            final @NotNull Logger LOG)
    {
        // Stored before any deployment, since every method reads the builder from this field.
        this.forceComBuilder = forceComBuilder;
        this.LOG = LOG;
    }

    /**
     * Deploys the given documents to the builder's connection in a background task.
     */
    public void deploy(
            final @NotNull Module module,
            @NotNull Collection<? extends BuildSelection> buildSelections,
            final @NotNull  Map<VirtualFile, Document> documentsToDeploy,
            final @NotNull DeploymentOptions deploymentOptions,
            final boolean forValidateOnEdit,
            final boolean checkOnly,
            final boolean bulkDeploy)
    {
        // Make sure there is a connection and that the module is an Illuminated Cloud module.
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        // Without a connection the method only logs a warning and returns, so no task is queued
        // and no build failures are cleared.
        if(connection == null)
        {
            LOG.warn("Failed to get a connection for the builder.");
            return;
        }
        // A missing facet state means the module is not set up for this plugin, so the request is
        // ignored quietly, logged at debug level only.
        final RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
        if(state == null)
        {
            if(LOG.isDebugEnabled())
                LOG.debug("Module " + module.getName() + " is not an Illuminated Cloud module.");
            return;
        }

        // Confirm the write to the connection unless this is only a validation.
        final Project project = forceComBuilder.getProject();
        // The confirmation is skipped for check-only runs because validation writes nothing to the
        // server; a refusal returns before any file is collected.
        final RaldeVoConnectionConfig config = connection.config();
        // If confirmWriteIfNecessary returns false, deploy returns here and the documents map is
        // left untouched.
        if(!checkOnly && !(ForceComBuilderUtil.confirmWriteIfNecessary(
                project,
                config,
                "Are you sure you wish to deploy metadata to this connection?")))
        {
            return;
        }

        // Collect the files to deploy.
        final Set<VirtualFile> deployFiles = new LinkedHashSet<>();
        // A keySet is a live view of the map under the Map contract, so documents removed at the
        // filtering step or added by populateSelectiveDocuments also change this set before it is
        // cleared at the build-failure step.
        final Set<VirtualFile> documentFiles = documentsToDeploy.keySet();
        // The LinkedHashSet of deploy files keeps first-seen order and drops repeats. For example,
        // two edited files in the same bundle add its directory only once, and that order also
        // sets the task title.
        for(final VirtualFile file : documentFiles)
        {
            // If the file is part of a bundle, then add the bundle directory.
            if(BundleUtil.isBundleContent(module, file))
            {
                // For bundle content the whole bundle directory is deployed in place of the single
                // file; a null directory is skipped by addIfNotNull.
                final VirtualFile bundleDir = BundleUtil.getBundleDirectory(module, file);
                ContainerUtil.addIfNotNull(deployFiles, bundleDir);
                // A static resource bundle also needs its meta-xml. The continue below skips the
                // per-file meta-xml and parent-metadata lookups used for ordinary files.
                if(StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, file))
                    ContainerUtil.addIfNotNull(deployFiles, MetaXmlFileType.getMetaXmlFile(module, bundleDir));
                continue;
            }

            // Add the file.
            ContainerUtil.addIfNotNull(deployFiles, file);

            // Check for a meta-xml file.
            ContainerUtil.addIfNotNull(deployFiles, MetaXmlFileType.getMetaXmlFile(module, file));

            // Check for a parent metadata file, e.g. for custom field.
            ContainerUtil.addIfNotNull(deployFiles, MetaXmlFileType.getMetadataFile(file));
        }

        // Filter the build selection, but never if bulk deploy is used or if validating.
        if(!checkOnly && !bulkDeploy)
        {
            // Any exception in the filtering block is reported at the catch and deployment still
            // goes on. The build selections stay unrefined if the failure comes before the
            // reassignment at the end of the block, while earlier map edits are kept.
            try
            {
                // Build up a mapping from file to build selection. Use a set-based multi-map to prevent
                // duplicates here.
                final MultiMap<VirtualFile, BuildSelection> selectionFileMap = new LinkedSetBasedMultiMap<>();
                // Each selection is filed under every local file it can stand for, so the lookup
                // by deploy file below finds it whichever form of the file was collected.
                for(final BuildSelection buildSelection : buildSelections)
                {
                    // Map both the metadata file and its meta-xml file to the selection.
                    final VirtualFile valueFile = buildSelection.getVirtualFile();
                    // When the selection points at a supporting meta-xml file, the metadata file
                    // is looked up from it; otherwise the selection's own file is the metadata
                    // file.
                    final VirtualFile metadataFile = MetaXmlFileType.isSupportingMetaXmlFile(valueFile)
                            ? MetaXmlFileType.getMetadataFile(valueFile)
                            : valueFile;
                    // The mirror of the previous step: a meta-xml selection is its own meta-xml
                    // file, and any other file has its meta-xml looked up, which may be null.
                    final VirtualFile metaXmlFile = MetaXmlFileType.isSupportingMetaXmlFile(valueFile)
                            ? valueFile
                            : MetaXmlFileType.getMetaXmlFile(module, valueFile);

                    if(metadataFile != null)
                        selectionFileMap.putValue(metadataFile, buildSelection);
                    if(metaXmlFile != null)
                        selectionFileMap.putValue(metaXmlFile, buildSelection);

                    // A static resource bundle kept in a separate source root is deployed through
                    // its resource file, so that file and its meta-xml are mapped to the same
                    // selection.
                    if(StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, metadataFile) &&
                            StaticResourceBundleUtil.useSeparateSourceRoot(module))
                    {
                        final VirtualFile resourceFile =
                                StaticResourceBundleUtil.getResourceForBundleDirectory(project, metadataFile);
                        if(resourceFile != null)
                        {
                            selectionFileMap.putValue(resourceFile, buildSelection);
                            final VirtualFile resourceMetaXmlFile = MetaXmlFileType.getMetaXmlFile(resourceFile);
                            if(resourceMetaXmlFile != null)
                                selectionFileMap.putValue(resourceMetaXmlFile, buildSelection);
                        }
                    }

                    // Handle bundles.
                    else if(BundleUtil.isBundleContent(module, metadataFile))
                    {
                        // Bundle content is collected as its bundle directory, so the directory
                        // and its meta-xml must map to the selection too, or the filter would find
                        // nothing for them.
                        final VirtualFile bundleDir = BundleUtil.getBundleDirectory(module, metadataFile);
                        if(bundleDir != null)
                        {
                            selectionFileMap.putValue(bundleDir, buildSelection);
                            final VirtualFile metaXml = MetaXmlFileType.getMetaXmlFile(module, bundleDir);
                            if(metaXml != null)
                                selectionFileMap.putValue(metaXml, buildSelection);
                        }
                    }
                }

                // Create a package manifest.
                final com.sforce.soap.metadata.Package packageManifest = forceComBuilder.createMetadataPackage(module);

                // Get the metadata describe types.
                final MetadataDescribeIndex metadataDescribeIndex = forceComBuilder.getMetadataDescribeIndex();

                // Create the filter.
                final ModuleContentsFilter moduleContentsFilter = new ModuleContentsFilter(
                        packageManifest, metadataDescribeIndex);

                // Now filter out the non-included metadata files and update each document for the files that
                // have been partially filtered.
                final Set<BuildSelection> refinedBuildSelections = new LinkedHashSet<>();
                // The loop walks over a copy because files are removed from the deploy set inside
                // it, which would break iteration over the set itself.
                for(final VirtualFile file : new LinkedHashSet<>(deployFiles))
                {
                    final Collection<BuildSelection> selections = selectionFileMap.get(file);
                    // A separate copy is pruned so that the original collection can be iterated
                    // safely and its size compared afterwards to spot partial filtering.
                    final Set<BuildSelection> refinedSelections =  new LinkedHashSet<>(selections);
                    for(final BuildSelection selection : selections)
                    {
                        // Selections without a metadata describe cannot be checked by type, so
                        // they are always kept.
                        final DescribeMetadataObject metadataDescribe = selection.getMetadataDescribe();
                        if(metadataDescribe != null)
                        {
                            final String metadataType = metadataDescribe.getXmlName();
                            // Folder-based metadata is named with its sub-directory. For example,
                            // sub-directory "a" and name "b" give "a/b"; without a sub-directory
                            // the plain name is used.
                            final String metadataName = StringUtil.isNotEmpty(selection.getSubDirName())
                                    ? selection.getSubDirName() + "/" + selection.getName()
                                    : selection.getName();
                            // A selection is dropped only when the filter rejects it and no forced
                            // deployment applies to that type and name, so forcing overrides the
                            // manifest.
                            if(!moduleContentsFilter.accept(metadataType, metadataName) &&
                                    !ForceComBuilderUtil.shouldForceDeployment(module, metadataType, metadataName))
                                refinedSelections.remove(selection);
                        }
                    }

                    // If all the selections for the value file are filtered out, then remove the file
                    // from deployment altogether.
                    if(refinedSelections.isEmpty())
                    {
                        // When nothing is left for a file, it is removed from both the document
                        // map and the deploy set, so neither the submission nor the task title
                        // includes it.
                        if(LOG.isDebugEnabled())
                            LOG.debug("File " + file.getPath() + " was completely filtered. Removing from deployment.");
                        documentsToDeploy.remove(file);
                        deployFiles.remove(file);
                    }

                    // Otherwise update the XML in the document, if partially filtered.
                    else if(refinedSelections.size() < selections.size())
                    {
                        // Partial case, e.g. three selections map to a file and one is rejected: 2
                        // < 3, so the document is rebuilt from the two kept selections.
                        if(LOG.isDebugEnabled())
                        {
                            LOG.debug("File " + file.getPath() + " was partially filtered. Creating a new document " +
                                    "with the unfiltered objects.");
                        }
                        // The rebuilt documents from populateSelectiveDocuments replace or add
                        // entries in the map that the subclass will submit; the deploy set itself
                        // is not changed.
                        final Map<VirtualFile, Document> updatedDocuments =
                                forceComBuilder.populateSelectiveDocuments(file, refinedSelections);
                        for(final Map.Entry<VirtualFile, Document> entry : updatedDocuments.entrySet())
                        {
                            documentsToDeploy.put(entry.getKey(), entry.getValue());
                        }
                    }

                    // Accumulate the refined selections.
                    refinedBuildSelections.addAll(refinedSelections);
                }

                // Only reached when the whole loop succeeds. The LinkedHashSet collapses a
                // selection that was kept under several files into one entry.
                buildSelections = refinedBuildSelections;
            }

            // Report any errors and punt.
            catch(Exception e)
            {
                // The error is shown, but execution falls through to the checks below and may
                // still deploy the unfiltered or partly filtered set.
                RaldeVoExceptionUtil.handleError(project, e);
            }
        }

        // Stop if there is nothing to deploy.
        if(documentsToDeploy.isEmpty())
        {
            // The empty check looks at the document map, so a request whose every document was
            // filtered out ends here with a warning and no task.
            LOG.warn("Nothing to deploy.");
            return;
        }

        // Clear out any build failures prior to the deployment.
        if(LOG.isDebugEnabled())
            LOG.debug("Clearing build failures for all files requested for deployment.");
        // Both sets are cleared because the deploy set can hold bundle directories and meta-xml
        // files that are not document keys, and the document keys can include rebuilt documents.
        forceComBuilder.clearBuildFailures(documentFiles);
        forceComBuilder.clearBuildFailures(deployFiles);

        // Create a final reference to the build selections for use in the runnable.
        final Collection<? extends BuildSelection> finalBuildSelections = buildSelections;

        // Build the task title from the names of the deployed metadata.
        final String deployOperation = checkOnly ? "Validating" : "Deploying";
        final Set<String> typeNames = new LinkedHashSet<>();
        for(final VirtualFile vf : deployFiles)
        {
            // Each deploy file gives a display name; for static resource content without a
            // separate root, the bundle directory's name plus ".resource" is used, and the set
            // collapses repeats of it.
            String typeName = RaldeVoMetadataUtil.getMetadataName(module, vf);
            final VirtualFile bundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, vf);
            if(bundleDir != null && !StaticResourceBundleUtil.useSeparateSourceRoot(module))
                typeName = bundleDir.getName() + ".resource";
            typeNames.add(typeName);
        }
        // Bulk runs name the module instead of listing components. For example, two files A and B
        // on connection X give "Deploying A, B to X", or "Validating A, B in X" for a check-only
        // run.
        String taskTitle = bulkDeploy ? deployOperation + " " + module.getName() :
                deployOperation + " " + StringUtil.join(typeNames, ", ");

        // Append the connection name, if present.
        final String connectionName = connection.config().getConnectionName();
        if(StringUtil.isNotEmpty(connectionName))
            taskTitle += checkOnly ? " in " + connectionName : " to " + connectionName;
        if(LOG.isDebugEnabled())
            LOG.debug(taskTitle);

        // Perform this runnable in the background as a task.
        final PerformInBackgroundOption option = !bulkDeploy
                ? PerformInBackgroundOption.ALWAYS_BACKGROUND
                : PerformInBackgroundOption.DEAF;
        // The cancellable task runs on another thread and reads the sets and map captured here,
        // which are not copied, so changing them after deploy returns changes what the task
        // submits.
        forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, taskTitle, true, option)
        {
            @Override
            public void run(@NotNull final ProgressIndicator progressIndicator)
            {
                // Cancellation is rethrown at the first catch so the platform can end the task;
                // every other failure is reported and ends the task.
                try
                {
                    // Prepare the progress indicator and a global time stamp.
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(0);
                    // The start time is taken before the conflict check, so the reported duration
                    // includes conflict checking, submission, polling and result processing.
                    final Date deployDate = new Date();

                    // Check for conflicts.
                    if(!checkOnly && forceComBuilder.getConnection().config().isCheckForConflicts())
                    {
                        // The conflict check runs only for real deployments and only when the
                        // connection's configuration asks for it.
                        if(LOG.isDebugEnabled())
                            LOG.debug("Checking for conflicts.");

                        // Get the server metadata state for the deployed files.
                        final ServerMetadataState serverMetadataState =
                                forceComBuilder.getServerMetadataState(deployFiles, progressIndicator);

                        // Check for server conflicts.
                        final boolean conflictsResolved = forceComBuilder.validateConflicts(deployFiles,
                                serverMetadataState.getMergeInfos());
                        // If the user leaves conflicts unresolved, the task ends without
                        // submitting anything and without a notification.
                        if(!conflictsResolved)
                        {
                            if(LOG.isDebugEnabled())
                                LOG.debug("Conflicts detected and user canceled deployment.");
                            return;
                        }
                    }
                    // Progress moves in fixed steps: 0.2 after conflicts, 0.4 after submission,
                    // 0.6 after waiting, 0.8 after the result is fetched and 1.0 after processing.
                    // In bulk mode polling overwrites the fraction in between.
                    progressIndicator.setFraction(0.2);

                    // Submit the deploy request.
                    final String deployResultId = submitDeploymentRequest(
                            module, finalBuildSelections, deployFiles, documentsToDeploy,
                            deploymentOptions, checkOnly, bulkDeploy, progressIndicator);
                    // A null or empty job ID leaves nothing to poll, so an error is reported and
                    // the task ends.
                    if(StringUtil.isEmpty(deployResultId))
                    {
                        RaldeVoExceptionUtil.handleError(project, "No async deployment job ID found.");
                        return;
                    }

                    // See if the build task has been cancelled.
                    forceComBuilder.checkCanceled(progressIndicator);
                    // The job now exists on the server, so from here on a cancellation also has to
                    // cancel the server job.
                    progressIndicator.setFraction(0.4);

                    // Check if the progress indicator is aborted and request cancellation.
                    forceComBuilder.checkCanceled(progressIndicator, () ->
                    {
                        // The callback passes the job ID to cancelDeployment; the null return only
                        // satisfies the callback's return type.
                        cancelDeployment(deployResultId, progressIndicator);
                        return null;
                    });

                    // Wait for the deployment to complete, updating progress periodically.
                    if(bulkDeploy)
                        progressIndicator.setText("Checking deployment status");
                    // This blocks the background thread until the server reports the job as done.
                    waitForDeploymentToComplete(deployResultId, bulkDeploy, progressIndicator);
                    progressIndicator.setFraction(0.6);

                    // Collect the deployment result.
                    if(bulkDeploy)
                        progressIndicator.setText("Retrieving deployment result");
                    // The final status call passes true for details, while polling passes false.
                    // This full fetch carries the component successes, failures and test results
                    // that processing needs.
                    final DeployResult deployResult = forceComBuilder.runWithClient(
                            () -> forceComBuilder.getMetadataApi().checkDeployStatus(deployResultId, true));
                    progressIndicator.setFraction(0.8);

                    // Process the deployment result and update the build status of those files that failed.
                    if(bulkDeploy)
                        progressIndicator.setText("Processing deployment result");
                    // The pair holds the resolved paths of clean successes first and the verbose
                    // failure lines second; both go to the detailed status post.
                    final Pair<Set<String>, Set<String>> result =
                            processDeploymentResult(module, deployResult, forValidateOnEdit, checkOnly);
                    progressIndicator.setFraction(1.0);

                    // Show the status notification unless this is a validation on edit.
                    if(!forValidateOnEdit)
                    {
                        // Calculate the deployment duration.
                        final Date now = new Date();
                        // If no result came back, the counts fall back to zero and the status to
                        // FAILED, so the notification still reads sensibly.
                        final int totalCount = deployResult != null ? deployResult.getNumberComponentsTotal() : 0;
                        final int completeCount = deployResult != null ? deployResult.getNumberComponentsDeployed() : 0;
                        final long duration = now.getTime() - deployDate.getTime();
                        final String connectionNameForStatus =
                                forceComBuilder.getConnection().config().getConnectionName();
                        final DeployStatus deployStatus = deployResult != null
                                ? deployResult.getStatus()
                                : DeployStatus.FAILED;

                        // Build up the status line.
                        final boolean hasFailures = deployResult != null && deployResult.isRunTestsEnabled() &&
                                deployResult.getNumberTestErrors() > 0;
                        // For example, 8 completed of 10 total gives " and 8/10 tests passed";
                        // without tests the suffix is empty.
                        final String testSummary = deployResult != null && deployResult.isRunTestsEnabled()
                                ? " and " + deployResult.getNumberTestsCompleted() + "/" +
                                    deployResult.getNumberTestsTotal() + " tests passed"
                                : "";
                        final String deployVerb = checkOnly ? "Validated" : "Deployed";
                        final String connectionPreposition = checkOnly ? "in" : "to";
                        // For example: "Deployed 5/6 components to X in <duration> with status
                        // SUCCEEDED_PARTIAL and 8/10 tests passed."
                        final String statusLine = deployVerb + " " + completeCount + "/" + totalCount + " components "
                                + connectionPreposition + " " + connectionNameForStatus + " in " +
                                StringUtil.formatDuration(duration) + " with status " + deployStatus.name()
                                + testSummary + ".";
                        // FAILED or any test error gives ERROR, SUCCEEDED_PARTIAL gives WARNING
                        // and everything else gives INFORMATION; for example, SUCCEEDED with two
                        // test errors is still an ERROR.
                        final NotificationType type = DeployStatus.FAILED == deployStatus || hasFailures
                                ? NotificationType.ERROR
                                : (DeployStatus.SUCCEEDED_PARTIAL == deployStatus
                                    ? NotificationType.WARNING
                                    : NotificationType.INFORMATION);
                        // Warnings and errors go to the problems group. Informational results go
                        // to the messages group for bulk runs and to the status bar otherwise.
                        final NotificationGroup group = NotificationType.INFORMATION != type
                                ? RaldeVoNotificationUtil.PROBLEMS
                                : (bulkDeploy
                                    ? RaldeVoNotificationUtil.MESSAGES
                                    : RaldeVoNotificationUtil.STATUS_BAR);

                        // Show notification and show the failure results.
                        RaldeVoNotificationUtil.notify(
                                project, "Deployment Complete", statusLine, type, group);
                        // The detailed post receives the same status line plus the success and
                        // failure sets; its label reads "Deploy to" for validations as well.
                        forceComBuilder.postDetailedStatus("Deploy to", statusLine, result);
                    }
                }
                catch(ProcessCanceledException pce)
                {
                    // Rethrown unchanged, so the broad catch below does not swallow it.
                    throw pce;
                }
                catch(Exception e)
                {
                    // Any other failure, including API errors, is shown to the user; the progress
                    // reached so far is left as is.
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Subclasses submit the documents and files and return the server's async job ID. A null or
     * empty ID is treated as a failure by the caller, and the selections it receives may already
     * be refined.
     */
    protected abstract @Nullable String submitDeploymentRequest(
            final @NotNull Module module,
            final @NotNull Collection<? extends BuildSelection> buildSelections,
            final @NotNull Set<VirtualFile> filesToInclude,
            final @NotNull Map<VirtualFile, Document> documents,
            final @NotNull DeploymentOptions deploymentOptions,
            final boolean checkOnly,
            final boolean bulkAction,
            final @NotNull ProgressIndicator progressIndicator);

    /**
     * Polls the deployment status API until the job has completed.
     *
     * @param deployAsyncProcessId the async deploy call ID
     * @param bulkDeploy a flag indicating that a bulk deployment is performed
     * @param progressIndicator the indicator to check for cancelation
     * @throws com.intellij.openapi.progress.ProcessCanceledException
     */
    @SneakyThrows
    final void waitForDeploymentToComplete(@NotNull final String deployAsyncProcessId,
                                           final boolean bulkDeploy,
                                           final @NotNull ProgressIndicator progressIndicator)
    {
        // Poll the status with a variable delay.
        final VariableLengthPollingInterval pollingInterval =
                new VariableLengthPollingInterval(AbstractForceComMetadataDeployer.class.getSimpleName() +
                        ".waitForDeploymentToComplete");
        // The loop leaves only through the isDone break or an exception. @SneakyThrows lets the
        // checked InterruptedException from sleeping escape undeclared, and cancellation escapes
        // through checkCanceled.
        DeployResult deployResult;
        while(true)
        {
            // Each pass asks for status without details to keep the repeated responses small.
            if(LOG.isDebugEnabled())
                LOG.debug("Polling the status of the deployment.");

            // Poll the deployment results.
            deployResult = forceComBuilder.runWithClient(
                    () -> forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, false));

            // Check if the progress indicator is aborted and request cancellation.
            forceComBuilder.checkCanceled(progressIndicator, () ->
            {
                // Checked after every poll, so a user cancel reaches the server job within one
                // polling delay.
                cancelDeployment(deployAsyncProcessId, progressIndicator);
                return null;
            });

            // Reference the status.
            final DeployStatus status = deployResult.getStatus();

            // Update the progress indicator.
            if(bulkDeploy)
            {
                // Detailed progress is only shown for bulk runs; other runs show at most the
                // status text below.
                final String stateDetail = deployResult.getStateDetail();
                // Without a state detail, only "Deployment status <status>" is shown and the
                // fraction is left alone.
                if(StringUtil.isNotEmpty(stateDetail))
                {
                    progressIndicator.setText(stateDetail);
                    // Test progress wins once tests are enabled, counted and some have run; the
                    // nonzero total also prevents division by zero.
                    if(deployResult.isRunTestsEnabled() && deployResult.getNumberTestsTotal() != 0 &&
                            (deployResult.getNumberTestsCompleted() + deployResult.getNumberTestErrors()) != 0)
                    {
                        final int numTestsCompleted = deployResult.getNumberTestsCompleted();
                        final int numTestErrors = deployResult.getNumberTestErrors();
                        // For example, 30 completed plus 2 errors of 64 total gives "32 of 64 with
                        // 2 failures" and a fraction of 0.5.
                        final int numTestsProcessed = numTestsCompleted + numTestErrors;
                        final int numTestsTotal = deployResult.getNumberTestsTotal();
                        progressIndicator.setText2(numTestsProcessed + " of " + numTestsTotal +
                                " with " + numTestErrors + " failures");
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction((double)numTestsProcessed / (double)numTestsTotal);
                    }
                    else
                    {
                        // Otherwise component counts are shown, only when the server reports a
                        // positive total.
                        final int numComponentsTotal = deployResult.getNumberComponentsTotal();
                        if(numComponentsTotal > 0)
                        {
                            final int numComponentsCompleted = deployResult.getNumberComponentsDeployed();
                            final int numComponentErrors = deployResult.getNumberComponentErrors();
                            // For example, 10 deployed plus 2 errors of 24 gives "12 of 24 with 2
                            // errors" and 0.5; zero processed switches to indeterminate rather
                            // than showing 0.
                            final int numComponentsProcessed = numComponentsCompleted + numComponentErrors;
                            progressIndicator.setText2(numComponentsProcessed + " of " + numComponentsTotal +
                                    " with " + numComponentErrors + " errors");
                            if(numComponentsProcessed == 0)
                                progressIndicator.setIndeterminate(true);
                            else
                            {
                                progressIndicator.setIndeterminate(false);
                                progressIndicator.setFraction((double)numComponentsProcessed /
                                        (double)numComponentsTotal);
                            }
                        }

                    }
                }
                else if(status != null)
                    progressIndicator.setText("Deployment status " + status);
            }

            // If complete, then break out of the loop with the result.
            if(deployResult.isDone())
                break;

            // Less than complete, so we continue to poll for now.
            else if(LOG.isDebugEnabled())
                LOG.debug("Deployment is still processing with status " + status + ".");
            // The delay comes from the variable polling interval, and sleeping happens after the
            // done check, so a finished job returns without a final wait.
            Thread.sleep(pollingInterval.next());
        }
    }

    /**
     * Cancels the deployment and waits for completion.
     *
     * @param deployAsyncProcessId the async deploy call ID
     * @param progressIndicator the indicator polled for status
     */
    @SneakyThrows
    final void cancelDeployment(@NotNull final String deployAsyncProcessId,
                                @NotNull final ProgressIndicator progressIndicator)
    {
        // The indicator turns indeterminate because cancellation offers no measurable progress.
        progressIndicator.setText("Canceling deployment");
        progressIndicator.setIndeterminate(true);
        LOG.info("Canceling deployment for ID " + deployAsyncProcessId);

        // Cancel the deployment.
        CancelDeployResult cancelResult = forceComBuilder.runWithClient(
                () -> forceComBuilder.getMetadataApi().cancelDeploy(deployAsyncProcessId));
        // A null reply is only logged, and the next line treats it as already cancelled, so no
        // polling follows.
        if(cancelResult == null)
            LOG.warn("Null cancel deploy result returned.");
        // Polling is skipped when the cancel reply is null or already done.
        boolean canceled = cancelResult == null || cancelResult.isDone();

        // Poll the deployment status for a limited number of iterations and check for completion.
        final VariableLengthPollingInterval pollingInterval =
                new VariableLengthPollingInterval(AbstractForceComMetadataDeployer.class.getSimpleName() +
                        ".cancelDeployment");
        // The loop sleeps first and then checks status, ending when the job is done, a null status
        // comes back, or the interval's poll count exceeds 20.
        while(!canceled && pollingInterval.getPollCount() <= 20)
        {
            if(LOG.isDebugEnabled())
                LOG.debug("Cancellation is still processing.");
            Thread.sleep(pollingInterval.next());

            final DeployResult deployResult = forceComBuilder.runWithClient(
                    () -> forceComBuilder.getMetadataApi().checkDeployStatus(deployAsyncProcessId, false));
            // A null status result counts as done, the same as in the initial check.
            canceled = deployResult == null || deployResult.isDone();
        }

        // Log a warning that the cancel process may not have finished in a timely manner and we've just punted.
        if(pollingInterval.getPollCount() > 20)
            LOG.warn("Cancellation never completed after " + pollingInterval.getPollCount() + " polling iterations.");
    }

    /**
     * Processes the results of the deployment operation, updating the build status for each file.
     *
     * @param module the current Intellij module
     * @param deployResult the deployment result
     * @param forValidateOnEdit a flag indicating that this is for validation on edit
     * @param checkOnly a flag indicating that this is a "check only" deployment operation.
     * @return the successfully deployed file paths and the verbose failure descriptions
     */
    @NotNull
    final Pair<Set<String>, Set<String>> processDeploymentResult(
            final @NotNull Module module,
            final @NotNull DeployResult deployResult,
            final boolean forValidateOnEdit,
            final boolean checkOnly)
    {
        // Plain hash sets: the order is not kept, and identical paths or descriptions collapse
        // into one entry.
        final Set<String> successFiles = new HashSet<>();
        final Set<String> verboseDescriptions = new HashSet<>();

        // Validation wording and warning severity are used for check-only runs; real deployments
        // report errors.
        final String operationNoun = checkOnly ? "Validation" : "Deployment";
        final String operationVerb = checkOnly ? "validating" : "deploying";
        final NotificationType problemNotificationType = checkOnly ? NotificationType.WARNING : NotificationType.ERROR;

        // The whole result is serialized to JSON only when debug logging is on.
        if(LOG.isDebugEnabled())
            LOG.debug("Processing the deployment result:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(deployResult));

        // Process the result.
        final DeployStatus status = deployResult.getStatus();
        LOG.info("Deployment status = " + status);
        // Only terminal statuses are processed. Others, such as a cancelled job, skip straight to
        // returning two empty sets.
        if(status == DeployStatus.SUCCEEDED || status == DeployStatus.SUCCEEDED_PARTIAL ||
                status == DeployStatus.FAILED)
        {
            // Report the overall failure, if any.
            final Project project = forceComBuilder.getProject();
            // The top-level message is reported only for FAILED with a message, e.g. "Deployment
            // failed (<code>) - <message>"; component details are processed regardless.
            if(status == DeployStatus.FAILED && StringUtil.isNotEmpty(deployResult.getErrorMessage()))
            {
                RaldeVoExceptionUtil.handleError(project, operationNoun + " failed (" +
                        deployResult.getErrorStatusCode() + ")" + " - " + deployResult.getErrorMessage());
            }

            // Process the details.
            final DeployDetails deployDetails = deployResult.getDetails();
            // Successes that carry a problem type are collected here and later handled together
            // with the real failures.
            final List<DeployMessage> deployProblems = new LinkedList<>();

            // Parse the component successes.
            final List<DeployMessage> successes = deployDetails.getComponentSuccesses();
            // With no successes, the symbol table update and success dates are skipped entirely.
            if(!ContainerUtil.isEmpty(successes))
            {
                // Get the metadata describe index.
                if(LOG.isDebugEnabled())
                    LOG.debug("Processing " + successes.size() + " component successes.");
                final MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();

                // Process the messages that relate to a component being successfully deployed.
                for(final DeployMessage componentSuccess : successes)
                {
                    // Strip off any "sdx_" directory prefix.
                    String fileName = componentSuccess.getFileName();
                    if(StringUtil.isNotEmpty(fileName))
                    {
                        // A leading "sdx_<word characters>/" directory is removed, e.g.
                        // "sdx_x/classes/A.cls" becomes "classes/A.cls", before canonicalizing.
                        fileName = fileName.replaceFirst("^sdx_\\w+/", "");
                        fileName = PathUtil.getCanonicalPath(fileName);
                    }

                    // Resolve the local file path unless this is a meta-xml file of a non-folder component.
                    if(!StringUtil.endsWithIgnoreCase(fileName, "-meta.xml") ||
                            StringUtil.equalsIgnoreCase("DocumentFolder", componentSuccess.getComponentType()) ||
                            StringUtil.equalsIgnoreCase("EmailFolder", componentSuccess.getComponentType()) ||
                            StringUtil.equalsIgnoreCase("ReportFolder", componentSuccess.getComponentType()))
                    {
                        // Try to guess the file path.
                        if(StringUtil.isNotEmpty(componentSuccess.getComponentType()) &&
                                StringUtil.isNotEmpty(componentSuccess.getFullName()))
                        {
                            // Reached for files not ending in -meta.xml and for the three folder
                            // types, whose reported file is the meta-xml itself; the path is
                            // rebuilt from type and full name under the reported parent directory.
                            try
                            {
                                // Join the metadata file path with the parent path of the reported file.
                                final String filePath = RaldeVoMetadataUtil.getMetadataFilePath(
                                        module, describeIndex, componentSuccess.getComponentType(), componentSuccess.getFullName());
                                // If computing or joining the path throws, the catch keeps the
                                // reported name, so a bad guess never stops processing.
                                fileName = RaldeVoFileUtil.joinPathsWithOverlap(
                                        PathUtil.getParentPath(fileName), filePath, "/", false);
                            }

                            // Just punt and leave the reported file name in place.
                            catch(Exception e)
                            {
                                // Ignore.
                            }
                        }
                    }

                    // Update the last deploy date.
                    final Date createdDate = !checkOnly && !forValidateOnEdit
                            ? forceComBuilder.getDate(componentSuccess.getCreatedDate())
                            : null;
                    // Success dates are recorded only for real deployments, never for package.xml,
                    // and only when a date and a metadata key can be derived.
                    if(!checkOnly && !forValidateOnEdit && createdDate != null && !RaldeVoMetadataUtil.isPackageXmlFile(fileName))
                    {
                        final String metadataKey = RaldeVoMetadataUtil.getMetadataKey(
                                module, componentSuccess, describeIndex);
                        if(metadataKey != null)
                            forceComBuilder.getConnection().workspace().setBuildSuccessDate(metadataKey, createdDate);
                    }

                    // If the problem type is found on a successful translation, then it's a problem.
                    if(componentSuccess.getProblemType() != null)
                    {
                        // Such entries are not added to the successful files; they go on to the
                        // failure loop instead.
                        if(LOG.isDebugEnabled())
                            LOG.debug("  Found " + componentSuccess.getProblemType() + " for " + fileName);
                        deployProblems.add(componentSuccess);
                    }

                    // Otherwise it's a pure success.
                    else
                    {
                        if(LOG.isDebugEnabled())
                            LOG.debug("  Successfully " + (checkOnly ? "validated " : "deployed ") + fileName);
                        // The resolved name, not necessarily the server's, is what the caller
                        // receives as a success path.
                        successFiles.add(fileName);
                    }
                }

                // Update the offline symbol table.
                if(!checkOnly)
                {
                    // The whole success list is passed, including entries with problems, and the
                    // update also runs for validate-on-edit deployments as long as they are not
                    // check-only.
                    forceComBuilder.updateOfflineSymbolTable(
                            module,
                            successes,
                            new ForceComBuilder.MetadataCoordinateExtractor<DeployMessage>()
                            {
                                // Non-meta-xml entries and folder types return the path derived
                                // from type and full name, null if either is missing; other
                                // meta-xml entries return their canonicalized reported path, and
                                // an empty path is returned unchanged.
                                @Override
                                @Nullable
                                public String getFilePath(@NotNull final DeployMessage componentSuccess)
                                {
                                    // Check to see if we have a useful record.
                                    String filePath = componentSuccess.getFileName();
                                    // The canonical path is assigned inside the condition, so the
                                    // suffix test and any later return use the canonical form.
                                    if(StringUtil.isNotEmpty(filePath) &&
                                            (!StringUtil.endsWithIgnoreCase(filePath = PathUtil.getCanonicalPath(filePath), "-meta.xml") ||
                                                    StringUtil.equalsIgnoreCase("DocumentFolder", componentSuccess.getComponentType()) ||
                                                    StringUtil.equalsIgnoreCase("EmailFolder", componentSuccess.getComponentType()) ||
                                                    StringUtil.equalsIgnoreCase("ReportFolder", componentSuccess.getComponentType())))
                                    {
                                        // Extract out the metadata type and name.
                                        final String metadataType = getMetadataType(componentSuccess);
                                        final String metadataName = getMetadataName(componentSuccess);

                                        // Guess the file path from the metadata.
                                        final String metadataFilePath = StringUtil.isNotEmpty(metadataType) && StringUtil.isNotEmpty(metadataName)
                                                ? RaldeVoMetadataUtil.getMetadataFilePath(module, describeIndex, metadataType, metadataName)
                                                : null;

                                        // Use the metadata file path in place of the reported file path.
                                        if(StringUtil.isNotEmpty(filePath))
                                            filePath = metadataFilePath;
                                    }

                                    return filePath;
                                }

                                @Override
                                @Nullable
                                public String getMetadataType(@NotNull final DeployMessage componentSuccess)
                                {
                                    // The type and name given to the symbol table come straight
                                    // from the server message.
                                    return componentSuccess.getComponentType();
                                }

                                @Override
                                @Nullable
                                public String getMetadataName(@NotNull final DeployMessage componentSuccess)
                                {
                                    // The full name is used unchanged, so folder-based names keep
                                    // their directory part.
                                    return componentSuccess.getFullName();
                                }
                            });
                }
            }

            // Process all component failures, including problems reported with the successes. The failures
            // are adapted to tooling API messages.
            final Set<VirtualFile> errorFiles = new LinkedHashSet<>();
            // Grows by one line per component failure and per test failure, and becomes the body
            // of the final failure notification.
            String errorMessageBuilder = "";
            final List<DeployMessage> combinedFailures = new LinkedList<>();
            // Server failures come first and problem successes second, in one list processed the
            // same way.
            ContainerUtil.addAllNotNull(combinedFailures, deployDetails.getComponentFailures());
            ContainerUtil.addAllNotNull(combinedFailures, deployProblems);
            if(!ContainerUtil.isEmpty(combinedFailures))
            {
                if(LOG.isDebugEnabled())
                    LOG.debug("Processing " + combinedFailures.size() + " component failures.");
                // Fetched once here and reused for every path guess in the loop below.
                final MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();

                // Process the reported component failures.
                for(final DeployMessage failure : combinedFailures)
                {
                    // Adapt the message to the tooling API.
                    final com.sforce.soap.tooling.DeployMessage message =
                            ForceComBuilderUtil.adaptDeployMessage(project, module, failure);
                    // Every failure is logged at warning level, whether or not a local file is
                    // later matched.
                    LOG.warn("  Found " + message.getProblemType() + " for " + message.getComponentType()
                            + " " + message.getFileName() + ": " +  message. getProblem());

                    // Handle LWC messages specially.
                    LightningWebComponentsUtil.handleLightningWebComponentError(message);

                    // Append to the error message.
                    errorMessageBuilder += message.getProblemType() + " " + operationVerb + " "
                            + message.getComponentType() + " " + message.getFileName()
                            + ": " + message.getProblem() + RaldeVoConstants.LINE_SEPARATOR;

                    // Canonicalize the file path.
                    String fileName = message.getFileName();
                    // Canonicalized before the suffix checks and the path rebuild, as for
                    // successes.
                    if(StringUtil.isNotEmpty(fileName))
                        fileName = PathUtil.getCanonicalPath(fileName);

                    // Resolve the local file path unless this is a meta-xml file of a non-folder component.
                    // Lightning web component resources (.html, .js, .css) are left as reported.
                    if((!StringUtil.endsWithIgnoreCase(fileName, "-meta.xml") ||
                            StringUtil.equalsIgnoreCase("DocumentFolder", message.getComponentType()) ||
                            StringUtil.equalsIgnoreCase("EmailFolder", message.getComponentType()) ||
                            StringUtil.equalsIgnoreCase("ReportFolder", message.getComponentType())) &&
                            !StringUtil.endsWithIgnoreCase(message.getFileName(), ".html") &&
                            !StringUtil.endsWithIgnoreCase(message.getFileName(), ".js") &&
                            !StringUtil.endsWithIgnoreCase(message.getFileName(), ".css"))
                    {
                        // Try to guess the file path.
                        if(StringUtil.isNotEmpty(message.getComponentType()) && StringUtil.isNotEmpty(message.getFullName()))
                        {
                            // The rebuild applies to non-meta-xml files and the three folder
                            // types. Lightning web component .html, .js and .css files are left as
                            // reported, and a failed guess keeps the reported name.
                            try
                            {
                                // Join the metadata file path with the parent path of the reported file.
                                final String filePath = RaldeVoMetadataUtil.getMetadataFilePath(
                                        module, describeIndex, message.getComponentType(), message.getFullName());
                                fileName = RaldeVoFileUtil.joinPathsWithOverlap(
                                        PathUtil.getParentPath(fileName), filePath, "/", false);
                            }

                            // Just punt and leave the reported file name in place.
                            catch(Exception e)
                            {
                                // Ignore.
                            }
                        }
                    }

                    // Update the verbose errors.
                    final DeployProblemType problemType = message.getProblemType() != null
                            ? message.getProblemType()
                            : DeployProblemType.ERROR;
                    // The verbose line falls back to "<unknown>" for the file, and the description
                    // below uses "<unknown>" for a missing problem.
                    final String errorLine = StringUtil.isNotEmpty(fileName) ? fileName : "<unknown>";
                    final String errorDescription = problemType + " at line " + (message.getLineNumber() != null ? message.getLineNumber() : "1") +
                            ", column " + (message.getColumnNumber() != null ? message.getColumnNumber() : "1") +
                            " - " + (message.getProblem() != null ? message.getProblem() : "<unknown>");
                    verboseDescriptions.add(errorLine + ": " + errorDescription);

                    // Strip off the directory from the file name and try to get the local path(s) from it.
                    final String baseName = PathUtil.getFileName(fileName);

                    // Look up the virtual files with that file name within the module.
                    final Collection<VirtualFile> componentFiles = ApplicationManager.getApplication().runReadAction(
                            (Computable<Collection<VirtualFile>>)() -> FilenameIndex.getVirtualFilesByName(
                                    project, baseName, GlobalSearchScope.moduleScope(module)));

                    // Keep only the matches that are source files.
                    final List<VirtualFile> sourceFiles = new LinkedList<>();
                    // The file name lookup ran in a read action because index queries need read
                    // access from this background thread. Matches anywhere in the module by bare
                    // name are then narrowed to source files.
                    if(!ContainerUtil.isEmpty(componentFiles))
                    {
                        for(final VirtualFile virtualFile : componentFiles)
                        {
                            if(RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, true))
                                sourceFiles.add(virtualFile);
                        }
                    }

                    // If nothing was found for a static resource, then look for a matching static resource
                    // bundle directory.
                    else if(StringUtil.equalsIgnoreCase(
                            "resource", FileUtilRt.getExtension(baseName)))
                    {
                        // Get the resource bundle directories.
                        final Collection<VirtualFile> bundleFiles =
                                FilenameIndex.getVirtualFilesByName(
                                    project,
                                    RaldeVoMetadataUtil.getMetadataName(module, ContainerUtil.getFirstItem(
                                            forceComBuilder.getMetadataDescribesByDirectoryName().get(
                                            "staticresources")), baseName),
                                    GlobalSearchScope.moduleScope(module));
                        // Entries for which OfflineSymbolTable.contains is true are removed before
                        // bundle directories are looked for.
                        bundleFiles.removeIf(OfflineSymbolTable::contains);
                        if(!ContainerUtil.isEmpty(bundleFiles))
                        {
                            for(final VirtualFile virtualFile : bundleFiles)
                            {
                                // This fallback runs only when the name search found nothing and
                                // the name has the "resource" extension; it keeps static resource
                                // bundle directories whose name matches the resource.
                                if(StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, virtualFile))
                                    sourceFiles.add(virtualFile);
                            }
                        }
                    }

                    if(LOG.isDebugEnabled())
                    {
                        LOG.debug("  Failures match the following file(s): { " +
                                StringUtil.join(sourceFiles, VirtualFile::getPath, ", ") + " }.");
                    }
                    // A failure is tied to a file only when exactly one match exists. For example,
                    // two A.cls files in the module leave it unattached, though it still appears
                    // in the verbose lines and the message text.
                    final VirtualFile sourceFile = ContainerUtil.isEmpty(sourceFiles) || sourceFiles.size() != 1
                            ? null
                            : ContainerUtil.getFirstItem(sourceFiles);

                    // Report the failure on the single matching file.
                    if(sourceFile != null)
                    {
                        LOG.info("  Reporting error for " + sourceFile.getPath());
                        // handleComponentFailure records the problem on the file, and the set
                        // built here decides whether the failure notification below appears.
                        forceComBuilder.handleComponentFailure(sourceFile, message, forValidateOnEdit);
                        errorFiles.add(sourceFile);
                    }
                }
            }

            // Process all test failures if that option is turned on and there is something to do.
            final RunTestsResult testResults = deployDetails.getRunTestResult();
            // Test failures are processed only when tests ran, a test result exists and it reports
            // at least one failure.
            if(deployResult.isRunTestsEnabled() && testResults != null && testResults.getNumFailures() > 0)
            {
                final List<RunTestFailure> runTestFailures = testResults.getFailures();
                if(!ContainerUtil.isEmpty(runTestFailures))
                {
                    if(LOG.isDebugEnabled())
                        LOG.debug("Processing " + runTestFailures.size() + " test failures.");

                    // Process the test failures and create a corresponding build failure(s).
                    for(final RunTestFailure testFailure : runTestFailures)
                    {
                        // Create the error and update the status locally.
                        com.sforce.soap.tooling.DeployMessage message =
                                ForceComBuilderUtil.adaptRunTestFailure(testFailure);
                        // Each test failure is logged before the lookup of its class.
                        LOG.warn("  Found " + message.getProblemType() + " for " + message.getComponentType()
                                + " " + message.getFileName() + ": " +  message. getProblem());

                        // Find the Apex type declaration by the test name.
                        VirtualFile file = null;
                        final String testName = testFailure.getName();
                        // The failing test's class is found by name inside a read action, the same
                        // read-access rule as the file name index.
                        final ApexTypeDeclaration typeDeclaration =
                                ApplicationManager.getApplication().runReadAction(
                                        (Computable<ApexTypeDeclaration>)() ->
                                        ApexDeclarationUtil.findTypeDeclaration(testName, project));

                        // Update the file accordingly.
                        if(typeDeclaration != null)
                        {
                            file = ApexPsiUtil.getVirtualFile(typeDeclaration);
                            if(file != null)
                            {
                                if(LOG.isDebugEnabled())
                                    LOG.debug("Failures match the following file: " + file.getPath());
                                // The message's file name is replaced by the local file name, so
                                // later text refers to the local class file.
                                message.setFileName(file.getName());
                            }
                            else
                                LOG.warn("Failed to find a local source file for " + testName + ".");
                        }

                        // Report the test failure on the matching file.
                        if(file != null)
                        {
                            LOG.info("  Reporting test failure for " + file.getPath());
                            // Reported through the same path as component failures, so the test
                            // class shows a build failure.
                            forceComBuilder.handleComponentFailure(file, message, forValidateOnEdit);
                            errorFiles.add(file);
                        }

                        // Create a verbose error.
                        final DeployProblemType problemType = message.getProblemType() != null
                                ? message.getProblemType()
                                : DeployProblemType.ERROR;
                        // With a local file the verbose line uses its source-root-relative path;
                        // otherwise it falls back to "classes/" plus the message's file name.
                        final String errorLine = file != null
                                ? ApexPsiUtil.getSourceRootRelativePath(project, file)
                                : "classes/" + message.getFileName();
                        final String errorDescription = problemType + " at line " + (message.getLineNumber() != null ? message.getLineNumber() : "1") +
                                ", column " + (message.getColumnNumber() != null ? message.getColumnNumber() : "1") +
                                " - " + (message.getProblem() != null ? message.getProblem() : "<unknown>");
                        verboseDescriptions.add(errorLine + ": " + errorDescription);

                        // Append to the error message.
                        errorMessageBuilder += message.getProblemType() + " " + operationVerb + " " + message.getComponentType() +
                                " " + message.getFileName() + ": " + message.getProblem() + RaldeVoConstants.LINE_SEPARATOR;
                    }
                }
            }

            // Report all files with errors and post a notification about the problem.
            if(!ContainerUtil.isEmpty(errorFiles))
            {
                // Files are reported first. The notification appears only if at least one failure
                // was matched to a local file, so failures with no local match produce no popup
                // here.
                forceComBuilder.reportErrors(errorFiles);
                RaldeVoNotificationUtil.notify(
                        project, operationNoun + " Failed", errorMessageBuilder, problemNotificationType,
                        RaldeVoNotificationUtil.STATUS_BAR);
            }
        }

        // Returned even for non-terminal statuses, in which case both sets are empty.
        return Pair.create(successFiles, verboseDescriptions);
    }
}
