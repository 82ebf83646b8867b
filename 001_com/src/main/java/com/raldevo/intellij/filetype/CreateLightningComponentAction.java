/*
 * Adds a "New Lightning Component" action that hands its title, icon and
 * LightningComponentFileType to AbstractCreateLightningBundleAction.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningComponentAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_COMPONENT = "New Lightning Component";

    public CreateLightningComponentAction() {
        super(NEW_LIGHTNING_COMPONENT, RaldeVoIcons.LIGHTNING_COMPONENT_ICON,
            LightningComponentFileType.INSTANCE);
    }

    /**
     * Offers a single kind labelled "Component" backed by the "Lightning Component" template; the
     * project and directory are not consulted.
     */
    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory parentDirectory, CreateFileFromTemplateDialog.Builder builder) {
        builder.addKind("Component", RaldeVoIcons.LIGHTNING_COMPONENT_ICON, "Lightning Component");
    }

}
