/*
 * On each project startup, checks that a markup helper class can be referenced and, at most once
 * per IDE process, checks the IDE build against a minimum recommended version and for pre-release
 * status. Each problem found posts a balloon notification whose actions open a browser target. The
 * reference probe runs for every project. The version checks sit behind a static flag that is set
 * only after both finish without an exception, so a failed run is retried when the next project
 * opens.
 */
package com.raldevo.intellij.plugin.version;

import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.impl.NotificationFullContent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

public class RaldeVoStartupVersionValidator implements StartupActivity {

	/**
	 * Full-content notification with one action, which expires the notification and then opens the
	 * given URL in the browser.
	 */
	static class RaldeVoUnsupportedVersionNotification extends Notification
			implements NotificationFullContent {

		RaldeVoUnsupportedVersionNotification(@NotNull String title,
													   @NotNull String message, @NotNull final String downloadUrl,
													   @NotNull NotificationType notificationType, @NotNull String actionLabel) {
			// Both notification classes use the same group ID, so the IDE's notification settings
			// for that group apply to both.
			super("RaldeVo", title, message, notificationType);

			addAction(new NotificationAction(actionLabel) {
				@Override
				public void actionPerformed(@NotNull AnActionEvent e,
											@NotNull Notification notification) {
					notification.expire();
					// invokeLater defers the browser launch until after the action handler has
					// returned.
					ApplicationManager.getApplication().invokeLater(() -> BrowserUtil.browse(downloadUrl));
				}
			});
		}
	}

	/**
	 * Error notification posted when the reference probe fails. Each of its three actions expires
	 * it before opening its target, passing the project to BrowserUtil.browse.
	 */
	static class FailedToInitializeEmbeddedMarkupUtilNotification extends Notification
			implements NotificationFullContent {

		FailedToInitializeEmbeddedMarkupUtilNotification(@NotNull final Project project) {
			super("RaldeVo", "Known Issue Occurred",
					"There is a known issue with the JetBrains IDEs, logged with JetBrains " +
							"as IDEA-274533, that can occur, resulting in issues with Illuminated Cloud 2's " +
							"Visualforce and Aura editor features. If you experience this issue regularly or " +
							"consistently, it is recommended that you install the latest version. If you don't " +
							"mind, so that I understand the impact of this issue, I'd also like to know if it " +
							"is affecting you, either via support email or in the public issue tracker via " +
							"issue 1944.", NotificationType.ERROR);

			addAction(new NotificationAction("View IDEA-274533") {
				@Override
				public void actionPerformed(@NotNull AnActionEvent e,
											@NotNull Notification notification) {
					notification.expire();
					ApplicationManager.getApplication().invokeLater(() -> {
						BrowserUtil.browse("https://youtrack.jetbrains.com/issue/IDEA-274533",
								project);
					});
				}
			});

			addAction(new NotificationAction("View Issue 1944") {
				@Override
				public void actionPerformed(@NotNull AnActionEvent e,
											@NotNull Notification notification) {
					notification.expire();
					ApplicationManager.getApplication().invokeLater(() -> {
						BrowserUtil.browse("https://tracker.example/project/issues/1944", project);
					});
				}
			});

			addAction(new NotificationAction("Email Support") {
				@Override
				public void actionPerformed(@NotNull AnActionEvent e,
											@NotNull Notification notification) {
					notification.expire();
					ApplicationManager.getApplication().invokeLater(() -> {
						BrowserUtil.browse("mailto:support@vendor.example", project);
					});
				}
			});
		}

	}

	private static final Logger LOG =
		Logger.getInstance(RaldeVoStartupVersionValidator.class);

	/**
	 * These three constants together mean 2023.3.0. Only the first two parts appear in message
	 * text, as "2023.3".
	 */
	private static final int MINIMUM_RECOMMENDED_MAJOR_IDE_VERSION = 2023;
	private static final int MINIMUM_RECOMMENDED_MINOR_IDE_VERSION_FIRST_PART = 3;
	private static final int MINIMUM_RECOMMENDED_MINOR_IDE_VERSION_SECOND_PART = 0;

	/**
	 * Because the flag is static, it is shared by all projects in the process, so a successful
	 * verification suppresses the checks for every project opened later.
	 */
	private static boolean verifiedIdeVersion = false;

	public void runActivity(@NotNull final Project project) {
		// The probe runs before the flag test, so it repeats for each opened project even after
		// the version checks have passed.
		tryToInitializeEmbeddedMarkupUtil(project);

		if (!verifiedIdeVersion) {
			try {
				String ideVersion = ApplicationInfoEx.getInstanceEx().getFullVersion();
				LOG.info("  The IDE version is " + ideVersion + ".");

				// The string "2023.3" built here is used only for display; the comparison itself
				// works from the constants.
				checkForOutdatedVersion(project, ideVersion, MINIMUM_RECOMMENDED_MAJOR_IDE_VERSION +
					"." + MINIMUM_RECOMMENDED_MINOR_IDE_VERSION_FIRST_PART);

				checkForPreReleaseVersion(project, ideVersion);

				// This line is reached only if neither check threw. Otherwise the catch logs a
				// warning and the flag stays false, so both checks run again on the next project.
				verifiedIdeVersion = true;
			}
			catch (Exception x) {
				LOG.warn("Failed to verify the IDE version: " + x.getMessage());
			}
		}
	}

	private void tryToInitializeEmbeddedMarkupUtil(@NotNull final Project project) {
		try {
			// Referencing EmbeddedMarkupUtil detects whether the class can be loaded; a failure is
			// reported to the user as the known issue IDEA-274533.
			EmbeddedMarkupUtil.getHtmlFile(null);

			LOG.info("Successfully referenced EmbeddedMarkupUtil when project '" +
				project.getName() + "' was opened.");
		}
		catch (Throwable x) {
			// Catching Throwable rather than Exception also covers the Errors that class loading
			// can raise.
			LOG.warn("Failed to reference EmbeddedMarkupUtil when project '" +
				project.getName() + "' was opened.", x);

			Notification notification = new FailedToInitializeEmbeddedMarkupUtilNotification(project);

			Notifications.Bus.notify(notification, project);
		}
	}

	private static void checkForOutdatedVersion(@NotNull final Project project,
			@NotNull final String ideVersion, @NotNull String recommendedVersion) {
		LOG.info("Verifying recommended minimum IDE version.");
		// ideVersion is not parsed here; the three constants go to
		// IcPlatformUtil.isVersionAtLeast, and ideVersion appears only in log and message text.
		if (!IcPlatformUtil.isVersionAtLeast(
				MINIMUM_RECOMMENDED_MAJOR_IDE_VERSION,
				MINIMUM_RECOMMENDED_MINOR_IDE_VERSION_FIRST_PART,
				MINIMUM_RECOMMENDED_MINOR_IDE_VERSION_SECOND_PART)) {
			LOG.warn("  The IDE version " + ideVersion + " is less than the minimum " +
					"recommended  version of " + recommendedVersion + ". Notifying user.");

			String friendlyName =
				ApplicationNamesInfo.getInstance().getFullProductNameWithEdition();

			// The action label names the recommended version, for example "Download <product name>
			// 2023.3".
			RaldeVoUnsupportedVersionNotification notification =
				new RaldeVoUnsupportedVersionNotification(
				"Out-of-Date IDE Version",
				friendlyName + " " + ideVersion + " is less than the minimum recommended " +
					"version for Illuminated Cloud (" + recommendedVersion + "). There may " +
					"be issues or missing features due to plugin SDK changes. Please consider " +
					"upgrading to a newer version.",
				IcPlatformUtil.getDownloadSpecificVersionUrl(), NotificationType.WARNING,
				"Download " + friendlyName + " " + recommendedVersion);

			Notifications.Bus.notify(notification, project);
		}
	}

	private static void checkForPreReleaseVersion(@NotNull final Project project,
			@NotNull final String ideVersion){
		LOG.info("Checking whether the IDE is an EAP/Beta/RC.");
		// This check is independent of the outdated check, so a pre-release build below the
		// minimum gets two notifications.
		if (ApplicationInfoEx.getInstanceEx().isEAP()) {
			LOG.warn("  The IDE version " + ideVersion + " is an EAP/Beta/RC. Notifying user.");

			String friendlyName =
				ApplicationNamesInfo.getInstance().getFullProductNameWithEdition();

			// Uses the same download URL as the outdated-version notification, but the label
			// leaves out a version number.
			RaldeVoUnsupportedVersionNotification notification =
				new RaldeVoUnsupportedVersionNotification(
					"Pre-release IDE Version",
					friendlyName + " " + ideVersion + " is a pre-release build. Due to " +
						"potential incompatible plugin SDK changes, Illuminated Cloud " +
						"may not work properly until it is updated to accommodate for such " +
						"changes. If you encounter issues when used specifically with this " +
						"IDE build, please report them in the public issue tracker and " +
						"install the most recent released version of " + friendlyName + " " +
						"until an official release is available and Illuminated Cloud has been " +
						"updated for compatibility.",
					IcPlatformUtil.getDownloadSpecificVersionUrl(), NotificationType.WARNING,
					"Download " + friendlyName);

			Notifications.Bus.notify(notification, project);
		}
	}

}
