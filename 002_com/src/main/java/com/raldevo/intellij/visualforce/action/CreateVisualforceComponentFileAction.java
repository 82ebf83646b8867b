/*
 * Registers a new-file action for Visualforce components by handing the shared base action its
 * label, its description, the component file type with that type's icon, and the string
 * "components". The dialog then lists one template kind.
 */
package com.raldevo.intellij.visualforce.action;

import com.raldevo.intellij.common.action.AbstractCreateRaldeVoFileAction;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFileType;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class CreateVisualforceComponentFileAction extends AbstractCreateRaldeVoFileAction {
    private static final String NEW_VISUALFORCE_COMPONENT_LABEL = "Visualforce Component";
    private static final String NEW_VISUALFORCE_COMPONENT_DESCRIPTION = "Create a new Visualforce component";

    public CreateVisualforceComponentFileAction() {
        super(NEW_VISUALFORCE_COMPONENT_LABEL, NEW_VISUALFORCE_COMPONENT_DESCRIPTION,
                VisualforceComponentFileType.INSTANCE.getIcon(), VisualforceComponentFileType.INSTANCE, "components");
    }

    @Override
    protected void addInternalFileTemplates(@NotNull Project project, @NotNull PsiDirectory directory,
                                            @NotNull CreateFileFromTemplateDialog.Builder builder) {
        // The dialog shows the kind as "Component" and loads the template registered under the
        // label "Visualforce Component", so that template name must match the label constant.
        builder.addKind("Component", VisualforceComponentFileType.INSTANCE.getIcon(), NEW_VISUALFORCE_COMPONENT_LABEL);
    }
}
