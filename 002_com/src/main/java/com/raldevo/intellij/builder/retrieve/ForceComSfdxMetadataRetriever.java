/*
 * Retrieves Salesforce metadata for a module by running the Salesforce CLI source retrieve command
 * inside a scratch directory, then converts the CLI's JSON response into a Metadata API
 * RetrieveResult for the inherited retrieval flow. performRetrieve builds a tmp directory under
 * the work directory. It holds a copy of sfdx-project.json, the configured package directories and
 * a manifest folder. The method then picks one of three inputs: the module's manifest, a generated
 * temporary package.xml, or an explicit component list. After the CLI runs, inbound files become
 * file properties and warnings become messages. The result is paired with the tmp directory the
 * CLI was run against.
 */
package com.raldevo.intellij.builder.retrieve;

import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ChildMetadataType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceRetrieveResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceRetrieveResponse.InboundFile;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceRetrieveResponse.Warning;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.model.SfdxProject.PackageDirectory;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.RetrieveMessage;
import com.sforce.soap.metadata.RetrieveResult;
import com.sforce.soap.metadata.RetrieveStatus;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ForceComSfdxMetadataRetriever extends AbstractForceComMetadataRetriever {
    private static final Logger LOG = Logger.getInstance(ForceComSfdxMetadataRetriever.class);
    private static final Logger TRACE = IcDebugUtil.getTraceLogger(ForceComSfdxMetadataRetriever.class);

    public ForceComSfdxMetadataRetriever(@NotNull ForceComBuilder builder) {
        super(builder, LOG, TRACE);
    }

    /**
     * Convenience overload that forwards every argument unchanged to the inherited retrieve,
     * adding false for the extra boolean that overload takes.
     */
    public final void retrieve(@NotNull Module module,
                               @NotNull final BuildScope buildScope,
                               @Nullable final Collection<BuildSelection> buildSelections,
                               @Nullable final VirtualFile virtualFile,
                               @NotNull final PostRetrieveAction postRetrieveAction,
                               final boolean isProactive,
                               @Nullable final Runnable alternateHandleRetrieveResult) {
        retrieve(module, buildScope, buildSelections, virtualFile, postRetrieveAction, isProactive, false, alternateHandleRetrieveResult);
    }

    /**
     * Returns null when the CLI produces no response, otherwise a completed RetrieveResult paired
     * with the tmp directory. Missing sfdx-project.json or an uncreatable directory raises
     * IllegalStateException, and SneakyThrows lets checked exceptions from the file copies escape
     * undeclared.
     */
    @Override
    @Nullable
    @lombok.SneakyThrows
    protected Pair<RetrieveResult, File> performRetrieve(@NotNull Module module,
                                                         @NotNull BuildScope buildScope,
                                                         @Nullable Collection<BuildSelection> buildSelections,
                                                         @NotNull File workDirectory,
                                                         @NotNull String operation,
                                                         @NotNull String operationAfter,
                                                         @NotNull String operationDuring,
                                                         @NotNull ProgressIndicator progressIndicator) {
        Pair<RetrieveResult, File> retrieveResult = null;

        // Progress moves in quarters: 0.25 after setup, 0.5 after manifest handling, 0.75 after
        // the CLI call, and 1.0 only when a response was received.
        final double totalSteps = 4;
        double stepNo = 0;

        // Project details
        Project project = forceComBuilder.getProject();
        String projectName = project.getName();
        RaldeVoConnection connection = forceComBuilder.getConnection();
        String connectionName = connection.getConnectionName();

        progressIndicator.setText("Creating temporary directory for retrieval");
        File tmpDirectory = new File(workDirectory, "tmp");
        // An existing tmp directory is reused; only a failed creation is an error.
        if (!tmpDirectory.exists() && !tmpDirectory.mkdirs()) {
            String message = "Failed to create the extract tmp directory " + tmpDirectory.getAbsolutePath() + ".";
            LOG.warn(message);
            throw new IllegalStateException(message);
        }
        VirtualFile sfdxProjectFile = SfdxUtil.getSfdxProjectFile(module);
        if (sfdxProjectFile == null) {
            String message = "Failed to find the sfdx-project.json file for module " + module.getName() + ".";
            LOG.warn(message);
            throw new IllegalStateException(message);
        }
        File sfdxProjectIoFile = VfsUtil.virtualToIoFile(sfdxProjectFile);
        // Copying the project file makes the tmp directory an SFDX project root of its own, which
        // is the directory later handed to the CLI.
        File copiedProjectFile = new File(tmpDirectory, sfdxProjectIoFile.getName());
        FileUtil.copy(sfdxProjectIoFile, copiedProjectFile);
        SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);
        if (sfdxProject != null) {
            // Each configured package directory is recreated relative to tmp, so a path of
            // "force-app" becomes tmp/force-app, with mkdirs creating any nested parents.
            for (PackageDirectory packageDirectory : sfdxProject.packageDirectories) {
                File pkgDir = new File(tmpDirectory, packageDirectory.path);
                if (!pkgDir.exists() && !pkgDir.mkdirs()) {
                    String message = "Failed to create the configured package directory " +
                            pkgDir.getAbsolutePath() + ".";
                    LOG.warn(message);
                    throw new IllegalStateException(message);
                }
            }
        }
        File manifestTmpDirectory = new File(tmpDirectory, "manifest");
        if (!manifestTmpDirectory.exists() && !manifestTmpDirectory.mkdirs()) {
            String message = "Failed to create the directory " + manifestTmpDirectory.getAbsolutePath() + ".";
            LOG.warn(message);
            throw new IllegalStateException(message);
        }
        // Refreshing lets the virtual file system see the folder just created on disk, since the
        // temporary package.xml is written through this VirtualFile.
        VirtualFile manifestTmpDirVirtualDirectory = VfsUtil.findFileByIoFile(manifestTmpDirectory, true);
        VirtualFile sfdxManifestFile = SfdxUtil.getSfdxManifestFile(module);
        if (sfdxManifestFile != null) {
            File sfdxManifestIoFile = VfsUtil.virtualToIoFile(sfdxManifestFile);
            FileUtil.copy(sfdxManifestIoFile, new File(manifestTmpDirectory, sfdxManifestIoFile.getName()));
        }

        progressIndicator.setFraction(++stepNo / totalSteps);
        forceComBuilder.checkCanceled(progressIndicator);

        LOG.info("Using the Salesforce CLI to " + operation.toLowerCase() + " metadata for project '" + projectName + "' from " +
                "connection '" + connectionName + "'.");

        // The connection's username is what gets passed to the CLI to identify the target org.
        String alias = connection.config().getUsername();
        Object traceWriter = null;

        progressIndicator.setText("Populating manifest for retrieval");
        // Stays null when the module has no manifest, which forces the temporary manifest branch
        // below.
        String manifestPath = sfdxManifestFile != null ? sfdxManifestFile.getPath() : null;
        List<String> componentList = new LinkedList<>();
        // Recreate manifest file if any of the following is true:
        // - retrieving a subset of files from the module
        // - the build scope is custom
        // - a package.xml file doesn't already exist
        if (buildScope == BuildScope.CONTEXT || buildScope.equals(BuildScope.CUSTOM) ||
                StringUtil.isEmpty(manifestPath)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Attempting to create a temporary package.xml file for selective retrieval or missing " +
                        "package.xml file.");
            }
            // Receives the existing manifest and the selections; a null or empty return means no
            // temporary file was produced and triggers the component-list fallback.
            String tempPackageXmlFilePath = ForceComBuilderUtil.createTempPackageXmlFile(module,
                    connection,
                    manifestTmpDirVirtualDirectory,
                    sfdxManifestFile,
                    buildSelections,
                    false);
            if (StringUtil.isNotEmpty(tempPackageXmlFilePath)) {
                // Use the temp package.xml file
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Created temporary package.xml file '" + tempPackageXmlFilePath + "'.");
                }
                manifestPath = tempPackageXmlFilePath;
            } else {
                // Without selections there is nothing to list, so manifestPath keeps its earlier
                // value, possibly null, and componentList stays empty.
                if (buildSelections != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Failed to create a temporary package.xml file. Creating a list of specific " +
                                "components for retrieval.");
                    }
                    for (BuildSelection buildSelection : buildSelections) {
                        DescribeMetadataObject describeMetadata = buildSelection.getMetadataDescribe();
                        ChildMetadataType childMetadataType = buildSelection.getChildMetadataType();
                        // A child metadata type, when present, overrides the parent describe's XML
                        // name as the component type.
                        String describeMetadataType = childMetadataType != null ? childMetadataType.getName() :
                                describeMetadata.getXmlName();
                        String subDirName = buildSelection.getSubDirName();
                        // Entries take the form Type:Name or Type:SubDir/Name; for example type
                        // "Document", subdirectory "Shared" and name "Logo" give
                        // "Document:Shared/Logo".
                        componentList.add(describeMetadataType + ":" +
                                (StringUtil.isNotEmpty(subDirName) ? subDirName + "/" + buildSelection.getName() :
                                        buildSelection.getName()));
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Retrieving { " + StringUtil.join(componentList, ", ") + " }.");
                    }
                } else {
                    // Unfortunately, there is nothing we can do.
                    LOG.warn("Failed to create a package.xml or list of specific components for the retrieval.");
                }
            }
        }

        progressIndicator.setFraction(++stepNo / totalSteps);
        forceComBuilder.checkCanceled(progressIndicator);

        // Perform the build
        progressIndicator.setIndeterminate(true);
        // The label is built up in place; "Retrieving" with connection "dev" becomes "Retrieving
        // metadata from dev", and the connection part is dropped when the name is empty.
        operationDuring += " metadata";
        if (StringUtil.isNotEmpty(connectionName)) {
            operationDuring += " from " + connectionName;
        }
        progressIndicator.setText(operationDuring);

        // Run the SFDX
        long start = System.currentTimeMillis();
        // Both the manifest path and the component list are passed; the list is only non-empty
        // when creating a temporary package.xml failed but selections existed.
        SfdxForceSourceRetrieveResponse sfdxForceSourceRetrieveResponse = SfdxUtil.runSfdxForceSourceRetrieve(
                module, VfsUtil.findFileByIoFile(tmpDirectory, true), alias, manifestPath,
                componentList.toArray(new String[]{}));
        long stop = System.currentTimeMillis();
        // The CLI call blocks without reporting progress, which is why the indicator was
        // indeterminate around it.
        progressIndicator.setIndeterminate(false);

        progressIndicator.setFraction(++stepNo / totalSteps);
        forceComBuilder.checkCanceled(progressIndicator);

        long duration = stop - start;
        LOG.info(operation + " completed in " + StringUtil.formatDuration(duration) + ".");

        // Done with tmp files
        FileUtilRt.delete(copiedProjectFile);
        FileUtilRt.delete(manifestTmpDirectory);

        if (sfdxForceSourceRetrieveResponse != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Received retrieve response:\n" +
                        IcDebugUtil.DEBUG_GSON.toJson(sfdxForceSourceRetrieveResponse));
            }
            // The CLI call has already finished, so the result is marked done regardless of
            // success.
            RetrieveResult result = new RetrieveResult();
            result.setDone(true);

            // A status of 0 is treated as success; any other value produces a failed result
            // carrying the CLI's error text.
            if (sfdxForceSourceRetrieveResponse.status == 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding details.");
                }
                result.setSuccess(true);
                result.setStatus(RetrieveStatus.SUCCEEDED);
                if (sfdxForceSourceRetrieveResponse.result != null) {
                    // Each inbound file maps directly: the CLI's type, full name and file path
                    // become the property's type, full name and file name.
                    for (InboundFile inboundFile : sfdxForceSourceRetrieveResponse.result.inboundFiles) {
                        FileProperties fileProperties = new FileProperties();
                        fileProperties.setType(inboundFile.type);
                        fileProperties.setFullName(inboundFile.fullName);
                        fileProperties.setFileName(inboundFile.filePath);
                        result.getFileProperties().add(fileProperties);
                    }
                    for (Warning warning : sfdxForceSourceRetrieveResponse.result.warnings) {
                        RetrieveMessage message = new RetrieveMessage();
                        message.setFileName(warning.fileName);
                        message.setProblem(warning.problem);
                        result.getMessages().add(message);
                    }
                } else {
                    LOG.warn("No retrieve results found when status = 0.");
                }
                // Backfill results for metadata where there were no file changes
                if (result.getFileProperties().isEmpty() && result.getMessages().isEmpty() && buildSelections != null) {
                    LOG.warn("No details included in the retrieve result. Populating based on inputs.");
                    Set<VirtualFile> buildFiles = new LinkedHashSet<>();
                    for (BuildSelection selection : buildSelections) {
                        ContainerUtil.addIfNotNull(buildFiles, selection.getVirtualFile());
                    }
                    if (!buildFiles.isEmpty()) {
                        // Use the metadata container to populate the file properties
                        MetadataDescribeIndex metadataDescribeIndex = forceComBuilder.getMetadataDescribeIndex();
                        for (VirtualFile buildFile : buildFiles) {
                            Pair<DescribeMetadataObject, String> describeAndName = IcMetadataUtil.getMetadataDescribeAndName(module, buildFile, metadataDescribeIndex);
                            if (describeAndName != null) {
                                DescribeMetadataObject describeMetadata = describeAndName.getFirst();
                                String fullName = describeAndName.getSecond();
                                String sourceRootRelativePath = IcFileUtil.getSourceRootRelativePath(project, buildFile);
                                // An entry is added only when the describe, the full name and the
                                // source-root-relative path are all present; otherwise that file
                                // is silently skipped.
                                if (describeMetadata != null &&
                                        StringUtil.isNotEmpty(fullName) &&
                                        StringUtil.isNotEmpty(sourceRootRelativePath)) {
                                    FileProperties fileProperties = new FileProperties();
                                    fileProperties.setType(describeMetadata.getXmlName());
                                    fileProperties.setFullName(fullName);
                                    fileProperties.setFileName(sourceRootRelativePath);
                                    result.getFileProperties().add(fileProperties);
                                }
                            }
                        }
                    }
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug(operation + " appears to have failed. Adding details.");
                }
                result.setSuccess(false);
                result.setStatus(RetrieveStatus.FAILED);
                // Build the message
                String message = "";
                if (StringUtil.isNotEmpty(sfdxForceSourceRetrieveResponse.name)) {
                    message += sfdxForceSourceRetrieveResponse.name;
                }
                if (StringUtil.isNotEmpty(sfdxForceSourceRetrieveResponse.message)) {
                    if (StringUtil.isNotEmpty(message)) {
                        message += "\n";
                    }
                    message += sfdxForceSourceRetrieveResponse.message;
                }
                result.setErrorMessage(message);
            }

            // This final progress step and cancellation check happen only when a response exists.
            progressIndicator.setFraction(++stepNo / totalSteps);
            forceComBuilder.checkCanceled(progressIndicator);

            retrieveResult = Pair.create(result, tmpDirectory);
        } else {
            // A missing response yields a null return, leaving progress at 0.75.
            LOG.warn("No retrieval response found.");
        }

        return retrieveResult;
    }
}
