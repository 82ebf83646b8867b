/*
 * Adds an Aura helper file to an existing bundle. It passes a label, a description, the "Aura
 * Helper" template name and the HELPER content type to the base file action.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;

public class CreateAuraHelperFileAction extends AbstractCreateAuraFileAction {

    // - Static Members

    private static final String NEW_AURA_HELPER_LABEL = "Aura Helper";
    private static final String NEW_AURA_HELPER_DESCRIPTION = "Create new Aura helper";
    /**
     * This is the name looked up as an internal template when the action runs.
     */
    public static final String TEMPLATE_NAME = "Aura Helper";

    // - Construction

    public CreateAuraHelperFileAction() {
        super(NEW_AURA_HELPER_LABEL, NEW_AURA_HELPER_DESCRIPTION, TEMPLATE_NAME, AuraBundleContentType.HELPER);
    }
}
