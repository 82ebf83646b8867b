/*
 * Action for creating Visualforce component files, built on the shared create-file base class with
 * the component icon and file type and the "components" directory. It offers exactly one kind in
 * the create-from-template dialog.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateVisualforceComponentFileAction extends AbstractCreateRaldeVoFileAction {
    private static final String NEW_VISUALFORCE_COMPONENT = "New Visualforce Component";

    public CreateVisualforceComponentFileAction() {
        super(NEW_VISUALFORCE_COMPONENT, RaldeVoIcons.VISUALFORCE_COMPONENT_ICON, VisualforceComponentFileType.INSTANCE, "components");
    }

    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
        // The kind is listed as "Component" and backed by the template named "Visualforce
        // Component", which must match a registered template name.
        builder.addKind("Component", RaldeVoIcons.VISUALFORCE_COMPONENT_ICON, "Visualforce Component");
    }
}
