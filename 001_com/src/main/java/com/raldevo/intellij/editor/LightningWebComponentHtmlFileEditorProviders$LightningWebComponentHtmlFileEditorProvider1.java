/*
 * Fixes the position at 1, so this provider resolves the first HTML file in the bundle's
 * case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider1 extends
        LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider {

    public LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider1() {
        super(1);
    }
}
