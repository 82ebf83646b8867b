/*
 * Fixes the position at 9, so this provider resolves the ninth HTML file in the bundle's
 * case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider9 extends
        LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider {

    public LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider9() {
        super(9);
    }
}
