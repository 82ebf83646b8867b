/*
 * Submits a deployment or validation of the selected files through the Salesforce CLI's
 * asynchronous source deploy, and returns the job ID that the CLI reports. submitDeploymentRequest
 * decides whether the CLI can run against the project root as it is. If an open document is
 * unsaved, if a document maps to a different file, or if deployment substitution rules exist,
 * populateDeployDir first builds a temporary copy of the project. The request then chooses between
 * explicit source paths and a temporary package.xml, and checks ignoreErrors against the org's
 * partial-save setting. A missing response, a nonzero status or a missing result becomes an
 * IllegalStateException. populateDeployDir copies the project descriptor, the manifest, the
 * package directories and the requested files, deletes test directories and rewrites text files
 * with substitution rules.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.SubstitutionRuleSet;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceDeployAsyncResponse;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Uses the sfdx force:source:deploy command to deploy or validate metadata.
 */
public class ForceComSfdxMetadataDeployer extends AbstractForceComMetadataDeployer {

    /**
     * Passed to the superclass constructor, so the shared deployment code also logs under this
     * class's name.
     */
    private static final Logger LOG = Logger.getInstance(ForceComSfdxMetadataDeployer.class);

    public ForceComSfdxMetadataDeployer(final @NotNull ForceComBuilder forceComBuilder) {
        super(forceComBuilder, LOG);
    }

    /**
     * Returns the CLI's asynchronous job ID. Any missing response, nonzero status or missing
     * result is thrown as an IllegalStateException. The deployFiles parameter is reassigned only
     * inside this method, when source paths are used.
     */
    @Nullable
    @Override
    protected String submitDeploymentRequest(
            final @NotNull Module module,
            final @NotNull Collection<? extends BuildSelection> buildSelections,
            @NotNull Set<VirtualFile> deployFiles,
            final @NotNull Map<VirtualFile, Document> documentsToDeploy,
            final @NotNull DeploymentOptions deploymentOptions,
            final boolean checkOnly,
            final boolean selectiveDeployment,
            final @NotNull ProgressIndicator progressIndicator) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Using the Salesforce CLI to deploy the following files for module "
                    + module.getName() + ": { " + StringUtil.join(deployFiles, virtualFile -> virtualFile.getName(), ", ") + " }.");
        }

        final RaldeVoConnection forceComConnection = forceComBuilder.getConnection();
        final RaldeVoConnectionConfig connectionConfig = forceComConnection.config();

        // These wording pairs build the progress text, for example "Validating X in Conn" when
        // checkOnly is true and "Deploying X to Conn" otherwise.
        final String startPresent = checkOnly ? "Validate" : "Deploy";
        final String startPresentContinuous = checkOnly ? "Validating" : "Deploying";
        final String startPresentNoun = checkOnly ? "Validation" : "Deployment";
        final String toIn = checkOnly ? "in" : "to";
        final String connectionName = connectionConfig.getConnectionName();

        // if any of the documents are unsaved or belong to another file, the files must be copied to a deployment directory
        boolean substitutionNeeded = false;
        final FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
        // Entries with a null document are skipped. The first document that is unsaved, or whose
        // backing file is not the map key, is enough to force a temporary copy.
        for (final Map.Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {
            final VirtualFile vf = entry.getKey();
            final Document doc = entry.getValue();
            if (doc != null && (fileDocumentManager.isDocumentUnsaved(doc) || !Objects.equals(vf, fileDocumentManager.getFile(doc)))) {
                substitutionNeeded = true;
                break;
            }
        }

        progressIndicator.setText("Populating deployment files");
        final VirtualFile projectFile = SfdxUtil.getSfdxProjectRoot(module);
        // populateDeployDir drives the fraction from 0 up to 1 for its own steps, so the current
        // value is saved here and restored afterwards.
        final double indicatorFraction = progressIndicator.getFraction();
        // Without a copy, the CLI works directly in the project root, so substitutions and unsaved
        // editor text only reach the org through the temporary directory.
        final VirtualFile tempDeploymentDir = substitutionNeeded || ForceComBuilderUtil.hasSubstitutions(module, connectionConfig, SubstitutionRuleSet.DEPLOYMENT)
                ? populateDeployDir(module, deployFiles, documentsToDeploy, progressIndicator)
                : projectFile;
        progressIndicator.setFraction(indicatorFraction);

        // In a non-selective deployment, bundle members are shown by file name, meta.xml
        // companions are left out by returning null, and other files by their metadata name. A
        // selective deployment is shown only by the module name.
        final String whatBeingDeployed = !selectiveDeployment
                ? StringUtil.join(
                    deployFiles,
                    virtualFile -> {
                        if (BundleUtil.isBundleContent(module, virtualFile)) {
                            return virtualFile.getName();
                        }
                        if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
                            return null;
                        }

                        // not part of a bundle, so it must be a single metadata file
                        return IcMetadataUtil.getMetadataName(module, virtualFile);
                    },
                    ", ")
                : module.getName();
        final String deployMessage = startPresentContinuous + " " + whatBeingDeployed + " " + toIn + " " + connectionName;
        if (LOG.isDebugEnabled()) {
            LOG.debug(deployMessage);
        }
        progressIndicator.setText(deployMessage);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Using sfdx force:source:deploy to " + startPresent.toLowerCase() + " the following files "
                    + "for module '" + module.getName() + "' to connection '" + connectionName + "': { "
                    + StringUtil.join(deployFiles, virtualFile -> virtualFile.getName(), ", ") + " }.");
        } else {
            LOG.info("Using sfdx force:source:deploy to " + startPresent.toLowerCase() + " metadata for module '"
                    + module.getName() + "' to connection '" + connectionName + "'.");
        }

        // the username or alias of the target org
        final String usernameOrAlias = connectionConfig.getUsername();

        // get the package XML location, if there is one
        String packageXmlRelPath = "manifest/package.xml";   // always under manifest
        // The path is resolved inside whichever directory will be deployed. The file found here is
        // later handed to createTempPackageXmlFile as the source manifest.
        final VirtualFile sfdxPackageXmlFile = tempDeploymentDir.findFileByRelativePath(packageXmlRelPath);
        if (sfdxPackageXmlFile != null) {
            LOG.info("Package.xml file found at " + sfdxPackageXmlFile.getPath());
        } else {
            LOG.info("No package.xml file found under " + tempDeploymentDir.getPath() + "/" + packageXmlRelPath + ".");
        }

        // get rid of meta.xml from list of files to be deployed
        Set<VirtualFile> deployedOrNativeDeployFiles = new LinkedHashSet<>(deployFiles);
        // Only this copy drops the meta.xml companions. The original deployFiles still holds them
        // unless source-path mode replaces it below.
        deployedOrNativeDeployFiles.removeIf(MetaXmlFileType::isSupportingMetaXmlFile);

        // if every file is a child of a decomposed metadata type and the paths fit on the command line, deploy using source paths;
        // otherwise deploy using a temporary package.xml
        boolean deployUsingSourcePaths = true;

        // check each of the files for an individual deploy
        int sumPathLengths = 0;
        // keep the combined source path length under the command line limit of the platform
        final int maxPathLength = SystemInfo.isWindows ? 8_000 : 250_000;
        // Source-path mode survives only if every file has a describe, belongs to a decomposed
        // child type, and is not a pseudo-decomposed child. The first file that fails any of these
        // ends the check.
        for (final VirtualFile elementOfDeployment : deployedOrNativeDeployFiles) {
            final MetadataDescribeIndex metadataDescribeIndex = forceComBuilder.getMetadataDescribeIndex();
            final DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(module, elementOfDeployment);
            if (metadataDescribe == null
                    || !metadataDescribeIndex.isDecomposedChildMetadataType(module, metadataDescribe.getXmlName())
                    || MetadataDescribeIndex.isPseudoDecomposedChildMetadataType(metadataDescribe.getXmlName())) {
                deployUsingSourcePaths = false;
                break;
            }

            // Paths are made relative to the project root when possible, because the temporary
            // directory mirrors that layout. A file outside the root falls back to its absolute
            // path.
            String sfdxDeployUnitSourcePath = projectFile != null
                    ? VfsUtil.getRelativePath(elementOfDeployment, projectFile, '/')
                    : null;
            if (StringUtil.isEmpty(sfdxDeployUnitSourcePath)) {
                sfdxDeployUnitSourcePath = elementOfDeployment.getPath();
            }

            sumPathLengths += sfdxDeployUnitSourcePath.length() + 1;  // add one for space separator between file paths
            if (sumPathLengths > maxPathLength) {
                deployUsingSourcePaths = false;
                break;
            }
        }

        if (deployUsingSourcePaths) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Deployment requested for a collection of child metadata files in decomposed metadata types. Deploying using source paths.");
            }

            // From here on, deployFiles excludes meta.xml companions, so the source path list
            // built below carries only the primary files.
            deployFiles = deployedOrNativeDeployFiles;
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("Attempting to create a temporary package.xml file for selective deployment.");
        }

        final List<String> sourcePaths = new LinkedList<>();
        final VirtualFile tempSfdxManifestDir = tempDeploymentDir.findFileByRelativePath("manifest");
        // A temporary package.xml is attempted only when source paths were ruled out. It is built
        // from the build selections, with any existing manifest passed in as sfdxPackageXmlFile.
        final String sfdxTempPackageXml = !deployUsingSourcePaths
            ? ForceComBuilderUtil.createTempPackageXmlFile(module, forceComConnection, tempSfdxManifestDir, sfdxPackageXmlFile, buildSelections, true)
            : null;
        // When a temporary manifest exists, its path replaces packageXmlRelPath and sourcePaths
        // stays empty. Otherwise packageXmlRelPath keeps "manifest/package.xml" and the list below
        // is filled. Both values go to the CLI call.
        if (StringUtil.isNotEmpty(sfdxTempPackageXml)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Created temporary package.xml file '" + sfdxTempPackageXml + "'.");
            }

            packageXmlRelPath = sfdxTempPackageXml;
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to create a temporary package.xml file. Creating a list of specific source paths for deployment.");
            }

            // Use source paths for the deployment
            for (final VirtualFile sourcePathVF : deployFiles) {
                String sourcePathString = VfsUtil.getRelativePath(sourcePathVF, projectFile, '/');
                if (StringUtil.isEmpty(sourcePathString)) {
                    sourcePathString = sourcePathVF.getPath();
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding source path '" + sourcePathString + "'.");
                }

                sourcePaths.add(sourcePathString);
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Deploying { " + StringUtil.join(sourcePaths, ", ") + " }.");
            }
        }

        // ignoreErrors can only be used when the target org allows partial saves
        if (deploymentOptions.isIgnoreErrors()) {
            // The caller's DeploymentOptions object is changed in place. If no describe result is
            // available, the requested flag is left untouched.
            final DescribeMetadataResult describeMetadataResult = forceComBuilder.getDescribeMetadataResult();
            if (describeMetadataResult != null && !describeMetadataResult.isPartialSaveAllowed()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Overriding ignoreErrors=true because the target org does not allow partial saves.");
                }
                deploymentOptions.setIgnoreErrors(false);
            }
        }

        if (selectiveDeployment) {
            progressIndicator.setText("Submitting deployment request");
        }

        // submit the async deployment request
        final SfdxForceSourceDeployAsyncResponse response = SfdxUtil.runSfdxForceSourceDeployAsync(
                module, tempDeploymentDir, usernameOrAlias, deploymentOptions, checkOnly, packageXmlRelPath, sourcePaths.toArray(new String[0])
        );
        // A null response means no deploy response came back at all, which is treated as a hard
        // failure rather than an empty job.
        if (response == null) {
            throw new IllegalStateException("No deployment response found.");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Received deploy async response:\n" + IcDebugUtil.DEBUG_GSON.toJson(response));
        }

        // if we successfully got something back, then validate the results
        if (response.status != 0) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(startPresentNoun + " appears to have failed.");
            }

            // Empty fields are replaced with defaults. For example, a response with only a message
            // "Timeout" yields "SourceDeployCommand - <unknown> - Timeout".
            final String failureContext = (StringUtil.isNotEmpty(response.commandName) ? response.commandName : "SourceDeployCommand")
                    + " - "
                    + (StringUtil.isNotEmpty(response.name) ? response.name : "<unknown>")
                    + " - "
                    + (StringUtil.isNotEmpty(response.message) ? response.message : "<unknown>");

            throw new IllegalStateException(failureContext);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Extracting deployment job ID.");
        }
        // The job ID is only present in the nested result, so a response with status 0 but no
        // result is still rejected.
        final SfdxForceSourceDeployAsyncResponse.SfdxForceSourceDeployAsyncResult asyncResult = response.result;
        if (asyncResult == null) {
            throw new IllegalStateException("No deployment result found.");
        }

        return asyncResult.id;
    }

    /**
     * Populate a temporary deployment directory, applying substitution rules and replacing Document references as needed.
     *
     * @param module            the module which owns the files being deployed.
     * @param virtualFiles      the list of virtual files that will be deployed.
     * @param documentsToDeploy a map from files to documents in the event there are unsaved changes.
     * @param progressIndicator the project progress indicator.
     * @return the deployment directory.
     */
    @lombok.SneakyThrows
    private @NotNull VirtualFile populateDeployDir(
            final @NotNull Module module,
            final @NotNull Set<VirtualFile> virtualFiles,
            final @NotNull Map<VirtualFile, Document> documentsToDeploy,
            final @NotNull ProgressIndicator progressIndicator) {
        // The denominator counts one step per requested file plus three fixed steps. For example,
        // with 5 files the denominator is 8, and the fraction reads 3/8 once the package
        // directories are done.
        final double progressFractionRemaining = virtualFiles.size() + 3;   // 3 extra fractions for the project file, manifest, and package directories
        double i = 0;
        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(i / progressFractionRemaining);

        // create the temporary directory
        final File tempDir = FileUtilRt.createTempDirectory(
                FileUtil.sanitizeFileName(module.getName())
                        + "-" + FileUtil.sanitizeFileName(forceComBuilder.getConnection().getConnectionName())
                        + "-deploy",
                null, true);
        // Passing true refreshes the virtual file system, so the newly created directory can be
        // found as a VirtualFile.
        final VirtualFile tempDirVirtualFile = VfsUtil.findFileByIoFile(tempDir, true);
        LOG.info("Populating deployment directory " + tempDirVirtualFile.getPath() + ".");

        final VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);

        // always copy sfdx-project.json and the manifest
        final VirtualFile sfdxProjectFile = SfdxUtil.getSfdxProjectFile(module);
        // A temporary project without its sfdx-project.json cannot be deployed, so the copy is
        // aborted immediately.
        if (sfdxProjectFile == null) {
            throw new IllegalStateException("Failed to find the sfdx-project.json file for module " + module.getName() + ".");
        }
        // Every copy keeps the file's path relative to the project root, so the temporary tree has
        // the same layout the CLI expects.
        IcFileUtil.copyToSameRelativePath(sfdxProjectRoot, sfdxProjectFile, tempDirVirtualFile, false);
        progressIndicator.checkCanceled();
        progressIndicator.setFraction(++i / progressFractionRemaining);

        final VirtualFile sfdxPackageXmlFile = SfdxUtil.getSfdxManifestFile(module);
        // The manifest is optional. When it is absent, this step is skipped but progress still
        // advances.
        if (sfdxPackageXmlFile != null) {
            IcFileUtil.copyToSameRelativePath(sfdxProjectRoot, sfdxPackageXmlFile, tempDirVirtualFile, false);
        }
        progressIndicator.checkCanceled();
        progressIndicator.setFraction(++i / progressFractionRemaining);

        // now the directories that are needed
        final SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);
        if (sfdxProject != null) {
            // Listed package directories that do not exist, or that are plain files, are skipped.
            for (final SfdxProject.PackageDirectory packageDirectory : sfdxProject.packageDirectories) {
                final VirtualFile packageDirectoryFile = sfdxProjectRoot.findFileByRelativePath(packageDirectory.path);
                if (packageDirectoryFile != null && packageDirectoryFile.isDirectory()) {
                    IcFileUtil.copyToSameRelativePath(sfdxProjectRoot, packageDirectoryFile, tempDirVirtualFile, false);
                }
            }
        }
        progressIndicator.checkCanceled();
        progressIndicator.setFraction(++i / progressFractionRemaining);

        final MetadataDescribeIndex metadataDescribeIndex = forceComBuilder.getMetadataDescribeIndex();

        // Copy all the actual virtual files we have been asked to deploy
        for (final VirtualFile virtualFile : virtualFiles) {
            final DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(module, virtualFile);
            // For a decomposed parent type, the parent directory is copied with the true flag.
            // This brings the sibling child files along with the requested file.
            if (metadataDescribe != null
                    && metadataDescribeIndex.isDecomposedParentMetadataType(module, metadataDescribe.getXmlName())) {
                // decomposed parents are copied with their whole directory
                IcFileUtil.copyToSameRelativePath(sfdxProjectRoot, virtualFile.getParent(), tempDirVirtualFile, true);
            } else {
                // The documents map is passed so that unsaved editor content can be used for the
                // copy. Directories, such as bundles, are copied with the directory flag set.
                IcFileUtil.copyToSameRelativePath(sfdxProjectRoot, virtualFile, documentsToDeploy, tempDirVirtualFile, virtualFile.isDirectory());
                final VirtualFile metaXml = MetaXmlFileType.getMetaXmlFile(module, virtualFile);
                if (metaXml != null) {
                    IcFileUtil.copyToSameRelativePath(sfdxProjectRoot, metaXml, documentsToDeploy, tempDirVirtualFile, false);
                }

                // if the file is in a folder that is required to have metaXml, copy all of them
                if (metadataDescribe != null && metadataDescribe.isInFolder()) {
                    // For in-folder types, the walk climbs from the file's folder upwards, copying
                    // each folder's meta.xml. It stops at the first ancestor that has none. For
                    // example, in A/B it copies B's meta.xml, then A's, then stops at A's parent.
                    VirtualFile parentDir = virtualFile.getParent();
                    while (parentDir != null && MetaXmlFileType.getMetaXmlFile(module, parentDir) != null) {
                        IcFileUtil.copyToSameRelativePath(sfdxProjectRoot, MetaXmlFileType.getMetaXmlFile(module, parentDir), documentsToDeploy, tempDirVirtualFile, false);
                        parentDir = parentDir.getParent();
                    }
                }
            }
            progressIndicator.checkCanceled();
            progressIndicator.setFraction(++i / progressFractionRemaining);
        }

        // Lightning web component test directories cannot be deployed
        final Set<VirtualFile> junkChildren = IcFileUtil.collectChildrenRecursively(tempDirVirtualFile, vf -> vf.isDirectory() && LightningWebComponentsUtil.isTest(vf));
        for (final VirtualFile junkChild : junkChildren) {
            if (!FileUtil.delete(VfsUtil.virtualToIoFile(junkChild))) {
                LOG.warn("Failed to delete directory " + junkChild.getPath() + " which cannot be deployed.");
            }
        }

        progressIndicator.setText("Applying deployment substitution rules");

        // now make a final pass through all the files that have been copied over and run a substitution check
        final double mppi = 1;
        // Only files with a non-binary file type are collected, so binary content is never passed
        // through substitution.
        final Set<VirtualFile> deployedFiles = IcFileUtil.collectChildrenRecursively(tempDirVirtualFile, vf -> {
            final FileType fileType = vf.getFileType();
            return fileType != null && !fileType.isBinary();
        });
        final double deployedFilesFractionRemaining = deployedFiles.size() + mppi;
        i = 0;
        progressIndicator.checkCanceled();
        progressIndicator.setFraction(i / deployedFilesFractionRemaining);

        for (final VirtualFile deployedFile : deployedFiles) {
            try {
                final File deployedIOFile = VfsUtil.virtualToIoFile(deployedFile);
                // The bytes are read from disk inside an application read action, with the
                // IOException carried through the ThrowableComputable.
                final byte[] deployedContent = ApplicationManager.getApplication().runReadAction((ThrowableComputable<byte[], IOException>) () -> FileUtil.loadFileBytes(deployedIOFile));
                final byte[] substitutedContent = ForceComBuilderUtil.getFileContents(module, deployedFile, deployedContent, SubstitutionRuleSet.DEPLOYMENT);    // substitutions
                // The file is written only when the substitution rules changed its content, so
                // unchanged files keep their copied bytes.
                if (!Arrays.equals(deployedContent, substitutedContent)) {      // we actually did make a change
                    FileUtil.writeToFile(deployedIOFile, substitutedContent);
                }
            } catch (final IOException ioex) {
                // A failure leaves that file as it was copied, and the loop continues. The stack
                // trace is logged only when debug logging is on.
                if (LOG.isDebugEnabled()) {
                    LOG.warn("Failed to perform substitutions on file " + deployedFile.getPath() + ".", ioex);
                } else {
                    LOG.warn("Failed to perform substitutions on file " + deployedFile.getPath() + ": " + ioex.getMessage());
                }
            } finally {
                // The finally block advances progress and checks for cancellation even after a
                // failed substitution.
                progressIndicator.checkCanceled();
                progressIndicator.setFraction(++i / deployedFilesFractionRemaining);
            }
        }

        // refresh everything
        tempDirVirtualFile.refresh(false, true);

        progressIndicator.checkCanceled();
        progressIndicator.setFraction(++i / deployedFilesFractionRemaining);

        return tempDirVirtualFile;
    }
}
