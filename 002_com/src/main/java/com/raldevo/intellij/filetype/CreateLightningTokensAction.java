/*
 * Adds a new-tokens action whose dialog offers the single kind "Tokens". That kind uses the
 * "Lightning Tokens" template, with the tokens icon and file type passed to the bundle-action
 * superclass.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningTokensAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_TOKENS = "New Lightning Tokens";

    public CreateLightningTokensAction() {
        super(NEW_LIGHTNING_TOKENS, RaldeVoIcons.LIGHTNING_TOKENS_ICON, LightningTokensFileType.INSTANCE);
    }

    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory dir, CreateFileFromTemplateDialog.Builder builder) {
        // The single kind means every file from this action is filled from the "Lightning Tokens"
        // template.
        builder.addKind("Tokens", RaldeVoIcons.LIGHTNING_TOKENS_ICON, "Lightning Tokens");
    }
}
