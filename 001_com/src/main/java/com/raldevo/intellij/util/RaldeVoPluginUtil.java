/*
 * Resolves a conflict with the plugin whose id is com.raldevo2.intellij, because the two cannot be
 * enabled together. checkForPluginConflict works in two passes. When the other plugin is enabled,
 * it records the conflict in application settings, disables that plugin and restarts. On a later
 * call, the recorded flag shows a dialog that lets the user keep this plugin or switch to the
 * other one. Errors are logged, not thrown.
 */
package com.raldevo.intellij.util;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;

import javax.swing.JOptionPane;

public class RaldeVoPluginUtil {

    private static final Logger LOG = Logger.getInstance(RaldeVoPluginUtil.class);

    private RaldeVoPluginUtil() {
        //restricted
    }

    public static void checkForPluginConflict() {
        try {
            final RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();

            final IdeaPluginDescriptor plugin;
            if ((plugin = PluginManager.getPlugin(PluginId.getId("com.raldevo2.intellij"))) != null
                    && plugin.isEnabled()) {
                LOG.warn("Detected plugin conflict between Illuminated Cloud 1 and Illuminated Cloud 2. Disabling Illuminated Cloud 2 and restarting.");
                // The flag is set before the restart, so the next call knows it must ask the user.
                settings.setDetectedPluginConflict(true);
                PluginManager.disablePlugin(plugin.getPluginId().getIdString());
                ApplicationManagerEx.getApplicationEx().restart(true);
                // Returning here skips the dialog; the dialog is shown only on a later call, after
                // the other plugin has been disabled.
                return;
            }

            if (settings.isDetectedPluginConflict()) {
                // The flag is cleared before asking, so the dialog appears only once, whatever the
                // user chooses.
                settings.setDetectedPluginConflict(false);
                // invokeAndWait runs the dialog on the event dispatch thread and blocks the caller
                // until the user answers.
                ApplicationManager.getApplication()
                        .invokeAndWait(() -> {
                            try {
                                IdeaPluginDescriptor raldeVo1Plugin;
                                // If this plugin's own descriptor is not found, a fixed display
                                // name is used in the dialog text.
                                final String raldeVo1PluginName = ((raldeVo1Plugin = PluginManager.getPlugin(PluginId.getId("com.raldevo.intellij"))) != null)
                                        ? raldeVo1Plugin.getName()
                                        : "Illuminated Cloud";
                                final String raldeVo2PluginName = plugin.getName();
                                final String option1 = "Use " + raldeVo1PluginName;
                                final String option2 = "Use " + raldeVo2PluginName;
                                int selection;
                                // Index 1 is the second option, switching to the other plugin;
                                // choosing the first option or closing the dialog changes nothing,
                                // so the other plugin stays disabled.
                                if ((selection = JOptionPane.showOptionDialog(
                                        null,
                                        raldeVo1PluginName
                                                + " and "
                                                + raldeVo2PluginName
                                                + " plugins are both installed but only one may be enabled at a time."
                                                + RaldeVoConstants.LINE_SEPARATOR
                                                + "Please choose a plugin to use.",
                                        "Plugin Conflict",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.ERROR_MESSAGE,
                                        null,
                                        new Object[]{option1, option2},
                                        option1)) == 1) {

                                    JOptionPane.showMessageDialog(
                                            null,
                                            "The IDE will be restarted now.",
                                            "Plugin Conflict",
                                            JOptionPane.INFORMATION_MESSAGE);

                                    // This plugin is disabled and the other enabled before
                                    // restarting, so only one of them is active afterwards.
                                    PluginManager.disablePlugin(raldeVo1Plugin.getPluginId().getIdString());
                                    PluginManager.enablePlugin(plugin.getPluginId().getIdString());
                                    ApplicationManagerEx.getApplicationEx().restart(true);
                                }

                            } catch (Exception ex) {
                                // A failure inside the dialog is logged here and does not reach
                                // the outer handler.
                                LOG.error(ex);
                            }
                        }, ModalityState.defaultModalityState());
            }
        } catch (Exception e) {
            LOG.error(e);
        }
    }
}
