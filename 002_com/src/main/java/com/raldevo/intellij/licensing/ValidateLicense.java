/*
 * A startup activity run on each project open. It waits until the project is initialized and the
 * code is on the UI thread, then revalidates the license. A disabled product triggers an offer to
 * open the settings on the About tab. Otherwise the project view is refreshed to show the licensed
 * state.
 */
package com.raldevo.intellij.licensing;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;

/**
 * This class validates the license each time a project is opened.
 */
public class ValidateLicense implements StartupActivity {

    public void runActivity(@NotNull Project project) {
        // Run once the project is initialized
        StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> UIUtil.invokeLaterIfNeeded(() -> {

            // Validate license
            LicenseValidator.validateLicense(true);
            // Checked right after validateLicense(true), so it reflects that validation's result.
            if (LicenseValidator.isProductDisabled()) {

                // Validation failed, prompt for license
                int response =
                        Messages.showYesNoDialog("Would you like to show licensing options?",
                                "Illuminated Cloud",
                                Messages.getQuestionIcon());
                if (response == Messages.YES) {
                    // Deferred with invokeLater so the settings dialog opens after the Yes/No
                    // dialog has closed.
                    ApplicationManager.getApplication().invokeLater(() -> {
                        ShowSettingsUtil settings = ShowSettingsUtil.getInstance();
                        if (settings != null) {
                            RaldeVoApplicationConfigurable configurable =
                                    new RaldeVoApplicationConfigurable(project);
                            // The Runnable cast picks the editConfigurable overload that runs
                            // showAboutTab as setup for the opened settings.
                            settings.editConfigurable(project, configurable, (Runnable) configurable::showAboutTab);
                        }
                    });
                }
            } else {

                // Validation succeeded, refresh project view to reflect licensed state

                ApplicationManager.getApplication().invokeLater(() -> ProjectView.getInstance(project).refresh());
            }
        }));
    }
}
