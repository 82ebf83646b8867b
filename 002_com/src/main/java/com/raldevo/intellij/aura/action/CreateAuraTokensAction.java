/*
 * Action that creates new Aura tokens: the constructor gives the superclass its label, its
 * description, the tokens file type's icon and that file type, and the template hook adds one kind
 * to the creation dialog.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraTokensFileType;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class CreateAuraTokensAction extends AbstractCreateAuraBundleAction {
    private static final String NEW_AURA_TOKENS_LABEL       = "Aura Tokens";
    private static final String NEW_AURA_TOKENS_DESCRIPTION = "Create new Aura tokens";

    public CreateAuraTokensAction() {
        super(NEW_AURA_TOKENS_LABEL, NEW_AURA_TOKENS_DESCRIPTION, AuraTokensFileType.INSTANCE.getIcon(),
            AuraTokensFileType.INSTANCE);
    }

    @Override
    protected void addInternalFileTemplates(@NotNull final Project project, @NotNull final PsiDirectory directory,
        @NotNull final CreateFileFromTemplateDialog.Builder builder) {
        // The third argument of addKind is the template name, reused from the label constant, so
        // the label and the template name must stay identical.
        builder.addKind("Tokens", AuraTokensFileType.INSTANCE.getIcon(), NEW_AURA_TOKENS_LABEL);
    }
}
