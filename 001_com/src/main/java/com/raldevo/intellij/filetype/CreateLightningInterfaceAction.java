/*
 * Adds a "New Lightning Interface" action that hands its title, icon and
 * LightningInterfaceFileType to AbstractCreateLightningBundleAction.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningInterfaceAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_INTERFACE = "New Lightning Interface";

    public CreateLightningInterfaceAction() {
        super(NEW_LIGHTNING_INTERFACE, RaldeVoIcons.LIGHTNING_INTERFACE_ICON,
            LightningInterfaceFileType.INSTANCE);
    }

    /**
     * Offers a single kind labelled "Interface" backed by the "Lightning Interface" template; the
     * project and directory are not consulted.
     */
    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory parentDirectory, CreateFileFromTemplateDialog.Builder builder) {
        builder.addKind("Interface", RaldeVoIcons.LIGHTNING_INTERFACE_ICON, "Lightning Interface");
    }

}
