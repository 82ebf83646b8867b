/*
 * Pushes the project's local source to a scratch org with the sfdx CLI and turns the CLI's
 * response into build results and per-file problems. sfdxPush clears the problems view and queues
 * a cancellable task on the shared builder. That task first rebuilds stale static resources from
 * their bundle directories, then runs and times the push. A zero status sends the success response
 * to processBuildResponse; any other status goes to processPushFailure, which maps each error
 * result to a source file and a DeployMessage. When a response arrives, postBuildResults gets the
 * collected details, status and duration.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningDeployResult;
import com.raldevo.intellij.problems.ProblemsViewUtil;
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

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Push variant of the sfdx builder: the base class gets the PUSH operation, this class's logger,
 * and the builder whose project, connection and task queue every method here uses.
 */
public class ForceComSfdxDeployer extends AbstractForceComSfdxBuilder {

	private static final Logger LOG = Logger.getInstance(ForceComSfdxDeployer.class);

	ForceComSfdxDeployer(@NotNull final ForceComBuilder forceComBuilder) {
		super(SfdxBuildOperation.PUSH, forceComBuilder, LOG);
	}

	/**
	 * The force flag changes the title wording and is passed on to the CLI call; background picks
	 * the task's background option and also decides which progress text is shown. The problems
	 * view is cleared before the task is queued, so old problems disappear even if the task later
	 * fails.
	 */
	void sfdxPush(final boolean force, final boolean background) {
		final Project project = forceComBuilder.getProject();
		final RaldeVoConnection connection = forceComBuilder.getConnection();

		final String projectName = project.getName();
		final String connectionName = connection.config().getConnectionName();

		ProblemsViewUtil.clearProblemsView(forceComBuilder);

		// The title is reused for the debug log, the task title and, in background mode, the
		// progress text.
		final String operation = force ? "Force pushing" : "Pushing";
		final String title = operation + " '" + projectName + "' to '" + connectionName + "'";

		if (LOG.isDebugEnabled()) {
			LOG.debug(title);
		}

		final PerformInBackgroundOption performInBackgroundOption = background
				? PerformInBackgroundOption.ALWAYS_BACKGROUND
				: PerformInBackgroundOption.DEAF;

		forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, title, true, performInBackgroundOption) {
			@Override
			public void run(@NotNull final ProgressIndicator progressIndicator) {
				try {
					// Static resources are rebuilt before the CLI runs so that the push sends the
					// regenerated resource files; this step drives the progress fraction itself,
					// which is why indeterminate mode is only switched on afterwards.
					bringStaticResourcesUpToDate(progressIndicator);
					// The CLI call reports no progress, so the indicator stays indeterminate until
					// it returns and is then set to full.
					progressIndicator.setIndeterminate(true);
					progressIndicator.setText(background ? title : "Pushing changed metadata");

					LOG.info("Using the sfdx CLI to push changes for project '" + projectName + "' to scratch org '" + connectionName + "' with force=" + force + ", background=" + background + ".");

					// Only the CLI call is timed; the static-resource work is excluded from the
					// duration that is logged and passed to postBuildResults.
					final long startTime = System.currentTimeMillis();
					final SfdxForceSourcePushResponse sourcePushResponse = SfdxUtil.runSfdxForceSourcePush(project, connection.config().getUsername(), force);
					final long endTime = System.currentTimeMillis();
					final long duration = endTime - startTime;

					progressIndicator.setIndeterminate(false);
					progressIndicator.setFraction(1.0);

					LOG.info("Push completed in " + StringUtil.formatDuration(duration) + ".");

					if (sourcePushResponse != null) {

						if (LOG.isDebugEnabled()) {
							LOG.debug("Received push response:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(sourcePushResponse));
						}

						final SfdxSourceBuildDetails sourceBuildDetails = new SfdxSourceBuildDetails();

						if (LOG.isDebugEnabled()) {
							LOG.debug("Checking for conflicts.");
						}
						// Conflicts are checked whatever the status; a positive result only logs a
						// warning and processing continues.
						if (hasConflicts(sourcePushResponse.failureResponse, background)) {
							LOG.warn("Conflicts were reported.");
						}

						if (sourcePushResponse.status == 0) {
							if (LOG.isDebugEnabled()) {
								LOG.debug("Push appears to have succeeded. Adding details.");
							}
							// A zero status with no success response leaves the details empty, but
							// postBuildResults is still called with status 0.
							if (sourcePushResponse.successResponse != null) {
								processBuildResponse(sourcePushResponse.successResponse, sourceBuildDetails);
							} else {
								LOG.warn("No success response found when status = 0.");
							}
						} else {
							if (LOG.isDebugEnabled()) {
								LOG.debug("Push appears to have failed. Adding details.");
							}
							processPushFailure(sourcePushResponse, sourceBuildDetails);
						}

						postBuildResults(sourceBuildDetails, sourcePushResponse.status, duration);

					} else {
						LOG.warn("No push response found.");
					}

				} catch (final Exception e) {
					// Any exception, including one from the static-resource step or from
					// createDeployMessage, lands here, and postBuildResults is then skipped.
					RaldeVoExceptionUtil.handleError(e);
				}
			}
		});
	}

	/**
	 * Routes the base class's generic build entry point to a push with the same flags.
	 */
	@Override
	protected void sfdxBuild(final boolean force, final boolean background) {
		sfdxPush(force, background);
	}

	/**
	 * Progress advances one bundle per iteration: with 4 bundles the fraction goes 0, 0.25, 0.5,
	 * 0.75, 1.0.
	 */
	private void bringStaticResourcesUpToDate(@NotNull final ProgressIndicator progressIndicator) throws IOException {
		final Project project = forceComBuilder.getProject();
		final Set<VirtualFile> bundleDirectories = StaticResourceBundleUtil.getResourceBundleDirectories(project);
		double numSteps = (double) bundleDirectories.size();
		double i = 0.0;

		progressIndicator.setFraction(i / numSteps);
		if (LOG.isDebugEnabled()) {
			LOG.debug("Bringing static resource bundles up-to-date.");
		}
		for (final VirtualFile bundleDirectory : bundleDirectories) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Checking static resource bundle " + bundleDirectory.getPath() + ".");
			}
			progressIndicator.setText("Checking static resource bundle: " + bundleDirectory.getName());

			// Regeneration only happens when bundles use a separate source root; otherwise each
			// bundle only gets the cancellation check and a progress step.
			if (StaticResourceBundleUtil.useSeparateSourceRoot(project)) {

				try {
					VirtualFile staticResourceFile = StaticResourceBundleUtil.getResourceForBundleDirectory(project, bundleDirectory);
					// A bundle without a matching resource file is only logged; nothing is
					// converted in this branch.
					if (staticResourceFile == null) {
						LOG.warn("No static resource file found for bundle directory " + bundleDirectory.getPath() + ". Shipping it.");
					} else {

						if (LOG.isDebugEnabled()) {
							LOG.debug("Checking bundle directory contents relative to static resource file " + staticResourceFile.getPath() + ".");
						}
						final boolean upToDate = StaticResourceBundleUtil.isUpToDate(project, staticResourceFile);
						if (upToDate) {
							LOG.info("Static resource " + bundleDirectory.getName() + " is up-to-date relative to resource bundle directory.");
						} else {
							if (LOG.isDebugEnabled()) {
								LOG.debug("The bundle contents are newer than the static resource file. Updating the static resource for deployment.");
							}
							progressIndicator.setText("Updating static resource bundle: " + bundleDirectory.getName());
							LOG.info("Updating single static resource from bundle " + bundleDirectory.getPath() + " for deployment.");
							staticResourceFile = StaticResourceBundleUtil.convertBundleToStaticResource(project, bundleDirectory, false);
							if (staticResourceFile == null) {
								LOG.warn("Failed to update static resource from bundle: " + bundleDirectory.getPath());
								// This return ends the whole method, so the remaining bundles are
								// neither checked nor counted in progress, while the caller still
								// goes on to push.
								return;
							}
							if (LOG.isDebugEnabled()) {
								LOG.debug("Updated static resource file " + staticResourceFile.getPath() + " from bundle " + bundleDirectory.getPath() + ".");
							}
						}
					}
				} catch (final Exception e) {
					// An exception for one bundle is handled here and the loop moves on to the
					// next bundle.
					RaldeVoExceptionUtil.handleError(e);
				}
			}

			// Cancellation is checked once per bundle, before the progress fraction advances.
			forceComBuilder.checkCanceled(progressIndicator);
			i++;
			progressIndicator.setFraction(i / numSteps);
		}
	}

	/**
	 * Each error result adds exactly one failure line. The source files it resolves go into a set,
	 * so reportErrors receives each file once however many errors it has. A missing failure
	 * response yields a single "<unknown>" failure.
	 */
	private void processPushFailure(@NotNull final SfdxForceSourcePushResponse sourcePushResponse, @NotNull final SfdxSourceBuildDetails sourceBuildDetails) {
		if (sourcePushResponse.failureResponse != null) {
			final Set<VirtualFile> sourceFiles = new HashSet<>();
			for (final SfdxForceSourcePushFailureResponse.SfdxForceSourcePushErrorResult sourcePushErrorResult : sourcePushResponse.failureResponse.result) {

				if (LOG.isDebugEnabled()) {
					LOG.debug("Processing result:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(sourcePushErrorResult));
				}

				// Missing line or column become "1" for the text; the error text falls back to the
				// state, then to "<unknown>".
				final String lineNumber = sourcePushErrorResult.lineNumber != null ? sourcePushErrorResult.lineNumber : "1";
				final String columnNumber = sourcePushErrorResult.columnNumber != null ? sourcePushErrorResult.columnNumber : "1";
				final String error = sourcePushErrorResult.error != null ? sourcePushErrorResult.error : (sourcePushErrorResult.state != null ? sourcePushErrorResult.state : "<unknown>");

				// This text is kept only when no source file is found, in the form "type/fullName:
				// <problem type> at line L, column C - error".
				String failure = sourcePushErrorResult.type + "/" + sourcePushErrorResult.fullName + ": " + DeployProblemType.ERROR + " at line " + lineNumber + ", column " + columnNumber + " - " + error;
				final VirtualFile sourceFile = findSourceFile(sourcePushErrorResult.filePath, sourcePushErrorResult.type, sourcePushErrorResult.fullName);
				if (sourceFile != null) {
					sourceFiles.add(sourceFile);

					final DeployMessage deployMessage = createDeployMessage(sourcePushErrorResult, sourceFile);

					// For Lightning bundle files the error text is parsed, and its line, column
					// and non-empty message replace the values from the CLI fields.
					// createDeployMessage always sets line and column, so both null checks pass
					// here.
					if (LightningBundleUtil.isLightningBundleContent(sourceFile)) {
						final LightningDeployResult lightningDeployResult = LightningDeployResult.create(error);
						if (deployMessage.getLineNumber() != null && deployMessage.getLineNumber() != lightningDeployResult.getLineNumber()) {
							deployMessage.setLineNumber(lightningDeployResult.getLineNumber());
						}
						if (deployMessage.getColumnNumber() != null && deployMessage.getColumnNumber() != lightningDeployResult.getColumnNumber()) {
							deployMessage.setColumnNumber(lightningDeployResult.getColumnNumber());
						}
						if (StringUtil.isNotEmpty(lightningDeployResult.getMessage())) {
							deployMessage.setProblem(lightningDeployResult.getMessage());
						}
					}

					final String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(forceComBuilder.getProject(), sourceFile);
					// Once a file is found, the failure text is rebuilt from its
					// source-root-relative path and the possibly adjusted location and problem.
					failure = sourceRootRelativePath + ": " + DeployProblemType.ERROR + " at line " + deployMessage.getLineNumber() + ", column " + deployMessage.getColumnNumber() + " - " + deployMessage.getProblem();

					forceComBuilder.handleComponentFailure(sourceFile, deployMessage, false);
				} else {
					LOG.warn("No source file found for '" + sourcePushErrorResult.filePath + "'.");
				}

				if (LOG.isDebugEnabled()) {
					LOG.debug("  Adding push failure as '" + failure + "'.");
				}
				sourceBuildDetails.addFailure(failure);
			}

			// Since every result adds a failure, zero here means the result list was empty; a
			// summary is then built from the name and message, e.g. name "X" and message "Y" give
			// "X - Y", and message alone gives "Y".
			if (sourceBuildDetails.getNumFailures() == 0) {
				String failure = "";
				if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.name)) {
					failure += sourcePushResponse.failureResponse.name;
				}
				if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.name) && StringUtil.isNotEmpty(sourcePushResponse.failureResponse.message)) {
					failure += " - ";
				}
				if (StringUtil.isNotEmpty(sourcePushResponse.failureResponse.message)) {
					failure += sourcePushResponse.failureResponse.message;
				}

				if (StringUtil.isNotEmpty(failure)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("  Adding push failure as '" + failure + "'.");
					}
					sourceBuildDetails.addFailure(failure);
				} else {
					LOG.warn("Failed to details in the failure response.");
					sourceBuildDetails.addFailure("<unknown>");
				}
			}

			// Called once, even when the set is empty.
			forceComBuilder.reportErrors(sourceFiles);

		} else {
			LOG.warn("Failed to find the failure response.");
			sourceBuildDetails.addFailure("<unknown>");
		}
	}

	/**
	 * Line and column strings are parsed with Integer.valueOf; empty or null becomes 1, and
	 * non-numeric text throws NumberFormatException up to the task's catch. The problem is the raw
	 * error field, so unlike the failure text it has no fallback to state or "<unknown>".
	 */
	@NotNull
	private DeployMessage createDeployMessage(@NotNull final SfdxForceSourcePushFailureResponse.SfdxForceSourcePushErrorResult sourcePushErrorResult, @NotNull final VirtualFile sourceFile) {
		final DeployMessage deployMessage = new DeployMessage();

		deployMessage.setColumnNumber(StringUtil.isNotEmpty(sourcePushErrorResult.columnNumber) ? Integer.valueOf(sourcePushErrorResult.columnNumber) : 1);
		deployMessage.setLineNumber(StringUtil.isNotEmpty(sourcePushErrorResult.lineNumber) ? Integer.valueOf(sourcePushErrorResult.lineNumber) : 1);
		deployMessage.setProblem(sourcePushErrorResult.error);
		deployMessage.setProblemType(DeployProblemType.ERROR);
		deployMessage.setFullName(sourcePushErrorResult.fullName);
		deployMessage.setComponentType(sourcePushErrorResult.type);
		deployMessage.setFileName(sourceFile.getName());
		deployMessage.setSuccess(false);

		return deployMessage;
	}
}
