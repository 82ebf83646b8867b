/*
 * Action for creating an Aura renderer file; it only passes its label, description, template name
 * and the RENDERER bundle content type to the shared file-creation superclass.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;

public class CreateAuraRendererFileAction extends AbstractCreateAuraFileAction {
    private static final String NEW_AURA_RENDERER_LABEL       = "Aura Renderer";
    private static final String NEW_AURA_RENDERER_DESCRIPTION = "Create new Aura renderer";

    public static final String TEMPLATE_NAME = "Aura Renderer";

    public CreateAuraRendererFileAction() {
        super(NEW_AURA_RENDERER_LABEL, NEW_AURA_RENDERER_DESCRIPTION, TEMPLATE_NAME, AuraBundleContentType.RENDERER);
    }
}
