/*
 * Fixes the position at 10, so this provider resolves the tenth JavaScript file, test files
 * included, in case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider10 extends
        LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider {

    public LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider10() {
        super(10);
    }
}
