package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateVisualforceComponentFileAction extends AbstractCreateRaldeVoFileAction {

    private static final String NEW_VISUALFORCE_COMPONENT = "New Visualforce Component";

    public CreateVisualforceComponentFileAction() {
        // This action passes the string "components", along with its icon and the Visualforce
        // component file type, to the superclass.
        super(NEW_VISUALFORCE_COMPONENT, RaldeVoIcons.VISUALFORCE_COMPONENT_ICON, VisualforceComponentFileType.INSTANCE, "components");
    }

    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory dir, CreateFileFromTemplateDialog.Builder builder) {
        // The dialog offers a single "Component" kind, so every file is filled from the
        // "Visualforce Component" template.
        builder.addKind("Component", RaldeVoIcons.VISUALFORCE_COMPONENT_ICON, "Visualforce Component");
    }

}
