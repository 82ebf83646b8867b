/*
 * A new-file action for Lightning SVG files. It only passes its menu text, template name and SVG
 * content type to its superclass.
 */
package com.raldevo.intellij.filetype;

public class CreateLightningSvgFileAction extends AbstractCreateLightningFileAction {

    private static final String NEW_LIGHTNING_SVG = "New Lightning SVG";
    public static final String TEMPLATE_NAME = "Lightning SVG";

    public CreateLightningSvgFileAction() {
        super(NEW_LIGHTNING_SVG, TEMPLATE_NAME, LightningBundleContentType.SVG);
    }

}
