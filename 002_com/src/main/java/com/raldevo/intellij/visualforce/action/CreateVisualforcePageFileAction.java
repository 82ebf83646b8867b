/*
 * Registers a new-file action for Visualforce pages by passing the base action a label, a
 * description, the page file type and its icon, and the string "pages". The dialog then offers a
 * single template kind.
 */
package com.raldevo.intellij.visualforce.action;

import com.raldevo.intellij.common.action.AbstractCreateRaldeVoFileAction;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class CreateVisualforcePageFileAction extends AbstractCreateRaldeVoFileAction {
    private static final String NEW_VISUALFORCE_PAGE_LABEL = "Visualforce Page";
    private static final String NEW_VISUALFORCE_PAGE_DESCRIPTION = "Create new Visualforce page";

    public CreateVisualforcePageFileAction() {
        super(NEW_VISUALFORCE_PAGE_LABEL, NEW_VISUALFORCE_PAGE_DESCRIPTION,
                VisualforcePageFileType.INSTANCE.getIcon(), VisualforcePageFileType.INSTANCE, "pages");
    }

    @Override
    protected void addInternalFileTemplates(@NotNull Project project, @NotNull PsiDirectory directory,
                                            @NotNull CreateFileFromTemplateDialog.Builder builder) {
        // "Page" is the text shown in the dialog, and NEW_VISUALFORCE_PAGE_LABEL is the name the
        // template is looked up by.
        builder.addKind("Page", VisualforcePageFileType.INSTANCE.getIcon(), NEW_VISUALFORCE_PAGE_LABEL);
    }
}
