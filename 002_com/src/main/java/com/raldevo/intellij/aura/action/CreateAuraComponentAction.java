/*
 * Creates Aura component bundles. It passes its label, description, the component file type and
 * its icon to the base bundle action. It offers one template kind in the creation dialog.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraComponentFileType;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class CreateAuraComponentAction extends AbstractCreateAuraBundleAction {

    // - Static Members

    private static final String NEW_AURA_COMPONENT_LABEL = "Aura Component";
    private static final String NEW_AURA_COMPONENT_DESCRIPTION = "Create new Aura component";

    // - Construction

    public CreateAuraComponentAction() {
        super(NEW_AURA_COMPONENT_LABEL, NEW_AURA_COMPONENT_DESCRIPTION, AuraComponentFileType.INSTANCE.getIcon(), AuraComponentFileType.INSTANCE);
    }

    // - Methods

    @Override
    protected void addInternalFileTemplates(@NotNull final Project project, @NotNull final PsiDirectory directory, @NotNull final CreateFileFromTemplateDialog.Builder builder) {
        // The dialog shows "Component", and choosing it expands the template named by the third
        // argument.
        builder.addKind("Component", AuraComponentFileType.INSTANCE.getIcon(), NEW_AURA_COMPONENT_LABEL);
    }

}
