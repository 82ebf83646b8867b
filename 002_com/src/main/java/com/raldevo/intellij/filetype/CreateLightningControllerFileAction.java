/*
 * A new-file action for Lightning controllers. It only hands its menu text, the template name and
 * the CONTROLLER content type to its superclass.
 */
package com.raldevo.intellij.filetype;

public class CreateLightningControllerFileAction extends AbstractCreateLightningFileAction {

    private static final String NEW_LIGHTNING_CONTROLLER = "New Lightning Controller";
    public static final String TEMPLATE_NAME = "Lightning Controller";

    public CreateLightningControllerFileAction() {
        super(NEW_LIGHTNING_CONTROLLER, TEMPLATE_NAME, LightningBundleContentType.CONTROLLER);
    }

}
