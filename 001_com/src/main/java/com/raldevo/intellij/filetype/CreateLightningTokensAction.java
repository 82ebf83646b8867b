/*
 * Adds a "New Lightning Tokens" action that hands its title, icon and LightningTokensFileType to
 * AbstractCreateLightningBundleAction.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

public class CreateLightningTokensAction extends AbstractCreateLightningBundleAction {

    private static final String NEW_LIGHTNING_TOKENS = "New Lightning Tokens";

    public CreateLightningTokensAction() {
        super(NEW_LIGHTNING_TOKENS, RaldeVoIcons.LIGHTNING_TOKENS_ICON,
            LightningTokensFileType.INSTANCE);
    }

    /**
     * Offers a single kind labelled "Tokens" backed by the "Lightning Tokens" template; the
     * project and directory are not consulted.
     */
    @Override
    protected void addInternalFileTemplates(Project project, PsiDirectory parentDirectory, CreateFileFromTemplateDialog.Builder builder) {
        builder.addKind("Tokens", RaldeVoIcons.LIGHTNING_TOKENS_ICON, "Lightning Tokens");
    }

}
