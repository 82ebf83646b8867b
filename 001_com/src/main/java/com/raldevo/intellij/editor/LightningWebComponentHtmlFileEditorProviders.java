/*
 * Declares no members; the numbered HTML providers are separate classes in this package.
 */
package com.raldevo.intellij.editor;

public class LightningWebComponentHtmlFileEditorProviders {
}
