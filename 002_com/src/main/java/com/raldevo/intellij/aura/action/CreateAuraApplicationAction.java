/*
 * Creates Aura application bundles. It gives the base bundle action its label and description,
 * plus the application file type and its icon. It offers a single template kind in the creation
 * dialog.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraApplicationFileType;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class CreateAuraApplicationAction extends AbstractCreateAuraBundleAction {

    // - Static Members

    private static final String NEW_AURA_APPLICATION_LABEL = "Aura Application";
    private static final String NEW_AURA_APPLICATION_DESCRIPTION = "Create new Aura application";

    // - Construction

    public CreateAuraApplicationAction() {
        super(NEW_AURA_APPLICATION_LABEL, NEW_AURA_APPLICATION_DESCRIPTION, AuraApplicationFileType.INSTANCE.getIcon(), AuraApplicationFileType.INSTANCE);
    }

    // - Methods

    @Override
    protected void addInternalFileTemplates(@NotNull final Project project, @NotNull final PsiDirectory directory, @NotNull final CreateFileFromTemplateDialog.Builder builder) {
        // The dialog lists this kind as "Application", and choosing it expands the internal
        // template named by the third argument.
        builder.addKind("Application", AuraApplicationFileType.INSTANCE.getIcon(), NEW_AURA_APPLICATION_LABEL);
    }
}
