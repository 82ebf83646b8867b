/*
 * Adds an Aura controller file to an existing bundle. It passes a label, a description, the "Aura
 * Controller" template name and the CONTROLLER content type to the base file action.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;

public class CreateAuraControllerFileAction extends AbstractCreateAuraFileAction {

    // - Static Members

    private static final String NEW_AURA_CONTROLLER_LABEL = "Aura Controller";
    private static final String NEW_AURA_CONTROLLER_DESCRIPTION = "Create new Aura controller";
    /**
     * This is the name looked up as an internal template when the action runs.
     */
    public static final String TEMPLATE_NAME = "Aura Controller";

    // - Construction

    public CreateAuraControllerFileAction() {
        super(NEW_AURA_CONTROLLER_LABEL, NEW_AURA_CONTROLLER_DESCRIPTION, TEMPLATE_NAME, AuraBundleContentType.CONTROLLER);
    }
}
