/*
 * Base for SFDX source push and pull builders: it inspects a source build command response, turns
 * two failure kinds into user prompts and folds all other results into running success and failure
 * tallies that are then announced. hasSourceTrackingFileVersionMismatch and hasConflicts return
 * true only when they recognise their failure, after queueing a dialog on the UI thread whose
 * choices can re-run the subclass's sfdxBuild with changed settings or the force flag.
 * processBuildResponse adds one response's outcomes to an SfdxSourceBuildDetails, and
 * postBuildResults turns those tallies into a log line, a notification and a detailed status. The
 * SfdxBuildOperation constant chosen at construction supplies the verb and direction words used in
 * every message.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.common.ui.tree.MetadataHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.sfdx.command.SfdxForceCommandResponseWithStderr;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceBuildCommandResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePullFailureResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePushFailureResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceTrackingClearResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceTrackingResetResponse;
import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractForceComSfdxBuilder {
	/**
	 * Each constant carries the words that message text is built from: PUSH reads as pushing "to"
	 * the server with local as source, PULL as pulling "from" the server with local as target, so
	 * a conflict warning can say which side's versions will be replaced.
	 */
	public enum SfdxBuildOperation {
		PUSH("push", "to", "local", "server"), PULL("pull", "from", "server", "local");

		@NotNull
		private final String operation;

		@NotNull
		private final String direction;

		@NotNull
		private final String source;

		@NotNull
		private final String target;

		@SuppressWarnings({
				"ConstructorWithTooManyParameters", "ConstructorWithTooManyParameters"
		})
		SfdxBuildOperation(@NotNull final String operation, @NotNull final String direction,
		                   @NotNull final String source, @NotNull final String target) {
			this.operation = operation;
			this.direction = direction;
			this.source = source;
			this.target = target;
		}

		@NotNull
		public String getOperation() {
			return operation;
		}

		@NotNull
		public String getDirection() {
			return direction;
		}

		@NotNull
		public String getSource() {
			return source;
		}

		@NotNull
		public String getTarget() {
			return target;
		}
	}

	/**
	 * Accumulates outcomes across one or more responses. The sets drop null and duplicate
	 * descriptions while the counters count every call, so adding the same description twice
	 * leaves one set entry but a count of 2.
	 */
	public static class SfdxSourceBuildDetails {
		@NotNull
		private final Set<String> successes = new HashSet<>();

		@NotNull
		private final Set<String> failures = new HashSet<>();

		private int numSuccesses = 0;
		private int numFailures = 0;

		public void addSuccess(@Nullable final String success) {
			ContainerUtil.addIfNotNull(successes, success);
			++numSuccesses;
		}

		public void addFailure(@Nullable final String failure) {
			ContainerUtil.addIfNotNull(failures, failure);
			++numFailures;
		}

		@NotNull
		public Set<String> getSuccesses() {
			return successes;
		}

		@NotNull
		public Set<String> getFailures() {
			return failures;
		}

		/**
		 * Package-private, unlike the other getters; postBuildResults reads it for the numerator
		 * and total of its summary.
		 */
		final int getNumSuccesses() {
			return numSuccesses;
		}

		public int getNumFailures() {
			return numFailures;
		}
	}

	/**
	 * Matched case-insensitively against a response's name or, for responses that carry stderr,
	 * anywhere in the stderr text.
	 */
	private static final String CONFLICT_MARKER = "sourceConflictDetected";
	/**
	 * Matched case-insensitively against each file entry's state, both to collect conflicts and to
	 * count conflicting entries as failures.
	 */
	private static final String CONFLICT_STATE = "Conflict";

	private final SfdxBuildOperation buildOperation;
	/**
	 * Provides the project, the connection, source file lookup, the push and pull calls used by
	 * the sync-and-reset chain, and the detailed status output.
	 */
	public final ForceComBuilder forceComBuilder;
	final Logger logger;

	/**
	 * Re-entry point for dialog choices: called with forceBuild true after the user accepts a
	 * conflict retry, and with the caller's flags after switching the push/pull command setting.
	 */
	protected abstract void sfdxBuild(@Nullable Module module, boolean forceBuild, boolean background);

	protected AbstractForceComSfdxBuilder(@NotNull final SfdxBuildOperation buildOperation,
	                                      @NotNull final ForceComBuilder forceComBuilder,
	                                      @NotNull final Logger logger) {
		this.buildOperation = buildOperation;
		this.forceComBuilder = forceComBuilder;
		this.logger = logger;
	}

	/**
	 * Returns true only when the response name equals "SourceTrackingFileVersionMismatch" ignoring
	 * case and its status is 1; a null response or any other name or status returns false. On a
	 * match the dialog is only queued, so the method returns before the user chooses.
	 */
	public boolean hasSourceTrackingFileVersionMismatch(@NotNull final Module module,
	                                                    @Nullable final SfdxForceSourceBuildCommandResponse sourceBuildResponse,
	                                                    final boolean forceBuild, final boolean background) {
		if (sourceBuildResponse == null) {
			return false;
		}

		if (!StringUtil.equalsIgnoreCase("SourceTrackingFileVersionMismatch", sourceBuildResponse.getName()) ||
				sourceBuildResponse.getStatus() != 1) {
			return false;
		}

		logger.info("Source tracking file version mismatch was reported. Prompting the user.");

		ApplicationManager.getApplication().invokeLater(() -> {
			final Project project = forceComBuilder.getProject();
			final String connectionName = forceComBuilder.getConnection().getConnectionName();
			final ConnectionWorkspaceSettings connectionWorkspaceSettings =
					RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getConnectionWorkspaceSettings(connectionName);
			// The wording follows the current setting: when legacy commands are in use the
			// tracking files are taken to be the new version, so the dialog offers the new
			// commands and a reset to the old version, and the reverse otherwise.
			final boolean useLegacyPushPullCommands = connectionWorkspaceSettings.isUseLegacyPushPullCommands();
			// The returned index maps to the button array: 0 switch and retry, 1 sync and reset, 2
			// reset only; any other value, including the cancel button, reaches the final branch
			// and only logs.
			final int response = Messages.showDialog(project,
					"<html><body>This project uses the " + (useLegacyPushPullCommands ? "new" : "old") +
							" version of source tracking files. Please select one of the following actions:<ul>" +
							"<li>Switch to the " + (useLegacyPushPullCommands ? "new" : "legacy") +
							" push/pull commands for this project and retry the " + buildOperation.getOperation() +
							" operation immediately.</li>" +
							"<li>Synchronize the project using the " + (useLegacyPushPullCommands ? "new" : "legacy") +
							" push/pull commands and reset the source tracking information to the " +
							(useLegacyPushPullCommands ? "old" : "new") + " version.</li>" +
							"<li>Reset the source tracking information to the " +
							(useLegacyPushPullCommands ? "old" : "new") + " version. Any outstanding tracked " +
							"differences between the project and the organization will be lost.</li></ul>" +
							"Note that which push/pull commands are used for the project can be configured at " +
							"any time in the connection manager.</body></html>",
					"Source Tracking File Version Mismatch Detected",
					new String[]{
							"Switch and Retry", "Sync and Reset", "Reset", Messages.getCancelButton()
					},
					0, Messages.getWarningIcon());

			if (response == 0) {
				logger.info("User asked to switch to the " + (useLegacyPushPullCommands ? "new" : "legacy") + " commands and retry the " + buildOperation.getOperation() + ".");
				ApplicationManager.getApplication().invokeLater(() -> IcNotificationUtil.hideBalloonNotifications(project));
				// The flip is kept: the rerun and every later build for this connection use the
				// other command set until the user changes it in the connection manager.
				connectionWorkspaceSettings.setUseLegacyPushPullCommands(!useLegacyPushPullCommands);
				sfdxBuild(module, forceBuild, background);
			} else if (response == 1 || response == 2) {
				ApplicationManager.getApplication().invokeLater(() -> IcNotificationUtil.hideBalloonNotifications(project));

				if (response == 1) {
					logger.info("User asked to push/pull and then reset source tracking information.");
					// This flip is temporary, so that the push and pull below run with the command
					// set that matches the existing tracking files.
					connectionWorkspaceSettings.setUseLegacyPushPullCommands(!useLegacyPushPullCommands);
					// Restores the original push/pull command setting once the sync finishes or fails
					final Runnable onComplete = () ->
							RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getConnectionWorkspaceSettings(connectionName).setUseLegacyPushPullCommands(useLegacyPushPullCommands);
					// Chains push, then pull, then reset: the pull runs in the push's first
					// callback and the reset in the pull's, while onComplete is handed as the
					// other callback of each. The original setting is therefore restored on every
					// path, and on the full path before the reset starts.
					forceComBuilder.sfdxPush(module, forceBuild, false,
							() -> forceComBuilder.sfdxPull(module, forceBuild, () -> {
								onComplete.run();
								resetSourceTrackingInformation(module, useLegacyPushPullCommands);
							}, onComplete), onComplete);
				} else {
					logger.info("User asked to reset source tracking information only.");
					// Skips the sync, so any tracked differences not yet pushed or pulled are
					// dropped, as the dialog text warns.
					resetSourceTrackingInformation(module, useLegacyPushPullCommands);
				}
			} else {
				logger.info("User canceled the failed " + buildOperation.getOperation() + " operation.");
			}
		});

		return true;
	}

	/**
	 * Runs two CLI steps in a cancellable modal task: a clear with the inverted legacy flag, then
	 * a reset with the caller's flag. A null response or a nonzero exit code from either step
	 * throws IllegalStateException, which ends the task before any later step, so the success
	 * notification appears only after both succeed.
	 */
	private void resetSourceTrackingInformation(@NotNull final Module module, final boolean useLegacyPushPullCommands) {
		final Project project = module.getProject();
		ProgressManager.getInstance().run(new Task.Modal(project, "Resetting Source Tracking Information", true) {
			@Override
			public void run(@NotNull final ProgressIndicator progressIndicator) {
				progressIndicator.setIndeterminate(false);
				progressIndicator.setFraction(0.33);
				final RaldeVoConnectionConfig connectionConfig = forceComBuilder.getConnection().config();
				final String orgUsername = connectionConfig.getUsername();

				logger.info("Running force:source:tracking:clear with useLegacyPushPullCommands=" + useLegacyPushPullCommands + ".");
				progressIndicator.setText("Clearing local source tracking information");
				final SfdxForceSourceTrackingClearResponse clearResponse = SfdxUtil.runSfdxForceSourceTrackingClear(module, orgUsername, !useLegacyPushPullCommands);
				if (clearResponse == null) {
					final String errorMessage = "No response found for force:source:tracking:clear.";
					logger.warn(errorMessage);
					throw new IllegalStateException(errorMessage);
				}

				if (clearResponse.exitCode != 0) {
					final String errorMessage = "Failed to execute force:source:tracking:clear: " + clearResponse.message;
					logger.warn(errorMessage);
					throw new IllegalStateException(errorMessage);
				}

				// Cancelling after the clear stops the task here, before the reset runs, leaving
				// cleared but not reset tracking data.
				progressIndicator.checkCanceled();
				progressIndicator.setFraction(0.67);
				logger.info("Running force:source:tracking:reset with useLegacyPushPullCommands=" + useLegacyPushPullCommands + ".");
				progressIndicator.setText("Resetting local and server source tracking information");
				final SfdxForceSourceTrackingResetResponse resetResponse = SfdxUtil.runSfdxForceSourceTrackingReset(module, orgUsername, useLegacyPushPullCommands);
				if (resetResponse == null) {
					final String errorMessage = "No response found for force:source:tracking:reset.";
					logger.warn(errorMessage);
					throw new IllegalStateException(errorMessage);
				}

				if (resetResponse.exitCode != 0) {
					final String errorMessage = "Failed to execute force:source:tracking:reset: " + resetResponse.message;
					logger.warn(errorMessage);
					throw new IllegalStateException(errorMessage);
				}

				progressIndicator.setFraction(1.0);
				IcNotificationUtil.notify(project, "Source Tracking Information Reset",
						"Reset source tracking information for '" + connectionConfig.getConnectionName() + "'.", NotificationType.INFORMATION, IcNotificationUtil.MESSAGES);
			}
		});
	}

	/**
	 * Returns false for a null response or when the guard below fails. Otherwise it collects file
	 * entries whose state is "Conflict" in response order, queues a dialog listing them, and
	 * returns true.
	 */
	public boolean hasConflicts(@NotNull final Module module,
	                            @Nullable final SfdxForceSourceBuildCommandResponse sourceBuildResponse,
	                            final boolean background) {
		if (sourceBuildResponse == null) {
			return false;
		}

		final Set<SfdxForceSourceFileState> conflicts = new LinkedHashSet<>();
		// Passes only when the conflict marker appears and the status is 1: a response named
		// "sourceConflictDetected" with status 1 passes, the same name with status 0 returns
		// false, and a stderr-carrying response of any name passes if its stderr contains the
		// marker and the status is 1.
		if (!((StringUtil.equalsIgnoreCase(CONFLICT_MARKER, sourceBuildResponse.getName())) ||
				((sourceBuildResponse instanceof SfdxForceCommandResponseWithStderr &&
						((SfdxForceCommandResponseWithStderr) sourceBuildResponse).getStderr().contains(CONFLICT_MARKER)))) ||
				sourceBuildResponse.getStatus() != 1) {
			return false;
		}

		for (final SfdxForceSourceFileState sourceFileState : sourceBuildResponse.getSourceFileStates()) {
			if (logger.isDebugEnabled()) {
				logger.debug("  Checking for conflicts in:\n" + IcDebugUtil.DEBUG_GSON.toJson(sourceFileState));
			}

			if (StringUtil.equalsIgnoreCase(CONFLICT_STATE, sourceFileState.state)) {
				if (logger.isDebugEnabled()) {
					logger.debug("  Conflict reported.");
				}

				conflicts.add(sourceFileState);
			}
		}

		// A conflict was reported without details, so show a placeholder entry
		if (conflicts.isEmpty()) {
			// Because this placeholder fills an empty set, the set is never empty from here on, so
			// the dialog is always queued and the method returns true whenever the guard passed.
			final SfdxForceSourceFileState dummy = new SfdxForceSourceFileState();
			dummy.fullName = "No specific conflicts were included in the response.";
			dummy.type = "<unknown>";
			conflicts.add(dummy);
		}

		if (!conflicts.isEmpty()) {
			logger.info("Conflicts were reported. Prompting the user to repeat operation with the 'force' flag.");
			ApplicationManager.getApplication().invokeLater(() -> {
				final Project project = forceComBuilder.getProject();
				final String connectionName = forceComBuilder.getConnection().getConnectionName();
				// Only a return value of 2 triggers the forced retry; every other value is logged
				// as declined and nothing further runs.
				final int response = TreeMessageDialog.showYesNoDialog(
						project, "Conflicts Detected", "Conflicts were detected for the " +
								"following metadata while " + buildOperation.getOperation() + "ing changes " + buildOperation.getDirection() + " '" +
								connectionName + "'. Retry with the 'force' option?" + RaldeVoConstants.LINE_SEPARATOR +
								"WARNING: This will replace the " + buildOperation.getTarget() + " versions of this metadata with the " +
								buildOperation.getSource() + " versions." + RaldeVoConstants.LINE_SEPARATOR,
						TreeMessageDialog.WARNING_ICON,
						new MetadataHierarchyMetadataTreeViewSupport<>(
								project, conflicts, new MetadataTreeNodeAccessor<SfdxForceSourceFileState>(project) {
							// The tree groups entries by type and labels them by fullName; the
							// placeholder entry appears under the "<unknown>" type.
							@Nullable
							@Override
							public String getMetadataType(@NotNull final SfdxForceSourceFileState sourceFileState) {
								return sourceFileState.type;
							}

							@Nullable
							@Override
							public String getMetadataName(@NotNull final SfdxForceSourceFileState sourceFileState) {
								return sourceFileState.fullName;
							}

							@Nullable
							@Override
							public String getName(@NotNull final SfdxForceSourceFileState sourceFileState) {
								return sourceFileState.fullName;
							}
						}));

				if (response == 2) {
					logger.info("User asked to repeat operation with the 'force' flag.");
					ApplicationManager.getApplication().invokeLater(() -> IcNotificationUtil.hideBalloonNotifications(project));
					// Reruns with forceBuild set to true while keeping the caller's background
					// flag.
					sfdxBuild(module, true, background);
				} else {
					logger.info("User declined to repeat the operation with the 'force' flag.");
				}
			});
		}

		return !conflicts.isEmpty();
	}

	/**
	 * First, for push or pull failure response types only, records one failure described as "name
	 * - message", either part alone, or nothing when both are empty; for example a name "E" and an
	 * empty message add "E". Then every file entry in the response, of any response type, adds one
	 * success or failure.
	 */
	public void processBuildResponse(@Nullable final Module module,
	                                 @SuppressWarnings("TypeMayBeWeakened") @NotNull
	                                 final SfdxForceSourceBuildCommandResponse sourceBuildResponse,
	                                 @SuppressWarnings("TypeMayBeWeakened") @NotNull
	                                 final SfdxSourceBuildDetails sourceBuildDetails) {
		if (sourceBuildResponse instanceof SfdxForceSourcePushFailureResponse ||
				sourceBuildResponse instanceof SfdxForceSourcePullFailureResponse) {
			String failureDescription = "";

			final String name = sourceBuildResponse.getName();
			if (StringUtil.isNotEmpty(name)) {
				failureDescription += name;
			}

			final String message = sourceBuildResponse.getMessage();
			if (StringUtil.isNotEmpty(message)) {
				if (StringUtil.isNotEmpty(failureDescription)) {
					failureDescription += " - ";
				}

				failureDescription += message;
			}

			if (StringUtil.isNotEmpty(failureDescription)) {
				if (logger.isDebugEnabled()) {
					logger.debug("  Adding build failure as '" + failureDescription + "'.");
				}

				sourceBuildDetails.addFailure(failureDescription);
			}
		}

		for (final SfdxForceSourceFileState result : sourceBuildResponse.getSourceFileStates()) {
			if (logger.isDebugEnabled()) {
				logger.debug("Processing result:\n" + IcDebugUtil.DEBUG_GSON.toJson(result));
			}

			// The default description is type/fullName, such as "ApexClass/Foo". It is replaced by
			// the path relative to the source root when a file is found, then the state is
			// appended, giving for example "ApexClass/Foo - Changed".
			String sourceTargetDescription = result.type + '/' + result.fullName;
			final VirtualFile sourceFile = forceComBuilder.findSourceFile(module, result.filePath, result.type, result.fullName);
			if (sourceFile != null) {
				sourceTargetDescription = IcFileUtil.getSourceRootRelativePath(forceComBuilder.getProject(), sourceFile);
			} else {
				logger.warn("No source file found for '" + result.filePath + "'.");
			}

			if (StringUtil.isNotEmpty(result.state)) {
				sourceTargetDescription += " - " + result.state;
			}

			if (logger.isDebugEnabled()) {
				logger.debug("  Adding build success as '" + sourceTargetDescription + "'.");
			}

			// A conflicting entry counts as a failure even when it comes from an otherwise
			// successful response.
			if (StringUtil.equalsIgnoreCase(CONFLICT_STATE, result.state)) {
				if (logger.isDebugEnabled()) {
					logger.debug("  This is a conflict and will be reported as a failure instead of a success.");
				}

				sourceBuildDetails.addFailure(sourceTargetDescription);
			} else {
				sourceBuildDetails.addSuccess(sourceTargetDescription);
			}
		}
	}

	/**
	 * Builds the summary from the counters; for example a push with 3 successes and 1 failure on
	 * connection "dev" gives "Pushed 3/4 components to dev in <duration> with status <status>."
	 * When both counters are zero the text is just "All files are up-to-date.".
	 */
	public void postBuildResults(@SuppressWarnings("TypeMayBeWeakened") @NotNull
	                             final SfdxSourceBuildDetails sourceBuildDetails,
	                             final int status, final long timeTaken, @NotNull final Icon icon) {
		final Project project = forceComBuilder.getProject();
		final String connectionName = forceComBuilder.getConnection().getConnectionName();
		final String operation = StringUtil.capitalize(buildOperation.getOperation());
		final String result = operation + "ed";
		final String alert = sourceBuildDetails.getNumSuccesses() > 0 || sourceBuildDetails.getNumFailures() > 0 ?
				result + ' ' + sourceBuildDetails.getNumSuccesses() + '/' +
						(sourceBuildDetails.getNumSuccesses() + sourceBuildDetails.getNumFailures()) +
						" components " + buildOperation.getDirection() + ' ' + connectionName + " in " +
						StringUtil.formatDuration(timeTaken) + " with status " + status + '.' :
				"All files are up-to-date.";

		//noinspection LogStatementWithoutGuard
		IcExceptionUtil.LOG.info(alert);

		// One or more failures turn the notification into an error in the problems group;
		// otherwise it is informational in the messages group.
		final NotificationType type = sourceBuildDetails.getNumFailures() > 0 ?
				NotificationType.ERROR : NotificationType.INFORMATION;
		final NotificationGroup group = sourceBuildDetails.getNumFailures() > 0 ?
				IcNotificationUtil.PROBLEMS : IcNotificationUtil.MESSAGES;

		IcNotificationUtil.notify(project, operation + " Complete", alert, type, group);

		//noinspection LogStatementWithoutGuard
		IcExceptionUtil.LOG.info(operation + " details:\n" + IcDebugUtil.DEBUG_GSON.toJson(sourceBuildDetails));
		// The title keeps a literal "{}" for postDetailedStatus to fill, and the pair passes the
		// success set first and the failure set second.
		forceComBuilder.postDetailedStatus(operation + ' ' + buildOperation.getDirection() + " {}", icon, alert,
				Pair.create(sourceBuildDetails.getSuccesses(), sourceBuildDetails.getFailures()));
	}
}
