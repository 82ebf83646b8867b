/*
 * A new-file action for Lightning design files. It only passes its menu text, template name and
 * DESIGN content type to its superclass.
 */
package com.raldevo.intellij.filetype;

public class CreateLightningDesignFileAction extends AbstractCreateLightningFileAction {

    private static final String NEW_LIGHTNING_DESIGN = "New Lightning Design";
    public static final String TEMPLATE_NAME = "Lightning Design";

    public CreateLightningDesignFileAction() {
        super(NEW_LIGHTNING_DESIGN, TEMPLATE_NAME, LightningBundleContentType.DESIGN);
    }

}
