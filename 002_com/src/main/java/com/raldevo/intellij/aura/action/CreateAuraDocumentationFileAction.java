/*
 * Adds an Aura documentation file to an existing bundle. It passes a label, a description, the
 * "Aura Documentation" template name and the DOCUMENTATION content type to the base file action.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;

public class CreateAuraDocumentationFileAction extends AbstractCreateAuraFileAction {

    // - Static Members

    private static final String NEW_AURA_DOCUMENTATION_LABEL = "Aura Documentation";
    private static final String NEW_AURA_DOCUMENTATION_DESCRIPTION = "Create new Aura documentation";
    /**
     * This is the name looked up as an internal template when the action runs.
     */
    public static final String TEMPLATE_NAME = "Aura Documentation";

    // - Construction

    public CreateAuraDocumentationFileAction() {
        super(NEW_AURA_DOCUMENTATION_LABEL, NEW_AURA_DOCUMENTATION_DESCRIPTION, TEMPLATE_NAME, AuraBundleContentType.DOCUMENTATION);
    }
}
