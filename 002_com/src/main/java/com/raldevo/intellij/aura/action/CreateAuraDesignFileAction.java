/*
 * Adds an Aura design file to an existing bundle. It passes a label, a description, the "Aura
 * Design" template name and the DESIGN content type to the base file action.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;

public class CreateAuraDesignFileAction extends AbstractCreateAuraFileAction {

    // - Static Members

    private static final String NEW_AURA_DESIGN_LABEL = "Aura Design";
    private static final String NEW_AURA_DESIGN_DESCRIPTION = "Create new Aura design";
    /**
     * This is the name looked up as an internal template when the action runs.
     */
    public static final String TEMPLATE_NAME = "Aura Design";

    // - Construction

    public CreateAuraDesignFileAction() {
        super(NEW_AURA_DESIGN_LABEL, NEW_AURA_DESIGN_DESCRIPTION, TEMPLATE_NAME, AuraBundleContentType.DESIGN);
    }
}
