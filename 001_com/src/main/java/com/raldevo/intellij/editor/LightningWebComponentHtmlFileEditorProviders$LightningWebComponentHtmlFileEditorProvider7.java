/*
 * Fixes the position at 7, so this provider resolves the seventh HTML file in the bundle's
 * case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider7 extends
        LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider {

    public LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider7() {
        super(7);
    }
}
