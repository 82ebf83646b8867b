/*
 * Detects when the plugin with id com.raldevo.intellij is enabled alongside com.raldevo2.intellij
 * and resolves the conflict across two IDE starts. On the first start it sets a conflict flag in
 * the application settings, disables the older plugin and restarts. On the next start, seeing the
 * flag, it clears it and asks the user on the UI thread which plugin to keep. Choosing the older
 * plugin swaps which one is enabled and restarts again.
 */
package com.raldevo.intellij.util;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;

import javax.swing.JOptionPane;

public class RaldeVoPluginUtil {

    private static final Logger LOG = Logger.getInstance(RaldeVoPluginUtil.class);

    private RaldeVoPluginUtil() {
    }

    public static void checkForPluginConflict() {
        try {
            RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
            IdeaPluginDescriptor raldeVoV1Plugin = PluginManager.getPlugin(PluginId.getId("com.raldevo.intellij"));
            // The flag is stored before disabling and restarting so that the next start takes the
            // else branch and offers the choice.
            if (raldeVoV1Plugin != null && raldeVoV1Plugin.isEnabled()) {
                LOG.warn("Detected plugin conflict between Illuminated Cloud 1 and Illuminated Cloud 2. Disabling Illuminated Cloud 1 and restarting.");
                applicationSettings.setDetectedPluginConflict(true);
                PluginManager.disablePlugin(raldeVoV1Plugin.getPluginId().getIdString());
                ApplicationManagerEx.getApplicationEx().restart(true);
            } else if (applicationSettings.isDetectedPluginConflict()) {
                // Cleared before the dialog, so the prompt appears only once even if the user
                // keeps the current plugin.
                applicationSettings.setDetectedPluginConflict(false);
                // invokeAndWait runs the Swing dialog on the event dispatch thread and blocks this
                // call until the user answers.
                ApplicationManager.getApplication().invokeAndWait(() -> {
                    try {
                        IdeaPluginDescriptor raldeVoV2Plugin = PluginManager.getPlugin(PluginId.getId("com.raldevo2.intellij"));
                        String v1PluginName = raldeVoV1Plugin.getName();
                        String v2PluginName = raldeVoV2Plugin != null ? raldeVoV2Plugin.getName() : "Illuminated Cloud 2";
                        String useV1PluginOption = "Use " + v1PluginName;
                        String useV2PluginOption = "Use " + v2PluginName;
                        int result = JOptionPane.showOptionDialog(null,
                                v1PluginName + " and " + v2PluginName + " plugins are both installed but only one may be enabled at a time."
                                        + RaldeVoConstants.LINE_SEPARATOR + "Please choose a plugin to use.",
                                "Plugin Conflict", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
                                new Object[]{useV1PluginOption, useV2PluginOption}, useV1PluginOption);
                        // showOptionDialog returns the index of the chosen option; OK_OPTION is 0,
                        // the first entry, which selects the older plugin, while the second option
                        // or closing the dialog leaves the older plugin disabled.
                        if (result == JOptionPane.OK_OPTION) {
                            JOptionPane.showMessageDialog(null, "The IDE will be restarted now.", "Plugin Conflict", JOptionPane.INFORMATION_MESSAGE);
                            PluginManager.enablePlugin(raldeVoV1Plugin.getPluginId().getIdString());
                            PluginManager.disablePlugin(raldeVoV2Plugin.getPluginId().getIdString());
                            ApplicationManagerEx.getApplicationEx().restart(true);
                        }
                    } catch (Exception ex) {
                        LOG.error(ex);
                    }
                });
            }
        } catch (Exception e) {
            LOG.error(e);
        }
    }

}
