/*
 * Adds a new-file action whose dialog offers one kind, "Component". The kind shows the Lightning
 * component icon and uses the "Lightning Component" template, with the component file type given
 * to the bundle-action superclass.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningComponentAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_COMPONENT = "New Lightning Component";

    public CreateLightningComponentAction() {
        super(NEW_LIGHTNING_COMPONENT, RaldeVoIcons.LIGHTNING_COMPONENT_ICON, LightningComponentFileType.INSTANCE);
    }

    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory dir, CreateFileFromTemplateDialog.Builder builder) {
        // The third argument names the file template that this kind creates. The first argument is
        // the label the dialog shows.
        builder.addKind("Component", RaldeVoIcons.LIGHTNING_COMPONENT_ICON, "Lightning Component");
    }
}
