/*
 * A new-file action for Lightning renderers. It only passes its menu text, template name and
 * RENDERER content type to its superclass.
 */
package com.raldevo.intellij.filetype;

public class CreateLightningRendererFileAction extends AbstractCreateLightningFileAction {

    private static final String NEW_LIGHTNING_RENDERER = "New Lightning Renderer";
    public static final String TEMPLATE_NAME = "Lightning Renderer";

    public CreateLightningRendererFileAction() {
        super(NEW_LIGHTNING_RENDERER, TEMPLATE_NAME, LightningBundleContentType.RENDERER);
    }

}
