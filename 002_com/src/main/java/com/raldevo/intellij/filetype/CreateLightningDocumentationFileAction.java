/*
 * A new-file action for Lightning documentation files. It only passes its menu text, template name
 * and DOCUMENTATION content type to its superclass.
 */
package com.raldevo.intellij.filetype;

public class CreateLightningDocumentationFileAction extends AbstractCreateLightningFileAction {

    private static final String NEW_LIGHTNING_DOCUMENTATION = "New Lightning Documentation";
    public static final String TEMPLATE_NAME = "Lightning Documentation";

    public CreateLightningDocumentationFileAction() {
        super(NEW_LIGHTNING_DOCUMENTATION, TEMPLATE_NAME, LightningBundleContentType.DOCUMENTATION);
    }

}
