/*
 * Pushes the project's changed source to the connected org with the sfdx CLI and turns the CLI
 * response into build details and error markers. sfdxPush clears the problems view and queues a
 * cancellable background task. That task first rebuilds out-of-date static resources from their
 * bundle directories, then runs the push. A zero status goes to processBuildResponse and any other
 * status to processPushFailure, and both paths end in postBuildResults. Failures that resolve to a
 * source file become DeployMessages reported per component; for Lightning bundle content the
 * position and text come from the parsed error. All project, connection and reporting state comes
 * from the wrapped ForceComBuilder.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningDeployResult;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.SfdxForceSourcePushFailureResponse;
import com.raldevo.intellij.sfdx.SfdxForceSourcePushResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.tooling.DeployMessage;
import com.sforce.soap.tooling.DeployProblemType;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Class to perform a deployment using the sfdx CLI.
 */
public class ForceComSfdxDeployer extends AbstractForceComSfdxBuilder {

	/**
	 * Shared with the base class through the constructor, so both log under this class's name.
	 */
	static final Logger LOG = Logger.getInstance(ForceComSfdxDeployer.class);

	/**
	 * Constructor
	 * @param forceComBuilder The ForceComBuilder instance whose data we use.
	 */
	ForceComSfdxDeployer(@NotNull final ForceComBuilder forceComBuilder) {
		// Fixes the operation to PUSH for every build this deployer runs.
		super(SfdxBuildOperation.PUSH, forceComBuilder, LOG);
	}

	/**
	 * Perform a push from the sfdx project to the scratch org
	 * @param force True for a force push. False for a normal push.
	 * @param runInBackground True if this should run as a background process.
	 */
	void sfdxPush(final boolean force, final boolean runInBackground) {
		// Only queues the work and returns at once; the push, the parsing of its response and the
		// posting of results all happen later on the task's thread.
		final Project project = this.forceComBuilder.getProject();
		final RaldeVoConnection raldeVoConnection = this.forceComBuilder.getConnection();
		final String projectName = project.getName();
		final String connectionName = raldeVoConnection.config().getConnectionName();

		// Cleared before the task is queued, so markers from an earlier build disappear even if
		// the task fails or is cancelled.
		this.forceComBuilder.clearProblemsView();

		final String pushType = force ? "Force pushing" : "Pushing";
		final String messageTitle = pushType + " '" + projectName + "' to '" + connectionName + "'";

		if (LOG.isDebugEnabled()) {
			LOG.debug(messageTitle);
		}

		// A foreground push uses DEAF, so it does not start in the background.
		final PerformInBackgroundOption performInBackground = runInBackground ? PerformInBackgroundOption.ALWAYS_BACKGROUND : PerformInBackgroundOption.DEAF;
		// The true argument makes the task cancellable, and cancellation is checked while static
		// resources are being prepared.
		this.forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, messageTitle, true, performInBackground) {

			@Override
			public void run(@NotNull final ProgressIndicator progressIndicator) {
				// Any exception from the resource sync, the CLI call or response handling goes to
				// handleError, and no build results are posted in that case.
				try {
					// Sync up the resource bundles before deploying.
					bringStaticResourcesUpToDate(progressIndicator);

					// The CLI call gives no progress, so the bar stays indeterminate until the
					// call returns and is then set to full.
					progressIndicator.setIndeterminate(true);
					progressIndicator.setText(runInBackground ? messageTitle : "Pushing changed metadata");

					LOG.info("Using the sfdx CLI to push changes for project '" + projectName + "' to scratch org '" + connectionName +
							"' with force=" + force + ", background=" + runInBackground + ".");

					// Wall-clock timing around the CLI call alone; this duration is passed to
					// postBuildResults.
					final long pushStart = System.currentTimeMillis();

					// The force flag is handed straight to the CLI call; the push runs as the
					// connection's configured username.
					final SfdxForceSourcePushResponse sourcePushResponse = SfdxUtil.runSfdxForceSourcePush(project, raldeVoConnection.config().getUsername(), force);

					final long pushEnd = System.currentTimeMillis();
					final long durationMillis = pushEnd - pushStart;

					progressIndicator.setIndeterminate(false);
					progressIndicator.setFraction(1.0D);
					LOG.info("Push completed in " + StringUtil.formatDuration(durationMillis) + ".");

					// A null response only logs a warning, so nothing is posted and the problems
					// view stays cleared.
					if (sourcePushResponse != null) {
						if (LOG.isDebugEnabled()) {
							LOG.debug("Received push response:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(sourcePushResponse));
						}

						final SfdxSourceBuildDetails sourceBuildDetails = new SfdxSourceBuildDetails();

						// Look for errors and conflicts
						if (LOG.isDebugEnabled()) {
							LOG.debug("Checking for conflicts.");
						}
						// Conflicts are checked for every response, including successful ones, but
						// here they only add a warning and do not change the outcome.
						if (hasConflicts(sourcePushResponse.failureResponse, runInBackground)) {
							LOG.warn("Conflicts were reported.");
						}

						// Only status 0 counts as success; every other value is treated as a
						// failure and is passed on unchanged to postBuildResults.
						if (sourcePushResponse.status == 0) {
							if (LOG.isDebugEnabled()) {
								LOG.debug("Push appears to have succeeded. Adding details.");
							}

							if (sourcePushResponse.successResponse != null) {
								processBuildResponse(sourcePushResponse.successResponse, sourceBuildDetails);
							} else {
								// In this case the build details stay empty, but results are still
								// posted with status 0.
								LOG.warn("No success response found when status = 0.");
							}
						} else {
							if (LOG.isDebugEnabled()) {
								LOG.debug("Push appears to have failed. Adding details.");
							}

							processPushFailure(sourcePushResponse, sourceBuildDetails);
						}

						// At this point, we want to process the build results.
						postBuildResults(sourceBuildDetails, sourcePushResponse.status, durationMillis);
					} else {
						LOG.warn("No push response found.");
					}
				} catch (Exception e) {
					RaldeVoExceptionUtil.handleError(e);
				}
			}

		});
	}

	@Override
	protected void sfdxBuild(final boolean checkOnly, final boolean runInBackground) {
		// The checkOnly flag becomes sfdxPush's force flag.
		sfdxPush(checkOnly, runInBackground);
	}

	/**
	 * For static resource bundles with separate source roots, update any out-of-date static resource files from their bundle directories.
	 * @param progressIndicator The IntelliJ IDEA ProgressIndicator to update while we work.
	 */
	final void bringStaticResourcesUpToDate(@NotNull final ProgressIndicator progressIndicator) {
		// Runs at the start of every push. It walks each bundle directory, regenerates its static
		// resource file when the existing file is not up to date, and advances the progress
		// fraction by one step per directory.
		final Project project = this.forceComBuilder.getProject();

		// The full set to process
		final Set<VirtualFile> resourceBundleDirectories = StaticResourceBundleUtil.getResourceBundleDirectories(project);
		// Held as a double so the fraction below uses floating division; with four directories it
		// moves 0, 0.25, 0.5, 0.75, 1.0.
		double totalWork = resourceBundleDirectories.size();

		// The portion of the work that we have done so far
		double workComplete = 0.0D;

		progressIndicator.setFraction(workComplete / totalWork);

		if (LOG.isDebugEnabled()) {
			LOG.debug("Bringing static resource bundles up-to-date.");
		}
		for (final VirtualFile bundleDirectory : resourceBundleDirectories) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Checking static resource bundle " + bundleDirectory.getPath() + ".");
			}
			progressIndicator.setText("Checking static resource bundle: " + bundleDirectory.getName());

			// This is checked once per directory. When it is false, the directory is only counted
			// toward progress and no resource check is made.
			if (StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
				// Do the resource files match the directory contents?
				try {
					// The flag is set only when a resource file exists and is not up to date, so a
					// directory with no resource file only logs a warning here.
					boolean update = false;

					final VirtualFile resourceFile = StaticResourceBundleUtil.getResourceForBundleDirectory(project, bundleDirectory);
					if (resourceFile != null) {
						if (LOG.isDebugEnabled()) {
							LOG.debug("Checking bundle directory contents relative to static resource file " + resourceFile.getPath() + ".");
						}

						if (StaticResourceBundleUtil.isUpToDate(project, resourceFile)) {
							LOG.info("Static resource " + bundleDirectory.getName() + " is up-to-date relative to resource bundle directory.");
						} else {
							update = true;
							if (LOG.isDebugEnabled()) {
								LOG.debug("The bundle contents are newer than the static resource file. Updating the static resource for deployment.");
							}
						}
					} else {
						LOG.warn("No static resource file found for bundle directory " + bundleDirectory.getPath() + ". Shipping it.");
					}

					if (update) {
						progressIndicator.setText("Updating static resource bundle: " + bundleDirectory.getName());

						LOG.info("Updating single static resource from bundle " + bundleDirectory.getPath() + " for deployment.");

						// A null result means the conversion did not produce a resource file.
						final VirtualFile updatedResourceFile = StaticResourceBundleUtil.convertBundleToStaticResource(project, bundleDirectory, false);

						if (updatedResourceFile == null) {
							LOG.warn("Failed to update static resource from bundle: " + bundleDirectory.getPath());
							// Leaves the loop, so the remaining directories are not checked and
							// the progress fraction stops short of 1.
							break;
						} else {
							if (LOG.isDebugEnabled()) {
								LOG.debug("Updated static resource file " + updatedResourceFile.getPath() + " from bundle " + bundleDirectory.getPath() + ".");
							}
						}
					}
				} catch (Exception e) {
					// The exception is handled per directory, so the loop goes on to the next one.
					RaldeVoExceptionUtil.handleError(e);
				}
			}

			// Cancellation is checked once per directory, after any update.
			forceComBuilder.checkCanceled(progressIndicator);

			// The pre-increment counts the directory just finished; after the first of four the
			// fraction is 0.25.
			progressIndicator.setFraction(++workComplete / totalWork);
		}
	}

	/**
	 * Process a failed SfdxForceSourcePushResponse, adding its failure info to the given SfdxSourceBuildDetails.
	 * @param sourcePushResponse The response to process.
	 * @param sourceBuildDetails The details to populate.
	 */
	final void processPushFailure(@NotNull final SfdxForceSourcePushResponse sourcePushResponse, @NotNull final SfdxSourceBuildDetails sourceBuildDetails) {
		// Adds one failure line per CLI error result. When a result resolves to a source file, it
		// also reports a marker for it. When no lines were added, it falls back to the response's
		// name and message. Finally it reports errors for the set of files that were hit.
		if (sourcePushResponse.failureResponse != null) {
			// A set, so a file with several errors is passed to reportErrors only once.
			final Set<VirtualFile> sourceFiles = new HashSet<>();

			for (final SfdxForceSourcePushFailureResponse.SfdxForceSourcePushErrorResult failureResult : sourcePushResponse.failureResponse.result) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Processing result:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(failureResult));
				}

				final String lineNumber = failureResult.lineNumber != null ? failureResult.lineNumber : "1";
				final String columnNumber = failureResult.columnNumber != null ? failureResult.columnNumber : "1";
				final String problem = failureResult.error != null ? failureResult.error : (failureResult.state != null ? failureResult.state : "<unknown>");

				// This is the text used when no source file is found. With a file, it is rebuilt
				// below from the relative path and the DeployMessage values.
				String addToFailureMessage = failureResult.type + "/" + failureResult.fullName + ": " +
						DeployProblemType.ERROR + " at line " + lineNumber +
						", column " + columnNumber + " - " + problem;

				// An error with no matching file still adds a failure line, but it gets no marker
				// and is not added to sourceFiles.
				final VirtualFile sourceFile = findSourceFile(failureResult.filePath, failureResult.type, failureResult.fullName);
				if (sourceFile != null) {
					sourceFiles.add(sourceFile);

					final DeployMessage deployMessage = createDeployMessage(failureResult, sourceFile);

					if (LightningBundleUtil.isLightningBundleContent(sourceFile)) {
						final LightningDeployResult lightningDeployResult = LightningDeployResult.create(problem);

						// Positions parsed from the Lightning error text replace the CLI's values
						// when they differ. createDeployMessage always sets both positions, so the
						// null checks pass for messages built there.
						if (deployMessage.getLineNumber() != null && deployMessage.getLineNumber() != lightningDeployResult.getLineNumber()) {
							deployMessage.setLineNumber(lightningDeployResult.getLineNumber());
						}

						if (deployMessage.getColumnNumber() != null && deployMessage.getColumnNumber() != lightningDeployResult.getColumnNumber()) {
							deployMessage.setColumnNumber(lightningDeployResult.getColumnNumber());
						}

						// The parsed message replaces the problem only when it is non-empty;
						// otherwise the CLI error text stays.
						if (StringUtil.isNotEmpty(lightningDeployResult.getMessage())) {
							deployMessage.setProblem(lightningDeployResult.getMessage());
						}
					}

					final String relativePath = ApexPsiUtil.getSourceRootRelativePath(this.forceComBuilder.getProject(), sourceFile);
					addToFailureMessage = relativePath + ": " +
							DeployProblemType.ERROR + " at line " + deployMessage.getLineNumber() +
							", column " + deployMessage.getColumnNumber() + " - " + deployMessage.getProblem();

					forceComBuilder.handleComponentFailure(sourceFile, deployMessage, false);
				} else {
					LOG.warn("No source file found for '" + failureResult.filePath + "'.");
				}

				if (LOG.isDebugEnabled()) {
					LOG.debug("  Adding push failure as '" + addToFailureMessage + "'.");
				}
				sourceBuildDetails.addFailure(addToFailureMessage);
			}

			// A fresh details object from sfdxPush reaches zero here only when the result list had
			// no entries. Name "N" and message "M" give "N - M", and either one alone is used as
			// it is.
			if (sourceBuildDetails.getNumFailures() == 0) {
				String addToFailureMessage = "";

				if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.name)) {
					addToFailureMessage += sourcePushResponse.failureResponse.name;
				}
				if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.name) && StringUtil.isNotEmpty(sourcePushResponse.failureResponse.message)) {
					addToFailureMessage += " - ";
				}
				if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.message)) {
					addToFailureMessage += sourcePushResponse.failureResponse.message;
				}

				if (StringUtil.isNotEmpty(addToFailureMessage)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("  Adding push failure as '" + addToFailureMessage + "'.");
					}
					sourceBuildDetails.addFailure(addToFailureMessage);
				} else {
					LOG.warn("Failed to details in the failure response.");
					sourceBuildDetails.addFailure("<unknown>");
				}
			}

			// This runs even when no file was resolved, in which case the set is empty.
			forceComBuilder.reportErrors(sourceFiles);
		} else {
			LOG.warn("Failed to find the failure response.");
			// A failed push always records at least one failure, even without a failure response.
			sourceBuildDetails.addFailure("<unknown>");
		}
	}

	/**
	 * Create a new DeployMessage from the sfdx command line result.
	 * @param sourcePushErrorResult The push command line error result that details a specific error.
	 * @param sourceFile The source file where the error occurred.
	 * @return The new error DeployMessage.
	 */
	@NotNull
	private DeployMessage createDeployMessage(@NotNull final SfdxForceSourcePushFailureResponse.SfdxForceSourcePushErrorResult sourcePushErrorResult, @NotNull final VirtualFile sourceFile) {
		// Integer.valueOf throws NumberFormatException on a non-numeric position. From sfdxPush,
		// that ends in the task's catch and skips posting results.
		final DeployMessage deployMessage = new DeployMessage();

		deployMessage.setColumnNumber(StringUtil.isNotEmpty(sourcePushErrorResult.columnNumber) ? Integer.valueOf(sourcePushErrorResult.columnNumber) : 1);
		deployMessage.setLineNumber(StringUtil.isNotEmpty(sourcePushErrorResult.lineNumber) ? Integer.valueOf(sourcePushErrorResult.lineNumber) : 1);
		// Only the error field is used here, with no fallback to state, so the problem can be
		// null.
		deployMessage.setProblem(sourcePushErrorResult.error);
		deployMessage.setProblemType(DeployProblemType.ERROR);
		deployMessage.setFullName(sourcePushErrorResult.fullName);
		deployMessage.setComponentType(sourcePushErrorResult.type);
		deployMessage.setFileName(sourceFile.getName());
		deployMessage.setSuccess(false);

		return deployMessage;
	}
}
