/*
 * Hooks module validation into the Project Structure dialog. For each module element it runs the
 * module validator, and when errors are found it registers a single error with a "Resolve" quick
 * fix. That problem uses the result's one-line message and plain-text description and points at
 * the module's page in the dialog. Nothing is checked when the product is disabled, outside
 * IntelliJ, or for modules the validator marks as ignored.
 */
package com.raldevo.intellij.plugin.moduleType.validation;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ConfigurationErrorQuickFix;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ModuleProjectStructureElement;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.PlaceInProjectStructureBase;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ProjectStructureElement;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ProjectStructureProblemType;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ProjectStructureProblemsHolder;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ProjectStructureValidator;

import com.raldevo.intellij.util.IcUiUtil;

public class RaldeVoProjectStructureValidator extends ProjectStructureValidator {
	@Override
	protected boolean checkElement(ProjectStructureElement element, ProjectStructureProblemsHolder problemsHolder) {
		if (LicenseValidator.isProductDisabled()) return false;

		if (IcPlatformUtil.isIntelliJ() && element instanceof ModuleProjectStructureElement) {
			final ModuleProjectStructureElement moduleProjectStructureElement = (ModuleProjectStructureElement)element;
			final Module module = moduleProjectStructureElement.getModule();

			if (module != null) {
				if (!RaldeVoModuleValidator.isIgnored(module)) {
					final RaldeVoModuleValidationResult validationResult = RaldeVoModuleValidator.getInstance().validate(module);

					if (validationResult.hasErrors()) {
						final Project project = module.getProject();
						// Registers at most one problem per module, folding every raised flag into
						// a single plain-text description.
						problemsHolder.registerProblem(validationResult.getMessage(),
								validationResult.getDescription(false),
								ProjectStructureProblemType.error("RaldeVo"),
								new PlaceInProjectStructureBase(project, ProjectStructureConfigurable.getInstance(project).createModulePlace(module), moduleProjectStructureElement),
								new ConfigurationErrorQuickFix("Resolve") {
									@Override
									public void performFix() {
										// Expires the module's pending invalid-module notification
										// and closes any open dialog before resolving. The fix
										// acts on the validationResult captured at registration
										// time; it does not validate again.
										RaldeVoInvalidModuleNotification.expire(module);

										IcUiUtil.closeDialogIfNecessary();

										// If resolve reports false, the settings dialog is opened
										// through invokeLater, which runs after the current event
										// and so after the dialog closed above.
										if (!RaldeVoModuleValidator.resolve(module, validationResult)) {
											// Bring up the settings dialog. The user can manually resolve any issues from within
											// project settings.
											ApplicationManager.getApplication().invokeLater(
													() -> ShowSettingsUtil.getInstance().editConfigurable(project, ProjectStructureConfigurable.getInstance(project)));
										}
									}
								}
						);
					}
				}
			}
		}

		// Every path returns false; problems are reported only through problemsHolder, never
		// through the return value.
		return false;
	}
}
