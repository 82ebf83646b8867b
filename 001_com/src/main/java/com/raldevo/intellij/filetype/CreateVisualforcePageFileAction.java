/*
 * Action for creating Visualforce page files, built on the shared create-file base class with the
 * page icon and file type and the "pages" directory. It offers exactly one kind in the
 * create-from-template dialog.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateVisualforcePageFileAction extends AbstractCreateRaldeVoFileAction {
    private static final String NEW_VISUALFORCE_PAGE = "New Visualforce Page";

    public CreateVisualforcePageFileAction() {
        super(NEW_VISUALFORCE_PAGE, RaldeVoIcons.VISUALFORCE_PAGE_ICON, VisualforcePageFileType.INSTANCE, "pages");
    }

    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
        // The kind is listed as "Page" and uses the template named "Visualforce Page".
        builder.addKind("Page", RaldeVoIcons.VISUALFORCE_PAGE_ICON, "Visualforce Page");
    }
}
