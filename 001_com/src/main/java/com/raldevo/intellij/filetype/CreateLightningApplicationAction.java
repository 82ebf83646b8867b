/*
 * Adds a "New Lightning Application" action that hands its title, icon and
 * LightningApplicationFileType to AbstractCreateLightningBundleAction.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningApplicationAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_APPLICATION = "New Lightning Application";

    public CreateLightningApplicationAction() {
        super(NEW_LIGHTNING_APPLICATION, RaldeVoIcons.LIGHTNING_APPLICATION_ICON,
            LightningApplicationFileType.INSTANCE);
    }

    /**
     * Offers a single kind labelled "Application" backed by the "Lightning Application" template;
     * the project and directory are not consulted.
     */
    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory parentDirectory, CreateFileFromTemplateDialog.Builder builder) {
        builder.addKind("Application", RaldeVoIcons.LIGHTNING_APPLICATION_ICON, "Lightning Application");
    }

}
