package com.raldevo.intellij.builder.deploy;

import com.google.common.collect.Lists;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.SubstitutionRuleSet;
import com.raldevo.intellij.builder.SubstitutionRuleSetApplier;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.toolWindow.problems.ProblemsViewToolWindow;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.BatchProcessor;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcZipUtil;
import com.raldevo.intellij.util.VariableLengthPollingInterval;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFileType;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.TestLevel;
import com.sforce.soap.tooling.ContainerAsyncRequestState;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.DeployDetails;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;
import com.sforce.soap.tooling.ManageableState;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexClassMember;
import com.sforce.soap.tooling.sobject.ApexComponent;
import com.sforce.soap.tooling.sobject.ApexComponentMember;
import com.sforce.soap.tooling.sobject.ApexMember;
import com.sforce.soap.tooling.sobject.ApexPage;
import com.sforce.soap.tooling.sobject.ApexPageMember;
import com.sforce.soap.tooling.sobject.ApexTrigger;
import com.sforce.soap.tooling.sobject.ApexTriggerMember;
import com.sforce.soap.tooling.sobject.AuraDefinition;
import com.sforce.soap.tooling.sobject.AuraDefinitionBundle;
import com.sforce.soap.tooling.sobject.ContainerAsyncRequest;
import com.sforce.soap.tooling.sobject.LightningComponentBundle;
import com.sforce.soap.tooling.sobject.LightningComponentResource;
import com.sforce.soap.tooling.sobject.MetadataContainer;
import com.sforce.soap.tooling.sobject.SObject;
import com.sforce.soap.tooling.sobject.StaticResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import lombok.SneakyThrows;
import org.apache.cxf.binding.soap.SoapFault;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Deploys Apex classes, triggers, Visualforce pages and components through a Tooling API metadata
 * container and a ContainerAsyncRequest. Static resources, Aura definitions and LWC resources are
 * instead updated directly as records. Only components already on the connection are updated here.
 * A set containing a missing Apex or Visualforce component goes to the Metadata API, and an LWC
 * update that cannot be done here also falls back to it.
 */
public class ForceComToolingApiDeployer {
	/**
	 * The logger.
	 */
	@SuppressWarnings("UnusedDeclaration")
	static final Logger LOG = Logger.getInstance(ForceComToolingApiDeployer.class);

	/**
	 * The maximum number of members that can be added to a metadata container in a single API call.
	 */
	private static final int MAX_METADATA_CONTAINER_MEMBERS_PER_CALL = 200;

	/**
	 * Matched as a substring of the SOAP fault message during status polling, not as an exact
	 * error code.
	 */
	private static final String INVALID_CROSS_REFERENCE_KEY_MESSAGE = "INVALID_CROSS_REFERENCE_KEY";
	/**
	 * Number of such faults retried within one poll before the deployment is canceled.
	 */
	private static final int INVALID_CROSS_REFERENCE_KEY_MAX_RETRIES = 10;

	private static final String FIELD_INTEGRITY_EXCEPTION_ERROR_CODE = "FIELD_INTEGRITY_EXCEPTION";

	/**
	 * All five patterns use the multiline, dot-all and case-insensitive flags, so phrases may span
	 * lines and differ in case. This one matches "No such column", "Field does not exist" or
	 * "Field is not writeable", optionally preceded anywhere earlier by "Dependent class is
	 * invalid".
	 */
	static final Pattern FIELD_INTEGRITY_EXCEPTION_ERROR_MESSAGE_PATTERN1 = Pattern.compile(
			"(?msi)" +                                                      // Flags.
					"(\\bDependent\\s+class\\s+is\\s+invalid\\b.*?)?" +             // [Optional] 'Dependent class is invalid' followed by anything followed by a logical word boundary.
					"\\b(No\\s+such\\s+column|Field\\s+does\\s+not\\s+exist|Field\\s+is\\s+not\\s+writeable)\\b"    // One of 'No such column', 'Field does not exist', or 'Field is not writeable' followed by a logical word-boundary.
	);

	/**
	 * Matches "Invalid type:" followed by a word and optionally a second ": word", for example
	 * "Invalid type: Foo" or "Invalid type: Foo: Bar".
	 */
	static final Pattern FIELD_INTEGRITY_EXCEPTION_ERROR_MESSAGE_PATTERN2 = Pattern.compile(
			"(?msi)" +                                          // Flags.
					"(\\bInvalid\\s+type:\\s+\\w+(?::\\s+\\w+)?)"   // Error message i.e. "Invalid type:..." followed by text stating the invalid type.
	);

	/**
	 * Matches "No such relation" through the nearest following "on entity".
	 */
	static final Pattern FIELD_INTEGRITY_EXCEPTION_ERROR_MESSAGE_PATTERN3 = Pattern.compile("(?msi)(\\bNo\\s+such\\s+relation\\b.*?\\bon\\s+entity\\b)");
	/**
	 * Matches "Variable does not" through the nearest following "exist:".
	 */
	static final Pattern FIELD_INTEGRITY_EXCEPTION_ERROR_MESSAGE_PATTERN4 = Pattern.compile("(?msi)(\\bVariable\\s+does\\s+not\\b.*?\\bexist:)");
	/**
	 * Matches "Invalid reference" through the nearest following "of type graphQL".
	 */
	static final Pattern FIELD_INTEGRITY_EXCEPTION_ERROR_MESSAGE_PATTERN5 = Pattern.compile("(?msi)(\\bInvalid\\s+reference\\s+.*?\\bof\\s+type\\s+graphQL\\b)");


	/**
	 * The owning {@code ForceComBuilder} instance.
	 */
	final ForceComBuilder forceComBuilder;


	// <editor-fold defaultstate="collapsed" desc="constructor">

	/**
	 * Creates a Tooling API deployer for the specified Force.com Builder.
	 *
	 * @param forceComBuilder The parent Force.com Builder instance for this action.
	 */
	@SuppressWarnings("WeakerAccess")
	public ForceComToolingApiDeployer(@NotNull final ForceComBuilder forceComBuilder) {
		this.forceComBuilder = forceComBuilder;
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="method deployWithToolingApi()">

	/**
	 * Deploys one or more metadata files using Tooling API.
	 *
	 * @param buildSelections   The current build selections.
	 * @param documentsToDeploy A map of {@code VirtualFile} document descriptors to {@code Document}s for
	 *                          the metadata files to deploy with Tooling API.
	 * @param deploymentOptions The deployment options.
	 * @param quiet             Pass {@code true} to suppress all notifications and dialogs, including the confirmation dialog.
	 * @param checkOnly         Pass {@code true} to perform a check-only deployment.
	 * @param interactive       Pass {@code true} if the deployment is requested by the user in an interactive manner (e.g., context menu, revert changes dialog, etc.).
	 */
	@SuppressWarnings("WeakerAccess")
	public
	void deployWithToolingApi(@NotNull final Collection<? extends BuildSelection> buildSelections,
	                          @NotNull final Map<VirtualFile, Document> documentsToDeploy,
	                          @NotNull final DeploymentOptions deploymentOptions,
	                          final boolean quiet,
	                          final boolean checkOnly,
	                          final boolean interactive) {

		// Break up the Apex and Visualforce files into IntelliJ modules.
		final Map<Module, Map<VirtualFile, Document>> allFilesToBuild = new HashMap<Module, Map<VirtualFile, Document>>();

		for (final Map.Entry<VirtualFile, Document> entry : documentsToDeploy.entrySet()) {

			final VirtualFile virtualFile = entry.getKey();
			final Document document = entry.getValue();

			final Module module = IcFileUtil.findModuleForFile(virtualFile, forceComBuilder.getProject());
			// Files that belong to no module are dropped without notice.
			if (module != null) {

				Map<VirtualFile, Document> moduleFilesToBuild = allFilesToBuild.computeIfAbsent(module, k -> new HashMap<>());
				moduleFilesToBuild.put(virtualFile, document);
			}
		}

		final List<Module> modules = new ArrayList<Module>(allFilesToBuild.keySet());
		// Modules are sorted into dependency order before each is queued. With one module there is
		// nothing to order.
		if (modules.size() > 1) {
			modules.sort(ModuleManager.getInstance(forceComBuilder.getProject()).moduleDependencyComparator());
		}

		// Each call below only prepares and queues a background task, so this catch covers
		// cancellation during that preparation, not during the deployment itself.
		try {
			for (Module module : modules) {
				deployWithToolingApi(
						module,
						buildSelections,
						allFilesToBuild.get(module),
						deploymentOptions,
						quiet,
						checkOnly,
						interactive);
			}
		} catch (ProcessCanceledException pce) {
			LOG.warn(pce);
		}
	}

	/**
	 * Deploys a set of files for a single module and add the deployment operation to the outgoing deployment task queue.
	 *
	 * @param module            The module to process.
	 * @param buildSelections   The current build selections.
	 * @param documentsToDeploy The files to deploy.
	 * @param deploymentOptions The deployment options.
	 * @param quiet             Pass {@code true} to suppress all notifications and dialogs, including the confirmation dialog.
	 * @param checkOnly         Pass {@code true} to perform a check-only deployment.
	 * @param interactive       Pass {@code true} if the deployment is requested by the user in an interactive manner (e.g., context menu, revert changes dialog, etc.).
	 */
	private
	void deployWithToolingApi(@NotNull final Module module,
	                          @NotNull final Collection<? extends BuildSelection> buildSelections,
	                          @NotNull final Map<VirtualFile, Document> documentsToDeploy,
	                          @NotNull final DeploymentOptions deploymentOptions,
	                          final boolean quiet,
	                          final boolean checkOnly,
	                          final boolean interactive) {

		// Report what is being deployed in the progress view.
		final Set<VirtualFile> allFilesToBuild = documentsToDeploy.keySet();
		final String action = checkOnly ? "Validating" : "Deploying";
		final Set<String> metadataNames = new LinkedHashSet<String>();
		for (VirtualFile virtualFile : allFilesToBuild) {
			String metadataName = IcMetadataUtil.getMetadataName(module, virtualFile);

			// If the virtual file represents a static resource bundle directory, get the name of the zip resource to deploy.
			final VirtualFile staticResourceBundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, virtualFile);
			// A static resource bundle directory is reported under the name of the resource it is
			// zipped into, such as "images.resource".
			if (staticResourceBundleDirectory != null) {
				metadataName = staticResourceBundleDirectory.getName() + ".resource";
			}
			metadataNames.add(metadataName);
		}
		// For example, a non-interactive check-only run of classes Foo and Bar on connection Dev
		// reads "Validating Foo, Bar in Dev". Interactive runs name the module instead.
		String deployOperation = interactive ? action + " " + module.getName()
				: action + " " + StringUtil.join(metadataNames, ", ");

		final RaldeVoConnection connectionResult = forceComBuilder.getConnection();
		final String connectionName = connectionResult != null ? connectionResult.config().getConnectionName() : null;
		if (StringUtil.isNotEmpty(connectionName)) {
			deployOperation += (checkOnly ? " in " : " to ");
			deployOperation += connectionName;
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug(deployOperation);
		}

		// Add this deployment request to the outgoing task queue to be processed by the outgoing task thread pool.
		final PerformInBackgroundOption option =
				interactive ? PerformInBackgroundOption.DEAF : PerformInBackgroundOption.ALWAYS_BACKGROUND;
		// Interactive deployments use DEAF, so their progress starts in the foreground; all others
		// always run in the background.
		forceComBuilder.addBackgroundTask(new Task.Backgroundable(forceComBuilder.getProject(), deployOperation, true, option) {

			public
			void run(@NotNull final ProgressIndicator progressIndicator) {
				// Load the details for any metadata already known to exist on the connection.
				final Map<LanguageFileType, Map<VirtualFile, SObject>> metadataDetails = loadMetadataDetails(module, allFilesToBuild);

				// If some of the metadata for this set of files is missing, use the Metadata API to deploy.
				final boolean missingMetadata = hasMissingMetadata(allFilesToBuild, metadataDetails);
				// A file whose component is not yet on the connection sends the whole set, not
				// just that file, through the Metadata API, and no container is created.
				if (missingMetadata) {
					forceComBuilder.deployWithMetadataApi(buildSelections, documentsToDeploy, deploymentOptions, quiet, checkOnly, interactive);
					return;
				}

				// Create a metadata container to hold all of the members to compile.
				deleteExistingMetadataContainer();
				final String metadataContainerId = createMetadataContainer();
				// If creation failed, the try block is never entered, so no cleanup runs for a
				// container that does not exist.
				if (metadataContainerId == null) {
					return;
				}

				try {
					int memberCount = addFilesToMetadataContainer(module, metadataContainerId, documentsToDeploy, metadataDetails, quiet, checkOnly);

					// Zero members means every file was filtered out or failed to load, so no
					// request is submitted. The container is still deleted.
					if (memberCount > 0) {
						runContainerAsyncRequest(module, progressIndicator, metadataContainerId, deploymentOptions, quiet, checkOnly, interactive, allFilesToBuild);
					}
				} finally {
					// Delete the metadata container so it does not affect future operations.
					progressIndicator.setIndeterminate(true);
					// Part of the finally block, so the container is removed after success,
					// failure or cancellation alike.
					progressIndicator.setText("Cleaning up");
					deleteExistingMetadataContainer();
					progressIndicator.setIndeterminate(false);
				}
			}
		});
	}

	/**
	 * Checks if the specified file should be sent to the organization for compilation. Local-files modules deploy
	 * any source file. Otherwise the file is deployed if the module is subscribed to it or the user agrees to force
	 * the deployment.
	 *
	 * @param module The module being built.
	 * @param file   The file to deploy.
	 * @return {@code true} if the files should be deployed; {@code false} otherwise.
	 */
	@SuppressWarnings("WeakerAccess")
	private
	boolean shouldDeploy(@NotNull final Module module, @NotNull final VirtualFile file) {

		RaldeVoModuleFacetState facetConfiguration = RaldeVoModuleFacetState.get(module);
		final ModuleContents moduleContents = facetConfiguration != null ? facetConfiguration.getModuleContents() : null;
		final ModuleContents.ContentSelectionType contentSelectionType =
				moduleContents != null && moduleContents.getContentSelectionType() != null
						? moduleContents.getContentSelectionType()
						: ModuleContents.ContentSelectionType.DEFAULT;

		// Modules whose contents are their local files deploy any indexed source file without
		// consulting the subscription or prompting.
		if ((contentSelectionType == ModuleContents.ContentSelectionType.LOCAL_FILES)
				&& IcIndexUtil.getInstance().isSourceFile(file, false)) {
			return true;
		}

		// Check if the file is in the subscription.
		try {
			final MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();
			final Pair<DescribeMetadataObject, String> pair = IcMetadataUtil.getMetadataDescribeAndName(module, file, describeIndex);
			// When the file's metadata type cannot be determined, the file is not deployed.
			if (pair != null) {
				final DescribeMetadataObject describe = pair.getFirst();
				final String metadataName = pair.getSecond();
				final String xmlName = describe.getXmlName();

				// Create the package to which the file should belong.
				final com.sforce.soap.metadata.Package metadataPackage = forceComBuilder.createMetadataPackage(module, xmlName);
				final ModuleContentsFilter moduleContentsFilter = new ModuleContentsFilter(metadataPackage, describeIndex);
				final ForceDeploymentPrompt forceDeploymentPrompt = new ForceDeploymentPrompt();

				// The prompt is shown only when the subscription filter rejects the file.
				final boolean shouldForceDeployment = moduleContentsFilter.accept(xmlName, metadataName)
						|| forceDeploymentPrompt.shouldForceDeployment(module, xmlName, metadataName);

				if (shouldForceDeployment) {
					return true;
				}

				if (LOG.isDebugEnabled()) {
					LOG.debug("User declined to force deployment of unsubscribed " + xmlName + " '" + metadataName + "'.");
				}
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Failed to determine the metadata type for file " + file.getPath() + ".");
				}
			}
		} catch (ProcessCanceledException pce) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("The deployment operation was cancelled.");
			}

			// A cancel during the describe or the prompt means "do not deploy".
			return false;
		} catch (Exception e) {
			// Any other failure is reported and also results in no deployment.
			IcExceptionUtil.handleError(e);
		}

		return false;
	}

	/**
	 * Deploys an {@code *.resource} file to the organization using Tooling API.
	 *
	 * @param module             The module to deploy.
	 * @param staticResourceFile The metadata file to deploy.
	 * @param document           The file's document.
	 * @param quiet              Pass {@code true} to suppress all notifications and dialogs, including the confirmation dialog.
	 */
	public
	void deployStaticResource(@NotNull final Module module, @NotNull final VirtualFile staticResourceFile, @Nullable final Document document, final boolean quiet) {

		// Quiet deployments skip the subscription check and any prompt.
		final boolean shouldDeploy = quiet || shouldDeploy(module, staticResourceFile);
		if (!shouldDeploy) {
			return;
		}

		byte[] contents = null;

		try {
			final Project project = forceComBuilder.getProject();
			// With no document, the content is read from the file. Deployment substitution rules
			// are applied either way.
			contents = document != null
					? ForceComBuilderUtil.getFileContentsAsByteArray(project, staticResourceFile, document, SubstitutionRuleSet.DEPLOYMENT)
					: ForceComBuilderUtil.getFileContentsAsByteArray(project, staticResourceFile, SubstitutionRuleSet.DEPLOYMENT);
		} catch (IOException e) {
			IcExceptionUtil.handleError(e);
		}

		// contents stays null after a read failure, which has already been reported, so nothing is
		// queued.
		if (contents != null) {
			deployStaticResource(module, staticResourceFile, contents, quiet);
		}
	}

	/**
	 * Deploys a static resource bundle to the organization using Tooling API.
	 *
	 * @param module          The module to deploy.
	 * @param bundleDirectory The static resource bundle directory to deploy.
	 * @param quiet           Pass {@code true} to suppress all notifications and dialogs, including the confirmation dialog.
	 */
	public
	void deployStaticResourceBundle(@NotNull final Module module, @NotNull final VirtualFile bundleDirectory, final boolean quiet) {

		final boolean shouldDeploy = quiet || shouldDeploy(module, bundleDirectory);
		if (!shouldDeploy) {
			return;
		}

		// The bundle is zipped from its on-disk copy with deployment substitution rules applied.
		final File bundleFile = VfsUtil.virtualToIoFile(bundleDirectory);

		final byte[] zipArray = IcZipUtil.createZipFromDirectory(bundleFile,
				new SubstitutionRuleSetApplier(module, SubstitutionRuleSet.DEPLOYMENT));

		deployStaticResource(module, bundleDirectory, zipArray, quiet);
	}

	/**
	 * Deploys a static resource or bundle to the organization using Tooling API.
	 *
	 * @param module                              The module to deploy.
	 * @param staticResourceFileOrBundleDirectory The metadata file or directory to deploy.
	 * @param contents                            The contents to deploy.
	 * @param quiet                               Pass {@code true} to suppress all notifications and dialogs, including the confirmation dialog.
	 */
	private
	void deployStaticResource(@NotNull final Module module, @NotNull final VirtualFile staticResourceFileOrBundleDirectory, @NotNull final byte[] contents, final boolean quiet) {

		final long start = System.currentTimeMillis();

		final Project project = forceComBuilder.getProject();
		final String developerName = forceComBuilder.getOfficialFullName(staticResourceFileOrBundleDirectory);

		final RaldeVoConnection connResult = forceComBuilder.getConnection();
		if (connResult == null) {
			LOG.warn("Failed to get a connection for the builder.");
			return;
		}

		// Quiet deployments also skip the write confirmation.
		final boolean shouldDeploy = quiet
				|| ForceComBuilderUtil.confirmWriteIfNecessary(project, connResult.config(), "Are you sure you wish to deploy metadata to this connection?");

		if (!shouldDeploy) {
			return;
		}

		final String connectionName = connResult.config().getConnectionName();
		final String deployOperation = "Deploying " + developerName + " to " + connectionName;
		if (LOG.isDebugEnabled()) {
			LOG.debug(deployOperation);
		}

		// Add this deployment request to the outgoing task queue to be processed by the outgoing task thread pool.
		forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, deployOperation, true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {

			public
			void run(@NotNull final ProgressIndicator indicator) {

				try {
					// Update the body of the existing static resource.
					final StaticResource staticResource = getStaticResource(module, staticResourceFileOrBundleDirectory);
					if (staticResource == null) {
						LOG.warn("Failed to find static resource " + developerName + " in " + connectionName + ".");
						return;
					}

					// The whole body is replaced by the new bytes.
					staticResource.setBody(contents);

					final List<SaveResult> saveResults = forceComBuilder.runWithClient(() ->
							forceComBuilder.getToolingApi().update(Collections.<SObject>singletonList(staticResource)));
					// A failed or empty save result is reported as a deployment failure; the
					// server's reason is only logged.
					if (getIdFromSaveResults(saveResults) == null) {
						IcExceptionUtil.handleError(project, "Failed to deploy " + developerName + ".", "Deployment Failed");
						return;
					}

					final String message = "Successfully deployed " + developerName + " to " + connectionName + " without error in "
							+ StringUtil.formatDuration(System.currentTimeMillis() - start);

					if (LOG.isDebugEnabled()) {
						LOG.debug(message);
					}

					if (!quiet) {
						forceComBuilder.postDetailedStatus("{} Deploy", ForceComBuilder.DEPLOY_ICON, message, Pair.create(Collections.emptySet(), Collections.emptySet()));
					}
				} catch (ProcessCanceledException pce) {
					// Leave any progress indications present - let the user see where the build failed.
				} catch (final Exception e) {
					IcExceptionUtil.handleError(project, e);
				}
			}
		});
	}

	/**
	 * Deploys an Aura definition to the organization using Tooling API.
	 *
	 * @param module       The module to deploy.
	 * @param bundleFile   The bundle file to deploy.
	 * @param document     The file's document.
	 * @param quiet        Pass {@code true} to suppress all notifications and dialogs, including the confirmation dialog.
	 */
	@SuppressWarnings("WeakerAccess")
	public
	void deployAuraDefinition(@NotNull final Module module, @NotNull final VirtualFile bundleFile, @NotNull final Document document, final boolean quiet) {

		final long start = System.currentTimeMillis();

		final Project project = forceComBuilder.getProject();

		// Find the bundle directory that contains the file.
		final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, bundleFile);
		// A file outside a Lightning bundle directory cannot be mapped to an AuraDefinition.
		if (bundleDirectory == null) {
			LOG.warn("Failed to find an Aura bundle directory for bundle file " + bundleFile.getPath() + ".");
			return;
		}

		// The subscription check is made for the bundle directory, not for the individual file.
		final boolean shouldDeploy = quiet || shouldDeploy(module, bundleDirectory);
		if (!shouldDeploy) {
			return;
		}

		final String developerName = forceComBuilder.getOfficialFullName(bundleDirectory);
		final String metadataFileName = bundleFile.getName();

		final RaldeVoConnection connResult = forceComBuilder.getConnection();
		if (connResult == null) {
			LOG.warn("Failed to get a connection for the builder.");
			return;
		}

		final boolean shouldWrite = quiet
				|| ForceComBuilderUtil.confirmWriteIfNecessary(forceComBuilder.getProject(), connResult.config(), "Are you sure you wish to deploy metadata to this connection?");

		if (!shouldWrite) {
			return;
		}

		final String connectionName = connResult.config().getConnectionName();
		final String deployOperation = "Deploying " + metadataFileName + " to " + connectionName;
		if (LOG.isDebugEnabled()) {
			LOG.debug(deployOperation);
		}

		// Add this deployment request to the outgoing task queue to be processed by the outgoing task thread pool.
		forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, deployOperation, true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {

			public
			void run(@NotNull final ProgressIndicator indicator) {

				try {
					// Update the source of the existing Aura definition.
					final AuraDefinition auraDefinition = getAuraDefinition(module, bundleFile);
					if (auraDefinition == null) {
						LOG.warn("Failed to find an Aura definition for " + metadataFileName + " in bundle " + developerName + ".");
						return;
					}

					final byte[] contents = ForceComBuilderUtil.getFileContentsAsByteArray(project, bundleFile, document, SubstitutionRuleSet.DEPLOYMENT);
					// The source is sent as text, decoding the substituted bytes as UTF-8.
					auraDefinition.setSource(new String(contents, StandardCharsets.UTF_8));

					final List<SaveResult> saveResults = forceComBuilder.runWithClient(() ->
							forceComBuilder.getToolingApi().update(Collections.<SObject>singletonList(auraDefinition)));
					if (getIdFromSaveResults(saveResults) == null) {
						IcExceptionUtil.handleError(project, "Failed to deploy " + metadataFileName + ".", "Deployment Failed");
						return;
					}

					final String message = "Successfully deployed " + metadataFileName + " to " + connectionName + " without error in "
							+ StringUtil.formatDuration(System.currentTimeMillis() - start);

					if (LOG.isDebugEnabled()) {
						LOG.debug(message);
					}

					if (!quiet) {
						forceComBuilder.postDetailedStatus("{} Deploy", ForceComBuilder.DEPLOY_ICON, message, Pair.create(Collections.emptySet(), Collections.emptySet()));
					}
				} catch (ProcessCanceledException pce) {
					// Leave any progress indications present - let the user see where the build failed.
				} catch (final Exception e) {
					IcExceptionUtil.handleError(project, e);
				}
			}
		});
	}

	/**
	 * Deploys a LWC bundle resource to the organization.
	 *
	 * @param module            The module to deploy.
	 * @param bundleFile        The metadata file to deploy.
	 * @param document          The file's document.
	 * @param deploymentOptions The deployment options.
	 * @param checkOnly         Pass {@code true} to perform a check-only deployment.
	 * @param quiet             Pass {@code true} to suppress all notifications and dialogs, including the confirmation dialog.
	 * @param interactive       Pass {@code true} if the deployment is requested by the user in an interactive manner (e.g., context menu, revert changes dialog, etc.).
	 */
	@SuppressWarnings("WeakerAccess")
	public
	void deployLwcResource(@NotNull final Module module, @NotNull final VirtualFile bundleFile, @NotNull final Document document,
	                       @Nullable final DeploymentOptions deploymentOptions,
	                       final boolean checkOnly, final boolean quiet, final boolean interactive) {

		final long start = System.currentTimeMillis();

		final Project project = forceComBuilder.getProject();

		// Find the bundle directory that contains the file.
		final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, bundleFile);
		if (bundleDirectory == null) {
			LOG.warn("Failed to find an LWC bundle directory for bundle file " + bundleFile.getPath() + ".");
			return;
		}

		final boolean shouldDeploy = quiet || shouldDeploy(module, bundleDirectory);
		if (!shouldDeploy) {
			return;
		}

		final String metadataFileName = bundleFile.getName();

		final RaldeVoConnection connResult = forceComBuilder.getConnection();
		if (connResult == null) {
			LOG.warn("Failed to get a connection for the builder.");
			return;
		}

		final boolean shouldWrite = quiet
				|| ForceComBuilderUtil.confirmWriteIfNecessary(forceComBuilder.getProject(), connResult.config(), "Are you sure you wish to deploy metadata to this connection?");

		if (!shouldWrite) {
			return;
		}

		final String connectionName = connResult.config().getConnectionName();
		final String deployOperation = "Deploying " + metadataFileName + " to " + connectionName;
		if (LOG.isDebugEnabled()) {
			LOG.debug(deployOperation);
		}

		// Add this deployment request to the outgoing task queue to be processed by the outgoing task thread pool.
		forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, deployOperation, true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {

			public
			void run(@NotNull final ProgressIndicator indicator) {

				try {
					// Find the existing resource in the existing bundle; anything else is deployed with the Metadata API.
					final LightningComponentBundle lightningComponentBundle = getLightningComponentBundle(module, bundleFile);
					final LightningComponentResource lightningComponentResource = lightningComponentBundle != null
							? getLightningComponentResource(module, bundleFile, lightningComponentBundle)
							: null;
					// A missing bundle, a missing resource and a failed update all fall back to
					// the Metadata API. Non-interactive requests are rebuilt as an edit,
					// interactive ones as a save.
					if (lightningComponentResource == null) {
						retryFailedLwcDeploymentWithMetadataApi(bundleFile, document, !interactive);
						return;
					}

					final byte[] contents = ForceComBuilderUtil.getFileContentsAsByteArray(project, bundleFile, document, SubstitutionRuleSet.DEPLOYMENT);
					lightningComponentResource.setSource(new String(contents, StandardCharsets.UTF_8));

					final List<SaveResult> saveResults = forceComBuilder.runWithClient(() ->
							forceComBuilder.getToolingApi().update(Collections.<SObject>singletonList(lightningComponentResource)));
					if (getIdFromSaveResults(saveResults) == null) {
						retryFailedLwcDeploymentWithMetadataApi(bundleFile, document, !interactive);
						return;
					}

					final String message = "Successfully deployed " + metadataFileName + " to " + connectionName + " without error in "
							+ StringUtil.formatDuration(System.currentTimeMillis() - start);

					if (LOG.isDebugEnabled()) {
						LOG.debug(message);
					}

					if (!quiet) {
						forceComBuilder.postDetailedStatus("{} Deploy", ForceComBuilder.DEPLOY_ICON, message, Pair.create(Collections.emptySet(), Collections.emptySet()));
					}

				} catch (ProcessCanceledException pce) {
					// Leave any progress indications present - let the user see where the build failed.

					if (LOG.isDebugEnabled()) {
						LOG.debug("The build was canceled.");
					}
				} catch (final Exception e) {
					IcExceptionUtil.handleError(project, e);
				}
			}
		});
	}

	/**
	 * Retries deployment of the specified LWC file using Metadata API after a Tooling API-based deployment failed.
	 *
	 * @param bundleFile The LWC bundle file that failed to deploy.
	 * @param document   The file's document.
	 * @param forEdit    Pass {@code true} to build a file that has been changed in the editor.
	 */
	final
	void retryFailedLwcDeploymentWithMetadataApi(@NotNull final VirtualFile bundleFile, @NotNull final Document document, final boolean forEdit) {

		// The LWC Tooling API preference stays off from here until the restore below runs on the
		// event thread.
		RaldeVoApplicationSettings.getInstance().setPreferToolingApiForLwc(false);
		try {
			ApplicationManager.getApplication().invokeLater(new Runnable() {

				public
				void run() {
					try {
						if (forEdit) {

							final Map<VirtualFile, Document> documentsToBuild = new HashMap<>();
							documentsToBuild.put(bundleFile, document);

							forceComBuilder.buildForEdit(documentsToBuild);
						} else {
							forceComBuilder.buildForSave(false, true, bundleFile);
						}
					} catch (ProcessCanceledException pce) {
						// Leave any progress indications present - let the user see where the build failed.
					} catch (Exception e) {
						IcExceptionUtil.handleError(forceComBuilder.getProject(), e);
					}
				}
			});
		} finally {

			// Posted after the rebuild runnable on the same event queue, so the preference is
			// restored only once the rebuild request has run. The finally block restores it even
			// if posting the rebuild throws.
			ApplicationManager.getApplication().invokeLater(() ->
					RaldeVoApplicationSettings.getInstance().setPreferToolingApiForLwc(true));
		}
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="getting metadata details">

	/**
	 * Retrieves details about Tooling API-compatible metadata known to exist on the connection. The map contains a
	 * sub-map for each metadata type containing metadata details keyed by file.
	 *
	 * @param metadataFiles The metadata files to be deployed through Tooling API.
	 * @return The map of metadata details.
	 */
	@NotNull
	final
	Map<LanguageFileType, Map<VirtualFile, SObject>> loadMetadataDetails(@NotNull final Module module, @NotNull final Set<VirtualFile> metadataFiles) {
		// All four type entries are put even when empty. If loading fails part-way, later entries
		// are absent, and hasMissingMetadata then treats those files as missing.
		final Map<LanguageFileType, Map<VirtualFile, SObject>> metadataDetails = new HashMap<LanguageFileType, Map<VirtualFile, SObject>>();

		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Loading details for requested files.");
			}

			final Set<VirtualFile> apexClassFiles = new LinkedHashSet<VirtualFile>();
			final Set<VirtualFile> apexTriggerFiles = new LinkedHashSet<VirtualFile>();
			final Set<VirtualFile> apexPageFiles = new LinkedHashSet<VirtualFile>();
			final Set<VirtualFile> apexComponentFiles = new LinkedHashSet<VirtualFile>();

			// Files of other types are ignored here and get no entry in any sub-map.
			for (VirtualFile metadataFile : metadataFiles) {
				if (ApexClassFileType.isInstance(metadataFile)) {
					apexClassFiles.add(metadataFile);
				} else if (ApexTriggerFileType.isInstance(metadataFile)) {
					apexTriggerFiles.add(metadataFile);
				} else if (VisualforcePageFileType.isInstance(metadataFile)) {
					apexPageFiles.add(metadataFile);
				} else if (VisualforceComponentFileType.isInstance(metadataFile)) {
					apexComponentFiles.add(metadataFile);
				}
			}

			final Map<VirtualFile, SObject> apexClassDetails = loadMetadataDetails(module, apexClassFiles, ApexClass.class);
			metadataDetails.put(ApexClassFileType.INSTANCE, apexClassDetails);

			final Map<VirtualFile, SObject> apexTriggerDetails = loadMetadataDetails(module, apexTriggerFiles, ApexTrigger.class);
			metadataDetails.put(ApexTriggerFileType.INSTANCE, apexTriggerDetails);

			final Map<VirtualFile, SObject> apexPageDetails = loadMetadataDetails(module, apexPageFiles, ApexPage.class);
			metadataDetails.put(VisualforcePageFileType.INSTANCE, apexPageDetails);

			final Map<VirtualFile, SObject> apexComponentDetails = loadMetadataDetails(module, apexComponentFiles, ApexComponent.class);
			metadataDetails.put(VisualforceComponentFileType.INSTANCE, apexComponentDetails);
		} catch (ProcessCanceledException pce) {
			// Leave any progress indications present - let the user see where the build failed.
		} catch (Exception e) {
			IcExceptionUtil.handleError(forceComBuilder.getProject(), e);
		}

		return metadataDetails;
	}

	/**
	 * Retrieves details about Tooling API-compatible metadata of a single type known to exist on the connection,
	 * keyed by file.
	 *
	 * @param metadataFiles The metadata files to be deployed through Tooling API.
	 * @return The map of metadata details.
	 */
	@NotNull
	private
	Map<VirtualFile, SObject> loadMetadataDetails(@NotNull final Module module, @NotNull final Set<VirtualFile> metadataFiles,
	                                              @NotNull final Class<? extends SObject> metadataSObjectClass) {
		final Map<VirtualFile, SObject> metadataDetails = new HashMap<VirtualFile, SObject>();

		if (!ContainerUtil.isEmpty(metadataFiles)) {
			final String typeName = metadataSObjectClass.getSimpleName();

			if (LOG.isDebugEnabled()) {
				LOG.debug("Loading details for " + metadataFiles.size() + " " + typeName + " files.");
			}

			final List<String> fileNameUpper = new ArrayList<String>(metadataFiles.size());
			final Map<String, VirtualFile> nameToVirtualFileMap = new HashMap<String, VirtualFile>();
			for (VirtualFile metadataFile : metadataFiles) {
				// Names are upper-cased so server names match local names regardless of case. Two
				// files whose names differ only in case share one key, and the later one wins.
				final String metadataName = IcMetadataUtil.getMetadataName(module, metadataFile).toUpperCase();

				fileNameUpper.add(metadataName);
				nameToVirtualFileMap.put(metadataName, metadataFile);
			}

			// Sorting makes the IN lists, and so the queries, the same for the same set of files.
			Collections.sort(fileNameUpper);

			// Determine the namespace prefix for the query.
			String moduleNamespace = NamespaceUtil.getNamespace(module);
			// With no module namespace, the query matches unprefixed components only.
			if (StringUtil.isNotEmpty(moduleNamespace)) {

				// Convert the namespace from the local namespace to the organization namespace.
				final RaldeVoConnectionConfig connectionConfig = forceComBuilder.getConnection().config();
				final Map<String, String> projectNamespaceMap = NamespaceUtil.getOfficialToOrganizationNamespaces(module, connectionConfig);
				final String namespace = projectNamespaceMap.get(moduleNamespace);

				if (LOG.isDebugEnabled()) {
					LOG.debug("  Module namespace is " + moduleNamespace + "; organization namespace is " + namespace + ".");
				}

				// If the organization has no mapping for the module namespace, this becomes null
				// and the query also uses NamespacePrefix = NULL.
				moduleNamespace = namespace;
			}

			// Names are queried in chunks of 2400; for example, 5000 names make three queries of
			// 2400, 2400 and 200.
			final int MAX_IN_CLAUSE_LENGTH = 2400;
			final List<List<String>> fileNameUpperPartitions = Lists.partition(fileNameUpper, MAX_IN_CLAUSE_LENGTH);

			for (final List<String> fileNameUpperPartition : fileNameUpperPartitions) {

				if (LOG.isDebugEnabled()) {
					LOG.debug("  Loading details for a batch of " + fileNameUpperPartition.size() + " " + StringUtil.pluralize(typeName) + ".");
				}

				// Deleted components and those installed from a managed package are excluded, so
				// neither counts as existing metadata.
				final String query =
						"SELECT Id, Name"
								+ " FROM " + typeName
								+ " WHERE Name IN ('" + StringUtil.join(fileNameUpperPartition, "','") + "')"
								+ " AND NamespacePrefix = " + (StringUtil.isNotEmpty(moduleNamespace) ? "'" + moduleNamespace + "'" : "NULL")
								+ " AND ManageableState NOT IN ('" + ManageableState.DELETED.value() + "', '" + ManageableState.INSTALLED.value() + "')";

				forceComBuilder.runWithClient(() -> {
					final QueryResult queryResult = forceComBuilder.getToolingApi().query(query);
					if (LOG.isDebugEnabled()) {
						LOG.debug("    Found " + queryResult.getRecords().size() + " matching records.");
					}

					for (SObject sObject : queryResult.getRecords()) {

						// Records of another class are skipped, so each type's map holds only that
						// type.
						if (metadataSObjectClass.equals(sObject.getClass())) {

							// Get the metadata name.
							String metadataName = null;
							if (sObject instanceof ApexClass) {
								metadataName = ((ApexClass) sObject).getName();
							} else if (sObject instanceof ApexTrigger) {
								metadataName = ((ApexTrigger) sObject).getName();
							} else if (sObject instanceof ApexPage) {
								metadataName = ((ApexPage) sObject).getName();
							} else if (sObject instanceof ApexComponent) {
								metadataName = ((ApexComponent) sObject).getName();
							}

							// The server name is matched upper-cased against the keys built above.
							// A record with no local file is only logged.
							final VirtualFile virtualFile = nameToVirtualFileMap.get(metadataName.toUpperCase());
							if (virtualFile != null) {
								metadataDetails.put(virtualFile, sObject);
							} else {
								LOG.warn("Failed to find a file for record " + metadataName + ".");
							}
						}
					}

					return null;
				});
			}
		}

		return metadataDetails;
	}

	/**
	 * Checks if some of the metadata for this set of files is missing, and therefore requires deployment via the Metadata API.
	 *
	 * @param filesToBuild    The files to deploy through Tooling API.
	 * @param metadataDetails The map of metadata details.
	 * @return {@code true} if some of the metadata for these files is missing; otherwise, {@code false}.
	 */
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	final
	boolean hasMissingMetadata(@NotNull final Collection<VirtualFile> filesToBuild, @NotNull final Map<LanguageFileType, Map<VirtualFile, SObject>> metadataDetails) {
		boolean missingMetadata = false;

		try {

			if (LOG.isDebugEnabled()) {
				LOG.debug("Looking for any missing metadata before deploying with the Tooling API.");
			}

			// A null sub-map counts every file of that type as missing.
			final Map<VirtualFile, SObject> apexClassDetails = metadataDetails.get(ApexClassFileType.INSTANCE);
			final Map<VirtualFile, SObject> apexTriggerDetails = metadataDetails.get(ApexTriggerFileType.INSTANCE);
			final Map<VirtualFile, SObject> apexPageDetails = metadataDetails.get(VisualforcePageFileType.INSTANCE);
			final Map<VirtualFile, SObject> apexComponentDetails = metadataDetails.get(VisualforceComponentFileType.INSTANCE);

			final Map<VirtualFile, Document> documentsToBuild = new HashMap<VirtualFile, Document>();
			for (final VirtualFile metadataFile : filesToBuild) {

				final boolean missingApexClass = ApexClassFileType.isInstance(metadataFile)
						&& (apexClassDetails == null || !apexClassDetails.containsKey(metadataFile));

				final boolean missingApexTrigger = ApexTriggerFileType.isInstance(metadataFile)
						&& (apexTriggerDetails == null || !apexTriggerDetails.containsKey(metadataFile));

				final boolean missingApexPage = VisualforcePageFileType.isInstance(metadataFile)
						&& (apexPageDetails == null || !apexPageDetails.containsKey(metadataFile));

				final boolean missingApexComponent = VisualforceComponentFileType.isInstance(metadataFile)
						&& (apexComponentDetails == null || !apexComponentDetails.containsKey(metadataFile));

				if (missingApexClass
						|| missingApexTrigger
						|| missingApexPage
						|| missingApexComponent) {

					// Documents are fetched under a read action because this runs on a background
					// thread. Only whether any file was found affects the result.
					final Document document = ApplicationManager.getApplication().runReadAction(new Computable<Document>() {

						public
						Document compute() {
							return FileDocumentManager.getInstance().getDocument(metadataFile);
						}
					});

					documentsToBuild.put(metadataFile, document);
				}
			}

			if (!documentsToBuild.isEmpty()) {
				missingMetadata = true;
			}
		} catch (ProcessCanceledException pce) {
			// Leave any progress indications present - let the user see where the build failed.
		} catch (Exception e) {
			// A failure is reported and the method answers false, so the caller goes on with the
			// Tooling API.
			IcExceptionUtil.handleError(forceComBuilder.getProject(), e);
		}

		return missingMetadata;
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="creating metadata containers">

	/**
	 * Generates a metadata container name of up to 32 characters that is unique to the user's connection and machine.
	 *
	 * @return The metadata container name.
	 */
	@NotNull
	private
	String getMetadataContainerName() {

		// The name depends only on the connection name, the OS user and the host, so every run on
		// the same machine, user and connection gets the same name. That is what lets a container
		// left over from an earlier run be found and deleted.
		String containerName = "IC" + "-" + forceComBuilder.getConnection().config().getConnectionName();
		containerName += "-" + System.getProperty("user.name");
		containerName += "@" + IcPlatformUtil.getLocalHostname("unknown");

		containerName = containerName.replaceAll("[^A-Za-z0-9\\-@]", "_");

		// Only the first 32 characters are kept. With a connection name of 29 or more characters,
		// the user and host are cut off entirely. Upper-casing afterwards does not change the
		// length.
		if (containerName.length() > 32) {
			containerName = containerName.substring(0, 32);
		}

		containerName = containerName.toUpperCase();

		return containerName;
	}

	/**
	 * Deletes an existing metadata container whose name is generated by {@link #getMetadataContainerName()}.
	 */
	final
	void deleteExistingMetadataContainer() {

		final String containerName = getMetadataContainerName();
		if (LOG.isDebugEnabled()) {
			LOG.debug("Looking for an existing metadata container with name " + containerName + ".");
		}

		final QueryResult queryResult = forceComBuilder.runWithClient(() -> {
			final String queryString = "SELECT Id, Name FROM MetadataContainer WHERE Name = '" + containerName + "'";
			return forceComBuilder.getToolingApi().query(queryString);
		});

		// Only an exact single match is deleted; zero or several matches leave everything as it
		// is.
		if (queryResult.getSize() == 1) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Found one. Deleting it.");
			}

			final SObject sObject = ContainerUtil.getFirstItem(queryResult.getRecords());
			final String metadataContainerId = sObject.getId();

			final DeleteResult deleteResult = forceComBuilder.runWithClient(() -> {
				final List<DeleteResult> deleteResults = forceComBuilder.getToolingApi().delete(Collections.singletonList(metadataContainerId));
				return ContainerUtil.getFirstItem(deleteResults);
			});

			// A failed delete is only logged and does not stop the caller.
			if (deleteResult == null) {
				LOG.warn("Expected one delete result but found zero.");
			} else if (!deleteResult.isSuccess()) {
				String errorMessage = StringUtil.join(deleteResult.getErrors(), new Function<com.sforce.soap.tooling.Error, String>() {

					public
					String fun(@NotNull final com.sforce.soap.tooling.Error error) {
						String errorMessage = "";
						errorMessage += "Status code  : " + error.getStatusCode() + RaldeVoConstants.LINE_SEPARATOR;
						errorMessage += "Error message: " + error.getMessage() + RaldeVoConstants.LINE_SEPARATOR;
						errorMessage += "Fields       : " + StringUtil.join(error.getFields(), ", ");
						return errorMessage;
					}
				}, RaldeVoConstants.LINE_SEPARATOR);

				LOG.warn("Failed to delete existing metadata container: " + RaldeVoConstants.LINE_SEPARATOR + errorMessage);
			}
		}
	}

	/**
	 * Creates a new metadata container with the name returned by {@link #getMetadataContainerName()}.
	 *
	 * @return The metadata container ID, or {@code null} if it could not be created.
	 */
	final
	String createMetadataContainer() {

		final String containerName = getMetadataContainerName();
		if (LOG.isDebugEnabled()) {
			LOG.debug("Creating a new metadata container with name " + containerName);
		}

		final MetadataContainer metadataContainer = new MetadataContainer();
		metadataContainer.setName(containerName);

		final List<SaveResult> saveResults = forceComBuilder.runWithClient(() ->
				forceComBuilder.getToolingApi().create(Collections.<SObject>singletonList(metadataContainer)));

		return getIdFromSaveResults(saveResults);
	}

	/**
	 * Returns the ID from the first of the specified save results.
	 *
	 * @param saveResults The list of save results.
	 * @return The ID from the first result, or {@code null} if the request was unsuccessful.
	 */
	private static
	String getIdFromSaveResults(@Nullable final List<SaveResult> saveResults) {

		String id = null;
		// Only the first result is examined; a null or empty list yields null.
		final SaveResult saveResult = ContainerUtil.getFirstItem(saveResults);
		if (saveResult == null) {
			LOG.warn("Expected one save result but received none.");
		} else if (!saveResult.isSuccess()) {

			final String errorMessage = getErrorMessage(saveResult);
			LOG.warn("Save failed: " + RaldeVoConstants.LINE_SEPARATOR + errorMessage);
		} else {
			id = saveResult.getId();
		}

		return id;
	}

	/**
	 * Returns the error message from the specified save result as a multi-line string.
	 *
	 * @param saveResult The save result whose error message is to be formatted.
	 * @return The error message.
	 */
	@NotNull
	private static
	String getErrorMessage(@NotNull final SaveResult saveResult) {

		// Each error becomes a status code line and a message line, plus a fields line only when
		// fields are present. Errors are separated by a line separator.
		final String errorMessage = StringUtil.join(saveResult.getErrors(), new Function<com.sforce.soap.tooling.Error, String>() {

			public
			String fun(@NotNull final com.sforce.soap.tooling.Error error) {
				String errorMessage = "";
				errorMessage += "Status code   = " + error.getStatusCode() + RaldeVoConstants.LINE_SEPARATOR;
				errorMessage += "Error message = " + error.getMessage() + RaldeVoConstants.LINE_SEPARATOR;

				if (!ContainerUtil.isEmpty(error.getFields())) {
					errorMessage += "Fields        = " + StringUtil.join(error.getFields(), ", ");
				}

				return errorMessage;
			}
		}, RaldeVoConstants.LINE_SEPARATOR);

		return errorMessage;
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="adding metadata container members">

	/**
	 * Returns the official full name for the specified file.
	 *
	 * @param virtualFile The file whose official full name is needed.
	 */
	@NotNull
	final
	String getOfficialFullName(@NotNull final VirtualFile virtualFile) {

		String fullName = "";

		// Files outside any module fall back to the plain file name without extension, with no
		// namespace.
		final Module module = IcFileUtil.findModuleForFile(virtualFile);
		if (module != null) {
			fullName = getOfficialFullName(module, virtualFile);
		} else {
			fullName = virtualFile.getNameWithoutExtension();
		}

		return fullName;
	}

	/**
	 * Returns the official full name for the specified file.
	 *
	 * @param module      The module to deploy.
	 * @param virtualFile The file whose official full name is needed.
	 */
	@NotNull
	private
	String getOfficialFullName(@NotNull final Module module, @NotNull final VirtualFile virtualFile) {

		final String metadataName = IcMetadataUtil.getMetadataName(module, virtualFile);
		final RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(module);
		final String officialModuleNamespace = moduleFacetState != null ? moduleFacetState.getOfficialNamespace(module) : null;
		// The official namespace is joined to the metadata name with "__". A module with no facet
		// state passes a null namespace.
		return ApexNameUtil.toFullName(officialModuleNamespace, "__", metadataName);
	}

	/**
	 * Adds the metadata belonging to the specified files to the metadata container as unsaved members.
	 *
	 * @param module              The module to deploy.
	 * @param metadataContainerId The ID for the metadata container to which the files should be added.
	 * @param documentsToBuild    The list of metadata files to be added to the metadata container.
	 * @param metadataDetails     The map of metadata details.
	 * @param quiet               Pass {@code true} to suppress all notifications and dialogs, including the confirmation dialog.
	 * @param checkOnly           Pass {@code true} to perform a check-only deployment.
	 * @return The number of members that were added to the metadata container.
	 */
	@SuppressWarnings("UnusedDeclaration")
	final
	int addFilesToMetadataContainer(@NotNull final Module module,
	                                @NotNull final String metadataContainerId,
	                                @NotNull final Map<VirtualFile, Document> documentsToBuild,
	                                @NotNull final Map<LanguageFileType, Map<VirtualFile, SObject>> metadataDetails,
	                                final boolean quiet,
	                                final boolean checkOnly) {

		int memberCount = 0;
		final Project project = forceComBuilder.getProject();
		final RaldeVoConnectionConfig connConfig = forceComBuilder.getConnection().config();

		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Populating the metadata container.");
			}

			// Unless the deployment is quiet or check-only, filter the files by the module's subscription.
			final ModuleContentsFilter subscriptionFilter;
			// Quiet and check-only deployments skip the subscription filter and never prompt.
			if (quiet || checkOnly) {
				subscriptionFilter = null;
			} else {
				final com.sforce.soap.metadata.Package metadataPackage = forceComBuilder.createMetadataPackage(module,
						ApexClass.class.getSimpleName(),
						ApexTrigger.class.getSimpleName(),
						ApexPage.class.getSimpleName(),
						ApexComponent.class.getSimpleName());

				final MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();
				subscriptionFilter = new ModuleContentsFilter(metadataPackage, describeIndex);
			}

			// Prompt the user to force deployment of any files not in the subscription. Remove all files not to be pushed
			// from the buildable set.
			final ForceDeploymentPrompt forceDeploymentPrompt = new ForceDeploymentPrompt();
			// A copy of the key set is iterated because rejected files are removed from
			// documentsToBuild, the caller's map. The removal also shrinks the key-set view the
			// caller holds as allFilesToBuild, so progress and synthesized results cover only the
			// files kept.
			for (final VirtualFile virtualFile : new LinkedHashSet<VirtualFile>(documentsToBuild.keySet())) {

				final DescribeMetadataObject describe = forceComBuilder.getMetadataDescribe(module, virtualFile);
				final String xmlName = describe != null ? describe.getXmlName() : null;

				final String metadataName = IcMetadataUtil.getMetadataName(module, virtualFile);

				if (subscriptionFilter != null) {
					final boolean shouldForceDeployment = subscriptionFilter.accept(xmlName, metadataName)
							|| forceDeploymentPrompt.shouldForceDeployment(module, xmlName, metadataName);

					if (!shouldForceDeployment) {
						if (LOG.isDebugEnabled()) {
							LOG.debug("User declined to force deployment of unsubscribed " + xmlName + " '" + metadataName + "'.");
						}

						documentsToBuild.remove(virtualFile);
					}
				}
			}

			// If every file was declined, no members are added and the caller skips the async
			// request.
			if (documentsToBuild.isEmpty()) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("No files remain for deployment.");
				}

				return memberCount;
			}

			// Retrieve the metadata details for each metadata type.
			final Map<VirtualFile, SObject> apexClassDetails = metadataDetails.get(ApexClassFileType.INSTANCE);
			final Map<VirtualFile, SObject> apexTriggerDetails = metadataDetails.get(ApexTriggerFileType.INSTANCE);
			final Map<VirtualFile, SObject> apexPageDetails = metadataDetails.get(VisualforcePageFileType.INSTANCE);
			final Map<VirtualFile, SObject> apexComponentDetails = metadataDetails.get(VisualforceComponentFileType.INSTANCE);

			// Synchronized so the executor callback below can add to it from whichever thread runs
			// it.
			final List<SObject> metadataMembers = Collections.synchronizedList(new LinkedList<SObject>());

			// Create a container member for each file with existing metadata.
			connConfig.<Map.Entry<VirtualFile, Document>, Object>createBatchProcessorExecutor("DocumentLoader", documentsToBuild.entrySet()).execute(new BatchProcessor<Map.Entry<VirtualFile, Document>, Object>() {
			@Override
			public Object process(@NotNull Map.Entry<VirtualFile, Document> entry) {
				final VirtualFile virtualFile = entry.getKey();
				final Document document = entry.getValue();

				final ApexMember member;
				final Map<VirtualFile, SObject> fileTypeDetails;
				if (ApexClassFileType.isInstance(virtualFile)) {
					member = new ApexClassMember();
					fileTypeDetails = apexClassDetails;
				} else if (ApexTriggerFileType.isInstance(virtualFile)) {
					member = new ApexTriggerMember();
					fileTypeDetails = apexTriggerDetails;
				} else if (VisualforcePageFileType.isInstance(virtualFile)) {
					member = new ApexPageMember();
					fileTypeDetails = apexPageDetails;
				} else if (VisualforceComponentFileType.isInstance(virtualFile)) {
					member = new ApexComponentMember();
					fileTypeDetails = apexComponentDetails;
				} else {
					// Only Apex classes, triggers, Visualforce pages and components become
					// members; other files are skipped.
					return null;
				}

				final SObject existingMetadata = fileTypeDetails != null ? fileTypeDetails.get(virtualFile) : null;
				// Files without a known server component are skipped here. The caller has already
				// routed such sets to the Metadata API.
				if (existingMetadata == null) {
					return null;
				}

				try {
					final byte[] contents = ForceComBuilderUtil.getFileContentsAsByteArray(project, virtualFile, document, SubstitutionRuleSet.DEPLOYMENT);
					member.setBody(new String(contents, StandardCharsets.UTF_8));
				} catch (IOException e) {
					IcExceptionUtil.handleError(project, e);
					return null;
				}

				// The member points at the existing component by ID, so it updates that component
				// rather than creating one.
				member.setContentEntityId(existingMetadata.getId());
				member.setMetadataContainerId(metadataContainerId);
				metadataMembers.add(member);
				return null;
			}

			@Override
			public void onComplete(@Nullable Object result) {
			}
			});

			if (!ContainerUtil.isEmpty(metadataMembers)) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Adding members to the metadata container.");
				}

				// Add the members to the metadata container in batches, sorted by member type.
				metadataMembers.sort((member1, member2) -> StringUtil.compare(member1.getClass().getName(), member2.getClass().getName(), false));

				// At most 200 members go into one create call; for example, 450 members make calls
				// of 200, 200 and 50.
				final List<List<SObject>> memberPartitions = Lists.partition(metadataMembers, MAX_METADATA_CONTAINER_MEMBERS_PER_CALL);
				for (final List<SObject> memberPartition : memberPartitions) {

					final List<SaveResult> saveResults = forceComBuilder.runWithClient(() ->
							forceComBuilder.getToolingApi().create(memberPartition));

					final int partitionSize = memberPartition.size();
					final int resultSize = saveResults.size();
					if (partitionSize != resultSize) {
						LOG.warn("The number of save results does not match the number of saved container members: " + resultSize + " != " + partitionSize);
					}

					// Results are matched to members by position, and only as many results as came
					// back are checked.
					for (int i = 0; i < resultSize; i++) {
						final SaveResult saveResult = saveResults.get(i);
						if (!saveResult.isSuccess()) {
							final ApexMember member = (ApexMember) memberPartition.get(i);

							final String errorMessage = getErrorMessage(saveResult);
							final String message = "Save failed for " + member.getFullName() + ":"
									+ RaldeVoConstants.LINE_SEPARATOR + errorMessage;
							LOG.warn(message);

							// Each failed member is reported on its own, but the rest of the batch
							// and any later batches are still sent.
							IcExceptionUtil.handleError(project, errorMessage, "Save Failed");
						}
					}
				}
			}

			// The count includes members whose save failed, so the caller may still submit the
			// request.
			memberCount = metadataMembers.size();
		} catch (ProcessCanceledException pce) {
			// Leave any progress indications present - let the user see where the build failed.
		} catch (Exception e) {
			IcExceptionUtil.handleError(project, e);
		}

		return memberCount;
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="ContainerAsyncRequest">

	@SneakyThrows
	final
	void runContainerAsyncRequest(@NotNull final Module module,
	                              @NotNull final ProgressIndicator progressIndicator,
	                              @NotNull final String metadataContainerId,
	                              @NotNull final DeploymentOptions deploymentOptions,
	                              final boolean quiet,
	                              final boolean checkOnly,
	                              final boolean interactive,
	                              @NotNull final Collection<VirtualFile> allFilesToBuild) {

		// Timing starts before submission, so the reported duration covers submission and polling.
		final long start = System.currentTimeMillis();

		if (LOG.isDebugEnabled()) {
			LOG.debug("Creating a container async request for metadata container " + metadataContainerId + " with checkOnly = " + checkOnly + ".");
		}

		// Create the ContainerAsyncRequest.
		if (interactive) {
			progressIndicator.setText("Submitting deployment request");
		}

		ContainerAsyncRequest asyncRequest = new ContainerAsyncRequest();
		// Either the caller's flag or the deployment options can make the request check-only.
		asyncRequest.setIsCheckOnly(checkOnly || deploymentOptions.isCheckOnly());

		final TestLevel testLevel = deploymentOptions.getTestLevel();
		// A null test level leaves the run-tests flag at its default. Every level other than
		// NO_TEST_RUN only switches tests on; it does not choose which tests run.
		if (testLevel != null) {
			if (testLevel != TestLevel.NO_TEST_RUN) {
				asyncRequest.setIsRunTests(true);
			}
		}

		asyncRequest.setMetadataContainerId(metadataContainerId);

		// Start the deployment request.
		final ContainerAsyncRequest newAsyncRequest = asyncRequest;
		final String asyncRequestId = getIdFromSaveResults(forceComBuilder.runWithClient(() ->
				forceComBuilder.getToolingApi().create(Collections.<SObject>singletonList(newAsyncRequest))));

		// Without a request ID nothing was submitted, so there is nothing to poll or report. The
		// caller's finally block still removes the container.
		if (asyncRequestId == null) {
			LOG.warn("Failed to create a ContainerAsyncRequest.");
			return;
		}

		// Wait for the Apex compilation to complete.
		if (interactive) {
			progressIndicator.setText("Checking deployment status");
		}

		// Poll the status of the request using the request ID from the creation request above.
		final String pollTypeName = ForceComToolingApiDeployer.class.getSimpleName() + ".runContainerAsyncRequest";
		final VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(pollTypeName);

		boolean polling = false;
		// Counts INVALID_CROSS_REFERENCE_KEY faults across the whole poll, not consecutive ones,
		// and is never reset. Any non-zero value later turns an otherwise clean result into a
		// warning and adds a note to the detailed status.
		int invalidCrossReferenceKeyCount = 0;

		// The loop runs while the flag is false, so "polling" being true means polling has
		// finished. The flag turns true once the request leaves QUEUED or the poll returns no row.
		// Each pass that stays QUEUED sleeps for the next interval from the variable-length
		// schedule before querying again.
		while (!polling) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Polling the status of the ContainerAsyncRequest.");
			}

			// Query the org for the result of the deployment request.
			final QueryResult queryResult;

			try {
				queryResult = forceComBuilder.runWithClient(() ->
						forceComBuilder.getToolingApi().query("SELECT Id, State, DeployDetails, ErrorMsg FROM ContainerAsyncRequest WHERE Id = '" + asyncRequestId + "'"));
			} catch (Exception e) {
				// Only a SOAP fault somewhere in the cause chain is inspected. Any other
				// exception, and any fault whose message lacks the key, is rethrown below and ends
				// the task through its finally block.
				final SoapFault fault = ExceptionUtil.findCause(e, SoapFault.class);
				if (fault != null) {
					String errorMessage = fault.getMessage();

					LOG.warn("Received error '" + errorMessage + "' with invalidCrossReferenceKeyCount = " + invalidCrossReferenceKeyCount + ".");

					if (StringUtil.contains(errorMessage, INVALID_CROSS_REFERENCE_KEY_MESSAGE)) {

						// With the limit of 10, up to ten faulted polls are retried, each after a
						// cancellation check and a sleep. The eleventh fault falls through to the
						// dialog and the cancellation.
						if (invalidCrossReferenceKeyCount < INVALID_CROSS_REFERENCE_KEY_MAX_RETRIES) {
							LOG.warn("  Retrying the status poll.");

							// Retry the query.
							invalidCrossReferenceKeyCount++;

							// Checked before sleeping, so a user cancel during a run of faults
							// stops at once instead of after the wait.
							forceComBuilder.checkCanceled(progressIndicator);

							final long nextPollInterval = pollingInterval.next();
							java.lang.Thread.sleep(nextPollInterval);

							continue;
						}
						// The dialog is posted to the event thread because this code runs on the
						// background task thread. The throw below does not wait for the answer.
						ApplicationManager.getApplication().invokeLater(() -> {
							final int toolingApiRegressionAnswer = Messages.showYesNoDialog(
									forceComBuilder.getProject(),
									"<html>This Tooling API-based deployment failed due to the Spring '21 regression documented in <a href=\"https://tracker.example/issues/1801\">issue 1801</a>."
											+ "<br/>Illuminated Cloud tried to work around the issue, but the deployment continued to fail after " + INVALID_CROSS_REFERENCE_KEY_MAX_RETRIES + " attempts."
											+ "<br/>Until a fix is provided by Salesforce, Tooling API deployment of Apex and Visualforce should be disabled."
											+ "<br/><br/>Would you like to disable Tooling API-based deployment of Apex and Visualforce now?</html>",
									"Tooling API Deployment Failure",
									Messages.getYesButton(),
									Messages.getNoButton(),
									Messages.getErrorIcon());

							// Zero is the index of the Yes button, so only a Yes turns off the
							// Apex and Visualforce Tooling API preferences.
							if (toolingApiRegressionAnswer == 0) {
								RaldeVoApplicationSettings.getInstance().setPreferToolingApiForApex(false);
								RaldeVoApplicationSettings.getInstance().setPreferToolingApiForVisualforce(false);

								Messages.showInfoMessage(
										forceComBuilder.getProject(),
										"Tooling API-based deployment of Apex and Visualforce has been disabled.",
										"Illuminated Cloud");
							}
						});

						// Cancel the deployment after the retries are exhausted.
						LOG.warn("  Canceling the deployment.");
						// Thrown as a cancellation rather than an error, so it is handled like a
						// user cancel. The enclosing task's finally block still deletes the
						// metadata container.
						throw new ProcessCanceledException(e);
					}
				}

				// Any other error is a failure.
				LOG.warn("  Treating as a failure.");
				// @SneakyThrows on the method lets this checked exception, and
				// InterruptedException from the sleeps, escape without a throws clause.
				throw e;
			}

			// A null result or an empty record list stops polling. asyncRequest then keeps the
			// locally built request, whose state was never read from the server, and that state
			// drives the notification type below.
			final SObject queryResultSObject = queryResult != null ? ContainerUtil.getFirstItem(queryResult.getRecords()) : null;
			if (queryResultSObject == null) {

				if (LOG.isDebugEnabled()) {
					LOG.debug("Expected one ContainerAsyncRequest row but received zero. Ending poll for status.");
				}

				polling = true;
			}

			if (queryResultSObject instanceof ContainerAsyncRequest) {
				final ContainerAsyncRequest checkAsyncRequest = (ContainerAsyncRequest) queryResultSObject;
				// The polled record replaces the submitted request, so later code reads the
				// server's state, deploy details and error message.
				asyncRequest = checkAsyncRequest;
				final ContainerAsyncRequestState state = checkAsyncRequest.getState();

				if (LOG.isDebugEnabled()) {
					LOG.debug("  ContainerAsyncRequest status = " + state + ".");
				}

				// Every state other than QUEUED ends the poll, whether it means success or
				// failure.
				if (state != ContainerAsyncRequestState.QUEUED) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("  ContainerAsyncRequest is complete.");
					}

					polling = true;

					// Skips the progress update and the sleep; the loop condition then exits.
					continue;
				}

				if (interactive) {
					String requestStateText = StringUtil.capitalize(state.name().toLowerCase());

					// Progress is measured against the number of files handed in. Files skipped
					// while filling the container are not removed from that count unless they were
					// removed from the caller's map.
					final int totalComponents = allFilesToBuild.size();

					if (totalComponents > 0) {
						final DeployDetails deployDetails = checkAsyncRequest.getDeployDetails();

						final List<DeployMessage> successDeployMessages = deployDetails != null
								? deployDetails.getComponentSuccesses()
								: Collections.<DeployMessage>emptyList();
						final int successCount = successDeployMessages != null ? successDeployMessages.size() : 0;

						final List<DeployMessage> failureDeployMessages = deployDetails != null
								? deployDetails.getComponentFailures()
								: Collections.<DeployMessage>emptyList();
						final int failureCount = failureDeployMessages != null ? failureDeployMessages.size() : 0;

						final int totalProcessedCount = successCount + failureCount;

						requestStateText += " - " + totalProcessedCount + " of " + totalComponents + " with " + failureCount + " errors.";

						if (totalProcessedCount == 0) {
							progressIndicator.setIndeterminate(true);
						} else {
							progressIndicator.setIndeterminate(false);
							// For example, 3 successes and 1 failure out of 8 files give a
							// fraction of 0.5. With nothing processed yet the bar stays
							// indeterminate.
							progressIndicator.setFraction(totalProcessedCount / (double) totalComponents);
						}
					}

					progressIndicator.setText(requestStateText);
				}

				forceComBuilder.checkCanceled(progressIndicator);

				final long nextPollInterval = pollingInterval.next();
				java.lang.Thread.sleep(nextPollInterval);
			}
		}

		// Leaves the bar determinate even if the last poll set it indeterminate.
		progressIndicator.setIndeterminate(false);
		final long buildFinish = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("Compiled all metadata container members in " + (buildFinish - start) + " ms.");
		}

		// Display the results.
		ContainerAsyncRequestState requestState = asyncRequest.getState();
		if (LOG.isDebugEnabled()) {
			LOG.debug("ContainerAsyncRequest state = " + requestState);
		}

		// Result processing holds the builder's monitor, so it does not interleave with other code
		// synchronized on the same builder instance.
		synchronized (forceComBuilder) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Processing deployment result.");
			}

			final DeployDetails deployDetails = asyncRequest.getDeployDetails();

			final List<DeployMessage> successes = new LinkedList<DeployMessage>();
			final List<DeployMessage> failures = new LinkedList<DeployMessage>();

			if (deployDetails != null) {
				ContainerUtil.addAllNotNull(successes, deployDetails.getComponentSuccesses());
				ContainerUtil.addAllNotNull(failures, deployDetails.getComponentFailures());
			} else {
				LOG.warn("No deployment result found.");
			}

			final Project project = forceComBuilder.getProject();

			final MetadataDescribeIndex metadataDescribeIndex = forceComBuilder.getMetadataDescribeIndex();

			// When the server reports no component results, one message per built file is
			// synthesized from the overall state. COMPLETED adds successes. ERROR or FAILED adds
			// failures at line 1, column 1 carrying the request's error message. Any other state
			// adds nothing, and files with no source-root-relative path are skipped.
			if (ContainerUtil.isEmpty(successes) && ContainerUtil.isEmpty(failures)) {
				LOG.warn("No component successes or failures found in deployment result. Processing based on request state.");

				// Use the server's view of the current time as the created date.
				Date createdDate = forceComBuilder.getServerDate(new Date());

				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(createdDate);
				XMLGregorianCalendar xmlCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);

				if (requestState == ContainerAsyncRequestState.COMPLETED) {
					for (VirtualFile virtualFile : allFilesToBuild) {

						final String relativePathWithinModule = IcFileUtil.getSourceRootRelativePath(project, virtualFile);
						if (StringUtil.isNotEmpty(relativePathWithinModule)) {

							LOG.warn("  Adding a component success for " + relativePathWithinModule + ".");

							DeployMessage deployMessage = new DeployMessage();
							deployMessage.setFileName(relativePathWithinModule);
							deployMessage.setFullName(IcMetadataUtil.getMetadataName(module, virtualFile));
							deployMessage.setCreatedDate(xmlCalendar);
							successes.add(deployMessage);
						}
					}
				} else if (requestState == ContainerAsyncRequestState.ERROR
						|| requestState == ContainerAsyncRequestState.FAILED) {

					// An empty error message is shown as "<unknown>" so every synthesized failure
					// has some problem text.
					String errorMessage = asyncRequest.getErrorMsg();
					if (StringUtil.isEmpty(errorMessage)) {
						errorMessage = "<unknown>";
					}

					LOG.warn("Deployment failed: " + errorMessage);

					for (VirtualFile virtualFile : allFilesToBuild) {

						String relativePathWithinModule = IcFileUtil.getSourceRootRelativePath(project, virtualFile);
						if (StringUtil.isNotEmpty(relativePathWithinModule)) {

							LOG.warn("  Adding a component failure for " + relativePathWithinModule + ".");

							DeployMessage deployMessage = new DeployMessage();
							deployMessage.setFileName(relativePathWithinModule);
							deployMessage.setFullName(IcMetadataUtil.getMetadataName(module, virtualFile));
							deployMessage.setCreatedDate(xmlCalendar);
							deployMessage.setProblem(errorMessage);
							deployMessage.setLineNumber(1);
							deployMessage.setColumnNumber(1);

							failures.add(deployMessage);
						}
					}
				}
			}

			final Set<String> successFileNames = new HashSet<String>();
			final Set<String> problemList = new HashSet<String>();
			final List<DeployMessage> problemMessages = new LinkedList<DeployMessage>();

			if (LOG.isDebugEnabled()) {
				if (requestState == ContainerAsyncRequestState.COMPLETED) {
					LOG.debug("  Successfully " + (checkOnly ? "validated" : "deployed") + " " + successes.size() + " components.");
				} else {
					LOG.debug("  Successfully compiled " + successes.size() + " components but the overall request failed.");
				}
			}

			for (final DeployMessage deployMessage : successes) {

				final String fileName = deployMessage.getFileName();

				if (LOG.isDebugEnabled()) {
					LOG.debug("  Processing " + fileName + ".");
				}

				// Log the last build success date for the file.
				if (!checkOnly) {
					if (requestState == ContainerAsyncRequestState.COMPLETED) {
						if (!IcMetadataUtil.isPackageXmlFile(fileName)) {
							final String metadataKey = IcMetadataUtil.getMetadataKey(module, deployMessage, metadataDescribeIndex);

							if (metadataKey != null) {
								final java.util.Date createdDate = forceComBuilder.getDate(deployMessage.getCreatedDate());

								if (LOG.isDebugEnabled()) {
									LOG.debug("  Setting the build success date for " + fileName + " to " + createdDate + ".");
								}

								final RaldeVoConnection connection = forceComBuilder.getConnection();
								connection.workspace().setBuildSuccessDate(metadataKey, createdDate);
							}
						}
					} else {
						if (LOG.isDebugEnabled()) {
							LOG.debug("  Skipping build success date update for " + fileName + " because the overall request failed.");
						}
					}
				}

				// Check for warnings or errors.
				final DeployProblemType problemType = deployMessage.getProblemType();

				// Log details of any compilation problems.
				if (problemType != null) {

					if (LOG.isDebugEnabled()) {
						LOG.debug("  Found " + problemType + " for " + fileName + ".");
					}

					problemMessages.add(deployMessage);
				} else {

					// Clean compiles count as successes only if the overall request COMPLETED;
					// otherwise they are only logged.
					if (requestState == ContainerAsyncRequestState.COMPLETED) {

						if (LOG.isDebugEnabled()) {
							LOG.debug("  Successfully " + (checkOnly ? "validated" : "deployed") + " " + fileName + ".");
						}

						successFileNames.add(fileName);
					} else {
						if (LOG.isDebugEnabled()) {
							LOG.debug("  Successfully compiled " + fileName + " but the overall request failed.");
						}
					}
				}
			}

			// Are there any failures?
			ContainerUtil.addAllNotNull(failures, problemMessages);
			// Check-only failures notify as warnings, real deployment failures as errors.
			if (!ContainerUtil.isEmpty(failures)) {
				final String actionSubject = checkOnly ? "Validation" : "Deployment";
				final String actionVerb = checkOnly ? "validating" : "deploying";
				final NotificationType notificationType = checkOnly ? NotificationType.WARNING : NotificationType.ERROR;

				if (LOG.isDebugEnabled()) {
					LOG.debug("Processing " + failures.size() + " component failures.");
				}

				// Failures name files by path, so local files are indexed by their upper-cased
				// simple name for a case-insensitive lookup. The linked set keeps build order
				// among files that share a name.
				final MultiMap<String, VirtualFile> fileNameToVirtualFilesMap = MultiMap.createLinkedSet();
				for (VirtualFile virtualFile : allFilesToBuild) {
					fileNameToVirtualFilesMap.putValue(virtualFile.getName().toUpperCase(), virtualFile);
				}

				String notificationMessage = "";

				Collections.sort(failures, DeployMessageComparator.INSTANCE);

				for (DeployMessage deployMessage : failures) {

					String fileName = deployMessage.getFileName();
					DeployProblemType deployProblemType = deployMessage.getProblemType();
					// Defaults are written onto the message for handleComponentFailure, but the
					// local variables keep the original, possibly null, values. That is why the
					// problem list below substitutes ERROR, line 1, column 1 and "<unknown>"
					// again.
					if (deployProblemType == null) {
						LOG.warn("Component failure reported for " + fileName + " with no problem type. Assuming " + DeployProblemType.ERROR + ".");
						deployMessage.setProblemType(DeployProblemType.ERROR);
					}

					String problem = deployMessage.getProblem();
					if (StringUtil.isEmpty(problem)) {
						LOG.warn("Component failure reported for " + fileName + " with no problem.");
						deployMessage.setProblem("<unknown>");
					}

					final String componentType = deployMessage.getComponentType();

					LOG.warn("  Found " + deployProblemType + " for " + componentType + " " + fileName + ": " + problem);
					notificationMessage += deployProblemType + " " + actionVerb + " " + componentType + " " + fileName + ": " + problem + RaldeVoConstants.LINE_SEPARATOR;

					// Find the file that has errors by its name; if several files share the name, match on the path suffix.
					VirtualFile matchingFile = null;

					// This holds the last path segment as reported and is upper-cased only for the
					// lookup. If no file has that name, or several do and none ends with the
					// reported path, no file is annotated, but the problem still reaches the
					// problem list.
					final String upperCaseFileName = PathUtil.getFileName(fileName);
					if (upperCaseFileName != null) {
						final Collection<VirtualFile> virtualFiles = fileNameToVirtualFilesMap.get(upperCaseFileName.toUpperCase());
						// A single candidate is taken without checking its path. With several
						// candidates, the first whose full path ends with the reported name,
						// ignoring case, wins.
						if (virtualFiles.size() == 1) {
							matchingFile = ContainerUtil.getFirstItem(virtualFiles);
						} else {
							for (VirtualFile virtualFile : virtualFiles) {
								if (StringUtil.endsWithIgnoreCase(virtualFile.getPath(), fileName)) {
									matchingFile = virtualFile;
									break;
								}
							}
						}
					}

					if (matchingFile != null) {
						LOG.info("  Reporting error for " + matchingFile.getPath());
						forceComBuilder.handleComponentFailure(matchingFile, deployMessage, quiet);
					}

					// Populate the Problem View browser.
					Integer line = deployMessage.getLineNumber();
					Integer column = deployMessage.getColumnNumber();
					problemList.add(fileName + ": " + (deployProblemType != null ? deployProblemType : DeployProblemType.ERROR) + " at line " + (line != null ? line : "1") + ", column "
							+ (column != null ? column : "1") + " - " + (problem != null ? problem : "<unknown>"));
				}

				// Show the problems view.
				ProblemsViewToolWindow.expandActionable(forceComBuilder);

				// Notify the user of the compilation results.
				IcNotificationUtil.notify(project, actionSubject + " Failed", notificationMessage, notificationType, IcNotificationUtil.STATUS_BAR);
			}

			if (!quiet) {
				final int successCount = !ContainerUtil.isEmpty(successes) ? successes.size() : 0;
				final int errorCount = !ContainerUtil.isEmpty(failures) ? failures.size() : 0;
				final int componentCount = successCount + errorCount;

				// The first number is zero unless the request COMPLETED, and the second is
				// successes plus failures. For example, a FAILED request with 3 successes and 1
				// failure reads "0/4".
				String message = (checkOnly ? "Validated " : "Deployed ") + (requestState == ContainerAsyncRequestState.COMPLETED ? successCount : 0) + "/" + componentCount
						+ " components " + (checkOnly ? "in" : "to") + " " + forceComBuilder.getConnection().config().getConnectionName() + " in " + StringUtil.formatDuration(buildFinish - start)
						+ " with status " + requestState + ".";
				// A null state, ERROR and FAILED are errors, and INVALIDATED is a warning. Any
				// other state is a warning if any INVALID_CROSS_REFERENCE_KEY retries happened,
				// and information otherwise. The notification goes to the problems view for
				// non-information results with problems, to messages for interactive deployments,
				// and to the status bar otherwise.
				NotificationType notificationType = null == requestState
						|| ContainerAsyncRequestState.ERROR == requestState
						|| ContainerAsyncRequestState.FAILED == requestState
						? NotificationType.ERROR
						: ContainerAsyncRequestState.INVALIDATED == requestState
						? NotificationType.WARNING
						: invalidCrossReferenceKeyCount > 0 ? NotificationType.WARNING : NotificationType.INFORMATION;
				// Always post a notification.
				IcNotificationUtil.notify(
						project,
						"Deployment Complete",
						message,
						notificationType,
						NotificationType.INFORMATION != notificationType && !ContainerUtil.isEmpty(problemList)
								? IcNotificationUtil.PROBLEMS
								: interactive
								? IcNotificationUtil.MESSAGES
								: IcNotificationUtil.STATUS_BAR);

				// The retry note is appended after the notification has been posted, so it appears
				// only in the detailed status.
				if (invalidCrossReferenceKeyCount > 0) {
					message += "\n\nThis Tooling API-based deployment experienced " + invalidCrossReferenceKeyCount + " API call "
							+ StringUtil.pluralize("failure", invalidCrossReferenceKeyCount) + " due to the Spring '21 regression documented in https://tracker.example/issues/1801."
							+ "\nThis can result in longer-than-normal deployment times when the Tooling API is used. If this is happening frequently, Tooling API-based deployment of Apex and Visualforce can be disabled"
							+ "\nuntil a fix is provided by Salesforce by unchecking \"Illuminated Cloud > Configure Application > Validation and Deployment > Prefer Tooling API for > Apex / Visualforce\".";
				}

				final String messagePrefix = "Deploy " + "to " + "{}";
				final String messageSuffix = checkOnly ? " (check-only)" : "";

				// noinspection unchecked
				forceComBuilder.postDetailedStatus(messagePrefix + messageSuffix,
						ForceComBuilder.DEPLOY_ICON,
						message,
						Pair.<Set<String>, Set<String>>create(successFileNames, problemList));
			}
		}
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="method getStaticResource()">

	/**
	 * Returns the {@code StaticResource} instance for the specified file or directory (for static resource bundles).
	 *
	 * @param module                              The module to deploy.
	 * @param staticResourceFileOrBundleDirectory The static resource file or bundle directory whose {@code StaticResource} instance is needed.
	 * @return The requested {@code StaticResource} instance, or {@code null} if not found.
	 */
	@Nullable
	final
	StaticResource getStaticResource(@NotNull final Module module, @NotNull final VirtualFile staticResourceFileOrBundleDirectory) {

		StaticResource staticResource = null;

		final String resourceName = IcMetadataUtil.getMetadataName(module, staticResourceFileOrBundleDirectory);
		// Matches by Name only, excluding deleted components and those installed from a managed
		// package.
		final String queryString = "SELECT Id FROM StaticResource WHERE Name = '" + resourceName + "' AND ManageableState NOT IN ('" + ManageableState.DELETED.value() + "', '"
				+ ManageableState.INSTALLED.value() + "')";

		staticResource = forceComBuilder.runWithClient(() -> {
			StaticResource foundStaticResource = null;

			final QueryResult queryResult = forceComBuilder.getToolingApi().query(queryString);
			if (!ContainerUtil.isEmpty(queryResult.getRecords())) {

				// Several matches are treated like none, so an ambiguous name is never updated.
				if (queryResult.getRecords().size() > 1) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("More than one static resource with name " + resourceName + ".");
					}
				} else {
					final SObject sObject = ContainerUtil.getFirstItem(queryResult.getRecords());
					// A record of another class also yields null.
					if (sObject instanceof StaticResource) {
						foundStaticResource = (StaticResource) sObject;
					}
				}
			}

			return foundStaticResource;
		});

		return staticResource;
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="method getAuraDefinitionBundle()">

	/**
	 * Returns the requested Aura definition bundle that exists or null if it does not exist.
	 *
	 * @param module                   The module to deploy.
	 * @param auraDefinitionBundleFile The Aura definition bundle file.
	 * @return The requested Aura definition bundle, or {@code null} if not found.
	 */
	@Nullable
	final
	AuraDefinitionBundle getAuraDefinitionBundle(@NotNull final Module module, @NotNull final VirtualFile auraDefinitionBundleFile) {

		AuraDefinitionBundle auraDefinitionBundle = null;

		final String auraBundleDeveloperName = IcMetadataUtil.getMetadataName(module, auraDefinitionBundleFile);
		final String queryString = "SELECT Id FROM AuraDefinitionBundle WHERE DeveloperName = '" + auraBundleDeveloperName + "' AND ManageableState NOT IN ('"
				+ ManageableState.DELETED.value() + "', '" + ManageableState.INSTALLED.value() + "')";

		auraDefinitionBundle = forceComBuilder.runWithClient(() -> {
			AuraDefinitionBundle foundAuraDefinitionBundle = null;

			final QueryResult queryResult = forceComBuilder.getToolingApi().query(queryString);
			if (!ContainerUtil.isEmpty(queryResult.getRecords())) {

				// Several matches are treated like none, so an ambiguous bundle is never returned.
				if (queryResult.getRecords().size() > 1) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("More than one Aura definition bundle with name " + auraBundleDeveloperName + ".");
					}
				} else {
					final SObject sObject = ContainerUtil.getFirstItem(queryResult.getRecords());
					if (sObject instanceof AuraDefinitionBundle) {
						foundAuraDefinitionBundle = (AuraDefinitionBundle) sObject;
					}
				}
			}

			return foundAuraDefinitionBundle;
		});

		return auraDefinitionBundle;
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="method getAuraDefinition()">

	/**
	 * Returns the requested Aura definition that exists or null if it does not exist.
	 *
	 * @param module             The module to deploy.
	 * @param auraDefinitionFile The Aura definition file.
	 * @return The requested Aura definition, or {@code null} if not found.
	 */
	@Nullable
	final
	AuraDefinition getAuraDefinition(@NotNull final Module module, @NotNull final VirtualFile auraDefinitionFile) {

		AuraDefinition auraDefinition = null;

		final Project project = forceComBuilder.getProject();

		// Find the bundle directory that contains the file.
		final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, auraDefinitionFile);
		if (bundleDirectory != null) {

			final String auraBundleDeveloperName = IcMetadataUtil.getMetadataName(module, bundleDirectory);
			final AuraBundleContentType auraContentType = AuraBundleContentType.forFile(project, auraDefinitionFile);

			// A file whose content type is unknown yields null without a query.
			if (auraContentType != null) {
				// Matched by the definition type name together with the bundle developer name.
				final String queryString = "SELECT Id FROM AuraDefinition WHERE DefType = '" + auraContentType.name() + "' AND AuraDefinitionBundle.DeveloperName = '" + auraBundleDeveloperName
						+ "' AND ManageableState NOT IN ('" + ManageableState.DELETED.value() + "', '" + ManageableState.INSTALLED.value() + "')";

				auraDefinition = forceComBuilder.runWithClient(() -> {
					AuraDefinition foundAuraDefinition = null;

					final QueryResult queryResult = forceComBuilder.getToolingApi().query(queryString);
					if (!ContainerUtil.isEmpty(queryResult.getRecords())) {

						if (queryResult.getRecords().size() > 1) {
							if (LOG.isDebugEnabled()) {
								LOG.debug("More than one Aura definition with name " + auraBundleDeveloperName + ", type " + auraContentType + ".");
							}
						} else {
							final SObject sObject = ContainerUtil.getFirstItem(queryResult.getRecords());
							if (sObject instanceof AuraDefinition) {
								foundAuraDefinition = (AuraDefinition) sObject;
							}
						}
					}

					return foundAuraDefinition;
				});
			}
		}

		return auraDefinition;
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="method getLightningComponentBundle()">

	/**
	 * Returns the requested LightningComponentBundle that exists or null if it does not exist.
	 *
	 * @param module                       The module to deploy.
	 * @param lightningComponentBundleFile The source file.
	 * @return The requested LightningComponentBundle, or {@code null} if not found.
	 */
	@Nullable
	final
	LightningComponentBundle getLightningComponentBundle(@NotNull final Module module, @NotNull final VirtualFile lightningComponentBundleFile) {

		LightningComponentBundle lightningComponentBundle = null;

		// Find the bundle directory that contains the file.
		final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(forceComBuilder.getProject(), lightningComponentBundleFile);
		if (bundleDirectory != null) {

			final String lightningComponentBundleName = IcMetadataUtil.getMetadataName(module, bundleDirectory);

			final String developerName = lightningComponentBundleName;

			final String queryString = "SELECT Id FROM LightningComponentBundle WHERE LightningComponentBundle.DeveloperName = '" + developerName + "' AND ManageableState NOT IN ('"
					+ ManageableState.DELETED.value() + "', '" + ManageableState.INSTALLED.value() + "')";

			lightningComponentBundle = forceComBuilder.runWithClient(() -> {
				LightningComponentBundle foundLightningComponentBundle = null;

				final QueryResult queryResult = forceComBuilder.getToolingApi().query(queryString);
				if (!ContainerUtil.isEmpty(queryResult.getRecords())) {

					// Several matches are treated like none.
					if (queryResult.getRecords().size() > 1) {
						if (LOG.isDebugEnabled()) {
							LOG.debug("More than one LWC component bundle with name " + lightningComponentBundleName + ".");
						}
					} else {
						final SObject sObject = ContainerUtil.getFirstItem(queryResult.getRecords());
						if (sObject instanceof LightningComponentBundle) {
							foundLightningComponentBundle = (LightningComponentBundle) sObject;
						}
					}
				}

				return foundLightningComponentBundle;
			});
		}

		return lightningComponentBundle;
	}

	// </editor-fold>


	// <editor-fold defaultstate="collapsed" desc="method getLightningComponentResource()">

	/**
	 * Returns the requested LightningComponentResource that exists or null if it does not exist.
	 *
	 * @param module                   The module to deploy.
	 * @param lightningComponentFile   The source file.
	 * @param lightningComponentBundle The parent bundle.
	 * @return The requested LightningComponentResource, or {@code null} if not found.
	 */
	@Nullable
	final
	LightningComponentResource getLightningComponentResource(@NotNull final Module module, @NotNull final VirtualFile lightningComponentFile,
	                                                         @NotNull final LightningComponentBundle lightningComponentBundle) {

		LightningComponentResource lightningComponentResource = null;

		// Find the bundle directory that contains the file.
		final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(forceComBuilder.getProject(), lightningComponentFile);
		if (bundleDirectory != null) {

			final String lightningComponentBundleName = IcMetadataUtil.getMetadataName(module, bundleDirectory);
			// The resource is matched by its path within the bundle whose ID was already found, so
			// the bundle lookup must succeed first.
			final String filePath = getLightningWebComponentResourceFilePath(lightningComponentFile);

			final String queryString = "SELECT Id FROM LightningComponentResource WHERE FilePath = '" + filePath + "' AND LightningComponentBundle.Id = '" + lightningComponentBundle.getId()
					+ "' AND ManageableState NOT IN ('" + ManageableState.DELETED.value() + "', '" + ManageableState.INSTALLED.value() + "')";

			lightningComponentResource = forceComBuilder.runWithClient(() -> {
				LightningComponentResource foundLightningComponentResource = null;

				final QueryResult queryResult = forceComBuilder.getToolingApi().query(queryString);
				if (!ContainerUtil.isEmpty(queryResult.getRecords())) {

					// Several matches are treated like none.
					if (queryResult.getRecords().size() > 1) {
						if (LOG.isDebugEnabled()) {
							LOG.debug("More than one LWC component resource with file path " + filePath + " in LWC bundle " + lightningComponentBundleName + ".");
						}
					} else {
						final SObject sObject = ContainerUtil.getFirstItem(queryResult.getRecords());
						if (sObject instanceof LightningComponentResource) {
							foundLightningComponentResource = (LightningComponentResource) sObject;
						}
					}
				}

				return foundLightningComponentResource;
			});
		}

		return lightningComponentResource;
	}

	/**
	 * Extracts the LWC source file path from the local path.
	 *
	 * @param lightningComponentFile The source file or bundle directory whose source path is needed.
	 * @return The source file path.
	 */
	@NotNull
	static
	String getLightningWebComponentResourceFilePath(@NotNull final VirtualFile lightningComponentFile) {

		// Convert the local file path to the source path.
		String filePath = IcFileUtil.getSourceRootRelativePath(lightningComponentFile);
		// Everything before the first "lwc/" is dropped. For example,
		// "force-app/main/default/lwc/myCmp/myCmp.js" becomes "lwc/myCmp/myCmp.js". A path without
		// "lwc/" is returned unchanged.
		filePath = filePath.replaceFirst(".*?(" + "lwc/" + ")", "$1");

		return filePath;
	}

	// </editor-fold>
	/**
	 * Represents a REST static resource for the request body JSON.
	 */
	static class RestStaticResource {
		private String name;
		private String description;
		private String cacheControl;
		private String contentType;
		private String body;

		void setName(String name) { this.name = name; }

		void setDescription(String description) { this.description = description; }

		void setCacheControl(String cacheControl) { this.cacheControl = cacheControl; }

		void setContentType(String contentType) { this.contentType = contentType; }

		void setBody(String body) { this.body = body; }
	}
}
