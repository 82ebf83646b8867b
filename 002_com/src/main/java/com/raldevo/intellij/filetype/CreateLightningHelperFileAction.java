/*
 * A new-file action for Lightning helpers. It only passes its menu text, template name and HELPER
 * content type to its superclass.
 */
package com.raldevo.intellij.filetype;

public class CreateLightningHelperFileAction extends AbstractCreateLightningFileAction {

    private static final String NEW_LIGHTNING_HELPER = "New Lightning Helper";
    public static final String TEMPLATE_NAME = "Lightning Helper";

    public CreateLightningHelperFileAction() {
        super(NEW_LIGHTNING_HELPER, TEMPLATE_NAME, LightningBundleContentType.HELPER);
    }

}
