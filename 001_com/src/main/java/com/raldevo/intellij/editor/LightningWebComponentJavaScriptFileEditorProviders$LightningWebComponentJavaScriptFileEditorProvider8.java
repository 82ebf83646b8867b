/*
 * Fixes the position at 8, so this provider resolves the eighth JavaScript file, test files
 * included, in case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider8 extends
        LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider {

    public LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider8() {
        super(8);
    }
}
