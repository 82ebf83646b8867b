/*
 * Reports each module that fails module validation as an error in the Project Structure dialog.
 * For every module element, `checkElement` runs `RaldeVoModuleValidator` and registers one problem
 * carrying the result's message and description. Each problem has a "Resolve" quick fix that first
 * tries the validator's own resolver and, when that returns false, opens the Project Structure
 * settings instead. Every path through `checkElement` returns false, so the return value never
 * signals a found problem.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.util.RaldeVoUIUtil;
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
import com.intellij.util.PlatformUtils;

/**
 * Validates Illuminated Cloud modules shown in the project structure and registers a problem with a "Resolve"
 * quick fix for each module that has validation errors.
 */
public class RaldeVoProjectStructureValidator extends ProjectStructureValidator {

    @Override
    protected boolean checkElement(ProjectStructureElement element, ProjectStructureProblemsHolder problemsHolder) {
        // A disabled product registers nothing, and the method returns false as on every other
        // path.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // Only module elements are checked, and only when `PlatformUtils.isIntelliJ()` holds;
        // other elements and other IDEs fall through to the final return.
        if (PlatformUtils.isIntelliJ() && element instanceof ModuleProjectStructureElement) {
            ModuleProjectStructureElement moduleElement = (ModuleProjectStructureElement) element;
            final Module module = moduleElement.getModule();
            // A null module or one the validator marks as ignored is skipped.
            if (module != null && !RaldeVoModuleValidator.isIgnored(module)) {
                final RaldeVoModuleValidationResult validationResult = RaldeVoModuleValidator.getInstance().validate(module);
                // A problem is registered only when the result has errors; `getMessage()` is the
                // headline and `getDescription(false)` is the detail text.
                if (validationResult.hasErrors()) {
                    Project project = module.getProject();
                    problemsHolder.registerProblem(validationResult.getMessage(),
                            validationResult.getDescription(false),
                            ProjectStructureProblemType.error("RaldeVo"),
                            new PlaceInProjectStructureBase(project, ProjectStructureConfigurable.getInstance(project).createModulePlace(module), moduleElement),
                            new ConfigurationErrorQuickFix("Resolve") {
                                @Override
                                public void performFix() {
                                    // The module's invalid-module notification is expired and
                                    // `closeDialogIfNecessary` is called before resolution is
                                    // attempted, so these run even when the resolver succeeds.
                                    RaldeVoInvalidModuleNotification.expire(module);
                                    RaldeVoUIUtil.closeDialogIfNecessary();
                                    if (!RaldeVoModuleValidator.resolve(module, validationResult)) {
                                        // If the modal resolver isn't viable, just open the project structure
                                        // settings
                                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                final ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
                                                final ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);
                                                showSettingsUtil.editConfigurable(project, projectStructureConfigurable);
                                            }
                                        });
                                    }
                                }
                            });
                }
            }
        }
        return false;
    }
}
