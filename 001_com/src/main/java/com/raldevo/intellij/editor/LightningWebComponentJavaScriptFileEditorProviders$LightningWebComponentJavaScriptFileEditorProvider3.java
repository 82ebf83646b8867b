/*
 * Fixes the position at 3, so this provider resolves the third JavaScript file, test files
 * included, in case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider3 extends
        LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider {

    public LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider3() {
        super(3);
    }
}
