/*
 * Action for creating an Aura SVG file; it only passes its label, description, template name and
 * the SVG content type to the shared file-creation superclass.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;

public class CreateAuraSvgFileAction extends AbstractCreateAuraFileAction {
    private static final String NEW_AURA_SVG_LABEL       = "Aura SVG";
    private static final String NEW_AURA_SVG_DESCRIPTION = "Create new Aura SVG";

    public static final String TEMPLATE_NAME = "Aura SVG";

    public CreateAuraSvgFileAction() {
        super(NEW_AURA_SVG_LABEL, NEW_AURA_SVG_DESCRIPTION, TEMPLATE_NAME, AuraBundleContentType.SVG);
    }
}
