/*
 * Adds a new-file action for Visualforce pages. It passes the string "pages", the page icon and
 * the page file type to the superclass.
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
    protected void addInternalFileTemplates(Project project, PsiDirectory dir, CreateFileFromTemplateDialog.Builder builder) {
        // The dialog offers a single "Page" kind, so every file is filled from the "Visualforce
        // Page" template.
        builder.addKind("Page", RaldeVoIcons.VISUALFORCE_PAGE_ICON, "Visualforce Page");
    }

}
