/*
 * Fixes the position at 4, so this provider resolves the fourth HTML file in the bundle's
 * case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider4 extends
        LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider {

    public LightningWebComponentHtmlFileEditorProviders$LightningWebComponentHtmlFileEditorProvider4() {
        super(4);
    }
}
