/*
 * Submits a Salesforce CLI source deploy or validation for a module's selected files and returns
 * the asynchronous job id. submitDeploymentRequest deploys straight from the SFDX project root
 * unless an open document is unsaved or maps to another file, or deployment substitution rules
 * exist. In those cases populateDeployDir first builds a temporary copy of the project and
 * rewrites its text files with the substituted content. The request then names either a temporary
 * package.xml built from the build selections or, if none could be made, a list of source paths.
 * The org's partial-save setting can override ignoreErrors before the CLI call, and a failed or
 * empty CLI response becomes an IllegalStateException.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.SfdxForceSourceDeployAsyncResponse;
import com.raldevo.intellij.sfdx.SfdxForceSourceDeployAsyncResponse.SfdxForceSourceDeployAsyncResult;
import com.raldevo.intellij.sfdx.SfdxProject;
import com.raldevo.intellij.sfdx.SfdxProject.PackageDirectory;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.BundleUtil;
import com.raldevo.intellij.util.RaldeVoFileUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.MetadataDescribeIndex;
import com.raldevo.util.RaldeVoDebugUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Deployer that carries out the submission step of AbstractForceComMetadataDeployer through the
 * Salesforce CLI rather than direct metadata API calls.
 */
public class ForceComSfdxMetadataDeployer extends AbstractForceComMetadataDeployer {

	private static final Logger LOG = Logger.getInstance(ForceComSfdxMetadataDeployer.class);

	ForceComSfdxMetadataDeployer(@NotNull ForceComBuilder forceComBuilder) {
		super(forceComBuilder, LOG);
	}

	/**
	 * Returns the CLI's job id for the asynchronous deploy. It throws IllegalStateException when
	 * the CLI gives no response, reports a non-zero status, or returns no result object.
	 */
	@Override
	protected @Nullable String submitDeploymentRequest(@NotNull Module module,
													   @NotNull Collection<? extends BuildSelection> buildSelections,
													   @NotNull Set<VirtualFile> deployFiles,
													   @NotNull Map<VirtualFile, Document> documentsToDeploy,
													   @NotNull DeploymentOptions deploymentOptions,
													   boolean validate,
													   boolean wholeModule,
													   @NotNull ProgressIndicator indicator) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Using the Salesforce CLI to deploy the following files for module " + module.getName() + ": { " +
					StringUtil.join(deployFiles, VirtualFile::getName, ", ") + " }.");
		}

		final RaldeVoConnection connection = forceComBuilder.getConnection();
		final RaldeVoConnectionConfig config = connection.config();
		final String jobType = validate ? "validate" : "deploy";
		final String gerund = validate ? "Validating" : "Deploying";
		final String deploymentType = validate ? "Validation" : "Deployment";
		final String preposition = validate ? "in" : "to";
		final String connectionName = config.getConnectionName();

		boolean needsDeploymentDir = false;
		FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();

		// If a document is unsaved, or is mapped to a file other than its key, the project files
		// on disk do not hold the content to deploy, so a separate deployment directory is
		// required. The first such entry is enough, so the loop breaks there.
		for (Map.Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {
			VirtualFile selection = entry.getKey();
			Document document = entry.getValue();

			if (document != null &&
					(fileDocumentManager.isDocumentUnsaved(document) || !Objects.equals(selection, fileDocumentManager.getFile(document)))) {
				needsDeploymentDir = true;
				break;
			}
		}

		indicator.setText("Populating deployment files");
		final VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
		// populateDeployDir drives the indicator's fraction from 0 to 1 over its own steps, so the
		// caller's fraction is saved here and restored once the directory is ready.
		final double currentFraction = indicator.getFraction();
		// The project root is used only when no document needs copying and no deployment
		// substitution rules apply. Otherwise a temporary copy is populated, so substituted
		// content is written into the copy and not into the project files.
		final VirtualFile deployDir = !needsDeploymentDir &&
				!ForceComBuilderUtil.hasSubstitutions(module, config, SubstitutionRuleSet.DEPLOYMENT)
				? sfdxProjectRoot
				: populateDeployDir(module, deployFiles, documentsToDeploy, indicator);
		indicator.setFraction(currentFraction);

		// For a partial deploy each file is named in the progress text: bundle content by file
		// name, and supporting meta.xml files by null rather than a metadata name. Other files use
		// their metadata name. For a whole module the module name is used, e.g. "Deploying
		// MyModule to MyOrg".
		final String deployedFilesDescription = !wholeModule
				? StringUtil.join(deployFiles, virtualFile -> BundleUtil.isBundleContent(module, virtualFile)
				? virtualFile.getName()
				: MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)
				? null
				: RaldeVoMetadataUtil.getMetadataName(module, virtualFile), ", ")
				: module.getName();
		final String deployProgressMessage = gerund + " " + deployedFilesDescription + " " + preposition + " "
				+ connectionName;

		if (LOG.isDebugEnabled()) {
			LOG.debug(deployProgressMessage);
		}

		indicator.setText(deployProgressMessage);

		if (LOG.isDebugEnabled()) {
			LOG.debug("Using SFDX force:source:deploy to " + jobType + " the following files for module '" +
					module.getName() + "' to connection '" + connectionName + "': { " +
					StringUtil.join(deployFiles, VirtualFile::getName, ", ") + " }.");
		} else {
			LOG.info("Using SFDX force:source:deploy to " + jobType + " metadata for module '" + module.getName() + "' to connection '" +
					connectionName + "'.");
		}

		// The connection's username is what gets passed to the CLI to identify the target org.
		final String orgIdentifier = config.getUsername();
		VirtualFile manifestFile;
		// Default manifest location relative to the deploy directory. It is still passed to the
		// CLI as is when the file is absent and no temporary manifest replaces it.
		String manifestPath = "manifest/package.xml";

		// The lookup goes through the deploy directory, which is either the project root or the
		// temporary copy. Any manifest found here is handed to createTempPackageXmlFile as the
		// existing package.xml.
		if ((manifestFile = deployDir.findFileByRelativePath(manifestPath)) != null) {
			LOG.info("Package.xml file found at " + manifestFile.getPath());
		} else {
			LOG.info("No package.xml file found under " + deployDir.getPath() + "/" + manifestPath + ".");
		}

		List<String> sourcePathList = new LinkedList<>();

		if (LOG.isDebugEnabled()) {
			LOG.debug("Attempting to create a temporary package.xml file for selective deployment.");
		}

		String tempManifestPath;

		// A non-empty path means a temporary package.xml was built from the build selections. It
		// then replaces manifestPath, and sourcePathList stays empty, so the CLI is driven by the
		// manifest alone.
		if (StringUtil.isNotEmpty(tempManifestPath = ForceComSfdxMetadataUtil.createTempPackageXmlFile(
				module,
				connection,
				deployDir.findFileByRelativePath("manifest"),
				manifestFile,
				buildSelections,
				true))) {

			if (LOG.isDebugEnabled()) {
				LOG.debug("Created temporary package.xml file '" + tempManifestPath + "'.");
			}

			manifestPath = tempManifestPath;
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Failed to create a temporary package.xml file. Creating a list of specific source paths for deployment.");
			}

			for (VirtualFile file : deployFiles) {
				String sourcePath;

				// Paths are made relative to the project root with '/' separators, which is the
				// layout populateDeployDir copies into. A file outside the root gives a null or
				// empty path and falls back to its absolute path.
				if (StringUtil.isEmpty(sourcePath = VfsUtil.getRelativePath(file, sfdxProjectRoot, '/'))) {
					sourcePath = file.getPath();
				}

				if (LOG.isDebugEnabled()) {
					LOG.debug("Adding source path '" + sourcePath + "'.");
				}

				sourcePathList.add(sourcePath);
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("Deploying { " + StringUtil.join(sourcePathList, ", ") + " }.");
			}
		}

		// A partial-save deployment fails against an org that does not allow partial saves.
		DescribeMetadataResult describeMetadataResult;

		// The setter changes the caller's DeploymentOptions object, so ignoreErrors stays false
		// after this method returns.
		if (deploymentOptions.isIgnoreErrors() && (describeMetadataResult = forceComBuilder.getDescribeMetadataResult()) != null
				&& !describeMetadataResult.isPartialSaveAllowed()) {

			if (LOG.isDebugEnabled()) {
				LOG.debug("Overriding ignoreErrors=true because the target org does not allow partial saves.");
			}

			deploymentOptions.setIgnoreErrors(false);
		}

		if (wholeModule) {
			indicator.setText("Submitting deployment request");
		}

		final SfdxForceSourceDeployAsyncResponse response;

		// When a manifest was created the source path array is empty. A null response is treated
		// as a hard failure rather than an empty deployment.
		if ((response = SfdxUtil.runSfdxForceSourceDeployAsync(module, deployDir, orgIdentifier, deploymentOptions,
				validate, manifestPath, sourcePathList.toArray(new String[0]))) == null) {
			throw new IllegalStateException("No deployment response found.");
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("Received deploy async response:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(response));
		}

		// A non-zero CLI status is turned into an exception message built from the command name,
		// error name and message, each with a default. With all three missing the message is
		// "SourceDeployCommand - <unknown> - <unknown>".
		if (response.status != 0) {

			if (LOG.isDebugEnabled()) {
				LOG.debug(deploymentType + " appears to have failed.");
			}

			final String failure = (StringUtil.isNotEmpty(response.commandName) ? response.commandName : "SourceDeployCommand") +
					" - " + (StringUtil.isNotEmpty(response.name) ? response.name : "<unknown>") + " - " +
					(StringUtil.isNotEmpty(response.message) ? response.message : "<unknown>");

			throw new IllegalStateException(failure);
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("Extracting deployment job ID.");
		}

		final SfdxForceSourceDeployAsyncResult result;

		if ((result = response.result) == null) {
			throw new IllegalStateException("No deployment result found.");
		}

		return result.id;
	}

	/**
	 * Creates a new temporary directory, fills it with a copy of the SFDX project, and returns it
	 * as a VirtualFile. It copies sfdx-project.json, the manifest, each package directory and then
	 * the selected files, removes Lightning web component test directories, and applies deployment
	 * substitutions. Each step checks for cancellation.
	 */
	private @NotNull VirtualFile populateDeployDir(@NotNull Module module,
												   @NotNull Set<VirtualFile> virtualFiles,
												   @NotNull Map<VirtualFile, Document> documentsToDeploy,
												   @NotNull ProgressIndicator progressIndicator) {

		// Progress runs over the three setup copy steps plus one step per file.
		double fractionCount = 3.0 + virtualFiles.size();
		// With 5 selected files fractionCount is 8, so after the three setup copies the fraction
		// reads 3/8 and it reaches 1 after the last file.
		double currentFraction = 0.0;

		progressIndicator.setIndeterminate(false);
		progressIndicator.setFraction(currentFraction / fractionCount);

		String projectName = FileUtil.sanitizeFileName(module.getName());
		String connectionName = FileUtil.sanitizeFileName(forceComBuilder.getConnection().getConnectionName());

		final VirtualFile deployDir;
		final File deployDirIO;

		// The directory name combines the sanitized module and connection names. The final true
		// asks for deletion on JVM exit, and findFileByIoFile refreshes so the VFS sees the new
		// directory.
		deployDir = VfsUtil.findFileByIoFile(deployDirIO = FileUtilRt.createTempDirectory(projectName + "-" + connectionName + "-deploy", null, true), true);
		LOG.info("Populating deployment directory " + deployDir.getPath() + ".");

		// Copy the sfdx-project.json file into the deployment directory.
		VirtualFile sfdxProjectRoot = SfdxUtil.getSfdxProjectRoot(module);
		VirtualFile sfdxProjectFile;

		// The project file is required; without it there is no deployable SFDX project, so
		// population stops with an exception.
		if ((sfdxProjectFile = SfdxUtil.getSfdxProjectFile(module)) == null) {
			throw new IllegalStateException("Failed to find the sfdx-project.json file for module " + module.getName() + ".");
		}

		RaldeVoFileUtil.copyToSameRelativePath(sfdxProjectRoot, sfdxProjectFile, deployDir, false);
		progressIndicator.checkCanceled();
		progressIndicator.setFraction(++currentFraction / fractionCount);

		// Copy the manifest file, if any.
		VirtualFile manifestFile;

		if ((manifestFile = SfdxUtil.getSfdxManifestFile(module)) != null) {
			RaldeVoFileUtil.copyToSameRelativePath(sfdxProjectRoot, manifestFile, deployDir, false);
		}

		progressIndicator.checkCanceled();
		progressIndicator.setFraction(++currentFraction / fractionCount);

		SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);

		if (sfdxProject != null) {
			// Each package directory path is split on '/' and resolved under the project root.
			// Entries that are missing or are not directories are skipped. Whole package
			// directories are copied before the selected files, so the selected copies with
			// document content land over the plain ones.
			for (PackageDirectory packageDirectory : sfdxProject.packageDirectories) {
				final VirtualFile relativePackageDirectory = VfsUtil.findRelativeFile(sfdxProjectRoot,
						StringUtil.split(packageDirectory.path, "/").toArray(new String[0]));

				if (relativePackageDirectory != null && relativePackageDirectory.isDirectory()) {
					RaldeVoFileUtil.copyToSameRelativePath(sfdxProjectRoot, relativePackageDirectory, deployDir, false);
				}
			}
		}

		progressIndicator.checkCanceled();
		progressIndicator.setFraction(++currentFraction / fractionCount);

		// Copy the files to the deployment directory.
		DescribeMetadataObject metadataDescribe;
		final MetadataDescribeIndex metadataDescribeIndex = forceComBuilder.getMetadataDescribeIndex();

		for (VirtualFile virtualFile : virtualFiles) {

			// When the file's metadata type is the parent of a decomposed type, its whole parent
			// directory is copied with the directory flag set, instead of just the single file.
			if ((metadataDescribe = forceComBuilder.getMetadataDescribe(module, virtualFile)) != null &&
					metadataDescribeIndex.isDecomposedParentMetadataType(module, metadataDescribe.getXmlName())) {

				// For decomposed types we copy the parent directory.
				RaldeVoFileUtil.copyToSameRelativePath(sfdxProjectRoot, virtualFile.getParent(), deployDir, true);

			} else {

				// The document map is passed so this copy can use the document content of the
				// selection rather than only what is on disk.
				RaldeVoFileUtil.copyToSameRelativePath(sfdxProjectRoot, virtualFile, documentsToDeploy, deployDir,
						virtualFile.isDirectory());

				// For all other types we always copy the meta.xml file, if applicable.
				VirtualFile metaXmlFile;

				if ((metaXmlFile = MetaXmlFileType.getMetaXmlFile(module, virtualFile)) != null) {
					RaldeVoFileUtil.copyToSameRelativePath(sfdxProjectRoot, metaXmlFile, documentsToDeploy, deployDir, false);
				}

				// If the metadata type lives in folders, we also copy the folders' meta.xml files.
				if (metadataDescribe != null && metadataDescribe.isInFolder()) {
					VirtualFile metaXmlParent = virtualFile.getParent();

					// Walks up from the file's parent, copying each ancestor's meta.xml, and stops
					// at the first ancestor without one. For reports/A/B/x.report with meta files
					// for B and A, both are copied.
					while (metaXmlParent != null && MetaXmlFileType.getMetaXmlFile(module, metaXmlParent) != null) {
						RaldeVoFileUtil.copyToSameRelativePath(sfdxProjectRoot, MetaXmlFileType.getMetaXmlFile(module, metaXmlParent),
								documentsToDeploy, deployDir, false);
						metaXmlParent = metaXmlParent.getParent();
					}
				}
			}

			progressIndicator.checkCanceled();
			progressIndicator.setFraction(++currentFraction / fractionCount);
		}

		// Delete Lightning web component test directories, which cannot be deployed.
		Set<VirtualFile> cannotBeDeployedDirs = RaldeVoFileUtil.collectChildrenRecursively(deployDir,
				virtualFile ->
					virtualFile.isDirectory() &&
					LightningWebComponentsUtil.isTest(virtualFile));

		for (VirtualFile directory : cannotBeDeployedDirs) {

			// A directory that cannot be deleted is only logged, and deployment continues with it
			// in place.
			if (!FileUtil.delete(VfsUtil.virtualToIoFile(directory))) {
				LOG.warn("Failed to delete directory " + directory.getPath() + " which cannot be deployed.");
			}
		}

		// Calculate the number of fraction steps we will execute for deployment substitutions.
		progressIndicator.setText("Applying deployment substitution rules");

		// Only files whose type is known and not binary receive substitutions. This second
		// progress phase restarts at zero, with one extra step for the final refresh.
		Set<VirtualFile> deploymentFiles =
				RaldeVoFileUtil.collectChildrenRecursively(deployDir, virtualFile -> {
					FileType fileType;
					return (fileType = virtualFile.getFileType()) != null && !fileType.isBinary();
				});

		fractionCount = 1.0 + deploymentFiles.size();

		currentFraction = 0.0;
		progressIndicator.checkCanceled();
		progressIndicator.setFraction(currentFraction / fractionCount);

		for (VirtualFile deploymentFile : deploymentFiles) {

			try {
				final File deploymentFileIO = VfsUtil.virtualToIoFile(deploymentFile);
				// The bytes are read inside a read action. An IOException leaves the file as
				// copied and only logs it, while the finally block still checks cancellation and
				// advances progress for every file.
				final byte[] originalFileBytes = ApplicationManager.getApplication()
						.runReadAction((ThrowableComputable<byte[], IOException>)() -> FileUtil.loadFileBytes(deploymentFileIO));
				final byte[] substitutedFileBytes = ForceComBuilderUtil.getFileContents(module, deploymentFile, originalFileBytes, SubstitutionRuleSet.DEPLOYMENT);

				// A file is rewritten only when substitution changed its bytes.
				if (!Arrays.equals(originalFileBytes, substitutedFileBytes)) {
					FileUtil.writeToFile(deploymentFileIO, substitutedFileBytes);
				}
			} catch (IOException e) {
				LOG.warn("Failed to perform substitutions on file " + deploymentFile.getPath() + ".");
			} finally {
				progressIndicator.checkCanceled();
				progressIndicator.setFraction(++currentFraction / fractionCount);
			}
		}

		// A synchronous recursive refresh makes the VFS reflect the I/O writes and deletions
		// before the caller looks up the manifest through this directory.
		deployDir.refresh(false, true);
		progressIndicator.checkCanceled();
		progressIndicator.setFraction(++currentFraction / fractionCount);

		return deployDir;
	}
}
