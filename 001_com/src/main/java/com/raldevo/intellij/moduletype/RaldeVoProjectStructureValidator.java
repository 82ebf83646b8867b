/*
 * Plugs module validation into the Project Structure dialog's problem checks. For each module
 * element that is not ignored, it runs RaldeVoModuleValidator and, if the result has errors,
 * registers one error at the module's settings page. The problem carries a Resolve quick fix. The
 * fix expires the invalid-module notification, closes the dialog that currently has focus, and
 * tries an automatic resolution. If that fails, it reopens Project Structure for manual editing.
 */
package com.raldevo.intellij.moduletype;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ConfigurationErrorQuickFix;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ModuleProjectStructureElement;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.PlaceInProjectStructureBase;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ProjectStructureElement;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ProjectStructureProblemType;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ProjectStructureProblemsHolder;
import com.intellij.openapi.roots.ui.configuration.projectRoot.daemon.ProjectStructureValidator;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * Reports invalid Illuminated Cloud modules in the project structure and offers a quick fix to resolve them.
 */
public class RaldeVoProjectStructureValidator extends ProjectStructureValidator
{
    public RaldeVoProjectStructureValidator()
    {
    }

    @Override
    protected boolean checkElement(ProjectStructureElement element, final ProjectStructureProblemsHolder holder)
    {
        if(!(element instanceof ModuleProjectStructureElement))
            return false;

        final ModuleProjectStructureElement moduleElement = (ModuleProjectStructureElement)element;

        final Module module = moduleElement.getModule();
        // Null modules and modules the validator marks as ignored are skipped before any
        // validation work.
        if(module == null || RaldeVoModuleValidator.isIgnored(module))
            return false;

        final RaldeVoModuleValidationResult result = RaldeVoModuleValidator.getInstance().validate(module);
        if(result.hasErrors())
        {
            final Project project = module.getProject();
            // The plain-text form of the description is used here. The place points at this
            // module's page so the problem links straight to it.
            holder.registerProblem(result.getMessage(), result.getDescription(false), ProjectStructureProblemType.error("RaldeVo"), new PlaceInProjectStructureBase(
                    project, ProjectStructureConfigurable.getInstance(project).createModulePlace(module),
                    moduleElement), new ConfigurationErrorQuickFix("Resolve")
            {
                @Override
                public void performFix()
                {
                    // The notification is expired before resolving, so it is not left showing for
                    // a problem the user has already acted on.
                    RaldeVoInvalidModuleNotification.expire(module);

                    // If a component has focus and belongs to a dialog wrapper, that dialog is
                    // closed with the OK exit code before resolution runs. When nothing has focus,
                    // this step is skipped.
                    Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                    if(focusOwner != null)
                    {
                        DialogWrapper dialogWrapper = DialogWrapper.findInstance(focusOwner);
                        if(dialogWrapper != null)
                            dialogWrapper.close(DialogWrapper.OK_EXIT_CODE);
                    }

                    // Only when resolve reports failure is Project Structure reopened. invokeLater
                    // runs this on the event dispatch thread after the current event finishes, and
                    // by then the dialog closed above is already gone.
                    if(!RaldeVoModuleValidator.resolve(module, result))
                    {
                        ApplicationManager.getApplication().invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ShowSettingsUtil settingsUtil = ShowSettingsUtil.getInstance();
                                ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);
                                settingsUtil.editConfigurable(project, projectStructureConfigurable);
                            }
                        });
                    }
                }
            });
        }

        return false;
    }
}
