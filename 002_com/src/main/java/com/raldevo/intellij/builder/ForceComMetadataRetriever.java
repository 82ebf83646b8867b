package com.raldevo.intellij.builder;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleContentsSynchronizationListener;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.ui.tree.FolderHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.ui.tree.IdentityMetadataTreeNodeAccessor;
import com.raldevo.intellij.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.util.RaldeVoDiffUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.intellij.util.MetadataDescribeIndex;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.VariableLengthPollingInterval;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.ZipUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.AsyncResult;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.metadata.RetrieveMessage;
import com.sforce.soap.metadata.RetrieveRequest;
import com.sforce.soap.metadata.RetrieveResult;
import com.sforce.soap.metadata.RetrieveStatus;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code ForceComMetadataRetriever An object of this type retrieves metadata
 * from the server}.
 */
public class ForceComMetadataRetriever {

	private static Logger LOG = Logger.getInstance(ForceComMetadataRetriever.class);
	/**
	 * Per-file path resolution logs go to this separate trace logger, keeping the regular debug
	 * log short.
	 */
	private static final Logger TRACE = RaldeVoDebugUtil.getTraceLogger(ForceComMetadataRetriever.class);

	/* Enumerated Types */

	/**
	 * {@code PostRetrieveAction An enumerated type that enumerates the actions
	 * that may be taken after metadata is successfully retrieved}.
	 */
	public enum PostRetrieveAction {
		/**
		 * REFRESH always uses a CUSTOM scope (see refresh) and overwrites only local files that
		 * already exist.
		 */
		POPULATE, DIFF_DIRECTORIES, DIFF_FILES, REFRESH
	}

	/* Class Members */

	// The builder for this metadata retriever
	private final ForceComBuilder forceComBuilder;

	/* Constructors */

	/**
	 * {@code ForceComMetadataRetriever} Constructs a new {@code ForceComMetadataRetriever}.
	 *
	 * @param forceComBuilder The builder for this metadata retriever.
	 */
	ForceComMetadataRetriever(ForceComBuilder forceComBuilder) {

		this.forceComBuilder = forceComBuilder;
	}

	/**
	 * Retrieves metadata from the server for the provided {@link Module} and runs the specified
	 * {@link PostRetrieveAction} on the retrieved metadata.
	 *
	 * @param module The {@link Module} for which to retrieve metadata.
	 * @param buildScope The {@link BuildScope} determining whether this metadata retrieval is for a {@link BuildScope#CONTEXT} build or a
	 * {@link BuildScope#CUSTOM} build.
	 * @param buildSelections The objects (if any) that are selected for retrieve under the {@link BuildScope#CUSTOM} build scope.
	 * @param postRetrieveAction The action to run on the retrieved metadata.
	 * @param frame If {@code true}, the diff, if generated, will open in a frame rather than a dialog.
	 * @param onFinish An optional {@link Runnable} to be run on completion.
	 */
	void retrieve(
			@NotNull final Module module,
			@NotNull final BuildScope buildScope,
			@Nullable final Collection<BuildSelection> buildSelections,
			@NotNull final PostRetrieveAction postRetrieveAction,
			final boolean frame,
			@Nullable final Runnable onFinish) {

		// Get the module facet state
		RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
		// A module without an Illuminated Cloud facet is silently ignored.
		if (facetState == null) return;

		// Compute the strings for use in progress indicators, messages, etc.
		final String operation = postRetrieveAction == PostRetrieveAction.REFRESH ? "Refresh" : "Retrieval";
		final String operationDuring = postRetrieveAction == PostRetrieveAction.REFRESH ? "Refreshing" : "Retrieving";
		final String operationAfter = postRetrieveAction == PostRetrieveAction.REFRESH ? "Refreshed" : "Retrieved";

		// Log the retrieve request
		if (LOG.isDebugEnabled()) LOG.debug(operationDuring + " metadata for module " + module.getName());

		// Record the start time in order to show the user how long the retrieve process took once complete
		final Date startTime = new Date();

		// Get the name of the connection
		String title = operationDuring + " metadata for " + module.getName();
		RaldeVoConnection connection = forceComBuilder.getConnection();
		String connectionName = connection != null ? connection.config().getConnectionName() : null;
		if (StringUtil.isNotEmpty(connectionName)) title += " from " + connectionName;

		// Run the retrieval as a background task with progress
		ProgressManager.getInstance().run(new Task.Backgroundable(forceComBuilder.getProject(), title, true, PerformInBackgroundOption.DEAF) {
			@Override
			public void run(@NotNull ProgressIndicator progressIndicator) {
				try {
					// Initialize the progress indicator
					double numSteps = 11;
					double currentStep = 0;
					progressIndicator.setFraction(currentStep / numSteps);
					progressIndicator.setText("Retrieving metadata information");

					// Get the metadata describes for this builder ahead of time so that they can be reused for each file in the retrieved archive
					forceComBuilder.getMetadataDescribesByDirectoryName();
					progressIndicator.setFraction(++currentStep / numSteps);
					forceComBuilder.checkCanceled(progressIndicator);

					// Create the retrieve request
					progressIndicator.setText("Creating retrieve request");
					final RetrieveRequest retrieveRequest = new RetrieveRequest();
					// The configured version string is parsed to a double here. A non-numeric
					// value throws NumberFormatException, which is reported by the generic catch
					// at the end of the task.
					double apiVersion = Double.valueOf(forceComBuilder.getConnection().config().getApiVersion());
					retrieveRequest.setApiVersion(apiVersion);
					if (LOG.isDebugEnabled()) LOG.debug("Creating a retrieve request for API version " + apiVersion);

					// If this is a context or custom build, do selective retrieval
					boolean selectiveRetrieval = buildScope == BuildScope.CONTEXT || buildScope == BuildScope.CUSTOM;

					// Check the content selection type before deciding how to invoke the retrieve. ALL_PACKAGE with a
					// package name and no selective retrieval simply uses the single package element with the package name
					ModuleContents moduleContents = facetState.getModuleContents();
					// A module without stored contents is treated as ALL_PACKAGE. This also
					// guarantees that moduleContents is non-null in the PACKAGE_XML case below.
					final ModuleContents.ContentSelectionType contentSelectionType = moduleContents != null ? moduleContents.getContentSelectionType() : ModuleContents.ContentSelectionType.ALL_PACKAGE;
					String packageName = facetState.getPackageName();
					// A whole-package request is used only when all three hold: ALL_PACKAGE
					// content, a non-empty package name, and a non-selective scope. Any CONTEXT or
					// CUSTOM build, or a module with no package name, falls through to an
					// unpackaged manifest.
					if (contentSelectionType == ModuleContents.ContentSelectionType.ALL_PACKAGE && StringUtil.isNotEmpty(packageName) && !selectiveRetrieval) {
						retrieveRequest.setSinglePackage(true);
						retrieveRequest.getPackageNames().add(packageName);
						if (LOG.isDebugEnabled()) LOG.debug("Retrieving all metadata for package " + packageName + ".");
					}

					// Otherwise, retrieve an unpackaged manifest created from the module and the build selections
					else {
						final com.sforce.soap.metadata.Package metadataPackage = ForceComBuilderUtil.createMetadataPackage(module, buildSelections);
						retrieveRequest.setUnpackaged(metadataPackage);
						if (LOG.isDebugEnabled()) {
							switch (contentSelectionType) {
							case ALL_PACKAGE:
								if (StringUtil.isNotEmpty(packageName))
									LOG.debug("Retrieving all metadata for package " + packageName + ".");
								else LOG.debug("Retrieving all metadata.");
								break;
							case PACKAGE_XML:
								LOG.debug("Retrieving all metadata for " + moduleContents.getPackageXmlRelativePath()+ " (" + getNumItems(metadataPackage) + " items).");
								break;
							case SELECTED:
								LOG.debug("Retrieving selected metadata  (" + getNumItems(metadataPackage) + " items).");
								break;
							}
						}
					}
					progressIndicator.setFraction(++currentStep / numSteps);
					forceComBuilder.checkCanceled(progressIndicator);

					// Submit the retrieve request
					progressIndicator.setText("Submitting retrieve request");
					if (LOG.isDebugEnabled()) {
						String jsonRetrieveRequest = RaldeVoDebugUtil.DEBUG_GSON.toJson(retrieveRequest);
						LOG.debug("Sending retrieve request:\n" + jsonRetrieveRequest);
					}
					final AsyncResult asyncResult = forceComBuilder.runWithClient(
							new ThrowableComputable<AsyncResult, Exception>() {
								@Override
								public AsyncResult compute() throws Exception {

									return forceComBuilder.getMetadataApi().retrieve(retrieveRequest);
								}
							});
					progressIndicator.setFraction(++currentStep / numSteps);
					forceComBuilder.checkCanceled(progressIndicator);

					// Check the status of the retrieve request
					progressIndicator.setText("Checking retrieve status");
					final String retrieveAsyncProcessId = asyncResult.getId();
					// Without an async process id nothing can be polled. The task ends with only a
					// log warning: no user notification and no onFinish.
					if (retrieveAsyncProcessId == null) {
						LOG.warn("Failed to create an async process for the retrieve request.");
						return;
					}
					if (LOG.isDebugEnabled()) LOG.debug("Submitted retrieve request with async process ID " + retrieveAsyncProcessId);
					RetrieveResult retrieveResult = null;

					// If the retrieve request is still processing, progressively delay before polling its status again
					VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(ForceComMetadataRetriever.class.getSimpleName() + ".retrieve");
					// The first status check happens immediately. A sleep is taken only between
					// checks while the request is not done, and each wait is longer than the last.
					// Cancellation is checked after every poll, so a cancel takes effect at the
					// next poll rather than during a sleep.
					do {
						if (LOG.isDebugEnabled()) LOG.debug("Polling the status of the retrieve request.");
						retrieveResult = forceComBuilder.runWithClient(
								new ThrowableComputable<RetrieveResult, Exception>() {
									@Override
									public RetrieveResult compute() throws Exception {

										// Passing false polls status without transferring the
										// archive. The archive is fetched once, after the loop,
										// with true.
										return forceComBuilder.getMetadataApi().checkRetrieveStatus(retrieveAsyncProcessId, false);
									}
								});
						forceComBuilder.checkCanceled(progressIndicator);
						RetrieveStatus retrieveStatus = retrieveResult.getStatus();
						String retrieveStatusValue = retrieveStatus.value();
						progressIndicator.setText("Status: " + retrieveStatusValue);
						if (LOG.isDebugEnabled()) LOG.debug("Status: " + retrieveStatusValue);

						// Wait before polling again if the retrieve request is still processing
						if (!retrieveResult.isDone()) {
							if (LOG.isDebugEnabled()) LOG.debug("Retrieve request is still processing.");
							// Progress is indeterminate only while waiting on the server; it is
							// switched back before the next fractional update.
							progressIndicator.setIndeterminate(true);
							Thread.sleep(pollingInterval.next());
						}
					} while (!retrieveResult.isDone());
					progressIndicator.setIndeterminate(false);
					progressIndicator.setFraction(++currentStep / numSteps);
					forceComBuilder.checkCanceled(progressIndicator);
					if (LOG.isDebugEnabled()) LOG.debug("Retrieve complete.");

					// Now that the retrieve request has completed, get the archive of metadata
					progressIndicator.setText("Retrieving archive");
					retrieveResult = forceComBuilder.runWithClient(
							new ThrowableComputable<RetrieveResult, Exception>() {
								@Override
								public RetrieveResult compute() throws Exception {

									// The archive is requested only once the request is done, so
									// it is downloaded exactly once.
									return forceComBuilder.getMetadataApi().checkRetrieveStatus(retrieveAsyncProcessId, true);
								}
							});
					progressIndicator.setFraction(++currentStep / numSteps);
					forceComBuilder.checkCanceled(progressIndicator);

					// If the metadata retrieval was not successful, then handle the errors
					if (!retrieveResult.isSuccess()) {
						RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), retrieveResult.getErrorMessage());
						return;
					}

					// Write the retrieved archive of metadata to disk
					byte[] zipFileBytes = retrieveResult.getZipFile();
					// An archive that is missing or has zero bytes counts as a failure even when
					// the status was success. The per-file messages are joined, one per line, as
					// "fileName - problem".
					if (zipFileBytes == null || zipFileBytes.length == 0) {
						List<RetrieveMessage> messages = retrieveResult.getMessages();
						if (ContainerUtil.isEmpty(messages)) {
							RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), "Retrieve returned empty archive and no diagnostic messages");
							return;
						}
						String errorMessage = StringUtil.join(messages, new Function<RetrieveMessage, String>() {
							@Override
							public String fun(RetrieveMessage retrieveMessage) {

								return retrieveMessage.getFileName() + " - " + retrieveMessage.getProblem();
							}
						}, RaldeVoConstants.LINE_SEPARATOR);
						RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), "Retrieve failed:" + RaldeVoConstants.LINE_SEPARATOR + errorMessage);
						return;
					}
					if (LOG.isDebugEnabled()) LOG.debug("Retrieved an archive of size " + zipFileBytes.length + " bytes.");
					progressIndicator.setText("Writing retrieved archive");
					// The random UUID keeps concurrent retrieves of the same module from sharing
					// an archive or working directory. The module name is sanitized because it
					// becomes part of a filename.
					String zipFilename = FileUtil.sanitizeFileName(module.getName() + "-" + UUID.randomUUID().toString());
					// The temp archive is created to be deleted on exit, so early returns do not
					// leave it behind permanently.
					File zipFile = FileUtil.createTempFile(zipFilename, ".zip", true);
					FileUtil.writeToFile(zipFile, zipFileBytes);
					progressIndicator.setFraction(++currentStep / numSteps);
					if (LOG.isDebugEnabled()) LOG.debug("Wrote retrieved archive to " + zipFile.getAbsolutePath());

					// Extract the retrieved archive of metadata
					progressIndicator.setText("Extracting archive");
					// The working directory sits next to the archive and shares its base name. Any
					// leftover directory with that name is removed first, so mkdirs below starts
					// from nothing.
					String extractDirName = FileUtil.getNameWithoutExtension(zipFile);
					File workingDir = new File(zipFile.getParentFile(), extractDirName);
					if (workingDir.exists()) FileUtil.delete(workingDir);
					File extractDir = new File(workingDir, "tmp");
					if (!extractDir.mkdirs()) {
						LOG.warn("Failed to create the extract tmp directory " + extractDir.getAbsolutePath() + ".");
						return;
					}
					ZipUtil.extract(zipFile, extractDir, null);
					progressIndicator.setFraction(++currentStep / numSteps);
					forceComBuilder.checkCanceled(progressIndicator);
					if (LOG.isDebugEnabled()) LOG.debug("Extracted retrieved archive to " + extractDir.getAbsolutePath());

					// If this is a context or custom build or an SFDX project, remove the retrieved package.xml
					if (BuildScope.CONTEXT == buildScope || BuildScope.CUSTOM == buildScope || SfdxUtil.isSfdxProject(module.getProject())) {
						File packageXmlParentDir = extractDir;
						File unpackagedDir = new File(extractDir, "unpackaged");
						if (unpackagedDir.exists() && unpackagedDir.isDirectory())
							packageXmlParentDir = unpackagedDir;
						File packageXmlFile = new File(packageXmlParentDir, "package.xml");
						if (packageXmlFile.exists() && !FileUtil.delete(packageXmlFile))
							LOG.warn("Failed to remove the retrieved package.xml file. It will be presented with differences.");
					}

					// Place the retrieved files into a difference directory that mirrors the local source tree, then
					// extract static resource bundles and update the build success dates
					progressIndicator.setText("Preparing retrieved files");
					// The order below matters. Bundles must be extracted into the diff tree before
					// build dates are recorded, so that bundle directories rather than .resource
					// files get timestamps. Substitution rules run after extraction so they also
					// reach the extracted bundle contents.
					File diffDir = prepareDiffDir(module, workingDir, extractDir);
					// A null diff directory ends the retrieve with only a warning. There is no
					// notification, onFinish is never run, and the temp archive is left to be
					// deleted on exit.
					if (diffDir != null) {
						progressIndicator.setFraction(++currentStep / numSteps);
						forceComBuilder.checkCanceled(progressIndicator);
						extractStaticResourceBundles(module, diffDir);
						updateBuildSuccessDates(module, diffDir);

						// Remove the retrieved archive from the filesystem
						if (LOG.isDebugEnabled()) LOG.debug("Removing archive file.");

						//noinspection ResultOfMethodCallIgnored
						FileUtil.delete(zipFile);

						// Run the retrieval substitution rules over the retrieved contents
						progressIndicator.setText("Applying retrieval substitution rules");
						applyRetrievalSubstitutionRules(module, diffDir, progressIndicator);
						progressIndicator.setFraction(++currentStep / numSteps);
						forceComBuilder.checkCanceled(progressIndicator);

						// Before running the comparison, refresh the virtual file system so that the files under the diff
						// root are up-to-date
						progressIndicator.setText("Refreshing virtual file system");
						if (LOG.isDebugEnabled()) LOG.debug("Refreshing the virtual file system before comparison.");
						// The diff tree was written with java.io, so it is refreshed into the VFS
						// before any diff or populate reads it as VirtualFiles.
						VirtualFile diffVirtualDir = VfsUtil.findFileByIoFile(diffDir, true);
						VfsUtil.markDirtyAndRefresh(false, true, true, diffVirtualDir);
						progressIndicator.setFraction(++currentStep / numSteps);
						forceComBuilder.checkCanceled(progressIndicator);

						// Close any code coverage before proceeding
						ForceComBuilderUtil.closeCoverage();

						Pair<Set<String>, Set<String>> successesAndFailures = null;
						// For the diff actions this counts every file property in the archive.
						// POPULATE and REFRESH replace it with the number of files actually
						// written.
						int numComponents = retrieveResult != null && !ContainerUtil.isEmpty(retrieveResult.getFileProperties()) ?
								retrieveResult.getFileProperties().size() : 0;

						// If the POPULATE action was requested, then populate the local files with the retrieved versions
						if (PostRetrieveAction.POPULATE == postRetrieveAction) {
							progressIndicator.setText("Populating local metadata from retrieved metadata");
							successesAndFailures = populate(module, diffDir, postRetrieveAction, onFinish);
							if (successesAndFailures != null) {
								Set<String> successes = successesAndFailures.getFirst();
								numComponents = successes.size();
							}
						}

						// If the DIFF_DIRECTORIES action was requested, then show the difference between the retrieved
						// contents and the local contents in a diff directory dialog or frame
						if (PostRetrieveAction.DIFF_DIRECTORIES == postRetrieveAction) {
							progressIndicator.setText("Comparing retrieved metadata with local metadata");
							showDirectoryDiff(module, diffDir, frame, onFinish);
						}

						// Otherwise, if the DIFF_FILES action was requested, then display a file diff for each single file
						else if (PostRetrieveAction.DIFF_FILES == postRetrieveAction) {
							progressIndicator.setText("Comparing retrieved metadata with local metadata");
							showFileDiff(module, diffDir, frame);
						}

						// Otherwise, if the action is REFRESH, populate (ie. overwrite) existing local files with the retrieved
						// versions in the diff directory and notify the user with a notification
						else if (PostRetrieveAction.REFRESH == postRetrieveAction) {
							progressIndicator.setText("Refreshing local metadata from retrieved metadata");
							successesAndFailures = populate(module, diffDir, postRetrieveAction, onFinish);
							if (successesAndFailures != null) {
								Set<String> successes = successesAndFailures.getFirst();
								numComponents = successes.size();
							}
						}
						progressIndicator.setFraction(++currentStep / numSteps);

						// Get the duration in order to show the user how long it took
						Date endTime = new Date();
						long duration = endTime.getTime() - startTime.getTime();
						String connectionName = forceComBuilder.getConnection().config().getConnectionName();
						// A FAILED status turns the completion notification into an error
						// notification.
						RetrieveStatus retrieveResultStatus = retrieveResult != null ? retrieveResult.getStatus() : RetrieveStatus.FAILED;
						String message = operationAfter + " " + numComponents + " components from " + connectionName + " in " + StringUtil.formatDuration(duration) + " with status " + retrieveResultStatus.name() + ".";
						NotificationType notificationType = RetrieveStatus.FAILED == retrieveResultStatus ? NotificationType.ERROR : NotificationType.INFORMATION;

						// Show a notification
						RaldeVoNotificationUtil.notify(forceComBuilder.getProject(), operation + " Complete", message, notificationType, RaldeVoNotificationUtil.MESSAGES);

						// Post detailed status messages if available
						if (successesAndFailures != null) forceComBuilder.postDetailedStatus(operation + " from", message, successesAndFailures);
					} else {
						LOG.warn("Failed to create and populate the difference directory structure.");
					}
				} catch (ProcessCanceledException e) {
					// ignore, as it's benign
				} catch (Exception e) {
					RaldeVoExceptionUtil.handleError(forceComBuilder.getProject(), e);
				}
			}
		});
	}

	/**
	 * Creates the difference directory under the specified working directory and places the retrieved files in it
	 * according to the layout of the local source tree.
	 *
	 * @param module The module for which the diff directory is created.
	 * @param workingDir The working directory for which the diff directory is created.
	 * @param extractDir The extract directory that contains the retrieved metadata.
	 *
	 * @return A file referencing the created directory or {@code null} if it cannot be created.
	 *
	 * @throws Exception An unexpected exception.
	 */
	@Nullable
	private File prepareDiffDir(@NotNull Module module, @NotNull File workingDir, @NotNull File extractDir) throws Exception {

		// If the 'unpackaged' directory exists under the extract directory, then treat that as the extract directory
		File unpackagedDir = new File(extractDir, "unpackaged");
		if (unpackagedDir.exists() && unpackagedDir.isDirectory()) {
			if (LOG.isDebugEnabled()) LOG.debug("Using the 'unpackaged' directory as the extract root directory.");
			extractDir = unpackagedDir;
		}

		// Get a mapping of all existing files under the main source roots by simple file name. This mapping will be
		// used to match retrieved files to existing files
		Map<String, VirtualFile> existingFilesByName = new HashMap<String, VirtualFile>();
		ContentEntry mainContentEntry = RaldeVoProjectUtil.getMainContentEntry(module);
		if (mainContentEntry != null) {
			if (LOG.isDebugEnabled()) LOG.debug("The main content entry is " + mainContentEntry.getFile().getPath() + ".");
			VirtualFile mainSourceRoots[] = mainContentEntry.getSourceFolderFiles();
			for (VirtualFile mainSourceRoot : mainSourceRoots) {
				if (LOG.isDebugEnabled()) LOG.debug("Indexing files under source root " + mainSourceRoot.getPath() + ":");
				List<VirtualFile> existingFiles = VfsUtil.collectChildrenRecursively(mainSourceRoot);
				for (VirtualFile existingFile : existingFiles) {
					if (!existingFile.isDirectory()) {
						if (LOG.isDebugEnabled()) LOG.debug("  " + VfsUtil.getRelativePath(existingFile, mainSourceRoot, '/'));
						existingFilesByName.put(existingFile.getName(), existingFile);
					}
				}
			}
		}

		// Create the diff root directory
		File diffDir = new File(workingDir, "diff");
		// mkdirs returns false if the directory already exists. That cannot happen here, because
		// the working directory was deleted before extraction.
		if (!diffDir.mkdirs()) {
			LOG.warn("Failed to create the diff root directory " + diffDir.getAbsolutePath() + ".");
			return null;
		}
		if (LOG.isDebugEnabled()) LOG.debug("Created diff root directory " + diffDir.getAbsolutePath() + ".");

		// Place retrieved files in the diff directory according to their metadata name
		if (LOG.isDebugEnabled()) LOG.debug("Placing retrieved files in the diff directory.");
		VirtualFile extractVirtualDir = VfsUtil.findFileByIoFile(extractDir, true);
		if (extractVirtualDir != null) {
			Project project = forceComBuilder.getProject();
			MetadataDescribeIndex metadataDescribeIndex = new MetadataDescribeIndex(forceComBuilder.getMetadataDescribesByDirectoryName().values());
			VirtualFile projectRoot = project.getBaseDir();
			VirtualFile defaultSourceRoot = RaldeVoProjectUtil.getDefaultSourceRoot(module);
			VirtualFile testSourceRoot = RaldeVoProjectUtil.getTestSourceRoot(module);
			if (LOG.isDebugEnabled()) {
				LOG.debug("projectRoot = " + (projectRoot != null ? projectRoot.getPath() : "null"));
				LOG.debug("defaultSourceRoot = " + (defaultSourceRoot != null ? defaultSourceRoot.getPath() : "null"));
				LOG.debug("testSourceRoot = " + (testSourceRoot != null ? testSourceRoot.getPath() : "null"));
			}

			List<VirtualFile> retrievedVirtualFiles = VfsUtil.collectChildrenRecursively(extractVirtualDir);
			for (VirtualFile retrievedVirtualFile : retrievedVirtualFiles) {
				if (LOG.isDebugEnabled()) LOG.debug("Processing " + retrievedVirtualFile.getPath() + ".");
				if (!retrievedVirtualFile.isDirectory()) {

					// Use the metadata filename, except for Lightning bundle content, which keeps its own file name
					String retrievedFilename = retrievedVirtualFile.getName();
					// Other files are renamed to their local metadata filename before matching.
					// Lightning bundle files keep their names because they are matched as they
					// are.
					if (!LightningBundleUtil.isLightningBundleContent(retrievedVirtualFile))
						retrievedFilename = RaldeVoMetadataUtil.getMetadataFilename(project, retrievedVirtualFile, metadataDescribeIndex);
					if (LOG.isDebugEnabled()) LOG.debug("  Using filename " + retrievedFilename + ".");
					VirtualFile existingFile = existingFilesByName.get(retrievedFilename);

					// If the file has a matching local existing file by simple file name, then place the retrieved file in
					// the diff root as a child of the same directory under which the existing file resides, relative to
					// the project root or content root (if it's outside of the project root)
					if (existingFile != null) {
						// mainContentEntry is non-null here, because the name map is only filled
						// when a main content entry exists.
						if (LOG.isDebugEnabled()) LOG.debug("  Matched against existing file " + VfsUtil.getRelativePath(existingFile, mainContentEntry.getFile(), '/') + ".");
						File toDir = diffDir;
						// Example: a local match at <projectRoot>/src/classes/Foo.cls gives
						// "src/classes/Foo.cls". The loop below creates diff/src/classes and skips
						// the last component, which is the file name. The retrieved file then
						// lands at diff/src/classes/Foo.cls under its metadata filename.
						VirtualFile relativeToDir = VfsUtil.isAncestor(projectRoot, existingFile, true) ? projectRoot : ApexPsiUtil.getContentRoot(project, existingFile);
						if (relativeToDir != null) {
							String relativePath = VfsUtil.getRelativePath(existingFile, relativeToDir, '/');
							List<String> relativePathComponents = StringUtil.split(relativePath, "/");

							//noinspection ConstantConditions
							if (relativePathComponents.size() > 1) {
								for (int i = 0; i < relativePathComponents.size() - 1; ++i) {
									String subdirName = relativePathComponents.get(i);
									toDir = new File(toDir, subdirName);
									//noinspection ResultOfMethodCallIgnored
									if (!toDir.exists() && !toDir.mkdirs()) {
										LOG.warn("Failed to create the target directory " + toDir.getAbsolutePath() + ".");
										return null;
									}
								}
							}
							File retrievedFile = VfsUtil.virtualToIoFile(retrievedVirtualFile);
							moveOrCopy(retrievedFile, toDir, retrievedFilename);
						} else LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for " + existingFile.getPath() + ". It will be skipped.");
					}

					// If there is no matching local file by simple filename, then place the retrieved file in the diff root
					// under the project root or content root (if it's outside of the project root)
					else {
						if (LOG.isDebugEnabled()) LOG.debug("  No matching existing file found.");
						// An unmatched file is given the source root's path relative to the
						// project or content root, followed by its own path relative to the
						// extract root. Example: default root "src" plus "classes/Bar.cls" gives
						// diff/src/classes/Bar.cls.
						List<String> relativePathComponents = new LinkedList<String>();

						// If there is a test source root configured and this is a test file, then treat it as such. Also, if
						// the retrieved file is metadata and the pending metadata file is a test, then treat the retrieved file
						// as if it is a test to ensure that it is placed in the same source root as that of the metadata file
						if (testSourceRoot != null && (
								ApexLanguage.isTestClass(project, retrievedVirtualFile) ||
										MetaXmlFileType.isSupportingMetaXmlFile(retrievedVirtualFile) && ApexLanguage.isTestClass(project, MetaXmlFileType.getMetadataFile(retrievedVirtualFile)))) {
							VirtualFile relativeToDir = VfsUtil.isAncestor(projectRoot, testSourceRoot, false) ? projectRoot : ApexPsiUtil.getContentRoot(project, testSourceRoot);
							if (relativeToDir != null) {
								String relativePath = VfsUtil.getRelativePath(testSourceRoot, relativeToDir, '/');
								if (LOG.isDebugEnabled()) LOG.debug("  Placing in the test source root.");
								ContainerUtil.addAllNotNull(relativePathComponents, StringUtil.split(relativePath, "/"));
							} else
								LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for test source root " + testSourceRoot.getPath() + ". It will be skipped.");
						}

						// Otherwise, place the retrieved file in the default project source root
						else {
							VirtualFile relativeToDir = VfsUtil.isAncestor(projectRoot, defaultSourceRoot, false) ? projectRoot : ApexPsiUtil.getContentRoot(project, defaultSourceRoot);
							if (relativeToDir != null) {
								String relativePath = VfsUtil.getRelativePath(defaultSourceRoot, relativeToDir, '/');
								if (LOG.isDebugEnabled()) LOG.debug("  Placing in the default source root.");
								ContainerUtil.addAllNotNull(relativePathComponents, StringUtil.split(relativePath, "/"));
							} else
								LOG.warn("Failed to find a project or content root directory from which a relative path could be computed for source root " + defaultSourceRoot.getPath() + ". It will be skipped.");
						}

						// Create an intermediate directory structure representing the difference virtual file structure
						File toDir = diffDir;
						// These components come after the source root components, so the loop
						// below builds both levels. The last component (the file name) is replaced
						// by retrievedFilename when the file is moved.
						String relativePath = VfsUtil.getRelativePath(retrievedVirtualFile, extractVirtualDir, '/');
						relativePathComponents.addAll(StringUtil.split(relativePath, "/"));
						//noinspection ConstantConditions
						if (relativePathComponents.size() > 1) {
							for (int i = 0; i < relativePathComponents.size() - 1; ++i) {
								String subdirName = relativePathComponents.get(i);
								toDir = new File(toDir, subdirName);
								//noinspection ResultOfMethodCallIgnored
								if (!toDir.exists() && !toDir.mkdirs()) {
									LOG.warn("Failed to create the target directory " + toDir.getAbsolutePath() + ".");
									return null;
								}
							}
						}
						File retrievedFile = VfsUtil.virtualToIoFile(retrievedVirtualFile);
						moveOrCopy(retrievedFile, toDir, retrievedFilename);
					}
				}
			}
		}
		return diffDir;
	}

	/**
	 * Moves the specified file or directory to the given destination directory with the specified name. If the file or
	 * directory cannot be moved, then it is copied instead.
	 *
	 * @param file The file to move.
	 * @param toDir The destination directory.
	 * @param withName The destination file name. If {@code null} or empty, the file name is unchanged.
	 * @throws IOException If an I/O exception occurs.
	 */
	private static void moveOrCopy(@NotNull File file, @NotNull File toDir, @Nullable String withName) throws IOException {

		if (StringUtil.isEmpty(withName))
			withName = file.getName();
		if (LOG.isDebugEnabled()) LOG.debug("  Moving/copying " + file.getAbsolutePath() + " to " + toDir.getAbsolutePath() + " as " + withName + ".");
		File toFile = new File(toDir, withName);
		// renameTo can fail, for example across file systems. In that case the file is copied and
		// the source is left in place.
		if (!file.renameTo(toFile)) {

			// If the file cannot be moved, then copy it instead
			if (LOG.isDebugEnabled()) LOG.debug("  Failed to move the file. Copying instead.");
			if (file.isDirectory()) {
				File destDir = new File(toDir, withName);
				//noinspection ResultOfMethodCallIgnored
				if (!destDir.mkdirs())
					throw new IOException("Failed to create the directory " + destDir.getAbsolutePath() + ".");
				FileUtil.copyDir(file, destDir);
			} else {
				File destFile = new File(toDir, withName);
				FileUtil.copy(file, destFile);
			}
		}
	}

	/**
	 * Applies retrieval substitution rules.
	 *
	 * @param module The module for which the substitution rules are applied.
	 * @param diffDir The difference directory containing the retrieved metadata.
	 * @param progressIndicator The {@link ProgressIndicator} used to check for user cancellation.
	 */
	private void applyRetrievalSubstitutionRules(@NotNull final Module module, @NotNull final File diffDir, @NotNull final ProgressIndicator progressIndicator) {

		// Find the difference directory in the virtual file system
		final VirtualFile diffVirtualDir = VfsUtil.findFileByIoFile(diffDir, true);
		if (diffVirtualDir != null) {
			if (LOG.isDebugEnabled()) LOG.debug("Refreshing the virtual file system before applying retrieval substitution rules.");
			// Files were moved into the diff tree with java.io, so the VFS must be refreshed
			// first. Otherwise collectChildrenRecursively would miss them or report stale
			// contents.
			VfsUtil.markDirtyAndRefresh(false, true, true, diffVirtualDir);
			List<VirtualFile> retrievedFiles = VfsUtil.collectChildrenRecursively(diffVirtualDir);

			// Apply the substitution rules to each non-binary retrieved file
			if (!ContainerUtil.isEmpty(retrievedFiles)) {
				for (final VirtualFile retrievedFile : retrievedFiles) {
					// Binary files are never passed through substitution. isValid guards against
					// entries removed since the listing was taken.
					if (retrievedFile.isValid() && !retrievedFile.isDirectory() && retrievedFile.getFileType() != null && !retrievedFile.getFileType().isBinary()) {
						try {
							final byte[] retrievedFileContents = ApplicationManager.getApplication().runReadAction((ThrowableComputable<byte[], IOException>)() -> FileUtil.loadBytes(retrievedFile.getInputStream()));
							byte[] substitutedRetrievedFileContents = ApplicationManager.getApplication().runReadAction((Computable<byte[]>)() -> ForceComBuilderUtil.getFileContents(module, retrievedFile, retrievedFileContents, SubstitutionRuleSet.RETRIEVAL));

							// If the substitution rules and/or namespace translation resulted in a change to the retrieved
							// file contents, then write the updated contents back to the file
							if (!Arrays.equals(retrievedFileContents, substitutedRetrievedFileContents)) {
								if (LOG.isDebugEnabled()) LOG.debug("Updating file " + retrievedFile.getPath() + " based on changes from retrieval substitution rules and/or namespace translation.");
								// VFS writes must happen on the event dispatch thread inside a
								// write action. The background task blocks until the write is
								// done. ModalityState.any lets the write run even while a modal
								// dialog is open.
								ApplicationManager.getApplication().invokeAndWait(() -> {
									try {
										ApplicationManager.getApplication().runWriteAction((ThrowableComputable<Void, IOException>)() -> {
											retrievedFile.setBinaryContent(substitutedRetrievedFileContents);
											return null;
										});
									} catch (IOException e) {
										throw new RuntimeException(e);
									}
								}, ModalityState.any());
							}
						} catch (IOException e) {
							LOG.warn("Failed to restore namespaces and run retrieval substitution rules on " + retrievedFile.getPath() + ".");
						}
					}
					// Cancellation is checked after every file, including those that were skipped.
					forceComBuilder.checkCanceled(progressIndicator);
				}
			}
		}
	}

	/**
	 * Refreshes the specified {@link Module} and {@link BuildSelection BuildSelections}, if any. The specified
	 * {@link BuildSelection BuildSelections} are verified against the server and populated with the server's version if
	 * they exist, regardless of whether there are any differences between the local copy and the server's copy.
	 *
	 * @param module The module to refresh.
	 * @param buildSelections The selected objects (if any) to refresh with the server's version.
	 */
	void refresh(@NotNull Module module, @Nullable Collection<BuildSelection> buildSelections) {

		// A refresh is always a CUSTOM-scope retrieve of the given selections. It never opens a
		// frame and has no completion callback.
		retrieve(module, BuildScope.CUSTOM, buildSelections, PostRetrieveAction.REFRESH, false, null);
	}

	/**
	 * Gets the total number of items in the specified metadata package.
	 *
	 * @param metadataPackage The package for which to get the total number of items.
	 *
	 * @return The total number of items in the specified metadata package.
	 */
	private static int getNumItems(@NotNull com.sforce.soap.metadata.Package metadataPackage) {

		int numItems = 0;
		// Each member string counts as one item, whatever its value. Example: types with 3 and 2
		// members give 5. Null or empty lists count as 0.
		List<PackageTypeMembers> types = metadataPackage.getTypes();
		if (!ContainerUtil.isEmpty(types)) {
			for (PackageTypeMembers type : types) {
				List<String> members = type.getMembers();
				if (!ContainerUtil.isEmpty(members))
					numItems += members.size();
			}
		}
		return numItems;
	}

	@NotNull
	private Map<VirtualFile, VirtualFile> mapRetrievedFilesToLocalFiles(@NotNull Module module, @NotNull File retrievedRoot, boolean includeUnmatched) {

		Map<VirtualFile, VirtualFile> retrievedFilesToLocalFiles = new HashMap<VirtualFile, VirtualFile>();
		Project project = module.getProject();
		VirtualFile projectRoot = project.getBaseDir();
		VirtualFile mainContentRoot = RaldeVoProjectUtil.getMainContentRoot(module);
		// If either root is unknown there is no local root, so no retrieved file can be matched.
		VirtualFile localRoot = projectRoot != null && mainContentRoot != null ? (VfsUtil.isAncestor(projectRoot, mainContentRoot, false) ? projectRoot : mainContentRoot) : null;
		if (LOG.isDebugEnabled()) {
			LOG.debug("retrievedRoot = " + (retrievedRoot != null ? retrievedRoot.getAbsolutePath() : null));
			LOG.debug("localRoot = " + (localRoot != null ? localRoot.getPath() : null));
		}
		VirtualFile virtualRetrievedRoot = VfsUtil.findFileByIoFile(retrievedRoot, true);
		if (virtualRetrievedRoot != null) {

			// Iterate over all descendants of the extract root directory, matching each item to a local file by relative path
			List<VirtualFile> retrievedFiles = VfsUtil.collectChildrenRecursively(virtualRetrievedRoot);
			if (!ContainerUtil.isEmpty(retrievedFiles)) {
				for (VirtualFile retrievedFile : retrievedFiles) {
					VirtualFile localFile = null;

					// Only attempt to match non-directories against existing files, as existing directories are irrelevant.
					// Skip package.xml and supporting -meta.xml files
					if (!retrievedFile.isDirectory() && !RaldeVoMetadataUtil.isPackageXmlFile(retrievedFile) && !MetaXmlFileType.isSupportingMetaXmlFile(retrievedFile)) {
						if (TRACE.isDebugEnabled()) TRACE.debug("  Building relative path for " + retrievedFile.getPath() + " under " + virtualRetrievedRoot.getPath() + ".");
						String extractFileRelativePath = VfsUtil.getRelativePath(retrievedFile, virtualRetrievedRoot, '/');
						if (!StringUtil.isEmpty(extractFileRelativePath)) {
							if (TRACE.isDebugEnabled()) TRACE.debug("  Relative path is " + extractFileRelativePath + ". Looking for local file with same relative path.");
							List<String> pathComponents = StringUtil.split(extractFileRelativePath, "/");
							// This lookup relies on prepareDiffDir having laid out the diff tree
							// relative to the same root it picks here: the project root when the
							// main content root is under it, otherwise the content root. If the
							// two choices diverge, no retrieved file will match its local file.
							localFile = VfsUtil.findRelativeFile(localRoot, pathComponents.toArray(new String[pathComponents.size()]));
							if (TRACE.isDebugEnabled()) TRACE.debug("  Found local file " + (localFile != null ? localFile.getPath() : "null") + ".");
						}
					}

					// If the local file wasn't matched and only matched files are being returned, then continue
					if (!includeUnmatched && localFile == null)
						continue;
					retrievedFilesToLocalFiles.put(retrievedFile, localFile);
				}
			}
		}
		return retrievedFilesToLocalFiles;
	}

	private void updateBuildSuccessDates(@NotNull Module module, @NotNull File diffRoot) {

		RaldeVoConnection connection = forceComBuilder.getConnection();
		// Build dates are only recorded when conflict checking is enabled. Only retrieved files
		// with an existing local counterpart get a date.
		if (connection != null && connection.config().isCheckForConflicts()) {
			if (LOG.isDebugEnabled())
				LOG.debug("Updating timestamps for module = " + module.getName() + ", diffRoot = " + diffRoot);
			Map<VirtualFile, VirtualFile> extractFilesToContentRootFiles = mapRetrievedFilesToLocalFiles(module, diffRoot, false);
			if (!extractFilesToContentRootFiles.isEmpty()) {

				// Now that the extracted files are mapped to their content root counterparts (when the content root
				// counterpart exists), update the timestamps in persistent workspace state based on the retrieval time
				// from the server
				Project project = forceComBuilder.getProject();
				// One server-side timestamp is used for every file in this retrieve.
				Date buildSuccessDate = forceComBuilder.getServerNow();
				for (VirtualFile contentRootFile : ForceComBuilder.flattenBundles(project, extractFilesToContentRootFiles.values())) {

					// Get the source root-relative path to update the timestamp. For static resource bundle subdirectories,
					// add the '.resource' extension before updating
					String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, contentRootFile);
					if (StringUtil.isNotEmpty(sourceRootRelativePath)) {
						// A bundle directory is keyed under its static resource name. Example:
						// staticresources/Foo is recorded as staticresources/Foo.resource. With a
						// separate bundles root the directory name already carries ".resource".
						if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(contentRootFile) && !StaticResourceBundleUtil.useSeparateSourceRoot(project))
							sourceRootRelativePath += ".resource";
						if (LOG.isDebugEnabled()) LOG.debug("  Updating timestamp for " + sourceRootRelativePath + " to " + buildSuccessDate + ".");
						connection.workspace().setBuildSuccessDate(sourceRootRelativePath, buildSuccessDate);
					}
				}
			}
		}
	}

	/**
	 * Finds retrieved static resources that correspond to local static resource bundles and extracts them into bundle
	 * directories under the difference root for comparison. If
	 * {@link StaticResourceBundleUtil#useSeparateSourceRoot(Project)} returns {@code true}, then bundles are extracted
	 * under a 'resource-bundles' directory of the difference root. Otherwise bundles are extracted into the same
	 * directory as the static resource from which they were extracted, and the static resource is removed. Retrieved
	 * static resources without a matching local bundle are treated as static resources for comparison.
	 *
	 * @param module The current context module.
	 * @param diffRoot The difference root directory.
	 *
	 * @throws IOException If an error occurs checking for static resources and static resource bundles.
	 */
	private void extractStaticResourceBundles(@NotNull Module module, @NotNull File diffRoot) throws IOException {

		if (LOG.isDebugEnabled()) LOG.debug("Extracting static resource bundles.");
		Project project = forceComBuilder.getProject();

		// Get the existing local bundle directories by name. Without a separate source root, a retrieved static
		// resource is treated as a bundle only if a local bundle directory with the same name exists
		Map<String, File> localBundleDirsByName = new HashMap<String, File>();
		// Without a separate source root, a retrieved .resource counts as a bundle only if a local
		// directory with the same name sits in a staticresources directory.
		if (!StaticResourceBundleUtil.useSeparateSourceRoot(project)) {

			// Without a separate source root, first get the local staticresources directories
			final List<File> localStaticResourcesDirs = new LinkedList<File>();
			for (VirtualFile virtualSourceRoot : RaldeVoProjectUtil.getDeployableSourceRoots(module)) {
				File sourceRoot = VfsUtil.virtualToIoFile(virtualSourceRoot);
				FileUtil.processFilesRecursively(sourceRoot, new Processor<File>() {
					@Override
					public boolean process(File file) {

						if (file.isDirectory() && StringUtil.equals("staticresources", file.getName()))
							localStaticResourcesDirs.add(file);
						return true;
					}
				});
			}

			// For each staticresources directory, add the bundle directories (if any) to the index
			for (File localStaticResourcesDir : localStaticResourcesDirs) {
				File[] files = localStaticResourcesDir.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isDirectory())
							localBundleDirsByName.put(file.getName().toUpperCase(), file);
					}
				}
			}
		}

		// Find the dedicated resource bundles source root
		File resourceBundlesSourceRoot = null;
		if (StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
			for (VirtualFile sourceRoot : RaldeVoProjectUtil.getSourceRoots(module)) {
				if (StringUtil.equalsIgnoreCase("resource-bundles", sourceRoot.getName())) {
					resourceBundlesSourceRoot = VfsUtil.virtualToIoFile(sourceRoot);
					break;
				}
			}
		}

		// Find all of the retrieved staticresources directories
		final List<File> retrievedStaticResourcesDirs = new LinkedList<File>();
		FileUtil.processFilesRecursively(diffRoot, new Processor<File>() {
			@Override
			public boolean process(File file) {

				if (file.isDirectory() && StringUtil.equals("staticresources", file.getName()))
					retrievedStaticResourcesDirs.add(file);
				return true;
			}
		});
		if (!ContainerUtil.isEmpty(retrievedStaticResourcesDirs)) {

			// Collect the retrieved '.resource' files from each staticresources directory
			List<File> retrievedStaticResourceFiles = new LinkedList<File>();
			for (File staticResourcesDir : retrievedStaticResourcesDirs) {
				ContainerUtil.addAllNotNull(retrievedStaticResourceFiles, staticResourcesDir.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String name) {

						//noinspection SpellCheckingInspection
						return StringUtil.endsWithIgnoreCase(name, ".resource");
					}
				}));
			}
			if (!ContainerUtil.isEmpty(retrievedStaticResourceFiles)) {
				for (File staticResourceFile : retrievedStaticResourceFiles) {

					// If the bundles are under a separate source root, then the expected bundle directory resides directly
					// under the separate source root and its name is the full file name. Otherwise the expected bundle
					// directory name is the metadata name of the static resource
					String bundleDirectoryName = StaticResourceBundleUtil.useSeparateSourceRoot(project) ? staticResourceFile.getName() : RaldeVoMetadataUtil.getMetadataName(staticResourceFile);

					// The directory in which to look for the local version of the static resource bundle
					File localResourceBundlesDir = null;

					// If the resource bundles are under a separate source root, then look for the directory with the
					// matching name
					if (StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
						// With a separate root that could not be found, this is null and every
						// .resource is compared as a plain static resource.
						localResourceBundlesDir = resourceBundlesSourceRoot;
					}

					// If there is no separate source root, then verify that the static resource matches a local bundle
					// and place the bundle within the same directory as the local version
					else {
						File localBundleDirectory = localBundleDirsByName.get(bundleDirectoryName.toUpperCase());
						if (localBundleDirectory != null)
							localResourceBundlesDir = localBundleDirectory.getParentFile();
					}

					// If the resource bundles directory in which to place the extracted bundle was found in the local
					// source tree, verify that there is a bundle that matches the retrieved static resource file
					if (localResourceBundlesDir != null) {
						File localBundleDirectory = new File(localResourceBundlesDir, bundleDirectoryName);
						if (localBundleDirectory.exists()) {
							if (LOG.isDebugEnabled()) LOG.debug("Treating static resource " + staticResourceFile.getName() + " as a bundle directory for comparison.");

							// Extract the retrieved static resource into the matching folder, so that it may be compared
							// with the existing bundle
							File bundleDirectory = null;
							if (StaticResourceBundleUtil.useSeparateSourceRoot(project)) {

								// If the resource bundle is under the resource bundles source root, place the extract file
								// under the temporary resource bundles source root directory
								File bundlesDirectory = new File(diffRoot, "resource-bundles");
								//noinspection ResultOfMethodCallIgnored
								if (!bundlesDirectory.exists() && !bundlesDirectory.mkdirs())
									LOG.warn("Failed to create the temporary directory " + bundlesDirectory.getPath() + ".");
								bundleDirectory = new File(bundlesDirectory, bundleDirectoryName);
							} else {

								// Otherwise, the resource bundle is under a static resources directory, so place the extracted
								// bundle directory under the static resources directory
								File staticResourcesDir = staticResourceFile.getParentFile();
								bundleDirectory = new File(staticResourcesDir, bundleDirectoryName);
							}
							// Bundle files get their substitution rules here. The later pass over
							// the whole diff tree then reaches them too.
							extractBundle(module, staticResourceFile, bundleDirectory);

							// For bundles under a staticresources directory, remove the retrieved static resource file
							// since the extracted bundle replaces it
							if (!StaticResourceBundleUtil.useSeparateSourceRoot(project) && !FileUtil.delete(staticResourceFile))
								LOG.warn("Failed to delete " + staticResourceFile.getPath() + " after extracting static resource bundle.");
						}

						// Otherwise, treat the retrieved file as a static resource for comparison with the existing
						// static resource
						else if (LOG.isDebugEnabled())
							LOG.debug("Treating static resource " + staticResourceFile.getName() + " as a static resource for comparison.");
					} else if (LOG.isDebugEnabled())
						LOG.debug("The resource bundles root directory could not be found.");
				}
			} else if (LOG.isDebugEnabled()) LOG.debug("No static resources were included in the retrieved metadata.");
		} else if (LOG.isDebugEnabled()) LOG.debug("No static resources directories were found in the retrieved metadata.");
	}

	/**
	 * Extracts the specified static resource bundle file into the specified bundle directory.
	 *
	 * @param module The current context module.
	 * @param staticResourceFile The static resource file to expand.
	 * @param bundleDirectory The bundle directory to extract into.
	 *
	 * @throws IOException If an I/O error occurs while extracting the static resource file or running substitution
	 * rules
	 */
	private void extractBundle(@NotNull final Module module, @NotNull File staticResourceFile, @NotNull File bundleDirectory) throws IOException {

		if (LOG.isDebugEnabled()) LOG.debug("Extracting " + staticResourceFile.getPath() + " into " + bundleDirectory.getPath() + ".");
		ZipUtil.extract(staticResourceFile, bundleDirectory, null);
		if (LOG.isDebugEnabled()) LOG.debug("Applying namespace restoring and retrieval substitution rules to contents of " + bundleDirectory.getPath() + ".");

		// Find unique file children of the bundle directory
		CommonProcessors.CollectUniquesProcessor<File> bundleFilesCollector = new CommonProcessors.CollectUniquesProcessor<File>();
		FileUtil.processFilesRecursively(bundleDirectory, new FilteringProcessor<File>(
				file -> !file.isDirectory(), bundleFilesCollector));

		// Run restoring substitution rules and namespace translation on each file
		Collection<File> bundleFiles = bundleFilesCollector.getResults();
		for (File bundleFile : bundleFiles) {
			// Refreshing is required because the files were just written by the zip extraction and
			// are not yet known to the VFS.
			VirtualFile bundleVirtualFile = VfsUtil.findFileByIoFile(bundleFile, true);
			if (bundleVirtualFile != null) {
				FileType fileType = bundleVirtualFile.getFileType();
				if (fileType != null && !fileType.isBinary()) {
					final byte[] bundleFileBytes = ApplicationManager.getApplication().runReadAction((ThrowableComputable<byte[], IOException>)() -> FileUtil.loadFileBytes(bundleFile));
					byte[] substitutedBundleFileBytes = ApplicationManager.getApplication().runReadAction((Computable<byte[]>)() -> ForceComBuilderUtil.getFileContents(module, bundleVirtualFile, bundleFileBytes, SubstitutionRuleSet.RETRIEVAL));

					// If the substitution rules and/or namespace translation resulted in a change to the retrieved
					// file contents, then write the updated contents back to the file
					if (!Arrays.equals(bundleFileBytes, substitutedBundleFileBytes)) {
						if (LOG.isDebugEnabled()) LOG.debug("Updating file " + bundleVirtualFile.getPath() + " based on changes from retrieval substitution rules and/or namespace translation.");
						// The write must run on the event dispatch thread inside a write action.
						// ModalityState.any lets it proceed while a modal dialog is open.
						ApplicationManager.getApplication().invokeAndWait(() -> {
							try {
								ApplicationManager.getApplication().runWriteAction((ThrowableComputable<Void, IOException>)() -> {
									bundleVirtualFile.setBinaryContent(substitutedBundleFileBytes);
									return null;
								});
							} catch (IOException e) {
								throw new RuntimeException(e);
							}
						}, ModalityState.any());
					}
				}
			}
		}
	}

	private void showDirectoryDiff(@NotNull Module module, @NotNull File diffRoot, boolean frame, @Nullable final Runnable onFinish) {

		if (LOG.isDebugEnabled())
			LOG.debug("Showing a directory diff for module = " + module.getName() + ", diffRoot = " + diffRoot + ", onFinish = " + (onFinish != null ? "set" : null));
		Project project = forceComBuilder.getProject();
		VirtualFile projectRootDir = project.getBaseDir();
		VirtualFile leftRootDir = VfsUtil.findFileByIoFile(diffRoot, true);
		// The right side defaults to the project base directory. It is replaced below only when
		// the content roots lie outside the project.
		VirtualFile rightRootDir = projectRootDir;

		// If the common ancestor of the content roots of all source roots is not under the project base directory,
		// then set the right side of the diff to be that common ancestor
		Set<VirtualFile> contentRoots = new HashSet<VirtualFile>();
		Set<VirtualFile> sourceRoots = new HashSet<VirtualFile>();
		ContainerUtil.addAllNotNull(sourceRoots, RaldeVoProjectUtil.getMainSourceRoots(module));
		ContainerUtil.addIfNotNull(sourceRoots, RaldeVoProjectUtil.getTestSourceRoot(module));
		try {
			ContainerUtil.addIfNotNull(sourceRoots, StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, false));
		} catch (IOException e) {
			LOG.warn("Failed to add the resource bundles source root for comparison.");
		}
		for (VirtualFile sourceRoot : sourceRoots)
			ContainerUtil.addIfNotNull(contentRoots, ApexPsiUtil.getContentRoot(project, sourceRoot));
		VirtualFile contentRootsCommonAncestor = VfsUtil.getCommonAncestor(contentRoots);
		if (contentRootsCommonAncestor != null && !VfsUtil.isAncestor(projectRootDir, contentRootsCommonAncestor, false)) {
			LOG.info("The content roots are not under the project root. Using the common content root ancestor for the right side of the comparison.");
			rightRootDir = contentRootsCommonAncestor;
		}

		// Attempt to lower the left and right directories together while the left directory contains only a single
		// subdirectory that also exists under the right directory
		List<String> adjustedDirectoryNames = new LinkedList<String>();
		boolean foundComparisonRoot = false;
		// Both sides descend one level at a time, but only while the left side has exactly one
		// child, that child is a directory, and a same-named directory exists on the right.
		// Example: diff/src/classes with <root>/src/classes moves both sides down to classes. The
		// loop ends because each step goes one level deeper.
		while (!foundComparisonRoot) {

			// Get the children of the left root directory
			if (LOG.isDebugEnabled())
				LOG.debug("Looking at children of " + leftRootDir.getPath() + " to see if the comparison can be adjusted downward.");
			VirtualFile[] leftChildren = leftRootDir.getChildren();
			if (LOG.isDebugEnabled()) LOG.debug("  Found " + (leftChildren != null ? leftChildren.length : 0) + " child(ren).");

			// If the left root directory contains only one directory child, then look for a matching directory under the
			// right directory
			if (leftChildren != null && leftChildren.length == 1 && leftChildren[0].isDirectory()) {
				VirtualFile leftOnlyDirectory = leftChildren[0];
				if (LOG.isDebugEnabled())
					LOG.debug("  Only one directory child found: " + leftOnlyDirectory.getName() + ". Looking for matching right directory.");
				VirtualFile rightMatchingDirectory = rightRootDir.findChild(leftOnlyDirectory.getName());

				// If a matching directory is found, lower both comparison directories. Otherwise, stop searching and retain
				// the current directories
				if (rightMatchingDirectory != null) {
					if (LOG.isDebugEnabled())
						LOG.debug("  Matching right directory found. Adjusting the comparison downward into " + leftOnlyDirectory.getName() + ".");
					adjustedDirectoryNames.add(leftOnlyDirectory.getName());
					leftRootDir = leftOnlyDirectory;
					rightRootDir = rightMatchingDirectory;
				} else {
					if (LOG.isDebugEnabled())
						LOG.debug("  No matching right directory found. Retaining current comparison level.");
					foundComparisonRoot = true;
				}
			} else {
				if (LOG.isDebugEnabled())
					LOG.debug("  Directory does not contain exactly one subdirectory. Retaining current comparison level.");
				foundComparisonRoot = true;
			}
		}
		if (!ContainerUtil.isEmpty(adjustedDirectoryNames))
			LOG.info("Adjusted both comparison roots to relative path '/" + StringUtil.join(adjustedDirectoryNames, "/") + "'.");
		if (LOG.isDebugEnabled()) {
			LOG.debug("leftRootDir = " + (leftRootDir != null ? leftRootDir.getPath() : null));
			LOG.debug("rightRootDir = " + (rightRootDir != null ? rightRootDir.getPath() : null));
		}
		RaldeVoDiffUtil.showDirectoryDiff(project, leftRootDir, rightRootDir, frame, onFinish);
	}

	private void showFileDiff(@NotNull Module module, @NotNull File diffRoot, boolean frame) {

		// Map the retrieved files to their local counterparts by relative path and show a diff for each pair
		if (LOG.isDebugEnabled()) LOG.debug("Showing a file diff for module = " + module.getName() + ", diffRoot = " + diffRoot);
		// Only pairs with an existing local file are shown; unmatched retrieved files produce no
		// diff.
		Map<VirtualFile, VirtualFile>retrievedFilesToLocalFiles = mapRetrievedFilesToLocalFiles(module, diffRoot, false);
		if (!retrievedFilesToLocalFiles.isEmpty()) {
			Project project = forceComBuilder.getProject();
			for (Map.Entry<VirtualFile, VirtualFile> entry : retrievedFilesToLocalFiles.entrySet()) {
				VirtualFile retrievedFile = entry.getKey();
				VirtualFile localFile = entry.getValue();

				// Do not attempt to diff a bundle file. If the local file is bundle content, then show a directory diff
				// instead
				if (StaticResourceBundleUtil.isStaticResourceBundleContent(localFile) || LightningBundleUtil.isLightningBundleContent(localFile)) {
					showDirectoryDiff(module, diffRoot, frame, null);
					return;
				} else {
					RaldeVoDiffUtil.showFileDiff(project, retrievedFile, localFile, frame);
				}
			}
		}
	}

	private Pair<Set<String>, Set<String>> populate(@NotNull Module module, @NotNull File diffRoot, @NotNull PostRetrieveAction postRetrieveAction, @Nullable final Runnable onFinish) throws IOException {

		Set<String> successes = new HashSet<String>();
		Set<String> failures = new HashSet<String>();

		if (LOG.isDebugEnabled()) LOG.debug("Populating files for module = " + module.getName() + ", diffRoot = " + diffRoot + ", postRetrieveAction = " + postRetrieveAction + ", onFinish = " + (onFinish != null ? "set" : null));
		Project project = forceComBuilder.getProject();
		String packageXmlRetrieveMessage = null;
		// REFRESH keeps only retrieved files that already have a local counterpart. POPULATE also
		// keeps unmatched files, including directories, package.xml and -meta.xml files, whose
		// local value is null.
		boolean includeUnmatched = postRetrieveAction != PostRetrieveAction.REFRESH;
		Map<VirtualFile, VirtualFile> retrievedFilesToLocalFiles = mapRetrievedFilesToLocalFiles(module, diffRoot, includeUnmatched);
		if (!retrievedFilesToLocalFiles.isEmpty()) {

			// If the bundles are in a separate source root, skip the retrieved files whose local files are under that
			// source root
			if (StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
				VirtualFile resourceBundlesSourceRoot = StaticResourceBundleUtil.getResourceBundlesSourceRoot(module, false);
				if (resourceBundlesSourceRoot != null) {
					Set<VirtualFile> resourceBundleExtractFiles = new HashSet<VirtualFile>();
					for (Map.Entry<VirtualFile, VirtualFile> entry : retrievedFilesToLocalFiles.entrySet()) {
						VirtualFile retrievedFile = entry.getKey();
						VirtualFile localFile = entry.getValue();
						if (localFile != null && VfsUtil.isAncestor(resourceBundlesSourceRoot, localFile, false))
							ContainerUtil.addIfNotNull(resourceBundleExtractFiles, retrievedFile);
					}
					for (VirtualFile resourceBundleExtractFile : resourceBundleExtractFiles)
						retrievedFilesToLocalFiles.remove(resourceBundleExtractFile);
				}
			}

			// Ensure that all of the local files are writeable
			final Set<VirtualFile> readOnlyLocalFiles = new HashSet<VirtualFile>();
			final Set<VirtualFile> localFiles = new HashSet<VirtualFile>(retrievedFilesToLocalFiles.values());
			localFiles.remove(null);
			if (!ContainerUtil.isEmpty(localFiles)) {
				// Files are made writable on the event dispatch thread. Any that stay read-only
				// are listed once in a dialog and skipped below.
				UIUtil.invokeAndWaitIfNeeded(new Runnable() {
					@Override
					public void run() {

						ReadonlyStatusHandler.OperationStatus status = ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(localFiles);
						ContainerUtil.addAllNotNull(readOnlyLocalFiles, status.getReadonlyFiles());
					}
				});
				if (!ContainerUtil.isEmpty(readOnlyLocalFiles)) {
					UIUtil.invokeAndWaitIfNeeded(new Runnable() {
						@Override
						public void run() {

							String title = "Read-Only Files";
							String message = "The following files are read-only and will not be " + (postRetrieveAction == PostRetrieveAction.REFRESH ? "refreshed" : "populated") + ":";
							TreeMessageDialog.showMessageDialog(project, title, message, TreeMessageDialog.WARNING_ICON,
									new FolderHierarchyMetadataTreeViewSupport(
											project,
											readOnlyLocalFiles,
											IdentityMetadataTreeNodeAccessor.create(project)
									));
						}
					});
				}
			}

			// Stop synchronizing module contents while the files are populated
			ModuleContentsSynchronizationListener.getInstance().disable();
			Set<VirtualFile> populatedLocalFiles = new LinkedHashSet<VirtualFile>();
			try {

				// Populate each retrieved file into the local project
				VirtualFile projectRoot = project.getBaseDir();
				File projectIoRoot = VfsUtil.virtualToIoFile(projectRoot);
				for (Map.Entry<VirtualFile, VirtualFile> entry : retrievedFilesToLocalFiles.entrySet()) {
					final VirtualFile retrievedFile = entry.getKey();

					if (!retrievedFile.isDirectory()) {
						VirtualFile localFile = entry.getValue();

						// Do not attempt to populate the local file if it is both set and not writeable
						if (localFile != null && readOnlyLocalFiles.contains(localFile)) {
							LOG.info("Skipping population of read-only file " + localFile.getPath());
							continue;
						}

						// Perform the population
						File retrievedIoFile = VfsUtil.virtualToIoFile(retrievedFile);
						File localIoFile = null;
						if (localFile != null) {
							if (TRACE.isDebugEnabled())
								TRACE.debug("Converting local virtual file " + localFile.getPath() + " to local I/O file.");
							localIoFile = VfsUtil.virtualToIoFile(localFile);
							if (TRACE.isDebugEnabled())
								TRACE.debug("  Local I/O file is " + (localIoFile != null ? localIoFile.getAbsolutePath() : "null") + ".");
						}

						// Otherwise, create a new local file under the project root with the same path as the retrieved
						// file relative to the diff root
						else if (projectIoRoot != null) {
							if (TRACE.isDebugEnabled())
								TRACE.debug("Creating new local I/O file for local virtual file " + (localFile != null ? localFile.getPath() : "null") + ".");
							// Both paths are canonicalized, so the relative path is computed on
							// consistent forms even when the temp directory is reached through a
							// link.
							File canonicalDiffRoot = diffRoot != null ? diffRoot.getCanonicalFile() : null;
							File canonicalRetrievedFile = retrievedIoFile != null ? retrievedIoFile.getCanonicalFile() : null;
							if (TRACE.isDebugEnabled())
								TRACE.debug("  Getting path of retrieved file " + (canonicalRetrievedFile != null ? canonicalRetrievedFile.getAbsolutePath() : "null") + " relative to " + (canonicalDiffRoot != null ? canonicalDiffRoot.getAbsolutePath() : "null") + ".");
							String relativePath = FileUtil.getRelativePath(canonicalDiffRoot, canonicalRetrievedFile);
							if (StringUtil.isNotEmpty(relativePath)) {
								if (TRACE.isDebugEnabled())
									TRACE.debug("  Retrieved file path relative to " + diffRoot.getAbsolutePath() + " is " + relativePath + ".");
								localIoFile = new File(projectIoRoot, relativePath);
								if (!localIoFile.exists()) {
									if (TRACE.isDebugEnabled())
										TRACE.debug("  No file exists at that path. Creating intermediate directories if necessary.");
									File parentDir = localIoFile.getParentFile();
									if (!parentDir.exists() && !parentDir.mkdirs())
										LOG.warn("Failed to create directory " + parentDir.getAbsolutePath() + ".");
								} else {
									if (TRACE.isDebugEnabled())
										TRACE.debug("  Found an existing local file matching path " + localIoFile.getAbsolutePath() + ".");
									localFile = VfsUtil.findFileByIoFile(localIoFile, true);
								}
							}
						}

						// If the local file corresponds to the package.xml file, then skip it, show a diff to merge it, or
						// replace it according to the configured package.xml retrieve behavior
						if (localFile != null && RaldeVoMetadataUtil.isPackageXmlFile(localFile)) {
							RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
							ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings != null ? workspaceSettings.getProjectWorkspaceSettings() : null;
							PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = projectWorkspaceSettings != null ? projectWorkspaceSettings.getPackageXmlRetrieveBehavior() : ProjectWorkspaceSettings.DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR;
							if (packageXmlRetrieveBehavior == PackageXmlRetrieveBehavior.SKIP) {
								LOG.info("Retrieve is configured to skip package.xml files.");
								packageXmlRetrieveMessage = "The package.xml file was not updated.";
								continue;
							} else if (packageXmlRetrieveBehavior == PackageXmlRetrieveBehavior.MERGE) {
								LOG.info("Retrieve is configured to merge package.xml files.");
								RaldeVoDiffUtil.showFileDiff(project, retrievedFile, localFile, true);
								packageXmlRetrieveMessage = "The package.xml file was merged.";
								continue;
							} else if (packageXmlRetrieveBehavior == PackageXmlRetrieveBehavior.REPLACE) {
								LOG.info("Retrieve is configured to replace package.xml files.");
								packageXmlRetrieveMessage = "The package.xml file was replaced.";
							}
						}

						if (retrievedIoFile != null && localIoFile != null) {
							try {

								// Copy the retrieved file over the local file, then find the local virtual file if it was not set
								FileUtil.copy(retrievedIoFile, localIoFile);
								LOG.info("Populated " + localIoFile.getPath() + ".");
								// A newly created file is looked up only after the copy. It then
								// counts toward successes and the VFS refresh.
								if (localFile == null)
									localFile = VfsUtil.findFileByIoFile(localIoFile, true);
								if (localFile != null) {

									// Record the populated local file
									populatedLocalFiles.add(localFile);

									// Register a successful population
									String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, localFile);
									if (sourceRootRelativePath != null)
										successes.add(sourceRootRelativePath);
									else
										LOG.warn("No source root-relative path found for '" + localFile.getPath() + "' in project '" + project.getName() + "'.");

									// If the retrieved file is a static resource and there is an existing static resource
									// bundle for it, then convert the static resource to that bundle
									if (StaticResourceFileTypeDetector.isInstance(localFile)) {
										VirtualFile bundleDirectory = StaticResourceBundleUtil.getBundleDirectoryForResource(project, localFile);
										if (bundleDirectory != null)
											StaticResourceBundleUtil.convertStaticResourceToBundle(project, localFile);
									}
								}
							} catch (IOException e) {
								String sourceRootRelativePath = localFile != null ? ApexPsiUtil.getSourceRootRelativePath(project, localFile) : localIoFile.getName();
								failures.add(sourceRootRelativePath + ": " + e.getMessage());
								RaldeVoExceptionUtil.handleError(project, e);
							}
						}
					}
				}
			} finally {

				// Refresh the populated files in the virtual file system
				if (!ContainerUtil.isEmpty(populatedLocalFiles)) {
					if (LOG.isDebugEnabled())
						LOG.debug("Refreshing populated local files: { " + StringUtil.join(populatedLocalFiles, file -> ApexPsiUtil.getSourceRootRelativePath(file), ", ") + " }.");
					// Only the written files are refreshed, non-recursively. This happens before
					// module contents are updated.
					VfsUtil.markDirtyAndRefresh(false, false, false, populatedLocalFiles.toArray(new VirtualFile[populatedLocalFiles.size()]));
				}

				// Resume synchronizing changes
				ModuleContentsSynchronizationListener.getInstance().enable();

				// Add the populated files to the module contents
				if (!ContainerUtil.isEmpty(populatedLocalFiles))
					ModuleContentsSynchronizationListener.getInstance().addModuleContents(populatedLocalFiles, false);
			}
		}

		// Notify the user
		String title = postRetrieveAction == PostRetrieveAction.REFRESH ? "Refresh Complete" : "Retrieve Complete";
		// Under REFRESH the map held only matched files, so REFRESH never creates new local files.
		// It also never writes package.xml or supporting -meta.xml files, because those always map
		// to a null local file. POPULATE does create them, at their diff-root-relative path under
		// the project root.
		String message = postRetrieveAction == PostRetrieveAction.REFRESH ? "Refreshed the following files:" + RaldeVoConstants.LINE_SEPARATOR : "Retrieved the following files:" + RaldeVoConstants.LINE_SEPARATOR;
		List<String> sortedSourceRootRelativePaths = new ArrayList<String>(successes);
		// Success paths are sorted so the notification lists them in a stable order.
		sortedSourceRootRelativePaths.removeIf(Objects::isNull);
		sortedSourceRootRelativePaths.sort(null);
		for (String sourceRootRelativePath : sortedSourceRootRelativePaths)

			//noinspection SpellCheckingInspection
			message += "\u2022 " + sourceRootRelativePath + RaldeVoConstants.LINE_SEPARATOR;

		//noinspection SpellCheckingInspection
		if (StringUtil.isNotEmpty(packageXmlRetrieveMessage)) message += "\u2022 " + packageXmlRetrieveMessage + RaldeVoConstants.LINE_SEPARATOR;
		RaldeVoNotificationUtil.notify(project, title, message, NotificationType.INFORMATION, RaldeVoNotificationUtil.STATUS_BAR);

		// On completion of processing, run the specified runnable, if specified
		if (onFinish != null) {
			if (LOG.isDebugEnabled()) LOG.debug("Running post-retrieve runnable.");
			// onFinish runs later on the event dispatch thread, after the completion notification
			// has been posted.
			ApplicationManager.getApplication().invokeLater(new Runnable() {
				@Override
				public void run() {

					onFinish.run();
				}
			});
		}
		// If nothing was mapped, both sets are empty and the caller reports 0 components.
		return Pair.create(successes, failures);
	}
}
