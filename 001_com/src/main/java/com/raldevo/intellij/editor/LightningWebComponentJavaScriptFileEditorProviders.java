/*
 * Declares no members; the numbered JavaScript providers are separate classes in this package.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentJavaScriptFileEditorProviders {
}
