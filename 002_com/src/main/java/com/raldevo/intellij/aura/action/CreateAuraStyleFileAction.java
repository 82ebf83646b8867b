/*
 * Action for creating an Aura style file; it only hands its label, description, template name and
 * the STYLE content type to the shared file-creation superclass.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;

public class CreateAuraStyleFileAction extends AbstractCreateAuraFileAction {
    private static final String NEW_AURA_STYLE_LABEL       = "Aura Style";
    private static final String NEW_AURA_STYLE_DESCRIPTION = "Create new Aura style";

    public static final String TEMPLATE_NAME = "Aura Style";

    public CreateAuraStyleFileAction() {
        super(NEW_AURA_STYLE_LABEL, NEW_AURA_STYLE_DESCRIPTION, TEMPLATE_NAME, AuraBundleContentType.STYLE);
    }
}
