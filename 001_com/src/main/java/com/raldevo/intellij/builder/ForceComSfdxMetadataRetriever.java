/*
 * Retrieves Salesforce metadata through the sfdx CLI and reshapes the CLI's JSON response into the
 * Metadata API RetrieveResult that the rest of the builder works with. performRetrieve first
 * builds a "tmp" folder under the work directory: a copy of sfdx-project.json, one folder per
 * configured package directory, and a "manifest" folder. It then chooses how to scope the
 * retrieve: the module's own manifest, a generated package.xml, or explicit "Type:Name" arguments.
 * After the CLI returns, it deletes the staged project file and manifest folder and maps the
 * status, inbound files and warnings into a RetrieveResult, paired with the tmp folder that now
 * holds the retrieved source.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.builder.BuildOptionsCheckboxTreeNode.ChildMetadataType;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.SfdxForceSourceRetrieveResponse;
import com.raldevo.intellij.sfdx.SfdxForceSourceRetrieveResponse.InboundFile;
import com.raldevo.intellij.sfdx.SfdxForceSourceRetrieveResponse.Warning;
import com.raldevo.intellij.sfdx.SfdxProject;
import com.raldevo.intellij.sfdx.SfdxProject.PackageDirectory;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.RetrieveMessage;
import com.sforce.soap.metadata.RetrieveResult;
import com.sforce.soap.metadata.RetrieveStatus;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The work happens in the performRetrieve override; the rest of the retrieve flow comes from
 * AbstractForceComMetadataRetriever, and progress and cancellation go through the shared
 * forceComBuilder.
 */
public class ForceComSfdxMetadataRetriever extends AbstractForceComMetadataRetriever {
    private static final Logger LOG = Logger.getInstance(ForceComSfdxMetadataRetriever.class);
    private static final Logger TRACE = RaldeVoDebugUtil.getTraceLogger(ForceComSfdxMetadataRetriever.class);

    /**
     * Both loggers are handed to the base class, so its messages are logged under this class's
     * name.
     */
    protected ForceComSfdxMetadataRetriever(@NotNull ForceComBuilder forceComBuilder) {
        super(forceComBuilder, LOG, TRACE);
    }

    /**
     * <p>
     * Note that passing in <code>null</code> for <code>buildSelections</code> is valid only when the
     * <code>buildScope</code> of the retrieve is for the entire project.
     * </p>
     *
     * @param buildScope the scope of the project (partial or entire) to retrieve
     * @param buildSelections <code>null</code> is valid only when the <code>buildScope</code> of the retrieve is for
     *                        the entire project
     * @param postRetrieveAction the action to take after the retrieved metadata has been processed
     * @param blockUntilComplete passed through to the general retrieve
     */
    final void retrieve(@NotNull Module module, @NotNull BuildScope buildScope,
            @Nullable Collection<BuildSelection> buildSelections,
            @NotNull PostRetrieveAction postRetrieveAction, boolean blockUntilComplete) {
        // Forwards to the inherited seven-argument retrieve, always passing false and null for the
        // last two arguments.
        retrieve(module, buildScope, buildSelections, postRetrieveAction, blockUntilComplete, false, null);
    }

    /**
     * Retrieves metadata using the sfdx CLI into a temporary sub-directory of the working directory.
     *
     * @param buildScope the scope of the build
     * @param buildSelections <code>null</code> is valid only when the <code>buildScope</code> of the build is for the
     *                        entire project
     * @param workDir the working directory for building files
     * @param op the operation (used for describing the operation in the log)
     * @param opPast the past tense of the operation
     * @param opCurrent the present progressive tense of the operation
     * @param progressIndicator the progress indicator for the retrieval
     * @return the retrieve result and the directory in which the retrieved files are expanded
     */
    @Override
    @Nullable
    protected Pair<RetrieveResult, File> performRetrieve(@NotNull Module module, @NotNull BuildScope buildScope,
            @Nullable Collection<BuildSelection> buildSelections, @NotNull File workDir, @NotNull String op,
            @NotNull String opPast, @NotNull String opCurrent, @NotNull ProgressIndicator progressIndicator) {
        // Stays null unless the CLI returns a response, so a null return means that no response
        // was received.
        Pair<RetrieveResult, File> result = null;

        String projectName = forceComBuilder.getProject().getName();
        RaldeVoConnection connection = forceComBuilder.getConnection();
        String connectionName = connection.getConnectionName();

        progressIndicator.setText("Creating temporary directory for retrieval");

        // The CLI runs with this folder as its project directory, and this same File is returned
        // as the second half of the pair.
        File retrieveResultsFolder = new File(workDir, "tmp");

        // An existing folder is reused. If it can't be created, an IllegalStateException is
        // thrown, so this failure ends the retrieve with an exception rather than a null result.
        if (!(retrieveResultsFolder.exists() || retrieveResultsFolder.mkdirs())) {
            String errorMessage = new StringBuilder()
                    .append("Failed to create the extract tmp directory ")
                    .append(retrieveResultsFolder.getAbsolutePath())
                    .append(".").toString();
            LOG.warn(errorMessage);
            throw new IllegalStateException(errorMessage);
        }

        VirtualFile sfdxProjectFile = SfdxUtil.getSfdxProjectFile(module);

        // A module without an sfdx-project.json file can't be retrieved through the CLI, so this
        // is treated as fatal.
        if (sfdxProjectFile == null) {
            String errorMessage = new StringBuilder()
                    .append("Failed to find the sfdx-project.json file for module ")
                    .append(module.getName())
                    .append(".").toString();
            LOG.warn(errorMessage);
            throw new IllegalStateException(errorMessage);
        }

        File sfdxProjectFileIo = VfsUtil.virtualToIoFile(sfdxProjectFile);
        File retrieveSfdxProjectFile = new File(retrieveResultsFolder, sfdxProjectFileIo.getName());
        // The project file is copied into tmp so that tmp is itself an sfdx project directory for
        // the CLI call below.
        FileUtil.copy(sfdxProjectFileIo, retrieveSfdxProjectFile);

        SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);

        // If the project can't be parsed, no package folders are pre-created, and retrieval still
        // goes ahead.
        if (sfdxProject != null) {
            for (PackageDirectory packageDirectory : sfdxProject.packageDirectories) {
                // Each package path resolves relative to tmp. For example, a path of "force-app"
                // becomes workDir/tmp/force-app.
                File retrievePackageFolder = new File(retrieveResultsFolder, packageDirectory.path);

                if (!(retrievePackageFolder.exists() || retrievePackageFolder.mkdirs())) {
                    String errorMessage = new StringBuilder()
                            .append("Failed to create the configured package directory ")
                            .append(retrievePackageFolder.getAbsolutePath())
                            .append(".").toString();
                    LOG.warn(errorMessage);
                    throw new IllegalStateException(errorMessage);
                }
            }
        }

        // Holds the copied manifest, and possibly the generated package.xml. The whole folder is
        // deleted once the CLI returns.
        File packageXmlFileParent = new File(retrieveResultsFolder, "manifest");

        if (!(packageXmlFileParent.exists() || packageXmlFileParent.mkdirs())) {
            String errorMessage = new StringBuilder()
                    .append("Failed to create the directory ")
                    .append(packageXmlFileParent.getAbsolutePath())
                    .append(".").toString();
            LOG.warn(errorMessage);
            throw new IllegalStateException(errorMessage);
        }

        // refreshIfNeeded is true so the VFS can see the folder that was just created on disk. The
        // folder becomes the output directory for the generated package.xml.
        VirtualFile packageXmlFileParentFile = VfsUtil.findFileByIoFile(packageXmlFileParent, true);

        VirtualFile sfdxManifestFile = SfdxUtil.getSfdxManifestFile(module);

        if (sfdxManifestFile != null) {
            File sfdxManifestFileIo = VfsUtil.virtualToIoFile(sfdxManifestFile);
            File retrieveSfdxManifestFileIo = new File(packageXmlFileParent, sfdxManifestFileIo.getName());
            FileUtil.copy(sfdxManifestFileIo, retrieveSfdxManifestFileIo);
        }

        // Progress reaches a quarter once staging is done. Each checkCanceled between phases lets
        // the user stop the retrieve before the next, slower step.
        progressIndicator.setFraction(0.25);
        forceComBuilder.checkCanceled(progressIndicator);

        LOG.info(new StringBuilder()
                .append("Using the sfdx CLI to ")
                .append(op.toLowerCase())
                .append(" metadata for project '")
                .append(projectName)
                .append("' from connection '")
                .append(connectionName)
                .append("'.")
                .toString());

        // The connection's username is what tells the CLI which org to retrieve from.
        String connectionUsername = connection.config().getUsername();

        //
        // For context or custom retrieves, or when there is no manifest, generate a temporary package.xml file;
        // if that fails, pass the selected components to the CLI directly.
        //

        final String packageXmlFilePath;

        progressIndicator.setText("Populating manifest for retrieval");

        // This is the path of the module's original manifest, not the copy in tmp/manifest. It is
        // null when the module has no manifest.
        String sfdxManifestFilePath = sfdxManifestFile != null ? sfdxManifestFile.getPath() : null;

        // Stays empty unless generating a package.xml fails. In that case it holds one "Type:Name"
        // argument per selection.
        List<String> sourceRetrieveArguments = new LinkedList<>();

        // A package.xml is generated for CONTEXT and CUSTOM scopes, and for any scope when the
        // module has no manifest. Any other scope with a manifest uses that manifest path
        // unchanged.
        if (buildScope.equals(BuildScope.CONTEXT)
                || buildScope.equals(BuildScope.CUSTOM)
                || StringUtil.isEmpty(sfdxManifestFilePath)
        ) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Attempting to create a temporary package.xml file for selective retrieval or missing package.xml file.");
            }

            // The existing manifest is passed in so its contents, such as the version, are reused,
            // while its types are replaced by the selections. false leaves CustomLabel names
            // unmapped. The method returns null if writing the file fails.
            packageXmlFilePath = ForceComSfdxMetadataUtil.createTempPackageXmlFile(module, connection,
                    packageXmlFileParentFile, sfdxManifestFile, buildSelections, false);

            if (StringUtil.isNotEmpty(packageXmlFilePath)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Created temporary package.xml file '" + packageXmlFilePath + "'.");
                }

                // From here on, the generated file replaces the original manifest as the manifest
                // given to the CLI.
                sfdxManifestFilePath = packageXmlFilePath;
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to create a temporary package.xml file. Creating a list of specific components for retrieval.");
                }

                // In this fallback, sfdxManifestFilePath keeps its earlier value, which may be the
                // original manifest path, and it is passed to the CLI alongside these arguments.
                for (BuildSelection selection : buildSelections) {
                    DescribeMetadataObject describe = selection.getMetadataDescribe();

                    ChildMetadataType childMetadataType = selection.getChildMetadataType();
                    // A child type's name takes precedence over the describe's XML name, for
                    // example for a child component selected under its parent type.
                    String metadataType = childMetadataType != null ? childMetadataType.getName() : describe.getXmlName();

                    String subDirName = selection.getSubDirName();

                    // A selection named "Report1" of type Report in sub-directory "MyFolder"
                    // yields the argument "Report:MyFolder/Report1".
                    String metadataName = StringUtil.isNotEmpty(subDirName)
                            ? subDirName + "/" + selection.getName()
                            : selection.getName();

                    sourceRetrieveArguments.add(metadataType + ':' + metadataName);
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Retrieving { " + StringUtil.join(sourceRetrieveArguments, ", ") + " }.");
                }
            }
        }

        // Halfway: the manifest or the argument list is ready.
        progressIndicator.setFraction(0.5);
        forceComBuilder.checkCanceled(progressIndicator);

        // Retrieve and extract the metadata
        progressIndicator.setIndeterminate(true);
        // The CLI call reports no progress, so the indicator spins until the call returns.
        progressIndicator.setText(opCurrent + " metadata");

        // The logged duration covers only the CLI call, not the staging before it.
        long startTime = System.currentTimeMillis();

        SfdxForceSourceRetrieveResponse sfdxForceSourceRetrieveResponse = SfdxUtil
                .runSfdxForceSourceRetrieve(
                        module
                        , VfsUtil.findFileByIoFile(retrieveResultsFolder, true)
                        , connectionUsername
                        , sfdxManifestFilePath
                        , sourceRetrieveArguments.toArray(new String[0])
                );

        // Elapsed wall-clock milliseconds; StringUtil.formatDuration turns this into readable text
        // for the log.
        long duration = System.currentTimeMillis() - startTime;

        // Switching back to determinate mode is needed for the 0.75 fraction to be shown.
        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(0.75);
        forceComBuilder.checkCanceled(progressIndicator);

        LOG.info(op + " completed in " + StringUtil.formatDuration(duration) + ".");

        // Remove the copied project file and the manifest directory from the retrieve results folder
        FileUtilRt.delete(retrieveSfdxProjectFile);
        // This cleanup runs whether or not a response arrived. It leaves tmp with only the package
        // directories and whatever the CLI retrieved into them.
        FileUtilRt.delete(packageXmlFileParent);

        // A null response skips building a result, so the method returns null.
        if (sfdxForceSourceRetrieveResponse != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Received retrieve response:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(sfdxForceSourceRetrieveResponse));
            }

            // A SOAP-style result is synthesized here. It is marked done because the CLI call has
            // already finished by this point.
            RetrieveResult retrieveResult = new RetrieveResult();
            retrieveResult.setDone(true);

            // Only a CLI status of 0 counts as success; every other status is treated as a
            // failure.
            if (sfdxForceSourceRetrieveResponse.status == 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding details.");
                }

                retrieveResult.setSuccess(true);
                retrieveResult.setStatus(RetrieveStatus.SUCCEEDED);

                // If status is 0 but there is no result body, the retrieve is still reported as a
                // success, just with no file properties or messages.
                if (sfdxForceSourceRetrieveResponse.result != null) {
                    // Each inbound file becomes a FileProperties whose type, fullName and filePath
                    // are copied across, with filePath used as the fileName.
                    for (InboundFile inboundFile : sfdxForceSourceRetrieveResponse.result.inboundFiles) {
                        FileProperties fileProperties = new FileProperties();

                        fileProperties.setType(inboundFile.type);
                        fileProperties.setFullName(inboundFile.fullName);
                        fileProperties.setFileName(inboundFile.filePath);

                        retrieveResult.getFileProperties().add(fileProperties);
                    }

                    // Each CLI warning becomes a RetrieveMessage with its file name and problem
                    // text.
                    for (Warning warning : sfdxForceSourceRetrieveResponse.result.warnings) {
                        RetrieveMessage retrieveMessage = new RetrieveMessage();

                        retrieveMessage.setFileName(warning.fileName);
                        retrieveMessage.setProblem(warning.problem);

                        retrieveResult.getMessages().add(retrieveMessage);
                    }
                } else {
                    LOG.warn("No retrieve results found when status = 0.");
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug(op + " appears to have failed. Adding details.");
                }

                retrieveResult.setSuccess(false);
                retrieveResult.setStatus(RetrieveStatus.FAILED);

                // The error text is the error name and message joined by a newline. For example,
                // name "X" and message "Y" give "X\nY"; if only one is set, that one is used
                // alone; if neither is set, the text is empty.
                String errorMessage = "";

                if (StringUtil.isNotEmpty(sfdxForceSourceRetrieveResponse.name)) {
                    errorMessage += sfdxForceSourceRetrieveResponse.name;
                }

                if (StringUtil.isNotEmpty(sfdxForceSourceRetrieveResponse.message)) {
                    if (StringUtil.isNotEmpty(errorMessage)) {
                        errorMessage += "\n";
                    }

                    errorMessage += sfdxForceSourceRetrieveResponse.message;
                }

                retrieveResult.setErrorMessage(errorMessage);
            }

            // Reached for both success and failure results, so progress completes whenever there
            // is a response.
            progressIndicator.setFraction(1);
            forceComBuilder.checkCanceled(progressIndicator);

            // Pairs the result with the tmp folder so callers know where the retrieved files are.
            result = Pair.create(retrieveResult, retrieveResultsFolder);
        } else {
            // The method returns null here, and the staged files have already been deleted above.
            LOG.warn("No retrieval response found.");
        }

        return result;
    }
}
