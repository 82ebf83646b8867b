/*
 * Removes Salesforce metadata from a connection by deploying a destructive change set, either
 * after local files are deleted or for chosen build selections. The local path classifies each
 * deleted file by its metadata describe and derives a component name per type. It then deletes
 * leftover companion files and, if the user agrees, static resource bundle directories, and asks
 * whether to delete the same components from the connection. The server path runs in a cancellable
 * background task: build a zip with an empty package.xml and a destructiveChanges.xml, submit it,
 * poll every five seconds until done, then fetch the final result and map failures back onto
 * project files. All server calls go through the builder's runWithClient using small ClientAction
 * wrappers.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.ContainerUtil;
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
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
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
import com.sforce.soap.metadata.MetadataConnection;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.RaldeVoConstants.LINE_SEPARATOR;

/**
 * Keeps no state of its own beyond the builder, and routes every project, connection, describe and
 * client call through it.
 */
public class ForceComMetadataDeleter {

    /**
     * Shared logger; debug output is guarded by isDebugEnabled, so the per-file name loops are
     * skipped when debug logging is off.
     */
    private static Logger LOG = Logger.getInstance(ForceComMetadataDeleter.class);

    /**
     * Zip entry name that makes the deploy a delete: the components listed in this entry are
     * removed, while the empty package.xml adds nothing.
     */
    private static final String DESTRUCTIVE_CHANGES_XML_FILE_NAME = "destructiveChanges.xml";

    /**
     * Source of the project, connection, metadata describe and client; set once by the constructor
     * and never replaced.
     */
    final ForceComBuilder forceComBuilder;

    public ForceComMetadataDeleter(ForceComBuilder forceComBuilder) {
        this.forceComBuilder = forceComBuilder;
    }

    /**
     * Called with files already deleted locally; an empty or null set returns at once without
     * showing any dialog.
     */
    public void delete(@NotNull Set<VirtualFile> deletedFiles) {
        if (ContainerUtil.isEmpty(deletedFiles)) {
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Handling deletes for the following files:");
            for (VirtualFile deletedFile : deletedFiles) {
                LOG.debug("  " + deletedFile.getName());
            }
        }

        try {
            // The three sets collect files by role, so duplicates collapse, for example when a
            // class file and its meta XML are both deleted in one operation.
            Set<VirtualFile> primaryFiles = new HashSet<VirtualFile>();
            Set<VirtualFile> metaXmlFiles = new HashSet<VirtualFile>();
            Set<VirtualFile> bundleDirectories = new HashSet<VirtualFile>();
            // Keyed by metadata type XML name; the values are the component names that both the
            // confirmation dialog and the server delete use.
            MultiMap<String, String> metadataNamesByType = new LinkedSetBasedMultiMap<String, String>();
            for (VirtualFile deletedFile : deletedFiles) {
                // Files with no metadata describe are skipped entirely and contribute to no set or
                // map.
                DescribeMetadataObject describe = forceComBuilder.getMetadataDescribe(deletedFile);
                if (describe != null) {
                    String xmlName = describe.getXmlName();
                    final VirtualFile primaryFile;
                    final VirtualFile metaXmlFile;
                    String metadataName;

                    // Three cases decide the primary file, meta XML and name. A meta XML file
                    // points back to its primary, and a bundle directory has no primary and is
                    // named by the directory itself. Anything else is its own primary; for
                    // example, deleting Foo.cls gives the name Foo through
                    // getNameWithoutExtension.
                    if (MetaXmlFileType.isInstance(deletedFile)) {
                        primaryFile = MetaXmlFileType.getMetadataFile(deletedFile);
                        metaXmlFile = deletedFile;
                        // If the primary cannot be resolved, the name stays null, so nothing is
                        // queued for the server from this file.
                        metadataName = (primaryFile != null ? primaryFile.getNameWithoutExtension() : null);
                    } else {
                        if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(deletedFile)) {
                            primaryFile = null;
                            metaXmlFile = MetaXmlFileType.getMetaXmlFile(deletedFile);
                            metadataName = deletedFile.getName();
                        } else {
                            primaryFile = deletedFile;
                            metaXmlFile = MetaXmlFileType.getMetaXmlFile(primaryFile);
                            metadataName = primaryFile.getNameWithoutExtension();
                        }
                    }

                    ContainerUtil.addIfNotNull(primaryFiles, primaryFile);
                    ContainerUtil.addIfNotNull(metaXmlFiles, metaXmlFile);

                    if (metadataName != null) {
                        metadataNamesByType.putValue(xmlName, metadataName);
                    }

                    // A deleted static resource may have a bundle directory in a separate source
                    // root; it is collected here and offered for deletion later under its own
                    // prompt.
                    if (StaticResourceFileTypeDetector.isInstance(deletedFile) && StaticResourceBundleUtil.useSeparateSourceRoot()) {
                        VirtualFile bundleDirectory = StaticResourceBundleUtil.getBundleDirectoryForResource(forceComBuilder.getProject(), deletedFile);
                        ContainerUtil.addIfNotNull(bundleDirectories, bundleDirectory);
                    }
                }
            }

            // Find the companion files that were not deleted so they can be deleted as well.
            Set<VirtualFile> companionFiles = new HashSet<VirtualFile>();
            companionFiles.addAll(primaryFiles);
            companionFiles.addAll(metaXmlFiles);
            // Removing the deleted set leaves only files still on disk; for example, deleting only
            // a class file leaves its meta XML here, so it is removed too.
            companionFiles.removeAll(deletedFiles);
            if (!ContainerUtil.isEmpty(companionFiles)) {
                // Companion files are removed before the server prompt, so they are gone even if
                // the user declines the server delete.
                deleteCompanionFiles(companionFiles);
            }

            if (!ContainerUtil.isEmpty(bundleDirectories)) {
                // The bundle prompt is separate from the server prompt; declining it keeps the
                // directories and still continues to the server question.
                deleteBundleDirectories(bundleDirectories);
            }

            final RaldeVoConnection connection = forceComBuilder.getConnection();
            String connectionName = connection.getName();

            String title = "Delete From " + connectionName;
            String task = "Delete the following from connection " + connectionName + " also?" + LINE_SEPARATOR;
            // Types and names are sorted here only for display; the archive builder sorts them
            // again on its own.
            List<String> metadataTypeNames = new ArrayList<String>(metadataNamesByType.keySet());
            Collections.sort(metadataTypeNames);
            for (String metadataTypeName : metadataTypeNames) {
                task += LINE_SEPARATOR;
                task += metadataTypeName + LINE_SEPARATOR;
                Collection<String> metedataNames = metadataNamesByType.get(metadataTypeName);
                List<String> metedataNamesList = new ArrayList<String>(metedataNames);
                Collections.sort(metedataNamesList);
                for (String metedataName : metedataNamesList) {
                    // Each component appears as a bullet under its type heading, with types in
                    // alphabetical order.
                    task += "\u2022 " + metedataName + LINE_SEPARATOR;
                }
            }
            int answer = Messages.showYesNoDialog(forceComBuilder.getProject(), task, title, Messages.getQuestionIcon());
            // Zero is the Yes result of showYesNoDialog; any other answer leaves the server
            // untouched. The server work runs later in a background task, so this method returns
            // before it finishes.
            if (answer == 0) {
                deleteFromServer(metadataNamesByType);
            }
        } catch (Exception e) {
            // Any failure while classifying, deleting companions or prompting is reported once
            // through handleError and stops the rest of the flow.
            RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), e);
        }
    }


    /**
     * Asks once for all bundle directories and, on Yes, deletes each of them inside a single write
     * action.
     */
    private void deleteBundleDirectories(@NotNull Set<VirtualFile> bundleDirectories) {
        if (!ContainerUtil.isEmpty(bundleDirectories)) {
            List<VirtualFile> bundlesList = new ArrayList<VirtualFile>(bundleDirectories);
            // Sorts by name so the dialog lists bundles alphabetically; the comparison is
            // case-sensitive String ordering, so uppercase names come before lowercase ones.
            Collections.sort(bundlesList, new Comparator<VirtualFile>() {
                @Override
                public int compare(VirtualFile virtualFile, VirtualFile virtualFile2) {
                    if (virtualFile == null) {
                        return -1;
                    }
                    if (virtualFile2 == null) {
                        return 1;
                    }
                    String name1 = virtualFile.getName();
                    String name2 = virtualFile2.getName();
                    return name1.compareTo(name2);
                }
            });

            String title = "Static Resource Bundles";
            String task = "Delete the following static resource bundles also?" + LINE_SEPARATOR;
            for (VirtualFile bundleDirectory : bundlesList) {
                task += LINE_SEPARATOR;
                task += "\u2022 " + bundleDirectory.getName() + LINE_SEPARATOR;
            }

            int answer = Messages.showYesNoDialog(forceComBuilder.getProject(), task, title, Messages.getQuestionIcon());
            if (answer == 0) {
                // Virtual file deletions run inside a write action; the inner Runnable captures
                // the sorted list, which is effectively final.
                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    @Override
                    public void run() {
                        for (VirtualFile bundleDirectory : bundlesList) {
                            try {
                                bundleDirectory.delete(bundleDirectory);
                            } catch (IOException e) {
                                RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), e);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Tells the user which related files are going away and then deletes them, without asking for
     * confirmation.
     */
    private void deleteCompanionFiles(@NotNull Set<VirtualFile> filesToDelete) {
        List<VirtualFile> companionFiles = new ArrayList<VirtualFile>(filesToDelete);
        Collections.sort(companionFiles, new Comparator<VirtualFile>() {
            @Override
            public int compare(VirtualFile virtualFile, VirtualFile virtualFile2) {
                if (virtualFile == null) {
                    return -1;
                }
                if (virtualFile2 == null) {
                    return 1;
                }
                String name1 = virtualFile.getName();
                String name2 = virtualFile2.getName();
                return name1.compareTo(name2);
            }
        });

        String task = "The following file(s) will also be deleted:" + LINE_SEPARATOR;
        task += LINE_SEPARATOR;
        // At most ten paths are listed; with 13 companions, the message shows ten bullets and then
        // "3 more...".
        int maxDisplay = 10;
        int totalSize = companionFiles.size();
        int count = Math.min(totalSize, maxDisplay);
        for (int i = 0; i < count; i++) {
            VirtualFile companionFile = companionFiles.get(i);
            // Paths are shown relative to their source root, so the user can see where each file
            // lives.
            String deletedRelativePath = ApexPsiUtil.getSourceRootRelativePath(forceComBuilder.getProject(), companionFile);
            task += "\u2022 " + deletedRelativePath + LINE_SEPARATOR;
        }
        if (totalSize > count) {
            task += "\u2022 " + (totalSize - count) + " more..." + LINE_SEPARATOR;
        }
        // The finished text is copied into a final local so the notification Runnable can capture
        // it.
        final String message = task;

        // Display the notification message.
        ApplicationManager.getApplication().invokeAndWait(new Runnable() {
            @Override
            public void run() {
                RaldeVoNotificationUtil.notify(forceComBuilder.getProject(),
                        "Related Files Deleted",
                        message,
                        NotificationType.INFORMATION,
                        false);
            }
        }, ModalityState.any());
        // The notification runs on the UI thread with ModalityState.any(), so it appears even
        // while a modal dialog is open. Because invokeAndWait blocks, the notification is posted
        // before the files are removed here.
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
            @Override
            public void run() {
                // Each file is deleted with itself as requestor; an IOException is reported, and
                // the remaining files are still attempted.
                for (VirtualFile companionFile : companionFiles) {
                    try {
                        companionFile.delete(companionFile);
                    } catch (IOException e) {
                        RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), e);
                    }
                }
            }
        });
    }


    /**
     * Deletes the components described by build selections straight from the server, without the
     * local cleanup or the confirmation dialog that delete uses.
     */
    public void deleteFromServer(@NotNull Module module, @NotNull Collection<BuildSelection> buildSelections) {

        try {
            MultiMap<String, String> metadataNamesByType = new LinkedSetBasedMultiMap<String, String>();

            // The package built for the selections supplies types and members; only types with at
            // least one member are copied into the map.
            com.sforce.soap.metadata.Package pkg = ForceComBuilderUtil.createMetadataPackage(module, buildSelections);
            List<PackageTypeMembers> typesList;
            if (!ContainerUtil.isEmpty(typesList = pkg.getTypes())) {
                for (PackageTypeMembers typeMembers : typesList) {
                    String metadataType = typeMembers.getName();
                    List<String> metadataNames;
                    if (!ContainerUtil.isEmpty(metadataNames = typeMembers.getMembers())) {
                        metadataNamesByType.putValues(metadataType, metadataNames);
                    }
                }
            }

            // An empty map still starts the background task, which then sends a
            // destructiveChanges.xml with no types.
            deleteFromServer(metadataNamesByType);
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(module.getProject(), e);
        }
    }


    /**
     * Schedules the server delete and returns at once; the work and all its error reporting happen
     * inside the background task.
     */
    private void deleteFromServer(@NotNull MultiMap<String, String> metadataNamesByType) {
        final RaldeVoConnection connection = forceComBuilder.getConnection();
        String connectionName = connection.getName();

        String title = "Delete From " + connectionName;

        // The task is cancellable, and the progress indicator it receives is the one the polling
        // loop checks for cancellation.
        Task.Backgroundable bgTask = new Task.Backgroundable(forceComBuilder.getProject(),
                title, true, PerformInBackgroundOption.DEAF) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                try {
                    byte[] deleteArchive = createDeploymentArchive(metadataNamesByType);
                    // A null archive means closing the zip failed; that was already logged as a
                    // warning, so the task ends without a dialog.
                    if (deleteArchive == null) {
                        return;
                    }
                    String deployAsyncProcessId = submitDeploymentRequest(deleteArchive);
                    // A missing process ID means the deploy call returned no result, so there is
                    // nothing to poll and an error is shown instead.
                    if (deployAsyncProcessId == null) {
                        RaldeVoExceptionUtil.handleError(
                                getProject(),
                                new Exception("Error querying connection " + connectionName + " for ID to check status of request.")
                        );
                        return;
                    }

                    // Wait for the deployment to complete.
                    waitForDeploymentToComplete(progressIndicator, deployAsyncProcessId);

                    // Retrieve the result of the deployment.
                    DeployResult deployResult = ForceComMetadataDeleter.this.forceComBuilder.runWithClient(new DeployResultClientAction(deployAsyncProcessId));

                    // Process the results of the deployment.
                    processDeploymentResult(deployResult);
                } catch (Exception e) {
                    // Any exception from building, submitting, polling or processing ends the task
                    // and is reported against the project.
                    RaldeVoExceptionUtil.handleError(getProject(), e);
                }
            }

        };
        // Hands the task to the platform, which runs it on a background thread with a progress
        // indicator.
        ProgressManager.getInstance().run(bgTask);
    }

    /**
     * Wraps the deploy call so runWithClient can supply the metadata connection; the result
     * carries the async process ID used for polling.
     */
    private class DeployClientAction implements ClientAction<AsyncResult> {

        private byte[] deleteArchive;
        private DeployOptions deployOptions;

        private DeployClientAction(byte[] deleteArchive, DeployOptions deployOptions) {
            this.deleteArchive = deleteArchive;
            this.deployOptions = deployOptions;
        }

        @Override
        public AsyncResult execute(MetadataConnection metadataConnection) throws Exception {
            return metadataConnection.deploy(deleteArchive, deployOptions);
        }
    }

    /**
     * Fetches deploy status with details included; only the cancellation loop uses it.
     */
    private class CheckDeployStatusClientAction implements ClientAction<DeployResult> {

        private String deployAsyncProcessId;

        private CheckDeployStatusClientAction(String deployAsyncProcessId) {
            this.deployAsyncProcessId = deployAsyncProcessId;
        }

        @Override
        public DeployResult execute(MetadataConnection metadataConnection) throws Exception {
            return metadataConnection.checkDeployStatus(deployAsyncProcessId, true);
        }
    }

    /**
     * Sends cancelDeploy for the process ID; cancelDeployment uses the returned done flag to
     * decide whether polling is still needed.
     */
    private class CheckRetrieveStatusClientAction implements ClientAction<CancelDeployResult> {

        private String deployAsyncProcessId;

        private CheckRetrieveStatusClientAction(String deployAsyncProcessId) {
            this.deployAsyncProcessId = deployAsyncProcessId;
        }

        @Override
        public CancelDeployResult execute(MetadataConnection metadataConnection) throws Exception {
            return metadataConnection.cancelDeploy(deployAsyncProcessId);
        }
    }

    /**
     * Issues the same status call as CheckDeployStatusClientAction, with details requested. It
     * serves both progress polling and the final result passed to processDeploymentResult.
     */
    private class DeployResultClientAction implements ClientAction<DeployResult> {

        private String deployAsyncProcessId;

        private DeployResultClientAction(String deployAsyncProcessId) {
            this.deployAsyncProcessId = deployAsyncProcessId;
        }

        @Override
        public DeployResult execute(MetadataConnection metadataConnection) throws Exception {
            DeployResult deployResult;
            deployResult = metadataConnection.checkDeployStatus(deployAsyncProcessId, true);
            return deployResult;
        }
    }

    /**
     * SneakyThrows lets IOException from the zip streams escape unchecked, so it reaches the
     * background task's catch.
     */
    @SneakyThrows
    final byte[] createDeploymentArchive(@NotNull MultiMap<String, String> metadataNamesByType) {
        ByteArrayOutputStream baos = null;
        ZipOutputStream zos = null;
        try {
            baos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(baos);

            // package.xml carries only the API version, so the deploy adds or updates nothing; the
            // removals come solely from the destructive changes entry.
            String packageXml =
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + LINE_SEPARATOR +
                            "<Package xmlns=\"http://soap.sforce.com/2006/04/metadata\">" + LINE_SEPARATOR +
                            "    <version>" + forceComBuilder.getConnection().getApiVersion() + "</version>" + LINE_SEPARATOR +
                            "</Package>" + LINE_SEPARATOR;

            // Add entry for the package.xml file.
            zos.putNextEntry(new ZipEntry("package.xml"));
            // Both XML texts are encoded as UTF-8 to match their declarations.
            zos.write(packageXml.getBytes("UTF-8"));
            zos.closeEntry();


            String destructiveChanges =
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + LINE_SEPARATOR +
                            "<Package xmlns=\"http://soap.sforce.com/2006/04/metadata\">" + LINE_SEPARATOR;

            // Types and members are sorted so the manifest is stable. For type ApexClass with
            // members B and A, the result is one types block listing A, then B, followed by the
            // name ApexClass.
            List<String> metadataTypeNames = new ArrayList<String>(metadataNamesByType.keySet());
            Collections.sort(metadataTypeNames);
            for (String metadataTypeName : metadataTypeNames) {
                destructiveChanges += "    <types>" + LINE_SEPARATOR;

                Collection<String> metedataNames = metadataNamesByType.get(metadataTypeName);
                List<String> metedataNamesList = new ArrayList<String>(metedataNames);
                Collections.sort(metedataNamesList);

                for (String metedataName : metedataNamesList) {
                    destructiveChanges += "        <members>" + metedataName + "</members>" + LINE_SEPARATOR;
                }

                // Within each types block, the name element follows the members; the version
                // element closes the package after all types.
                destructiveChanges += "        <name>" + metadataTypeName + "</name>" + LINE_SEPARATOR;
                destructiveChanges += "    </types>" + LINE_SEPARATOR;
            }

            destructiveChanges += "    <version>" + forceComBuilder.getConnection().getApiVersion() + "</version>" + LINE_SEPARATOR +
                    "</Package>" + LINE_SEPARATOR;


            // Add an entry for the destructiveChanges.xml file.
            zos.putNextEntry(new ZipEntry(DESTRUCTIVE_CHANGES_XML_FILE_NAME));
            zos.write(destructiveChanges.getBytes("UTF-8"));
            zos.closeEntry();
        } finally {
            if (baos != null) {
                baos.close();
            }
            // A ZipException while closing means the archive is incomplete, so null is returned
            // and the caller stops without deploying.
            if (zos != null) {
                try {
                    zos.close();
                } catch (ZipException e) {
                    LOG.warn(e);
                    return null;
                }
            }
        }

        // The bytes are read after the zip stream is closed, so the central directory written on
        // close is included.
        return baos.toByteArray();
    }

    @Nullable
    final String submitDeploymentRequest(@NotNull byte[] deploymentArchive) {
        final DescribeMetadataResult describeMetadataResult = forceComBuilder.getDescribeMetadataResult();
        DeployOptions deployOptions = new DeployOptions();
        // singlePackage matches the archive, which has one package.xml at its root; purgeOnDelete
        // removes the components without leaving them in the recycle bin.
        deployOptions.setSinglePackage(true);
        deployOptions.setPurgeOnDelete(true);


        // Rollback follows the org describe. When partial saves are not allowed, rollbackOnError
        // is true, so one failing component undoes the whole delete; when they are allowed, the
        // successful deletions stand.
        deployOptions.setRollbackOnError(!describeMetadataResult.isPartialSaveAllowed());
        // Warnings do not cause the deploy to fail.
        deployOptions.setIgnoreWarnings(true);

        AsyncResult deployAsyncResult = forceComBuilder.runWithClient(new DeployClientAction(deploymentArchive, deployOptions));
        if (deployAsyncResult != null) {
            return deployAsyncResult.getId();
        }

        return null;
    }

    @SneakyThrows
    final void cancelDeployment(@NotNull ProgressIndicator progressIndicator, @NotNull String deployAsyncProcessId) {
        // Cancel the deployment on the server.
        progressIndicator.setText("Canceling deployment.");
        progressIndicator.setIndeterminate(true);
        CancelDeployResult cancelAsyncResult = forceComBuilder.runWithClient(new CheckRetrieveStatusClientAction(deployAsyncProcessId));

        // If the cancellation is not done yet, poll the deployment until it is done so that the
        // server is not left with an orphaned request.
        boolean complete = (null == cancelAsyncResult || cancelAsyncResult.isDone());
        // A null or already done cancel result skips the loop. Otherwise each pass sleeps five
        // seconds before checking, and the loop stops once loopCount passes 20, so at most 21
        // checks run over about 105 seconds.
        int loopCount = 0;
        while (!complete) {
            // Sleep for 5 seconds and then check again.
            Thread.sleep(5 * 1000);

            DeployResult cancelResult = forceComBuilder.runWithClient(new CheckDeployStatusClientAction(deployAsyncProcessId));
            loopCount++;

            // Check to see if we have reached the maximum number of checks. The maximum is 20.
            complete = (null == cancelResult || cancelResult.isDone() || loopCount > 20);
        }
    }

    @SneakyThrows
    final void waitForDeploymentToComplete(@NotNull ProgressIndicator progressIndicator, @NotNull String deployAsyncProcessId) {
        boolean loop;
        do {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Polling the status of the deployment.");
            }
            DeployResult deployResult = forceComBuilder.runWithClient(new DeployResultClientAction(deployAsyncProcessId));

            // The runnable handed to checkCanceled carries the indicator and process ID, so a
            // cancellation can reach the server-side deploy.
            forceComBuilder.checkCanceled(progressIndicator, new CheckForCancelRunnable(progressIndicator, deployAsyncProcessId));

            String statusText = deployResult.getStateDetail();
            if (StringUtil.isNotEmpty(statusText)) {
                final int numberOfTotalComponents = deployResult.getNumberComponentsTotal();
                // A zero total skips the summary, which also avoids dividing by zero.
                if (numberOfTotalComponents > 0) {
                    int numberOfDeployedComponents = deployResult.getNumberComponentsDeployed();
                    int numberOfComponentErrors = deployResult.getNumberComponentErrors();
                    // Errors count as processed; with 3 deployed, 1 error and 8 total, the text
                    // ends "4 of 8 with 1 errors." and the fraction is 0.5.
                    int processedComponents = numberOfDeployedComponents + numberOfComponentErrors;
                    String componentsSummary = processedComponents + " of " +
                            numberOfTotalComponents + " with " +
                            numberOfComponentErrors + " errors.";
                    statusText += " - " + componentsSummary;
                    progressIndicator.setFraction((double) processedComponents / numberOfTotalComponents);
                }
                progressIndicator.setText(statusText);
            }

            if (!deployResult.isDone()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Deployment is still processing. Waiting " + (5000 / 1000) + " seconds and trying again.");
                }
                // Sleeps only while unfinished, so a finished deploy exits without waiting; the
                // loop condition reuses the same isDone result.
                Thread.sleep(5000L);
            }

            loop = !deployResult.isDone();

        } while (loop);
    }

    /**
     * Turns the final deploy result into removed build dates, problem markers and notifications.
     */
    final void processDeploymentResult(@NotNull DeployResult deployResult) {
        final Project project = forceComBuilder.getProject();

        // Old problems are cleared first, so afterwards only this delete's failures remain.
        forceComBuilder.clearProblemsView();

        DeployStatus status = deployResult.getStatus();
        // Only these three states are processed; any other final state, such as a canceled deploy,
        // ends here after the problems view has been cleared.
        if (status == DeployStatus.SUCCEEDED || status == DeployStatus.SUCCEEDED_PARTIAL || status == DeployStatus.FAILED) {

            // Display an error message if there is one.
            if (status == DeployStatus.FAILED && StringUtil.isNotEmpty(deployResult.getErrorMessage())) {
                // The top-level error is reported separately from component failures, which are
                // still handled below even when the whole deploy failed.
                RaldeVoExceptionUtil.handleError(project, "Delete failed (" + deployResult.getErrorStatusCode() + ") - " + deployResult.getErrorMessage());
            }

            DeployDetails deployDetails = deployResult.getDetails();

            List<DeployMessage> deployMessages = new LinkedList<DeployMessage>();

            // Process the component successes.
            List<DeployMessage> successes = deployDetails.getComponentSuccesses();
            if (!ContainerUtil.isEmpty(successes)) {
                for (DeployMessage successMessage : successes) {
                    String filePath = successMessage.getFileName();

                    // Forget the last build success date of the deleted component.
                    Date date = forceComBuilder.getDate(successMessage.getCreatedDate());
                    // The stored build success date is dropped only when a created date parses,
                    // the path is not package.xml and the path is non-empty.
                    if (null != date && !ForceComBuilder.isPackageXmlFile(filePath)) {
                        if (StringUtil.isNotEmpty(filePath)) {
                            final RaldeVoConnection connection = forceComBuilder.getConnection();
                            connection.removeBuildSuccessDate(filePath);
                        }
                    }

                    // Successes that carry a problem are reported along with the failures.
                    if (successMessage.getProblemType() != null) {
                        deployMessages.add(successMessage);
                    }
                }
            }

            List<DeployMessage> failures = new LinkedList<DeployMessage>();
            // Component failures and problem-bearing successes are merged, with nulls dropped, so
            // both are reported the same way.
            ContainerUtil.addAllNotNull(failures, deployDetails.getComponentFailures());
            ContainerUtil.addAllNotNull(failures, deployMessages);

            // Process the component failures.
            if (!ContainerUtil.isEmpty(failures)) {
                Set<VirtualFile> failedFiles = new LinkedHashSet<VirtualFile>();
                String errorText = "";
                for (DeployMessage failure : failures) {

                    // Converts the message to the tooling type that the builder's failure handling
                    // accepts; the original metadata message still supplies the file path below.
                    com.sforce.soap.tooling.DeployMessage failure2 = ForceComBuilderUtil.adaptDeployMessage(project, null, failure);

                    LOG.warn("  Found " + failure2.getProblemType() + " for " + failure2.getComponentType() + " " + failure2.getFileName() + ": " + failure2.getProblem());

                    // Each failure adds one line to the notification text: component failures
                    // first, then problem-bearing successes.
                    errorText += failure2.getProblemType() + " deleting " + failure2.getComponentType() + " "
                            + failure2.getFileName() + ": " + failure2.getProblem() + LINE_SEPARATOR;

                    String failureFilePath = failure.getFileName();
                    File failureFile = new File(failureFilePath);
                    // Only the last path segment is used for the index lookup; for example,
                    // classes/Foo.cls becomes Foo.cls.
                    String failureFileName = failureFile.getName();

                    // Look for a code file first.
                    Collection<VirtualFile> files =
                            ApplicationManager.getApplication().runReadAction(new Computable<Collection<VirtualFile>>() {
                                @Override
                                public Collection<VirtualFile> compute() {
                                    // The filename index is queried inside a read action and
                                    // searches only the project scope.
                                    return FilenameIndex.getVirtualFilesByName(project, failureFileName, GlobalSearchScope.projectScope(project));
                                }
                            });

                    List<VirtualFile> sourceFiles = new LinkedList<VirtualFile>();
                    if (!ContainerUtil.isEmpty(files)) {
                        for (VirtualFile file : files) {
                            // Only hits that are source files count, so same-named files elsewhere
                            // in the project are ignored.
                            if (RaldeVoIndexUtil.getInstance().isSourceFile(file, true)) {
                                sourceFiles.add(file);
                            }
                        }
                    } else {
                        // A bundle lookup is tried only when no file has that name: Logo.resource
                        // looks up Logo and keeps matches that are bundle directories. When files
                        // are found but none is a source file, this branch does not run.
                        String fileNameWithoutExtension = FileUtilRt.getNameWithoutExtension(failureFileName);
                        String fileExtension = FileUtilRt.getExtension(failureFileName);
                        if (StringUtil.equalsIgnoreCase("resource", fileExtension)) {
                            Collection<VirtualFile> bundleFiles = FilenameIndex.getVirtualFilesByName(project, fileNameWithoutExtension, GlobalSearchScope.projectScope(project));
                            if (!ContainerUtil.isEmpty(bundleFiles)) {
                                for (VirtualFile bundleFile : bundleFiles) {
                                    if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(bundleFile)) {
                                        sourceFiles.add(bundleFile);
                                    }
                                }
                            }
                        }
                    }

                    VirtualFile target = null;

                    // A target is chosen only when exactly one candidate is found; zero or several
                    // candidates leave the failure attached to the project base directory.
                    if (!ContainerUtil.isEmpty(sourceFiles) && sourceFiles.size() == 1) {
                        target = ContainerUtil.getFirstItem(sourceFiles);
                    }

                    if (null != target) {
                        forceComBuilder.handleComponentFailure(target, failure2, false);
                        // The LinkedHashSet keeps failed files in first-seen order without
                        // duplicates for reportErrors.
                        failedFiles.add(target);
                    } else {
                        VirtualFile baseDir;
                        // With no unique file and no base directory, the failure appears only in
                        // the error text and the notification.
                        if (project != null && (baseDir = project.getBaseDir()) != null) {
                            // The deploy failure was not associated to a specific file.
                            forceComBuilder.handleComponentFailure(baseDir, failure2, false);
                        }
                    }
                }
                // Report the errors.
                forceComBuilder.reportErrors(failedFiles);
                // Emit the failure message.
                RaldeVoNotificationUtil.notify(project, "Delete From Server Failed", errorText, NotificationType.ERROR, false);
            }
        }
    }

    /**
     * Connects the builder's cancellation check to cancelDeployment, carrying the indicator and
     * process ID that it needs.
     */
    private class CheckForCancelRunnable implements Runnable {

        private ProgressIndicator progressIndicator;
        private String deployAsyncProcessId;

        private CheckForCancelRunnable(ProgressIndicator progressIndicator, String deployAsyncProcessId) {
            this.progressIndicator = progressIndicator;
            this.deployAsyncProcessId = deployAsyncProcessId;
        }

        @Override
        public void run() {
            // Cancel the request on the server.
            cancelDeployment(progressIndicator, deployAsyncProcessId);
        }
    }
}
