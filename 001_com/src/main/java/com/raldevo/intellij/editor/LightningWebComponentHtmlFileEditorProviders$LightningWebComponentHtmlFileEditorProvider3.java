/*
 * Fixes the position at 3, so this provider resolves the third HTML file in the bundle's
 * case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider3 extends
        LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider {

    public LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider3() {
        super(3);
    }
}
