/*
 * A startup activity, run as each project opens, that checks whether the IDE is at least version
 * 2019.3. If the IDE is older, it posts a warning notification with a download link to that
 * project. A static flag shared by all instances makes later projects skip the check once it has
 * completed. If any step throws, the flag stays false and the next project opened tries again.
 */
package com.raldevo.intellij.version;

import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

public class RaldeVoStartupVersionValidator implements StartupActivity {
    private static final Logger LOG = Logger.getInstance(RaldeVoStartupVersionValidator.class);

    /**
     * Set only after a check finishes without throwing, whether or not a warning was shown.
     */
    private static boolean verifiedIdeVersion = false;
    /**
     * Together with the minor value this gives the threshold 2019.3, which is passed to the
     * platform helper and joined with a dot for the log and message text.
     */
    private static final int MINIMUM_RECOMMENDED_MAJOR_IDE_VERSION = 2019;
    private static final int MINIMUM_RECOMMENDED_MINOR_IDE_VERSION = 3;

    @Override
    public void runActivity(@NotNull Project project) {

        if (!verifiedIdeVersion) {
            try {
                LOG.info("Verifying recommended minimum IDE version.");
                ApplicationInfoEx instanceEx = ApplicationInfoEx.getInstanceEx();
                String fullVersion = instanceEx.getFullVersion();
                LOG.info("  The IDE version is " + fullVersion + ".");

                // The comparison is left to the platform helper; the full version string read
                // above is used only in log and message text.
                if (!RaldeVoPlatformUtil.isVersionAtLeast(MINIMUM_RECOMMENDED_MAJOR_IDE_VERSION, MINIMUM_RECOMMENDED_MINOR_IDE_VERSION)) {
                    String minimumVersionString = MINIMUM_RECOMMENDED_MAJOR_IDE_VERSION + "." + MINIMUM_RECOMMENDED_MINOR_IDE_VERSION;
                    LOG.warn("  The IDE version " + fullVersion + " is less than the minimum recommended  version of " + minimumVersionString + ". Notifying user.");

                    RaldeVoUnsupportedVersionNotification outOfDateIdeVersionNotification = new RaldeVoUnsupportedVersionNotification(
                            VersionValidationType.IDE_VERSION,
                            "Out-of-Date IDE Version",
                            "IDE version " + fullVersion + " is less than the minimum recommended " +
                                    " version for Illuminated Cloud" + " (" + minimumVersionString + ")." +
                                    " There may be issues due to incompatible plugin SDK changes." +
                                    " Please consider upgrading to a newer version.",
                            RaldeVoPlatformUtil.getDownloadUrl(),
                            NotificationType.WARNING
                    );

                    // Bound to the project whose startup ran this check.
                    Notifications.Bus.notify(outOfDateIdeVersionNotification, project);
                }

                // Reached on both outcomes, so an old IDE is reported only for the first project
                // whose check completes.
                verifiedIdeVersion = true;
            } catch (Exception e) {
                // Only the message is logged and the flag stays false, so the check runs again on
                // the next project startup.
                LOG.warn("Failed to verify the IDE version: " + e.getMessage());
            }
        }
    }
}
