/*
 * Action that creates a new Aura interface: the constructor gives the superclass its label, its
 * description, the interface file type's icon and that file type, and the template hook adds one
 * kind to the creation dialog.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraInterfaceFileType;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class CreateAuraInterfaceAction extends AbstractCreateAuraBundleAction {
    private static final String NEW_AURA_INTERFACE_LABEL       = "Aura Interface";
    private static final String NEW_AURA_INTERFACE_DESCRIPTION = "Create new Aura interface";

    public CreateAuraInterfaceAction() {
        super(NEW_AURA_INTERFACE_LABEL, NEW_AURA_INTERFACE_DESCRIPTION, AuraInterfaceFileType.INSTANCE.getIcon(),
            AuraInterfaceFileType.INSTANCE);
    }

    @Override
    protected void addInternalFileTemplates(@NotNull final Project project, @NotNull final PsiDirectory directory,
        @NotNull final CreateFileFromTemplateDialog.Builder builder) {
        // addKind takes the template name as its third argument, and here that is the label
        // constant, so the label text must keep matching the template's name.
        builder.addKind("Interface", AuraInterfaceFileType.INSTANCE.getIcon(), NEW_AURA_INTERFACE_LABEL);
    }
}
