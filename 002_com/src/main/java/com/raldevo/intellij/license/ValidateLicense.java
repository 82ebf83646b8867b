/*
 * Runs at project startup to check the license and, if the product is disabled, offers to open the
 * application settings on the about tab. Control moves through nested callbacks in order: wait for
 * project initialization, move to the UI thread, validate, prompt, and then queue the settings
 * dialog.
 */
package com.raldevo.intellij.license;

import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;

/**
 * License validation.
 */
public class ValidateLicense implements StartupActivity {

  @Override
  public void runActivity(@NotNull final Project project) {
    // Waiting for initialization means the dialogs below are bound to a project that is fully set
    // up.
    StartupManager.getInstance(project).runWhenProjectIsInitialized(new Runnable() {
      @Override
      public void run() {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            // validateLicense runs before isProductDisabled so that the disabled check reads the
            // result of this validation.
            LicenseValidator.validateLicense();
            if (LicenseValidator.isProductDisabled()) {
              int result = Messages.showYesNoDialog(
                    "Would you like to show licensing options?",
                      "Illuminated Cloud",
                      Messages.getQuestionIcon());

              if (result == Messages.YES) {
                // The settings dialog is queued as a separate later event instead of being opened
                // directly inside this callback.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                  @Override
                  public void run() {
                    ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
                    if (showSettingsUtil != null) {
                      final RaldeVoApplicationConfigurable applicationConfigurable = new RaldeVoApplicationConfigurable(project);
                      // The runnable passed here runs once the settings page is shown and switches
                      // the page to the about tab.
                      showSettingsUtil.editConfigurable(project, applicationConfigurable, new Runnable() {
                        @Override
                        public void run() {
                          applicationConfigurable.showAboutTab();
                        }
                      });
                    }
                  }
                });
              }
            }
          }});
      }});
  }
}
