/*
 * Fixes the position at 2, so this provider resolves the second JavaScript file, test files
 * included, in case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider2 extends
        LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider {

    public LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider2() {
        super(2);
    }
}
