/*
 * Adds a new-interface action whose dialog offers the single kind "Interface". That kind is backed
 * by the "Lightning Interface" template and the interface file type given to the bundle-action
 * superclass.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningInterfaceAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_INTERFACE = "New Lightning Interface";

    public CreateLightningInterfaceAction() {
        super(NEW_LIGHTNING_INTERFACE, RaldeVoIcons.LIGHTNING_INTERFACE_ICON, LightningInterfaceFileType.INSTANCE);
    }

    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory dir, CreateFileFromTemplateDialog.Builder builder) {
        // With only one kind, the dialog has nothing to choose, so every file from this action
        // uses the "Lightning Interface" template.
        builder.addKind("Interface", RaldeVoIcons.LIGHTNING_INTERFACE_ICON, "Lightning Interface");
    }
}
