/*
 * A new-file action for Lightning styles. It only passes its menu text, template name and STYLE
 * content type to its superclass.
 */
package com.raldevo.intellij.filetype;

public class CreateLightningStyleFileAction extends AbstractCreateLightningFileAction {

    private static final String NEW_LIGHTNING_STYLE = "New Lightning Style";
    public static final String TEMPLATE_NAME = "Lightning Style";

    public CreateLightningStyleFileAction() {
        super(NEW_LIGHTNING_STYLE, TEMPLATE_NAME, LightningBundleContentType.STYLE);
    }

}
