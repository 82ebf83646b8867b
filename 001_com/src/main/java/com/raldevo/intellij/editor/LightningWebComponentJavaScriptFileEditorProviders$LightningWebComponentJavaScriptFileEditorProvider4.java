/*
 * Fixes the position at 4, so this provider resolves the fourth JavaScript file, test files
 * included, in case-insensitive name order.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider4 extends
        LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider {

    public LightningWebComponentJavaScriptFileEditorProviders$LightningWebComponentJavaScriptFileEditorProvider4() {
        super(4);
    }
}
